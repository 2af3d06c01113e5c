/*
 * Saves the current whiteboard as a project folder with a JSON manifest, and rebuilds the canvas
 * from such a folder when a project is opened. Saving builds a Project from the board, writes a
 * cover image and the manifest into a folder under the workspace, and records the folder name, id
 * and creation time back on the ProjectBean. Opening reads that manifest back and turns each board
 * page's JSON elements into drawing actions. It then hands the pages, background, PPT, music,
 * project id and name to the shared CanvasUtils. Parsing keeps page size, board size and scale in
 * fields of the one shared instance.
 */
package wkb.core2.project;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.calritix.mp3player.MP3Info;
import net.calritix.mp4player.MP4PlayerParams;
import net.calritix.vvview.VVTagParams;
import net.calritix.widgets.WidgetParams;

import org.json.JSONArray;
import org.json.JSONObject;

import wkb.core2.WkbConfig;
import wkb.core2.WkbCore;
import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.Page;
import wkb.core2.canvas.action.Angle;
import wkb.core2.canvas.action.Arrow;
import wkb.core2.canvas.action.Axis;
import wkb.core2.canvas.action.BaseAction;
import wkb.core2.canvas.action.Bubble;
import wkb.core2.canvas.action.Circle;
import wkb.core2.canvas.action.Compass;
import wkb.core2.canvas.action.CompassCircle;
import wkb.core2.canvas.action.Cone;
import wkb.core2.canvas.action.Cube;
import wkb.core2.canvas.action.Curve;
import wkb.core2.canvas.action.Cylinder;
import wkb.core2.canvas.action.DottedLine;
import wkb.core2.canvas.action.DottedStraight;
import wkb.core2.canvas.action.Ellipse;
import wkb.core2.canvas.action.Ellipse2;
import wkb.core2.canvas.action.Ellipse3;
import wkb.core2.canvas.action.FuncImage;
import wkb.core2.canvas.action.Grid;
import wkb.core2.canvas.action.ImageAction;
import wkb.core2.canvas.action.IsoscelesRightTriangle;
import wkb.core2.canvas.action.IsoscelesTriangle;
import wkb.core2.canvas.action.Line;
import wkb.core2.canvas.action.MarkLine;
import wkb.core2.canvas.action.Parabola;
import wkb.core2.canvas.action.Parabola2;
import wkb.core2.canvas.action.Parallelogram;
import wkb.core2.canvas.action.Pen;
import wkb.core2.canvas.action.Polygon;
import wkb.core2.canvas.action.Protractor;
import wkb.core2.canvas.action.PureAxis;
import wkb.core2.canvas.action.Rectangle;
import wkb.core2.canvas.action.RegularTriangle;
import wkb.core2.canvas.action.Rhombus;
import wkb.core2.canvas.action.RightTriangle;
import wkb.core2.canvas.action.Ruler;
import wkb.core2.canvas.action.SmartLine;
import wkb.core2.canvas.action.Square;
import wkb.core2.canvas.action.Star;
import wkb.core2.canvas.action.Straight;
import wkb.core2.canvas.action.TextAction;
import wkb.core2.canvas.action.VernierCaliper;
import wkb.core2.canvas.action.tools.ProjectManager;
import wkb.core2.export.ProjectBean;
import wkb.core2.export.Wkb;
import wkb.core2.util.BitmapUtil;
import wkb.core2.util.DisplayUtil;
import wkb.core2.util.FileUtil;
import wkb.core2.util.ImageUtils;
import wkb.core2.util.StringUtils;

/**
 * Reached only through getInstance, so the fields written during a parse hold the values from the
 * most recent parseJson call and are shared by all callers.
 */
public class ProjectUtil {
    private static final String MANIFEST_NAME = "manifest.json";
    /**
     * Each folder name ends with File.separator, so it can be appended straight onto a parent path
     * and a file name appended after it.
     */
    private static final String DIR_RESOURCE = "resource" + File.separator;
    private static final String DIR_AUDIO = "audio" + File.separator;
    private static final String DIR_VIDEO = "video" + File.separator;
    private static final String DIR_PPT = "ppt" + File.separator;
    private static final String DIR_IMAGE = "image" + File.separator;

    /**
     * Set back to true at the start of every parse; other code reads and clears it through
     * getIsFirstInit and setIsFirstInit.
     */
    private boolean isFirstInit = true;

    private ProjectUtil() {
    }

