/*
 * Turns whiteboard pages into a PDF with Android's PdfDocument, starting either from a saved
 * project folder or from the pages on the live canvas. For a project, the manifest is parsed into
 * Page objects whose actions are fitted to the current canvas size. Image and text actions are
 * pre-drawn onto the movable layer before a draw task is queued. Each task runs on a single-thread
 * executor: PageDraw handles plain pages and PageWithPdfDraw handles pages laid over an imported
 * PDF, and both pass each page through drawPage. drawPage paints the background, the PDF bitmap
 * and the page's actions onto one page of the shared document, plus a cover image for the first
 * exported page. After the last page, outputPdf writes the file and stopOutput closes the
 * document, so each instance produces a single PDF. Subclasses decide page bounds and action
 * placement through getPageEdge and movePageAction.
 */
package wkb.core2.pdfoutput;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import wkb.core2.WkbConfig;
import wkb.core2.WkbCore;
import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.Page;
import wkb.core2.canvas.Pdf;
import wkb.core2.canvas.action.ActionParams;
import wkb.core2.canvas.action.BaseAction;
import wkb.core2.canvas.action.ImageAction;
import wkb.core2.canvas.action.Pen;
import wkb.core2.canvas.action.TextAction;
import wkb.core2.canvas.action.tools.ProjectManager;
import wkb.core2.export.ProjectBean;
import wkb.core2.export.Type;
import wkb.core2.export.Wkb;
import wkb.core2.project.Background;
import wkb.core2.project.BoardPage;
import wkb.core2.project.PPT;
import wkb.core2.project.Project;
import wkb.core2.util.BitmapUtil;
import wkb.core2.util.DisplayUtil;
import wkb.core2.util.FileUtil;
import wkb.core2.util.ImageFilterUtils;
import wkb.core2.util.ImageUtils;
import wkb.core2.util.StringUtils;
import wkb.core2.util.UIHelper;
import wkb.core2.view.TextareaView;

/**
 * PDF导出
 */
public abstract class BasePdfOutput implements PdfOutput {
    protected static final String TAG = "BasePdfOutput";

    /**
     * Used only for project exports with a static PDF: parseJson initialises it from the project's
     * PDF file and PageWithPdfDraw loads page bitmaps from it.
     */
    private Pdf mPdff;
    /**
     * The document is created only in the constructor and closed in stopOutput. Each drawPage call
     * starts and finishes exactly one page on it, so an instance can export once.
     */
    private PdfDocument document;
    private Paint paint;
    /**
     * Single-threaded, so a queued draw task runs off the caller's thread, and the listener
     * callbacks it makes arrive on that worker thread.
     */
    private ExecutorService executorService;
    protected PdfOutputConfig pdfOutputConfig;

    /**
     * Created lazily by getImageFilterUtils and then reused for every image that needs the binary
     * filter.
     */
    private ImageFilterUtils filterUtils;
    private OnPdfOutputListener onPdfOutputListener;
    /**
     * Set by the two entry points. It decides whether stopOutput resets mPdff.
     */
    private boolean fromWhiteboard;//导出内容是否来自白板对象，绘制流程上略有差异
    /**
     * 导出结果回调监听器
     */
    public interface OnPdfOutputListener {
        //开始输出的回调
        void onStart();

        //每一页绘制的回调
        void onDraw(int page, int total);

        //完成所有页面绘制的回调，接着会进行下个步骤，文件创建
        void onAllPageDrawFinish();

        //界面解析完成后回调
        void onParseProjectSuccess();

        //完成输出的回调
        void onOutputFinish();

        //异常信息
        void onError(String message);
    }

    /**
     * May be left null; every callback site checks for null before calling.
     */
    public void setOnPdfOutputListener(OnPdfOutputListener onPdfOutputListener) {
        this.onPdfOutputListener = onPdfOutputListener;
    }

