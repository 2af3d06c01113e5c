/*
 * Saves the current whiteboard as a project folder in the workspace and loads it back. The folder
 * holds a manifest.json, a thumbnail image and a resources folder for files that actions or a PDF
 * refer to. saveProject reads the live state from the CanvasUtils singleton and Wkb, writes the
 * thumbnail and copies the PDF, then turns each page and its actions into JSON through
 * BaseAction.toJson. importProject reads the manifest, rebuilds Page objects and their actions
 * through parseJson, and only then resets the canvas and pushes settings and pages into
 * CanvasUtils. Both methods report failure by returning false instead of throwing.
 */
package wkb.core2.canvas.action.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
import wkb.core2.canvas.action.Cone;
import wkb.core2.canvas.action.Cube;
import wkb.core2.canvas.action.Curve;
import wkb.core2.canvas.action.Cylinder;
import wkb.core2.canvas.action.DottedLine;
import wkb.core2.canvas.action.DottedStraight;
import wkb.core2.canvas.action.Ellipse;
import wkb.core2.canvas.action.ImageAction;
import wkb.core2.canvas.action.IsoscelesRightTriangle;
import wkb.core2.canvas.action.IsoscelesTriangle;
import wkb.core2.canvas.action.Line;
import wkb.core2.canvas.action.MarkLine;
import wkb.core2.canvas.action.Parabola;
import wkb.core2.canvas.action.Pen;
import wkb.core2.canvas.action.Polygon;
import wkb.core2.canvas.action.PureAxis;
import wkb.core2.canvas.action.Rectangle;
import wkb.core2.canvas.action.RegularTriangle;
import wkb.core2.canvas.action.Rhombus;
import wkb.core2.canvas.action.RightTriangle;
import wkb.core2.canvas.action.SmartLine;
import wkb.core2.canvas.action.Square;
import wkb.core2.canvas.action.Star;
import wkb.core2.canvas.action.Straight;
import wkb.core2.canvas.action.TextAction;
import wkb.core2.export.ProjectBean;
import wkb.core2.export.Type;
import wkb.core2.export.Wkb;
import wkb.core2.util.FileUtil;
import wkb.core2.util.ImageUtils;
import wkb.core2.util.MatrixUtils;
import wkb.core2.util.StringUtils;

/**
 * 工程文件存取管理
 *
 */
public class ProjectManager {

    /**
     * Written as version-code on save. On import, pdf-index is read only when this is 3 or more,
     * and the page matrix, scale and translation only when it is 4 or more. Raising it needs
     * matching read logic in importProject.
     */
    public static final int VERSION_CODE = 4; // 当前工程文件的版本号
    /**
     * Stored as the manifest version string, and passed unchanged to every action's parseJson on
     * import as its format version.
     */
    public static final String VERSION_1_3 = "1.3";

    /**
     * The thumbnail file is named guid plus this suffix and sits directly in the project folder,
     * next to manifest.json.
     */
    private static final String THUMB_SUFFIX = ".gnp";
    /**
     * Manifest keys are shared by save and import, so renaming one makes projects saved earlier
     * fail to load, because the getters in importProject throw on missing keys.
     */
    private static final String ATTR_ASPECTRATIO = "aspectratio";
    private static final String ATTR_PDFFILE = "pdffile";
    private static final String ATTR_CREATETIME = "createtime";
    private static final String ATTR_GUID = "guid";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_THUMBNAIL = "thumbnail";
    private static final String ATTR_VERSION = "version";
    private static final String ATTR_VERSION_CODE = "version-code";
    private static final String ATTR_TOTAL_PAGES = "totalpages";
    private static final String ATTR_PAGE_INDEX = "page-index";
    private static final String ATTR_PDF_INDEX = "pdf-index";
    private static final String ATTR_BACKGROUND_COLOR = "background-color";
    private static final String ATTR_BACKGROUND_IMAGE = "background-image";
	/**
	 * The page view keys below (matrix, scale, translate-x, translate-y) are only read back for
	 * version code 4 or higher.
	 */
	private static final String ATTR_PDFMODEL = "pdfmodel";
	private static final String ATTR_PAGE_MATRIX = "matrix";
	private static final String ATTR_PAGE_SCALE = "scale";
	private static final String ATTR_PAGE_TRANSLATEX = "translate-x";
	private static final String ATTR_PAGE_TRANSLATEY = "translate-y";