    /**
     * Builds the manifest JSON for the current board under the fixed id and name "demoproject". It
     * uses createDirectoryName only, so the paths are computed but no folder is created on disk.
     */
    public String toJson() throws Exception {
        Project project = new Project();
        project.setId("demoproject");
        project.setCreateTime(StringUtils.getCurTimeStr2());

        // The folder name is the creation time, an underscore, and the project id.
        String directoryName = project.getCreateTime() + "_" + project.getId();
        Map<String, String> directorys = createDirectoryName(directoryName);
        project.setName("demoproject");
        project.initFromWkb(directorys);

        return project.getString();
    }

    /**
     * The default cat value 702004 is passed down unchanged to getVVTagParams for every page.
     */
    public String parseJson(String jsonString) throws Exception {
        return parseJson(jsonString, 702004);
    }

    /**
     * Loads the given manifest JSON as if it lived in the "demoproject" folder, which is also used
     * as the project GUID.
     */
    public String parseJson(String jsonString, int cat) throws Exception {
        Map<String, String> directorys = createDirectoryName("demoproject");
        return parseJson("demoproject", jsonString, directorys, cat);
    }

    /**
     * Saving a bean that already has a GUID reuses its GUID and stored create date, so the folder
     * name comes out the same and the same folder is written again. An empty GUID starts a new
     * project with a random UUID and the current time, which gives a new folder.
     */
    public String save(ProjectBean bean) throws Exception {
        String projectId = bean.getGuid();
        String create_date = bean.getCreate_date();
        if (StringUtils.isEmpty(projectId)) {
            projectId = UUID.randomUUID().toString();
            create_date = StringUtils.getCurTimeStr2();
        }
        Project project = new Project();
        project.setId(projectId);
        project.setCreateTime(create_date);

        String directoryName = project.getCreateTime() + "_" + project.getId();
        // Creates the project folder and its resource subfolders if they are not there yet, and
        // returns their paths.
        Map<String, String> directorys = createDirectory(directoryName);

        // The cover is written before the manifest is built; a failure to save it is only printed
        // and does not stop the save.
        createCover(directorys.get("projectPath"));
        project.setName(bean.getTitle());
        project.initFromWkb(directorys);

        String manifest = project.getString();
        if (TextUtils.isEmpty(manifest)) {
            return "failed, manifest is empty";
        }


        // The manifest is written from scratch to a temporary file, which then replaces any
        // existing manifest, so the old one stays in place if the write fails.
        File manifestFile = createFile(directorys.get("manifestPath") + ".tmp");
        try {
            FileUtil.writeString2File(manifest, manifestFile);
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        }
        // On failure the temporary file is left beside the manifest and the bean is not updated.
        if (!manifestFile.renameTo(new File(directorys.get("manifestPath")))) {
            return "failed, manifest could not be replaced";
        }

        // The bean is updated only after the manifest is in place. Every earlier failure returns
        // first, so a newly generated GUID is then not kept on the bean. The stored filepath is
        // the folder name that open later passes to createDirectoryName.
        bean.setGuid(projectId);
        bean.setCreate_date(create_date);
        bean.setFilepath(directorys.get("projectName"));
        //工程版本5
        bean.setVersion(String.valueOf(Project.VERSION));
        bean.setRemamrk3("0");
        return "success";
    }

    /**
     * Removes any existing file at path, then creates an empty one, so callers always get a fresh
     * file. An IOException from createNewFile propagates to the caller.
     */
    private File createFile(String path) throws IOException {
        deleteFile(path);
        File manifestFile = new File(path);
        if (!FileUtil.checkFilePathExists(path)) {
            manifestFile.createNewFile();
        }
        return manifestFile;
    }