    /**
     * Binds the PDF helper to the shared movable layer and prepares the document and worker thread
     * that every later step relies on.
     */
    protected BasePdfOutput(PdfOutputConfig pdfOutputConfig) {
        this.pdfOutputConfig = pdfOutputConfig;
        mPdff = new Pdf(CanvasUtils.getInstance().getMovableFrameLayout());
        document = new PdfDocument();
        paint = new Paint();
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Runs at the end of outputPdf on the worker thread, and can also be called from outside.
     * shutdown() refuses new tasks but lets one already submitted keep running.
     */
    @Override
    public void stopOutput() {
        if (executorService != null) {
            executorService.shutdown();
        }
        if (document != null) {
            document.close();
        }
        // In whiteboard mode PDF pages are read through CanvasUtils rather than mPdff, so only a
        // project export resets the helper it initialised.
        if (mPdff != null && !this.fromWhiteboard) {
            mPdff.reset();
        }
    }

    /**
     * onStart fires before the manifest is read. The status string from open is dropped, so a
     * parse failure reaches the caller only through onError.
     */
    @Override
    public void startPdfOutputFromProject(ProjectBean projectBean) {
        this.fromWhiteboard = false;//导出的数据来自工程文件

        if (onPdfOutputListener != null) {
            onPdfOutputListener.onStart();
        }
        open(projectBean);
    }

    /**
     * Fires no onStart, and does nothing when the canvas has no pages. The page list is the
     * canvas's own, so drawPage works on copies of its actions.
     */
    @Override
    public void startOutputFromWhiteBoard() {
        this.fromWhiteboard = true;//导出的数据来自白板

        List<Page> pageList = CanvasUtils.getInstance().pageList();
        if (pageList.size() == 0) {
            return;
        }
        DrawData drawData = new DrawData();
        drawData.fromWhiteboard = true;
        String backgroundColor = "";
        // When the canvas has a background bitmap, backgroundColor stays empty and drawPage skips
        // the colour fill, so the bitmap takes precedence.
        Bitmap bgBitmap = CanvasUtils.getInstance().getBackgroundBitmap();
        if (bgBitmap == null) {
            backgroundColor = StringUtils.valueOfColor(CanvasUtils.getInstance().getBackgroundColor());
        }
        if (CanvasUtils.getInstance().isPdfModel()) {
            //从当前白板界面导出
            Type type = CanvasUtils.getInstance().getPdfType();
            // IMAGEPDF queues a PDF-backed draw with outputFormProject false, so page bitmaps come
            // from CanvasUtils. ANIMPDF only reports an error, and any other type queues nothing.
            if (type == Type.IMAGEPDF) {
                drawData.backgroundColor = backgroundColor;
                drawData.bgBitmap = bgBitmap;
                //获取白板中PDF的展示宽高
                drawData.pdfWidth = CanvasUtils.getInstance().getPdfShowWidth();
                drawData.pdfHeight = CanvasUtils.getInstance().getPdfShowHeight();
                int importpdfPageCount = CanvasUtils.getInstance().getPdfTotalPage();
                executorService.execute(new PageWithPdfDraw(drawData, pageList, importpdfPageCount, false));
            } else if (type == Type.ANIMPDF) {
                //ani的pdf
                if (onPdfOutputListener != null) {
                    onPdfOutputListener.onError("暂不支持动态ppt导出");
                }
            }
        } else {
            drawData.backgroundColor = backgroundColor;
            drawData.bgBitmap = bgBitmap;
            // PageDraw never sets a PDF page bitmap, so drawPage never reads these -1 sizes.
            drawData.pdfWidth = -1;
            drawData.pdfHeight = -1;
            executorService.execute(new PageDraw(drawData, pageList));
        }
    }


    /**
     * 打开工程文件，组装成白板需要的对象
     */
    private String open(final ProjectBean projectBean) {
        // This branch returns the import result without queuing a draw task or calling any
        // listener method.
        if (projectBean.getVersion().contains(".")) {//版本号带点的工程交给ProjectManager导入
            ProjectManager projectManager = new ProjectManager();
            return projectManager.importProject(projectBean) ? "success" : "failed";
        }
        // The bean's file path serves as the folder name under the default workspace that
        // createDirectoryName resolves.
        String projectName = projectBean.getFilepath();
        Map<String, String> directoryNameMap = createDirectoryName(projectName);
        String json = FileUtil.readStringFromFile(WkbCore.INSTANCE.getContext(), directoryNameMap.get("manifestPath"));
        // A missing or empty manifest ends the export here; no draw task is queued.
        if (TextUtils.isEmpty(json)) {
            if (onPdfOutputListener != null) {
                onPdfOutputListener.onError("failed, manifest is empty.");
            }
            return "failed, manifest is empty.";
        }
        // A parse exception is reported through onError and also returned as a message.
        try {
            return parseJson(projectBean.getGuid(), json, directoryNameMap);
        } catch (Exception ex) {
            if (onPdfOutputListener != null) {
                onPdfOutputListener.onError(ex.getMessage());
            }
            return ex.getMessage();
        }
    }

    /**
     * Builds the paths of the project folder. For a project "demo", manifestPath is the workspace
     * followed by "demo", a separator and "manifest.json", and imagePath ends in "resource", a
     * separator, "image" and a separator. Each folder path ends with a separator so file names can
     * be appended directly.
     */
    private Map createDirectoryName(String projectName) {

        Map<String, String> directoryNameMap = new HashMap<>();
        directoryNameMap.put("projectName", projectName);
        String projectPath = WkbConfig.DEFAULT_SAVE_WORKSPACE + projectName + File.separator;
        directoryNameMap.put("projectPath", projectPath);
        String manifestPath = projectPath + MANIFEST_NAME;
        directoryNameMap.put("manifestPath", manifestPath);

        String resourcePath = projectPath + DIR_RESOURCE;
        directoryNameMap.put("resourcePath", resourcePath);
        String audioPath = resourcePath + DIR_AUDIO;
        directoryNameMap.put("audioPath", audioPath);
        String imagePath = resourcePath + DIR_IMAGE;
        directoryNameMap.put("imagePath", imagePath);
        String pptPath = resourcePath + DIR_PPT;
        directoryNameMap.put("pptPath", pptPath);
        String videoPath = resourcePath + DIR_VIDEO;
        directoryNameMap.put("videoPath", videoPath);

        return directoryNameMap;
    }

    /**
     * Steps in order: the canvas aspect is set from the project's proportions, a fit matrix is
     * computed, every board page becomes a Page with its actions, image and text views are
     * pre-drawn, the background is resolved, and one draw task is queued. Returns "success" once a
     * task is queued or the animated-PDF error has been reported.
     */
    private String parseJson(String projectId, String json, Map<String, String> directoryNameMap) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        Project project = new Project();
        project.fromJson(jsonObject);

        int aspect = getProjectAspect(project);
        // Changes the shared canvas aspect before reading its container size, so pageSize reflects
        // the project's proportions.
        float[] pageSize = setPageAspect(aspect);

        Matrix matrix = getAdaptiveMatrix(aspect, pageSize, project);//将工程文件适配到当前配置画布大小

        List<Page> pageList = new ArrayList<>();
        List<BoardPage> boardPages = project.getBoardPages();
        for (BoardPage boardPage : boardPages) {//遍历工程文件页
            Page page = new Page();
            page.setTranslateX(boardPage.getTranslateX());
            page.setTranslateY(boardPage.getTranslateY());
            page.setScale(boardPage.getScale());
            Matrix pageMatrix = getPageMatrix(boardPage);
            page.setMatrix(pageMatrix);
            if (boardPage.getPptPage() != null) {
                // Project PPT pages are numbered from 1, while Page.pdfIndex counts from 0. For
                // example, PPT page 3 becomes pdfIndex 2, the key PageWithPdfDraw matches against
                // the PDF page index.
                page.setPdfIndex(boardPage.getPptPage().getPage() - 1);
            }

            JSONArray elementsArray = boardPage.getElements();
            for (int k = 0; k < elementsArray.length(); k++) {//遍历工程文件页中的element
                try {
                    JSONObject object = elementsArray.getJSONObject(k);
                    BaseAction action = PdfOutputUtils.createActionFromJson(object, directoryNameMap, project.getVersionCode());
                    int type = action.getActionType();
                    // Codes 300001 and 300003 are images and text and take the fit matrix as their
                    // params matrix. Code 100004 is the pen and is moved with pageDrag; all other
                    // actions go through pageDragUp.
                    if (type == 300001
                            || action.getActionType() == 300003) {//图片、文字
                        action.params().setMatrix(matrix);//图片和文字直接设置适配矩阵
                    } else if (action.getActionType() == 100004) {//画笔
                        action.pageDrag(matrix);
                    } else {
                        action.pageDragUp(matrix, false);
                    }
                    page.addAction(action);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            pageList.add(page);
        }

        // pageList gets one entry per board page, so this case means the project has no board
        // pages. It also guarantees that the get(0) below has an element.
        if (pageList.size() == 0) {
            if (onPdfOutputListener != null) {
                onPdfOutputListener.onError("failed, pagesize is 0");
            }
            return "failed, pagesize is 0";
        }

        if (onPdfOutputListener != null) {
            onPdfOutputListener.onParseProjectSuccess();
        }

        // Runs on the calling thread before any task is queued, so the image and text actions have
        // been drawn onto the movable layer before drawPage reads their views.
        handleImageAndText(pageList);

        DrawData drawData = new DrawData();
        drawData.fromWhiteboard = false;
        String backgroundColor = "";//背景色
        Bitmap bgBitmap = null;//背景图
        // Only the first board page's background is read. Type 1 supplies a colour string and type
        // 2 a file under the image folder, loaded as a file URI; any other type leaves both empty.
        Background background = project.getBoardPages().get(0).getBackground();
        if (background != null && background.getType() == 1) {
            backgroundColor = background.getColor();
        } else if (background != null && background.getType() == 2) {
            //背景图
            String bgIamgeFilePath = "file://" + directoryNameMap.get("imagePath") + background.getFile();
            bgBitmap = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), Uri.parse(bgIamgeFilePath));
        }
        PPT ppt = project.getPpt();//pdf数据
        if (ppt != null) {//ppt数据
            try {
                int type = ppt.getType();
                String pptFileName = ppt.getFile();
                if (type == 1) {// 1使用静态PDF
                    File pdfFile = new File(directoryNameMap.get("pptPath") + pptFileName);
                    // Type 1 is a static PDF. After init, the helper's page count and a display
                    // size fitted to the canvas container by its aspect ratio drive
                    // PageWithPdfDraw, with outputFormProject true so bitmaps are loaded from
                    // mPdff.
                    mPdff.init(pdfFile);
                    int[] newsize = UIHelper.setCanvasProp((FrameLayout) Wkb.getCanvasBaseContainer(), CanvasUtils.getInstance().getMovableFrameLayout(), mPdff.pdfParams.aspectRatio);
                    mPdff.pdfParams.showWidth = newsize[0];
                    mPdff.pdfParams.showHeight = newsize[1];

                    int importpdfPageCount = mPdff.pdfParams.totalPage;//获取pdf总页数
                    drawData.backgroundColor = backgroundColor;
                    drawData.bgBitmap = bgBitmap;
                    drawData.pdfWidth = mPdff.pdfParams.showWidth;
                    drawData.pdfHeight = mPdff.pdfParams.showHeight;
                    executorService.execute(new PageWithPdfDraw(drawData, pageList, importpdfPageCount, true));
                } else if (type == 2) {// 2加动画的PDF
                    // The animated PDF type queues no draw task, so no file is written in this
                    // case.
                    if (onPdfOutputListener != null) {
                        onPdfOutputListener.onError("暂不支持动态ppt导出");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (onPdfOutputListener != null) {
                    onPdfOutputListener.onError(ex.getMessage());
                }
                return ex.getMessage();
            }
        } else {//普通页面
            executorService.execute(new PageDraw(drawData, pageList));
        }

        return "success";
    }

    /**
     * 先把图片和文字元素绘制到可移动图层上，供后面截图使用
     */
    private void handleImageAndText(List<Page> pageList) {
        int index = 0;
        for (Page p : pageList) {
            for (BaseAction baseAction : p.getActionList()) {
                if (baseAction.getActionType() == 300001) {//图片
                    baseAction.draw(CanvasUtils.getInstance().getMovableFrameLayout(), index);
                    baseAction.hideImage();
                    index++;
                }
                if (baseAction.getActionType() == 300003) {//文字
                    baseAction.draw(CanvasUtils.getInstance().getMovableFrameLayout(), index);
                }
            }
        }
    }

    /**
     * Writes the finished document to savePath joined with pdfName plus ".pdf", creating folders
     * first. If that file already exists nothing is written and no error is reported.
     */
    private void outputPdf() {
        File file = new File(pdfOutputConfig.savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File pdfFile = new File(file.getPath() + File.separator + pdfOutputConfig.pdfName + ".pdf");
        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
                // try-with-resources closes the stream even when writeTo fails. The IOException
                // then lands in the catch below.
                try (FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
                    document.writeTo(outputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (onPdfOutputListener != null) {
                    onPdfOutputListener.onError(e.getMessage());
                }
            }
        }
        // Runs whether or not writing succeeded. The callers still call onOutputFinish afterwards,
        // even after onError.
        stopOutput();
    }

    /**
     * Returns the number of user-chosen pages, or 0 when the array is null or empty, which means
     * export everything. The entries are 1-based page numbers that the draw loops convert with -1.
     */
    private int getUserSetPageCount() {
        if (pdfOutputConfig.userSetOutputPageArray != null && pdfOutputConfig.userSetOutputPageArray.length > 0) {
            return pdfOutputConfig.userSetOutputPageArray.length;
        }
        return 0;
    }

    /**
     * Draws ordinary pages without a PDF layer, one PDF page per board page, in list order or in
     * the user's order.
     */
    private class PageDraw implements Runnable {

        private DrawData drawData;
        private List<Page> pageList;

        public PageDraw(DrawData drawData, List<Page> pageList) {
            this.drawData = drawData;
            this.pageList = pageList;
        }

        @Override
        public void run() {

            boolean userSeted = getUserSetPageCount() > 0;

            // The loop runs over the user's selection when one is set, otherwise over every page.
            // Duplicate selections are drawn twice.
            for (int i = 0; i < (userSeted ? pdfOutputConfig.userSetOutputPageArray.length : pageList.size()); i++) {//普通页面循环
                int index = i;

                if (userSeted) {
                    // Converts a 1-based choice to a list index; for example, a selection of [3,
                    // 1] draws index 2 and then index 0. Each entry must lie between 1 and
                    // pageList.size(), or get() throws on the worker thread.
                    index = pdfOutputConfig.userSetOutputPageArray[index] - 1;
                }
                Page page = pageList.get(index);

                RectF pageEdge = getPageEdge(page, false, 0, 0);
                // A page whose edge fails edgeGood, such as a blank page, is drawn as an empty
                // page the size of the board.
                if (!edgeGood(pageEdge)) {
                    pageEdge = new RectF(0, 0, CanvasUtils.getInstance().getCanvasContainerWidth(), CanvasUtils.getInstance().getCanvasContainerHeight());
                }
                // Clears only the per-page fields. The background and PDF size set by the entry
                // point stay in place for every page.
                drawData.resetPart();
                drawData.pageIndex = index;
                drawData.pageEdge = pageEdge;
                drawData.page = page;
                drawPage(drawData);

                if (onPdfOutputListener != null) {
                    // Progress counts from 1. The total is the selection length or the page count,
                    // matching the loop bound.
                    onPdfOutputListener.onDraw(i + 1, userSeted ? getUserSetPageCount() : pageList.size());
                }
            }
            // Only project exports recycle here. In whiteboard mode bgBitmap is the canvas's own
            // background bitmap.
            if (!drawData.fromWhiteboard) {
                drawData.recyclerAllBitmap();
            }
            drawData.resetAll();
            if (onPdfOutputListener != null) {
                onPdfOutputListener.onAllPageDrawFinish();
            }
            // The file is written before onOutputFinish, and outputPdf also closes the document
            // through stopOutput.
            outputPdf();
            if (onPdfOutputListener != null) {
                onPdfOutputListener.onOutputFinish();
            }
        }
    }

    /**
     * Draws one output page per imported PDF page and overlays the board page whose pdfIndex
     * matches. The first loop maps PDF indexes to the chosen board pages, and the second loads and
     * draws each PDF page.
     */
    private class PageWithPdfDraw implements Runnable {
        private DrawData drawData;
        private List<Page> pageList;
        private int importpdfPageCount;
        private boolean outputFormProject;

        public PageWithPdfDraw(DrawData drawData, List<Page> pageList, int importpdfPageCount, boolean outputFormProject) {
            this.drawData = drawData;
            this.pageList = pageList;
            this.importpdfPageCount = importpdfPageCount;
            this.outputFormProject = outputFormProject;
        }

        @Override
        public void run() {
            Map<Integer, Page> pageIndexMap = new HashMap<>();

            boolean userSeted = getUserSetPageCount() > 0;

            for (int i = 0; i < (userSeted ? pdfOutputConfig.userSetOutputPageArray.length : pageList.size()); i++) {

                int index = i;
                if (userSeted) {
                    index = pdfOutputConfig.userSetOutputPageArray[index] - 1;
                }
                Page page = pageList.get(index);
                // If two chosen pages share a pdfIndex, the later one replaces the earlier in the
                // map.
                pageIndexMap.put(page.getPdfIndex(), page);
            }

            // Without a selection this runs over every PDF page, including pages that no board
            // page points to; those are drawn without actions. With a selection, the same numbers
            // serve as board-page numbers above and as PDF page numbers here.
            for (int i = 0; i < (userSeted ? pdfOutputConfig.userSetOutputPageArray.length : importpdfPageCount); i++) {//pdf页面循环
                drawData.resetPart();
                int index = i;
                if (userSeted) {
                    index = pdfOutputConfig.userSetOutputPageArray[index] - 1;
                }
                drawData.pageIndex = index;

                Bitmap pdfPageBitmap;
                if (outputFormProject) {
                    //从工程文件导出
                    pdfPageBitmap = mPdff.loadPdfPageBitmap(index, pdfOutputConfig.bitmapConfig);
                } else {
                    //从当前白板界面得到的数据导出
                    pdfPageBitmap = CanvasUtils.getInstance().loadPdfPageBitmap(index, pdfOutputConfig.bitmapConfig);
                }

                // When no bitmap loads, no document page is started, so that PDF page is missing
                // from the output while progress is still reported.
                if (pdfPageBitmap != null) {
                    drawData.pdfPageBitmap = pdfPageBitmap;

                    Page page = pageIndexMap.get(index);
                    // A matched page gets its bounds from the subclass, measured against the
                    // bitmap size. An unmatched page uses the whole bitmap, for example (0, 0,
                    // 1240, 1754) for a 1240×1754 bitmap.
                    RectF pageEdge = page != null ? getPageEdge(page, true, pdfPageBitmap.getWidth(), pdfPageBitmap.getHeight())
                            : new RectF(0, 0, pdfPageBitmap.getWidth(), pdfPageBitmap.getHeight());
                    // The edge and page are set only when the edge passes edgeGood; otherwise both
                    // keep the null set by resetPart.
                    if (edgeGood(pageEdge)) {
                        drawData.pageEdge = pageEdge;
                        drawData.page = page;
                    }

                    drawPage(drawData);
                }

                if (onPdfOutputListener != null) {
                    onPdfOutputListener.onDraw(i + 1, userSeted ? getUserSetPageCount() : importpdfPageCount);
                }
            }
            if (!drawData.fromWhiteboard) {
                drawData.recyclerAllBitmap();
            }
            drawData.resetAll();
            if (onPdfOutputListener != null) {
                onPdfOutputListener.onAllPageDrawFinish();
            }
            outputPdf();
            if (onPdfOutputListener != null) {
                onPdfOutputListener.onOutputFinish();
            }
        }
    }

    /**
     * 得到某一页四个边的坐标,集合了四周的坐标值，也就是最左边的x,最右边的x,最上面的y，最下面的y
     * 再通过移动这四个坐标，将偏移的页面拉回去
     */
    protected abstract RectF getPageEdge(Page page, boolean hasPdf, int pdfWidth, int pdfHeight);

    /**
     * 将页面中的元素按指定坐标移动
     */
    protected abstract void movePageAction(int bmpHeight, List<BaseAction> pageActionList, RectF pageEdge, float pageScale);

    /**
     * 要绘制的一页所需的对象
     */
    class DrawData {
        public boolean fromWhiteboard;//导出内容是否来自白板

        public Bitmap bgBitmap;//背景图
        public Bitmap pdfPageBitmap;//pdf某一页
        public Page page;//某一页的页面动作
        public RectF pageEdge;//某一页四周的边界值
        public String backgroundColor;//背景色
        public int pdfHeight;//pdf的高
        public int pdfWidth;//pdf的宽
        public int pageIndex;//第几页

        /**
         * 释放一部分数据
         */
        public void resetPart() {
            // Keeps bgBitmap, backgroundColor, the PDF size and fromWhiteboard, which stay the
            // same for every page of one export.
            pdfPageBitmap = null;
            page = null;
            pageEdge = null;
            pageIndex = -1;
        }

        /**
         * Clears everything, including fromWhiteboard. It is called after the draw loop has
         * finished reading that flag.
         */
        public void resetAll() {
            bgBitmap = null;
            pdfPageBitmap = null;
            page = null;
            pageEdge = null;
            backgroundColor = "";
            pdfHeight = 0;
            pdfWidth = 0;
            pageIndex = -1;
            fromWhiteboard = false;
        }

        /**
         * Called before resetAll while the fields still hold bitmaps. pdfPageBitmap then holds the
         * last page's bitmap, which drawPage may already have recycled, so the isRecycled checks
         * stop a second recycle.
         */
        public void recyclerAllBitmap() {
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
            if (pdfPageBitmap != null && !pdfPageBitmap.isRecycled()) {
                pdfPageBitmap.recycle();
            }
        }
    }

    /**
     * Sizes one page from the edge plus margins, scaled to the configured width. It then layers,
     * in order, background colour, tiled background image, PDF bitmap, images, text and remaining
     * actions, drawing the same layers onto a cover bitmap for the first exported page. Example:
     * an edge 1000 wide and 700 high with 20-unit margins gives 1040×740; with pdfWidth 520,
     * pageScale is 0.5 and the page height is 370.
     */
    private void drawPage(DrawData drawData) {
        RectF pageEdge = drawData.pageEdge;
        Page page = drawData.page;
        Bitmap pdfPageBitmap = drawData.pdfPageBitmap;
        String backgroundColor = drawData.backgroundColor;
        Bitmap bgBitmap = drawData.bgBitmap;
        int pdfWidth = drawData.pdfWidth;
        int pdfHeight = drawData.pdfHeight;
        int pdfIndex = drawData.pageIndex;
        boolean fromWhiteboard = drawData.fromWhiteboard;

        // A null edge here throws, so callers must have set it. A null page draws with an
        // identity page matrix.
        Matrix pageMatrix = page != null ? page.getMatrix() : new Matrix();
        if (page != null) {
            page.getTranslateX();
            page.getTranslateY();
            page.getScale();
        }

        int bmpWidth = (int) (pageEdge.right - pageEdge.left);
        int bmpHeight = (int) (pageEdge.bottom - pageEdge.top);

        PdfOutputConfig.Margin margin = pdfOutputConfig.margin;
        bmpWidth = (int) (margin.left + margin.right + bmpWidth);
        bmpHeight = (int) (margin.top + margin.bottom + bmpHeight);

        //接下来将pageEdge位置变为新的表示
        pageEdge.left = pageEdge.left - margin.left;
        pageEdge.top = pageEdge.top - margin.top;

        // 缩放
        float pageScale = pdfOutputConfig.pdfWidth * 1.0f / bmpWidth;
        // The width becomes pdfWidth through the same scale, so only the height is recomputed
        // here.
        bmpHeight = (int) (bmpHeight * pageScale);

        Canvas canvasCover = null;
        Bitmap bitmapCover = null;
        int coverIndex;
        boolean userSeted = getUserSetPageCount() > 0;
        // The cover is the first selected page or index 0. In PageWithPdfDraw this index is a PDF
        // page index.
        if (userSeted) {
            coverIndex = pdfOutputConfig.userSetOutputPageArray[0] - 1;
        } else {
            coverIndex = 0;
        }
        if (pdfIndex == coverIndex) {//设置封面
            bitmapCover = Bitmap.createBitmap(pdfOutputConfig.pdfWidth, bmpHeight, pdfOutputConfig.bitmapConfig);
            canvasCover = new Canvas(bitmapCover);
        }
        PdfDocument.Page mPage = null;
        // A positive pdfHeight gives every page a fixed height; otherwise each page takes its own
        // scaled height. The page number passed to the builder is 1 for every page.
        if (pdfOutputConfig.pdfHeight > 0) {
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pdfOutputConfig.pdfWidth, pdfOutputConfig.pdfHeight, 1)
                    .create();
            mPage = document.startPage(pageInfo);
        } else {
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pdfOutputConfig.pdfWidth, bmpHeight, 1)
                    .create();
            mPage = document.startPage(pageInfo);
        }

        Canvas canvas = mPage.getCanvas();

        //绘制背景色
        if (!TextUtils.isEmpty(backgroundColor)) {
            canvas.drawColor(Color.parseColor(backgroundColor));
            if (canvasCover != null) {
                canvasCover.drawColor(Color.parseColor(backgroundColor));
            }
        }

        //绘制背景图片
        if (bgBitmap != null) {
            // Tiles the background across the page. Its phase follows the page's left and top
            // offset in unscaled pixels, and the extra tile on each side (indexes -1 to N) covers
            // the partial tiles that offset leaves. Example: a scaled tile 300 wide on a 520-wide
            // page gives N = 2, so four columns are drawn.
            int bitmapWidth = (int) (bgBitmap.getWidth() * pageScale);
            int bitmapHeight = (int) (bgBitmap.getHeight() * pageScale);
            int widthBitMapN = getN(bitmapWidth, pdfOutputConfig.pdfWidth);//背景图片需要重复多少次
            int heigthBitMapN = getN(bitmapHeight, bmpHeight);//背景图片需要重复多少次

            float dx = pageEdge.left % bgBitmap.getWidth();
            float dy = pageEdge.top % bgBitmap.getHeight();

            for (int h = -1; h < heigthBitMapN + 1; h++) {//背景图片非高宽整倍数时再进行一次偏移，多绘制一次
                for (int w = -1; w < widthBitMapN + 1; w++) {

                    Matrix matrix = new Matrix();
                    matrix.postTranslate(-dx, -dy);//偏移至0
                    matrix.postScale(pageScale, pageScale);
                    matrix.postTranslate(bitmapWidth * w, bitmapHeight * h);//偏移到指定索引位置
                    Bitmap bgBitmapTmp = compressBitmap(bgBitmap);
                    canvas.drawBitmap(bgBitmapTmp, matrix, null);
                    if (canvasCover != null) {
                        canvasCover.drawBitmap(bgBitmapTmp, matrix, null);
                    }
                    // Recycles only a separate compressed copy; the original background bitmap is
                    // needed again for the next page.
                    if (!fromWhiteboard && bgBitmapTmp != bgBitmap) {
                        recycleBitmap(bgBitmapTmp);
                    }
                }
            }
        }

        //绘制PDF页
        if (pdfPageBitmap != null) {
            float bmpScale = pdfWidth * 1.0f / pdfPageBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(bmpScale, bmpScale);

            // The PDF bitmap is placed through the page's own matrix, then shifted by the
            // margin-adjusted edge and scaled to the output width, the same transform the page's
            // content gets.
            matrix.set(pageMatrix);
            matrix.postTranslate(-pageEdge.left, -pageEdge.top);
            matrix.postScale(pageScale, pageScale);

            if (pdfOutputConfig.pdfHeight > 0) {
                // With a fixed page height, the PDF layer is centred vertically. For example,
                // pdfHeight 800 and a scaled height of 370 give an offset of 215.
                int y = (pdfOutputConfig.pdfHeight - bmpHeight) / 2;
                matrix.postTranslate(0, y);//上下居中偏移
            }

            Bitmap pdfPageBitmapTmp = compressBitmap(pdfPageBitmap);
            canvas.drawBitmap(pdfPageBitmapTmp, matrix, null);
            if (canvasCover != null) {
                canvasCover.drawBitmap(pdfPageBitmapTmp, matrix, null);
            }

            // Project exports recycle both the loaded page and its compressed copy. When they are
            // the same object, recycleBitmap's isRecycled check skips the second call.
            if (!fromWhiteboard) {
                recycleBitmap(pdfPageBitmap);
                recycleBitmap(pdfPageBitmapTmp);
            }
        }

        if (page != null) {
            List<BaseAction> pageActionList = page.getActionList();
            if (pageActionList != null) {
                List<BaseAction> copyPageActionList = new ArrayList<>();
                if (fromWhiteboard) {//如果数据来自白板，则创建元素的新对象，否则会影响到现在工程的
                    for (int i = 0; i < pageActionList.size(); i++) {
                        BaseAction action = pageActionList.get(i);
                        BaseAction copyAction = action.copy();
                        if (copyAction != null) {
                            copyPageActionList.add(copyAction);
                        }
                    }
                } else {
                    copyPageActionList = pageActionList;
                }
                // In project mode this list is the page's own list, so the subclass moves the
                // parsed actions in place.
                movePageAction(bmpHeight, copyPageActionList, pageEdge, pageScale);
                List<BaseAction> imageList = new ArrayList<>();
                List<BaseAction> textList = new ArrayList<>();

                // Images and text are pulled out so the last loop draws only the remaining vector
                // actions. In project mode this removes them from the page's own list.
                Iterator<BaseAction> it = copyPageActionList.iterator();
                while (it.hasNext()) {
                    BaseAction action = it.next();
                    if (action.getActionType() == 300001) {//图片
                        imageList.add(action);
                        it.remove();
                    } else if (action.getActionType() == 300003) {//文字
                        textList.add(action);
                        it.remove();
                    }
                }

                // Each image is stretched by its own X and Y scale before its action matrix is
                // applied. "tag_image_0" draws the ImageView's current bitmap, while "tag_image_1"
                // and "tag_image_2" decode imageSrc2 and apply the binary filter. Any other status
                // draws nothing.
                for (int i = 0; i < imageList.size(); i++) {
                    BaseAction action = imageList.get(i);
                    ImageAction imageAction = (ImageAction) action;
                    float scaleWidth = imageAction.getScaleX();
                    float scaleHeight = imageAction.getScaleY();
                    ImageView imageView = imageAction.getImageView();
                    if (imageView != null) {
                        Drawable drawable = imageView.getDrawable();
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            Matrix myMatrix = new Matrix();
                            myMatrix.postScale(scaleWidth, 1);
                            myMatrix.postScale(1, scaleHeight);

                            Matrix actionMatrix = imageAction.params().getMatrix();
                            myMatrix.postConcat(actionMatrix);

                            Bitmap drableBitmap = null;
                            String imageStatus = imageAction.getImageStatus();
                            imageAction.getImageSrc();
                            String imageSrc2 = imageAction.getImageSrc2();

                            switch (imageStatus) {
                                case "tag_image_0":
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    drableBitmap = bitmapDrawable.getBitmap();
                                    break;
                                case "tag_image_1":
                                    drableBitmap = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), Uri.parse(imageSrc2));
                                    if (drableBitmap == null) {
                                        break;
                                    }
                                    filterUtils = getImageFilterUtils(imageView.getContext());
                                    filterUtils.binary(drableBitmap);
                                    break;
                                case "tag_image_2":
                                    drableBitmap = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), Uri.parse(imageSrc2));
                                    if (drableBitmap == null) {
                                        break;
                                    }
                                    filterUtils = getImageFilterUtils(imageView.getContext());
                                    filterUtils.binary(drableBitmap);
                                    break;
                            }
                            if (drableBitmap != null) {
                                Bitmap tmpBitmap = compressBitmap(drableBitmap);
                                canvas.drawBitmap(tmpBitmap, myMatrix, null);
                                if (canvasCover != null) {
                                    canvasCover.drawBitmap(tmpBitmap, myMatrix, null);
                                }
                                recycleBitmap(drableBitmap);
                                recycleBitmap(tmpBitmap);
                            }
                        }
                    }
                }

                // Each text box is rendered by laying out its EditText at the action's width and
                // height, capturing it as a bitmap and drawing that bitmap with the action's
                // matrix. Removing the background leaves only the text in the capture.
                for (int i = 0; i < textList.size(); i++) {
                    BaseAction textAction = textList.get(i);
                    TextAction action = (TextAction) textAction;
                    ActionParams params = action.params();

                    TextareaView textareaView = action.getTextareaView();
                    if (textareaView != null) {
                        EditText editText = textareaView.getEditText();
                        editText.getLayoutParams();
                        editText.setBackground(null);//让editText不绘制背景
                        PdfOutputUtils.layoutView(editText, (int) params.getWidth(),
                                (int) params.getHeight());

                        Bitmap bmp = PdfOutputUtils.loadBitmapFromView(editText, (int) params.getWidth(),
                                (int) params.getHeight());

                        Matrix actionMatrix = params.getMatrix();
                        Bitmap tmpBitmap = compressBitmap(bmp);
                        canvas.drawBitmap(tmpBitmap, actionMatrix, null);
                        if (canvasCover != null) {
                            canvasCover.drawBitmap(tmpBitmap, actionMatrix, null);
                        }
                        recycleBitmap(bmp);
                        recycleBitmap(tmpBitmap);
                    }
                }
                // Draws whatever is left, skipping actions with no params or hidden params. Pens
                // take pageScale in both their page and cover drawing calls.
                for (int i = 0; i < copyPageActionList.size(); i++) {
                    BaseAction action = copyPageActionList.get(i);
                    ActionParams params = action.params();
                    if (params != null) {
                        if (params.isVisible()) {//是否可见
                            if (action.getActionType() == 100004) {//画笔类型
                                ((Pen) action).draw(true, canvas, pageScale);
                            } else {
                                action.draw(canvas);
                            }

                            if (canvasCover != null) {
                                if (action.getActionType() == 100004) {//画笔类型
                                    ((Pen) action).coverDraw(canvasCover, pageScale);
                                } else {
                                    action.draw(canvasCover);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (bitmapCover != null) {
            // The cover is saved before the page is finished; createCover also recycles the cover
            // bitmap.
            createCover(bitmapCover);
        }

        // Every drawPage call must reach this line, because startPage cannot be called again while
        // a page is still open.
        document.finishPage(mPage);
    }

    /**
     * 生成缩略图
     */
    private void createCover(Bitmap bitmap) {
        // Shrinks the cover to 400×300 and saves it at quality 50, only when nothing exists at
        // coverPath yet. An IOException from saving is printed and skips the recycling after it.
        int coverWidth = 400;
        int coverHeight = 300;
        Bitmap zoomBitmap = ImageUtils.zoomBitmap(bitmap, coverWidth, coverHeight);
        try {
            String coverPath = pdfOutputConfig.coverPath;
            File file = new File(coverPath);
            if (!file.exists()) {
                ImageUtils.saveImageToSD(WkbCore.INSTANCE.getContext(), coverPath, zoomBitmap, 50);
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!zoomBitmap.isRecycled()) {
                zoomBitmap.recycle();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }

    /**
     * The bitmap must be non-null. The isRecycled check lets callers pass the same bitmap twice,
     * for example when compressBitmap returned its input.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * At quality 100 the input itself is returned. Otherwise the result comes from PdfOutputUtils,
     * and callers compare identities before recycling.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        return pdfOutputConfig.imageQuality == 100 ? bitmap : PdfOutputUtils.compressImage(bitmap, pdfOutputConfig.imageQuality);
    }

    /**
     * Ceiling division giving how many tiles cover a length: 520 over 300 gives 2, and 600 over
     * 300 gives 2. A scaled tile length of 0 would divide by zero.
     */
    private int getN(int bgBitmapLen, int bmpLen) {
        return bmpLen % bgBitmapLen == 0 ? bmpLen / bgBitmapLen : bmpLen / bgBitmapLen + 1;
    }

    /**
     * The first context passed in is the one kept for every later image.
     */
    private ImageFilterUtils getImageFilterUtils(Context context) {
        if (filterUtils == null) {
            filterUtils = new ImageFilterUtils(context);
        }
        return filterUtils;
    }

    /**
     * Sets the shared canvas aspect without the flag, then returns the container's width and
     * height as {width, height}.
     */
    private float[] setPageAspect(int aspect) {
        CanvasUtils.getInstance().setCanvasAspectratio(aspect, false);

        float[] pageSize = new float[2];
        float pageWidth = CanvasUtils.getInstance().getCanvasContainerWidth();
        float pageHeight = CanvasUtils.getInstance().getCanvasContainerHeight();
        pageSize[0] = pageWidth;
        pageSize[1] = pageHeight;
        return pageSize;
    }

    /**
     * Fits the project inside the page while keeping its proportions, pivoting on the origin.
     * Example: a 1600×900 project on a 1200×900 page gives a scale of 0.75. A 1200×1200 project
     * first gets 1.0, but 1200 is over 900, so the height gives 0.75.
     */
    private Matrix getAdaptiveMatrix(int aspect, float[] pageSize, Project project) {
        Matrix matrix = new Matrix();
        float scale = pageSize[0] / project.getWidth();//将工程文件适配到当前配置宽高
        if (project.getHeight() * scale > pageSize[1]) {//将比例以高为准
            scale = pageSize[1] / project.getHeight();
        }
        matrix.postScale(scale, scale, 0, 0);
        return matrix;
    }

    /**
     * Returns 43 for 4:3, 169 for 16:9 and 1 for anything else; the value goes to
     * setCanvasAspectratio.
     */
    private int getProjectAspect(Project project) {
        int aspect = 1;
        float ratio = project.getWidth() * 1.0f / project.getHeight();
        if (DisplayUtil.is4_3(ratio)) {
            aspect = 43;
        } else if (DisplayUtil.is16_9(ratio)) {
            aspect = 169;
        }
        return aspect;
    }

    /**
     * Scales first and then translates. For example, scale 2 with translation (5, 5) maps the
     * point (10, 20) to (25, 45).
     */
    private Matrix getPageMatrix(BoardPage boardPage) {
        Matrix matrix = new Matrix();
        float translateX = boardPage.getTranslateX();
        float translateY = boardPage.getTranslateY();
        float scale = boardPage.getScale();
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        return matrix;
    }

    /**
     * Rejects null and any rect whose four sides are equal, such as (0,0,0,0) from a blank page;
     * (0,0,0,10) still passes.
     */
    private boolean edgeGood(RectF edge) {
        return edge != null && !(edge.left == edge.right && edge.left == edge.top && edge.left == edge.bottom);
    }

    /**
     * Each folder name ends with a separator so that createDirectoryName can join paths by plain
     * concatenation.
     */
    private static final String MANIFEST_NAME = "manifest.json"; // 工程索引文件
    private static final String DIR_RESOURCE = "resource" + File.separator;
    private static final String DIR_AUDIO = "audio" + File.separator;
    private static final String DIR_VIDEO = "video" + File.separator;
    private static final String DIR_PPT = "ppt" + File.separator;
    private static final String DIR_IMAGE = "image" + File.separator;

}