    /**
     * Subfolder handed to every action, with a trailing separator, as the place to write and read
     * its files; an imported PDF is also copied here.
     */
    private static final String RESOURCE_DIR_NAME = "resources";
    private static final String MANIFEST_FILE_NAME = "manifest.json";

    /**
     * The project folder name is this prefix plus the guid, so guid "abc" gives "project-abc".
     * That string becomes both the manifest name and the bean's filepath, which importProject uses
     * to find the folder again.
     */
    private static final String PROJECT_NAME_PREFIX = "project-";

    /**
     * 保存工程文件
     */
    public boolean saveProject(ProjectBean projectBean) {
        // Reusing an existing guid makes a re-save overwrite the same folder; a bean without one
        // gets a fresh random UUID and therefore a new folder.
        String guid;
        if (!StringUtils.isEmpty(projectBean.getGuid())) {
            guid = projectBean.getGuid();
        } else {
            guid = UUID.randomUUID().toString();
        }

        String filename = guid;
        String project = PROJECT_NAME_PREFIX + filename;
        // Built by plain string concatenation, so WkbConfig.DEFAULT_SAVE_WORKSPACE must already
        // end with a separator.
        String projectPath = WkbConfig.DEFAULT_SAVE_WORKSPACE + project + File.separator;
        // 工程文件下的resources文件
        String resourcesPath = projectPath + RESOURCE_DIR_NAME + File.separator;

        String gnpName = filename + THUMB_SUFFIX;
        String gnpPath = projectPath + gnpName;

        String manifestPath = projectPath + MANIFEST_FILE_NAME;
        File manifestFile = new File(manifestPath);

        JSONObject manifesJson = null;

        // Taken fresh on every save, so both the bean's create date and the manifest createtime
        // are replaced each time the project is saved.
        String datatime = StringUtils.getCurTimeStr();

        // The bean is updated before any file is written, so it carries the new guid, filepath and
        // thumbnail name even when a later step returns false.
        projectBean.setGuid(guid);
        projectBean.setFilepath(project);
        projectBean.setThumbnail(gnpName);
        projectBean.setCreate_date(datatime);
        projectBean.setVersion(VERSION_1_3);

        // 创建文件夹
        if(!FileUtil.checkFilePathExists(projectPath)){
            FileUtil.createDirectory2(projectPath);
        }

        if(!FileUtil.checkFilePathExists(resourcesPath)){
            FileUtil.createDirectory2(resourcesPath);
        }

        // 创建文件
        if(!FileUtil.checkFilePathExists(manifestPath)){
            try {
                manifestFile.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }

        // Wkb.openDrawingCache supplies a bitmap of the current canvas. closeDrawingCache is
        // called on both the error path and the success path so the cache is released either way.
        // The image is scaled to 400 by 300 and saved at quality 50.
        Bitmap temp = Wkb.openDrawingCache();
        Bitmap thumb = ImageUtils.zoomBitmap(temp, 400, 300);

        try {
            ImageUtils.saveImageToSD(WkbCore.INSTANCE.getContext(), gnpPath, thumb, 50);
        } catch (IOException e1) {
            Wkb.closeDrawingCache();
            return false;
        }

        Wkb.closeDrawingCache();

        String pdffile = "";
        // The PDF is copied only in PDF model with type IMAGEPDF. A file with the same name
        // already in resources is not copied again, so re-saves skip it. In every other case
        // pdffile stays empty and that empty name is stored.
        if(Wkb.isPdfModel() && Wkb.getPdfType() == Type.IMAGEPDF) {
            File temppdf = Wkb.getPdfFile();
            pdffile = temppdf.getName();

            String pdfPath = resourcesPath + pdffile;
            File pdf = new File(pdfPath);
            if (!pdf.exists()) {
                FileUtil.copyFile(temppdf, pdfPath);
            }
        }

        // 文档信息
        try {
            manifesJson = new JSONObject();

            manifesJson.put(ATTR_NAME, project);
            manifesJson.put(ATTR_GUID, guid);
            manifesJson.put(ATTR_VERSION, VERSION_1_3);
            manifesJson.put(ATTR_VERSION_CODE, VERSION_CODE);
            manifesJson.put(ATTR_CREATETIME, datatime);
            manifesJson.put(ATTR_ASPECTRATIO, CanvasUtils.getInstance().getCanvasAspectratio());
            manifesJson.put(ATTR_THUMBNAIL, gnpName);
            manifesJson.put(ATTR_BACKGROUND_IMAGE, CanvasUtils.getInstance().getBackgroundResoure());
            manifesJson.put(ATTR_BACKGROUND_COLOR, CanvasUtils.getInstance().getBackgroundColor());
            // Same condition as the PDF copy above, but read through CanvasUtils. importProject
            // uses this flag to decide whether to load resources plus pdffile.
            manifesJson.put(ATTR_PDFMODEL, CanvasUtils.getInstance().isPdfModel() && CanvasUtils.getInstance().getPdfType() == Type.IMAGEPDF);
            manifesJson.put(ATTR_PDFFILE, pdffile);
            // importProject reads page-index back to turn to the same page after loading.
            manifesJson.put(ATTR_TOTAL_PAGES, CanvasUtils.getInstance().pageCount());
            manifesJson.put(ATTR_PAGE_INDEX, CanvasUtils.getInstance().pageIndex());

            // 存储所有的page
            JSONArray pagesArr = new JSONArray();

            List<Page> pages = CanvasUtils.getInstance().pageList();

            for (Page page : pages) {
                JSONObject pageJson = new JSONObject();

                // left and top are always written as 0, and importProject does not read them.
                pageJson.put("left", 0);
                pageJson.put("top", 0);
                pageJson.put(ATTR_PDF_INDEX, page.getPdfIndex());
				// Written with MatrixUtils.getMatrix(Matrix) and rebuilt on import with
				// MatrixUtils.getMatrix(JSONArray), so the two must stay in step.
				pageJson.put(ATTR_PAGE_MATRIX, MatrixUtils.getMatrix(page.getMatrix()));
				// Scale is stored as a double and read back with getDouble, then cast to float.
				pageJson.put(ATTR_PAGE_SCALE, (double) page.getScale());
				pageJson.put(ATTR_PAGE_TRANSLATEX, page.getTranslateX());
				pageJson.put(ATTR_PAGE_TRANSLATEY, page.getTranslateY());

                JSONArray actionsArr = new JSONArray();
                List<BaseAction> actions = page.getActionList();
                for (BaseAction action : actions) {
                    // Each action writes its own JSON and may place files under resourcesPath. A
                    // null result leaves that action out of the saved file. The list order is
                    // kept, and import adds actions back in the same order.
                    JSONObject actionJson = action.toJson(resourcesPath);
                    if(actionJson != null) {
                        actionsArr.put(actionJson);
                    }
                }

                pageJson.put("actions", actionsArr);
                pagesArr.put(pageJson);
            }
            manifesJson.put("pages", pagesArr);

            // 写入文件
            FileUtil.writeString2File(manifesJson.toString(), manifestFile);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 导入工程文件
     */
    public boolean importProject(ProjectBean projectBean) {
        // The folder is located through the bean's filepath, for example "project-<guid>", not
        // through its guid.
        String project = projectBean.getFilepath();
        String projectPath = WkbConfig.DEFAULT_SAVE_WORKSPACE + project + File.separator;
        // 工程文件下的资源文件夹
        String resourcesPath = projectPath + RESOURCE_DIR_NAME + File.separator;
        // 工程文档索引文件
        String manifestPath = projectPath + MANIFEST_FILE_NAME;

        // Manifest values are gathered into this map and pages into pageList first. The canvas is
        // not touched until all pages have parsed, so a malformed manifest fails without changing
        // it.
        Map<String, Object> projectInfo = new HashMap<String, Object>();
        ArrayList<Page> pageList = new ArrayList<Page>();

        try {
            // 读取索引文档
            String json = FileUtil.readStringFromFile(WkbCore.INSTANCE.getContext(), manifestPath);

            // 解析索引文档，工程信息Map
            JSONObject jsonObj = new JSONObject(json);
            // id and name come from the bean, not from the manifest.
            projectInfo.put("id", projectBean.getId());
            projectInfo.put("name", projectBean.getFilepath());
            // getInt and getBoolean throw when a key is missing or has the wrong type; the outer
            // catch turns that into false. The background image is stored as an int, and 0 means
            // none, as checked further down.
            projectInfo.put("aspectratio", jsonObj.getInt(ATTR_ASPECTRATIO));
            projectInfo.put("background-image", jsonObj.getInt(ATTR_BACKGROUND_IMAGE));
            projectInfo.put("background-color", jsonObj.getInt(ATTR_BACKGROUND_COLOR));
            projectInfo.put("pdfmodel", jsonObj.getBoolean(ATTR_PDFMODEL));
            projectInfo.put("pdffile", jsonObj.getString(ATTR_PDFFILE));
            projectInfo.put("totalpages", jsonObj.getInt(ATTR_TOTAL_PAGES));
            projectInfo.put("page-index", jsonObj.getInt(ATTR_PAGE_INDEX));

            String version = jsonObj.getString(ATTR_VERSION);

            // Manifests without version-code load as version 0; the inner catch swallows the
            // missing-key exception so older files still parse.
            int versionCode = 0;
            try {
            	versionCode = jsonObj.getInt(ATTR_VERSION_CODE);
            } catch (Exception e) {}

            // 解析索引文档，页码信息
            JSONArray jsonArr = jsonObj.getJSONArray("pages");
            for (int i = 0; i < jsonArr.length(); i++) {
                Page page = new Page();
                JSONObject tmp = (JSONObject) jsonArr.get(i);

                // Pages from version code below 3 keep Page's default pdf index.
                if(versionCode >= 3) {
                	page.setPdfIndex(tmp.getInt(ATTR_PDF_INDEX));
                }
                
                // Stays null for version code below 4, and in that case MarkLine.setPaint receives
                // null.
                Matrix matrix = null;
                
                if(versionCode >= 4) {
                	matrix = MatrixUtils.getMatrix(tmp.getJSONArray(ATTR_PAGE_MATRIX));
                	page.setMatrix(matrix);
                	page.setScale((float) tmp.getDouble(ATTR_PAGE_SCALE));
                	page.setTranslateX((float) tmp.getDouble(ATTR_PAGE_TRANSLATEX));
                	page.setTranslateY((float) tmp.getDouble(ATTR_PAGE_TRANSLATEY));
                }
                
                // 解析索引文档，Actions信息
                JSONArray actionsArr = tmp.getJSONArray("actions");
                for (int j = 0; j < actionsArr.length(); j++) {
                    JSONObject actionTmp = actionsArr.getJSONObject(j);
                    // The numeric action-type selects the class to build. It must match what that
                    // action's toJson writes. Unknown codes reach the default branch and are
                    // silently dropped.
                    int actionType = actionTmp.getInt("action-type");

                    // Each branch parses the action from this "path" object, passing the resources
                    // folder and the manifest version string, then appends it to the page.
                    JSONObject pathTmp = actionTmp.getJSONObject("path");
                    BaseAction action = null;

                    switch (actionType) {
                        case 100002:
                            action = new Line();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 100003:
                            action = new DottedLine();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 100004:
                            action = new Pen();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 100005:
                            action = new MarkLine();
                            // MarkLine additionally gets the page matrix after parsing.
                            action.parseJson(pathTmp, resourcesPath, version);
                            ((MarkLine) action).setPaint(matrix);
                            page.addAction(action);
                            break;
                        case 200001:
                            action = new Straight();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200002:
                            action = new DottedStraight();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200003:
                            action = new Ellipse();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200004:
                            action = new Rectangle();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200005:
                            action = new Polygon();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200006:
                            action = new Arrow();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200007:
                            action = new Star();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200008:
                            action = new Bubble();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200009:
                            action = new Curve();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200010:
                            action = new Axis();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200011:
                            action = new IsoscelesTriangle();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200012:
                            action = new RegularTriangle();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200013:
                            action = new Square();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200014:
                            action = new Circle();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200015:
                            action = new Angle();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200016:
                            action = new Parabola();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200017:
                            action = new Cube();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200019:
                            action = new Rhombus();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200020:
                            action = new RightTriangle();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200021:
                            action = new IsoscelesRightTriangle();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200022:
                            action = new Cylinder();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200023:
                            action = new Cone();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200024:
                            // SmartLine reads "circle" from the outer action object, not from
                            // path, and this happens before parseJson.
                            action = new SmartLine();
                            ((SmartLine) action).isCircle(actionTmp.getInt("circle"));
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 300001:
                            // Image and text actions need an Android Context, taken from the
                            // canvas views, so those views must exist when a project is imported.
                            action = new ImageAction(CanvasUtils.getInstance().getMovableFrameLayout().getContext());
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 300003:
                            action = new TextAction(CanvasUtils.getInstance().getCanvasView().getContext());
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        case 200026:
                            action = new PureAxis();
                            action.parseJson(pathTmp, resourcesPath, version);
                            page.addAction(action);
                            break;
                        default:
                            break;
                    }  // end switch
                }  // end for actionsArr

                // The index is the last position in the JSON array, counting every entry including
                // any dropped by the default branch; a page with no actions gets -1.
                page.setActionIndex(actionsArr.length() - 1);
                pageList.add(page);
            } // end for pagesArr

            // 没有页面
            if (pageList.size() == 0) {
                return false;
            }

            // 重置画布
            CanvasUtils.getInstance().reset();

            CanvasUtils.getInstance().setCanvasAspectratio((Integer) projectInfo.get("aspectratio"), false);
            // 设置背景
            int color = (Integer) projectInfo.get("background-color");
            CanvasUtils.getInstance().setBackgroundColor(color);
            int bgimage = (Integer) projectInfo.get("background-image");
	        // 0 means no background image, so the canvas keeps whatever reset left.
	        if(bgimage != 0) {
	            CanvasUtils.getInstance().setBackgroundResoure(bgimage);
	        }
	        
            //加载pdf
            boolean pdfmodel = (Boolean) projectInfo.get("pdfmodel");
            // The PDF is loaded from the project's resources folder before the pages are imported,
            // using the name saved in pdffile.
            if(pdfmodel) {
            	String pdfname = (String) projectInfo.get("pdffile");
            	File pdffile = new File(resourcesPath + pdfname);
            	try {
					CanvasUtils.getInstance().importPdf(pdffile);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
            }
            
            // 导入Page
            CanvasUtils.getInstance().importPageList(pageList);

            CanvasUtils.getInstance().setProjectId((Long) projectInfo.get("id"));
            CanvasUtils.getInstance().setProjectName((String) projectInfo.get("name"));
            // Turns to the saved page only after the page list is in place, so the saved index
            // refers to the imported pages.
            CanvasUtils.getInstance().trun2Page((Integer) projectInfo.get("page-index"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Reached only when every step above succeeded; all failures have already returned false.
        return  true;
    }

}