    /**
     * Takes the board's drawing cache bitmap, scales it to 400 by 300 and saves it at quality 50
     * as cover.gnp in the project folder, replacing any older cover. closeDrawingCache runs after
     * both a successful save and a caught IOException.
     */
    private void createCover(String projectPath) {
        Bitmap bitmap = Wkb.openDrawingCache();
        Bitmap cover = ImageUtils.zoomBitmap(bitmap, 400, 300);
        try {
            String covePath = projectPath + "cover.gnp";
            deleteFile(covePath);
            ImageUtils.saveImageToSD(WkbCore.INSTANCE.getContext(), covePath, cover, 50);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Wkb.closeDrawingCache();
    }

    /**
     * Deletion errors, and a false result from delete, are printed or ignored, so a stale file may
     * remain.
     */
    private void deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when manifest.json exists in the project's folder under the workspace;
     * resource folders are not checked.
     */
    public boolean checkFiles(String projectName) {
        String path = WkbConfig.DEFAULT_SAVE_WORKSPACE;
        String directoryName = path + projectName + File.separator;

        String manifestPath = directoryName + MANIFEST_NAME;
        File manifestFile = new File(manifestPath);
        if (!manifestFile.exists()) {
            return false;
        }

        return true;
    }

    /**
     * The project folder is checked first and the resource folder before its four media
     * subfolders. Existing folders are left as they are.
     */
    private Map<String, String> createDirectory(String projectName) throws IOException {
        Map<String, String> directorys = createDirectoryName(projectName);
        if (!FileUtil.checkFilePathExists(directorys.get("projectPath"))) {
            FileUtil.createDirectory2(directorys.get("projectPath"));
        }

        if (!FileUtil.checkFilePathExists(directorys.get("resourcePath"))) {
            FileUtil.createDirectory2(directorys.get("resourcePath"));
            // The .nomedia marker tells Android's media scanner to skip the folder; it is written
            // only when the folder is newly created.
            createFile(directorys.get("resourcePath") + ".nomedia");
        }

        if (!FileUtil.checkFilePathExists(directorys.get("audioPath"))) {
            FileUtil.createDirectory2(directorys.get("audioPath"));
            createFile(directorys.get("audioPath") + ".nomedia");
        }

        if (!FileUtil.checkFilePathExists(directorys.get("imagePath"))) {
            FileUtil.createDirectory2(directorys.get("imagePath"));
            createFile(directorys.get("imagePath") + ".nomedia");
        }

        if (!FileUtil.checkFilePathExists(directorys.get("pptPath"))) {
            FileUtil.createDirectory2(directorys.get("pptPath"));
            createFile(directorys.get("pptPath") + ".nomedia");
        }

        if (!FileUtil.checkFilePathExists(directorys.get("videoPath"))) {
            FileUtil.createDirectory2(directorys.get("videoPath"));
            createFile(directorys.get("videoPath") + ".nomedia");
        }

        return directorys;
    }

    /**
     * Builds paths as strings only and touches nothing on disk. For workspace W and name N it
     * gives W/N/, W/N/manifest.json, W/N/resource/, and W/N/resource/audio/, image/, ppt/ and
     * video/. The map also holds N under "projectName".
     */
    private Map createDirectoryName(String projectName) {
        Map<String, String> directorys = new HashMap();
        directorys.put("projectName", projectName);

        String projectPath = WkbConfig.DEFAULT_SAVE_WORKSPACE + projectName + File.separator;
        directorys.put("projectPath", projectPath);

        String manifestPath = projectPath + MANIFEST_NAME;
        directorys.put("manifestPath", manifestPath);

        String resourcePath = projectPath + DIR_RESOURCE;
        directorys.put("resourcePath", resourcePath);

        String audioPath = resourcePath + DIR_AUDIO;
        directorys.put("audioPath", audioPath);

        String imagePath = resourcePath + DIR_IMAGE;
        directorys.put("imagePath", imagePath);

        String pptPath = resourcePath + DIR_PPT;
        directorys.put("pptPath", pptPath);

        String videoPath = resourcePath + DIR_VIDEO;
        directorys.put("videoPath", videoPath);

        return directorys;
    }

    /**
     * Old-format projects are handed to ProjectManager. For the rest, the manifest is read from
     * the folder named by the bean's filepath and parsed with the bean's GUID. Parse exceptions
     * are turned into their message string, so callers get "success" or an error text, never an
     * exception.
     */
    public String open(ProjectBean bean) {

        // Versions written with a dot belong to the older project format
        String version = bean.getVersion();
        if(version.contains(".")){
            ProjectManager projectManager = new ProjectManager();
            boolean success = projectManager.importProject(bean);
            if(success) {
                return "success";
            } else {
                return "failed";
            }
        }


        String projectName = bean.getFilepath();
        Map<String, String> directorys = createDirectoryName(projectName);

        String manifestPath = directorys.get("manifestPath");
        String projectStr = FileUtil.readStringFromFile(WkbCore.INSTANCE.getContext(), manifestPath);
        if (TextUtils.isEmpty(projectStr)) {
            return "failed, manifest is empty.";
        }

        String result = "";
        try {
            // Uses the default cat value through the three-argument overload.
            result = parseJson(bean.getGuid(), projectStr, directorys);
        } catch (Exception e) {
            result = e.getMessage();
        }

        return result;
    }

    private String parseJson(String projectGuid, String projectStr, Map<String, String> directorys) throws Exception {
        return parseJson(projectGuid, projectStr, directorys, 702004);
    }

    /**
     * Must be called with the canvas views in place, because image and text actions take their
     * Context from them. The first board page must have a first element that carries width and
     * height. Otherwise the JSON or index exception propagates to the caller. The canvas is reset
     * and refilled only after every page has been built.
     */
    private String parseJson(String projectGuid, String projectStr, Map<String, String> directorys, int cat) throws Exception {
        JSONObject projectObj = new JSONObject(projectStr);
        Project project = new Project();
        project.fromJson(projectObj);
        isFirstInit = true;
        // Sets the canvas aspect from the project's width and height before reading the container
        // size into pageSize.
        int type = getProjectAspect(project);
        pageSize = setPageAspect(type);
        mBitmap = CanvasUtils.getInstance().getCacheBitmap();
        ArrayList<Page> pageList = new ArrayList<>();
        List<BoardPage> boardPageList = project.getBoardPages();
        // The board size comes from the first element of the first page only and is kept in
        // boardWidth and boardHeight.
        BoardPage mBoardPage = boardPageList.get(0);
        JSONArray boardArray = mBoardPage.getElements();
        JSONObject jsonObjects = boardArray.getJSONObject(0);
        boardWidth = jsonObjects.getInt("width");
        boardHeight = jsonObjects.getInt("height");
        // Must run before the page loop, since it sets pageScale, which sMatrix and getVVTagParams
        // read.
        Matrix adaptiveMatrix = getAdaptiveMatrix(type, pageSize, project);
        for (BoardPage boardPage : boardPageList) {
            Page page = new Page();
            page.setTranslateX(boardPage.getTranslateX());
            page.setTranslateY(boardPage.getTranslateY());
            page.setScale(boardPage.getScale());

            // Each page keeps its own stored translate and scale as a matrix.
            Matrix pageMatrix = getPageMatrix(boardPage, pageSize);
            page.setMatrix(pageMatrix);

            // sMatrix scales about the origin by pageScale; with pageScale at 1 it leaves points
            // unchanged.
            Matrix sMatrix = new Matrix();
            sMatrix.postScale(pageScale, pageScale, 0, 0);
            if (boardPage.getPptPage() != null) {
                // Stored PPT page numbers count from 1 and the PDF index from 0, so page 1 becomes
                // index 0.
                page.setPdfIndex(boardPage.getPptPage().getPage() - 1);
            }

            if (boardPage.getVideo() != null) {
                MP4PlayerParams videoParams = boardPage.getVideo().toParams(directorys.get("videoPath"), adaptiveMatrix);
                page.setProjectVideo(videoParams);
            }

            if (boardPage.getVVTags() != null) {
                List<VVTagParams> currentVVTagParams = boardPage.getVVTagParams(pageScale, textPageScaleX, textPageScaleY, cat);
                page.setProjectVVTags(currentVVTagParams);
            }

            if (boardPage.getWidgets() != null) {
                List<WidgetParams> currentWidgetsParams = boardPage.getWidgetParams(sMatrix);
                page.setProjectWidget(currentWidgetsParams);
            }

            JSONArray array = boardPage.getElements();
            // Each element is parsed inside its own try, so a bad element is printed and skipped
            // while the rest of the page still loads. A type code that matches no case makes
            // createActionFromJson return null, and the call on it throws, so that element is
            // skipped too.
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject actionJsonObj = array.getJSONObject(i);
                    BaseAction action = createActionFromJson(actionJsonObj, directorys, project.getVersionCode());
                    // Image (300001) and text (300003) take the matrix directly, pen (100004) is dragged
                    if (action.getActionType() == 300001 || action.getActionType() == 300003) {
                        action.params().setMatrix(adaptiveMatrix);
                    } else if (action.getActionType() == 100004) {
                        action.pageDrag(adaptiveMatrix);
                    } else {
                        action.pageDragUp(sMatrix, true);
                    }
                    page.addAction(action);
                } catch (Exception je) {
                    je.printStackTrace();
                }
            }
            pageList.add(page);
        }


        if (pageList.size() == 0) {
            return "failed, pagesize is 0";
        }

        // The canvas is cleared and then given the aspect ratio stored in the project, replacing
        // the one set by setPageAspect.
        CanvasUtils.getInstance().reset();
        CanvasUtils.getInstance().setCanvasAspectratio(project.getAspectratio(), false);

        // The background is taken from the first board page only and applies to the whole canvas.
        // Color.parseColor throws on a colour string it cannot read, which ends the parse.
        Background background = project.getBoardPages().get(0).getBackground();
        if (background != null && background.getType() == 1) {
            CanvasUtils.getInstance().setBackgroundColor(Color.parseColor(background.getColor()));
        } else if (background != null && background.getType() == 2) {
            // Type 2 reads the background image from the project's image folder. Any other type,
            // or no background, leaves the background as reset() left it.
            String imageUri = "file://" + directorys.get("imagePath") + background.getFile();
            Bitmap b = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), Uri.parse(imageUri));
            CanvasUtils.getInstance().setBackgroundBitmap(b);
        }

        PPT ppt = project.getPpt();
        if (ppt != null) {
            try {
                int pptType = ppt.getType();
                String filePath = ppt.getFile();
                // Type 1 imports a PDF file from the ppt folder. Type 2 loads index.html from a
                // folder there, with the page count and the project's width and height.
                if (pptType == 1) {
                    File file = new File(directorys.get("pptPath") + filePath);
                    CanvasUtils.getInstance().importPdf(file);
                } else if (pptType == 2) {
                    String url = "file:///" + directorys.get("pptPath") + filePath + File.separator + "index.html";
                    CanvasUtils.getInstance().importPdf(url, project.getBoardPages().size(), project.getWidth(), project.getHeight(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A PPT failure returns its message before the pages are imported, so the canvas
                // stays reset and empty.
                return e.getMessage();
            }
        }

        // The music file is loaded from the audio folder as a one-item playlist.
        Music music = project.getMusic();
        if (music != null) {
            String audioPath = directorys.get("audioPath") + music.getFile();

            MP3Info info = new MP3Info(music.getTitle(), "", audioPath);
            List<MP3Info> list = new ArrayList<>();
            list.add(info);
            CanvasUtils.getInstance().showUIMP3Player(list, false);
        }

        CanvasUtils.getInstance().importPageList(pageList);
        CanvasUtils.getInstance().setProjectGUID(projectGuid);
        CanvasUtils.getInstance().setProjectName(project.getName());
        // currentPage counts from 1, so a stored 3 opens index 2. A type-2 PPT always opens at the
        // first page instead.
        int currentPageIndex = project.getCurrentPage() - 1;
        if (ppt != null && ppt.getType() == 2) {
            CanvasUtils.getInstance().trun2Page(0);
        } else {
            CanvasUtils.getInstance().trun2Page(currentPageIndex, project);
        }
        return "success";
    }

    /**
     * Maps the stored type to an older code with TypeMapping.getOld and creates the matching
     * action. Each action parses its own fields from the JSON, using the project's version code.
     * Only images get a folder, the image path, from which they resolve their file.
     */
    private BaseAction createActionFromJson(JSONObject actionJsonObj, Map<String, String> directorys, String versionCode) throws Exception {
        int type = actionJsonObj.getInt("type");
        int oldType = TypeMapping.getOld(type);

        BaseAction action = null;
        switch (oldType) {
            case 100002:
                action = new Line();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200001:
                action = new Straight();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200014:
                action = new Circle();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200011:
                action = new IsoscelesTriangle();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200012:
                action = new RegularTriangle();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200020:
                action = new RightTriangle();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200021:
                action = new IsoscelesRightTriangle();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200016:
                action = new Parabola();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200029:
                action = new Parabola2();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 100003:
                action = new DottedLine();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200002:
                action = new DottedStraight();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 100004:
                action = new Pen();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200006:
                action = new Arrow();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200004:
                action = new Rectangle();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200013:
                action = new Square();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200019:
                action = new Rhombus();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200025:
                action = new Parallelogram();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200017:
                action = new Cube();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200022:
                action = new Cylinder();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200023:
                action = new Cone();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200024:
                action = new SmartLine();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200005:
                action = new Polygon();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200009:
                action = new Curve();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 100005:
                action = new MarkLine();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200015:
                action = new Angle();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200007:
                action = new Star();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200008:
                action = new Bubble();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200010:
                action = new Axis();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200026:
                action = new PureAxis();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200027:
                action = new Protractor();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200028:
                action = new Grid();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200003:
                action = new Ellipse();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200030:
                action = new Ellipse2();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 200031:
                action = new Ellipse3();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 202002:
                action = new Ruler();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 202003:
                action = new Compass();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 202004:
                action = new CompassCircle();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 202001:
                action = new VernierCaliper();
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 201001:
            case 201002:
            case 201003:
            case 201004:
            case 201005:
            case 201006:
            case 201007:
            case 201008:
            case 201009:
            case 201010:
            case 201011:
            case 201012:
            case 201013:
            case 201014:
            case 201015:
            case 201016:
            case 201017:
            case 201018:
            case 201019:
                // Codes 201001 to 201019 share one class, which takes the code to know which
                // function image it draws.
                action = new FuncImage(oldType);
                action.parseJson(actionJsonObj, "", versionCode);
                break;
            case 300001:
                // Image and text actions need an Android Context, taken from the canvas's frame
                // layout or canvas view.
                action = new ImageAction(CanvasUtils.getInstance().getMovableFrameLayout().getContext());
                String imageDir = directorys.get("imagePath");
                action.parseJson(actionJsonObj, imageDir, versionCode);
                break;
            case 300003:
                action = new TextAction(CanvasUtils.getInstance().getCanvasView().getContext());
                action.parseJson(actionJsonObj, "", versionCode);
                break;
        }

        return action;
    }

    /**
     * Canvas container width and height from the last parse, as {width, height}.
     */
    public float[] pageSize;
    /**
     * Width and height read from the first element of the first board page during the last parse.
     */
    int boardWidth, boardHeight;
    /**
     * Scale used for sMatrix and VV tags; getAdaptiveMatrix sets it before the page loop.
     */
    float pageScale;
    float pageWidthScale, pageHeightScale;
    float textPageScaleX, textPageScaleY;
    /**
     * Holds the canvas cache bitmap fetched at the start of the last parse.
     */
    Bitmap mBitmap;

    /**
     * Returns a new two-element array each time, so pageSize is replaced, not changed in place.
     */
    private float[] setPageAspect(int aspectRatio) {
        CanvasUtils.getInstance().setCanvasAspectratio(aspectRatio, false);
        float[] pageSize = new float[2];
        float width = CanvasUtils.getInstance().getCanvasContainerWidth();
        float height = CanvasUtils.getInstance().getCanvasContainerHeight();

        pageSize[0] = width;
        pageSize[1] = height;
        return pageSize;
    }

    /**
     * Returns 43 when DisplayUtil.is4_3 accepts the width-to-height ratio, 169 when is16_9 does,
     * and 1 otherwise. The cast keeps the division in floats: 1024 by 768 gives 1.333, where
     * integer division would give 1.
     */
    private int getProjectAspect(Project project) {
        float boardRatio = project.getWidth() / (float) project.getHeight();
        int aspectRatio = 1;
        if (DisplayUtil.is4_3(boardRatio)) {
            aspectRatio = 43;
        } else if (DisplayUtil.is16_9(boardRatio)) {
            aspectRatio = 169;
        }
        return aspectRatio;
    }

    // Projects are restored at their original scale
    private Matrix getAdaptiveMatrix(int type, float[] pageSize, Project project) {
        // Also sets the pageScale field as a side effect. A scale of 1 about the origin maps every
        // point to itself, so (30, 40) stays (30, 40).
        Matrix matrix = new Matrix();
        pageScale = 1f;
        matrix.postScale(pageScale, pageScale, 0, 0);
        return matrix;
    }

    /**
     * Scales about the page's translate point, then shifts by it. With scale 2 and translate (10,
     * 20), the point (0, 0) goes to (-10, -20) and then back to (0, 0). The point (10, 20) stays
     * (10, 20) under the scale and ends at (20, 40).
     */
    private Matrix getPageMatrix(BoardPage boardPage, float[] pageSize) {
        Matrix matrix = new Matrix();
        float translateX = boardPage.getTranslateX();
        float translateY = boardPage.getTranslateY();
        float scale = boardPage.getScale();
        matrix.postScale(scale, scale, translateX, translateY);
        matrix.postTranslate(translateX, translateY);
        return matrix;
    }

    /**
     * The holder class is loaded, and the single instance created, on the first call.
     */
    public static final ProjectUtil getInstance() {
        return ProjectUtilHolder.INSTANCE;
    }

    private static class ProjectUtilHolder {
        private static final ProjectUtil INSTANCE = new ProjectUtil();
    }

    /**
     * Read by other code after a parse, which sets it back to true; setIsFirstInit lets that code
     * clear it.
     */
    public boolean getIsFirstInit() {
        return isFirstInit;
    }

    public void setIsFirstInit(boolean isFirstInit) {
        this.isFirstInit = isFirstInit;
    }
}
