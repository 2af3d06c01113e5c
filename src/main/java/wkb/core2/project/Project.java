/*
 * Holds one whiteboard project and converts it between the live canvas and a JSON document.
 * initFromWkb reads the current state from the CanvasUtils singleton and Wkb, and copies music and
 * PDF resources into the output directories named in the map. getString then writes every field,
 * together with the serialized pages, as a JSON string. fromJson takes the reverse path when a
 * project is opened or imported, filling in defaults for optional keys. The constructor also reads
 * CanvasUtils, so that singleton must be ready before any Project is created, even one that
 * fromJson will overwrite straight away.
 */
package wkb.core2.project;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.calritix.mp3player.MP3Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.Page;
import wkb.core2.export.Type;
import wkb.core2.export.Wkb;
import wkb.core2.util.FileUtil;

/**
 * <pre>
 * 表示一个工程项目
 * 包含画板尺寸、页面、音乐、PDF(这里叫做ppt)以及UI缩放旋转等信息
 * </pre>
 */
public class Project {
    /**
     * JSON keys shared by getString and fromJson; renaming one means previously saved projects no
     * longer restore that field, because fromJson looks them up by the same strings.
     */
    public static final  String ATTR_ID = "id";
    public static final  String ATTR_NAME = "name";
    public static final  String ATTR_PLATFORM = "platform";
    public static final  String ATTR_VERSION_CODE = "versioncode";
    public static final  String ATTR_PRODUCT_TYPE = "ptype";
    public static final  String ATTR_CREATETIME = "createtime";
    public static final  String ATTR_PPT = "ppt";
    public static final String ATTR_CURRENT_PAGE = "currentpage";
    public static final  String ATTR_ASPECTRATIO = "aspectratio";
    public static final  String ATTR_MUSIC = "music";
    public static final  String ATTR_WIDTH = "boardwidth";
    public static final  String ATTR_HEIGHT = "boardheight";
    public static final  String ATTR_PAGES = "pages";
    public static final  String ATTR_DENSITY = "density";
    public static final  String ATTR_ISINMAGICWINDOW = "ISInMAGICWINDOW";
    public static final  String ATTR_TRANSLATEX = "TRANSLATEX";
    public static final  String ATTR_TRANSLATEY = "TRANSLATEY";
    public static final  String ATTR_PROPORTIONX = "PROPORTIONX";
    public static final  String ATTR_PROPORTIONY = "PROPORTIONY";
    public static final  String ATTR_ROTATIONX = "ROTATIONX";
    public static final  String ATTR_ROTATIONY = "ROTATIONY";
    /**
     * Written into versionCode as a string ("5") by the constructor; fromJson replaces it with
     * whatever the file stored.
     */
    public static final  int VERSION = 5;
    /**
     * Suffix given to Common.saveFile when the image PDF is copied in setPPT.
     */
    public static final String PDF_SUFFIX = ".fdp";
    public static final String PNG_SUFFIX = ".gnp";
    /**
     * Suffix given to Common.saveFile when the played music file is copied in saveMusic.
     */
    public static final String MP3_SUFFIX = ".mp3";

    private String id;
    private String name;
    private String platform;
    private String versionCode;
    private String ptype;
    private String createTime;
    private PPT ppt;
    /**
     * initFromWkb stores the canvas pageIndex plus one, and fromJson defaults to 1 when the key is
     * absent.
     */
    private int currentPage;//当前页,1基
    private int aspectratio;
    private Music music;
    private int width;
    private int height;
    private float density;
    private boolean isInMagicWindow;
    private List<BoardPage> boardPages;
    /**
     * Both proportions stay 1 unless proportionF finds a non-zero offset on that axis, or fromJson
     * reads a stored value.
     */
    private float proportionX = 1;//PPT导出比例(0 - 1]
    private float proportionY = 1;//PPT导出比例(0 - 1]
    private float tlX = 0;//PPT左上角位置X偏移，默认0
    private float tlY = 0;//PPT左上角位置Y偏移，默认0
	private float rotationX = 0f;//PPT导出的旋转中心x轴偏移
    private float rotationY = 0f;//PPT导出的旋转中心y轴偏移
    public Project() {
        this.versionCode = String.valueOf(VERSION);
        this.ptype = "80";
        //添加参数
        this.tlX = CanvasUtils.getInstance().getImageTranslateX();
        // The offsets must be assigned before proportionF runs, because it derives the proportions
        // from them.
        this.tlY = CanvasUtils.getInstance().getImageTranslateY();
		this.rotationX = CanvasUtils.getInstance().getImageRotationX();
        this.rotationY = CanvasUtils.getInstance().getImageRotationY();
        // Example: tlX = -25, tlY = 0 and a display width of 500 give proportionX = 25 / 500 =
        // 0.05, while proportionY keeps its default of 1.
        proportionF(tlX,tlY);
    }

    /**
     * 将对象转换成字符串，包含所有的属性
     */
    public String getString() throws Exception{
        // The platform key is always written as "Android", not the platform field. With org.json,
        // putting a null value leaves the key out, so a null id, name or createTime is omitted.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(ATTR_ID, this.id);
        jsonObject.put(ATTR_NAME, this.name);
        jsonObject.put(ATTR_PLATFORM, "Android");
        jsonObject.put(ATTR_VERSION_CODE, this.versionCode);
        jsonObject.put(ATTR_PRODUCT_TYPE, this.ptype);
        jsonObject.put(ATTR_CREATETIME, this.createTime);
        // ppt and music are written only when set, which matches the has() checks in fromJson that
        // restore them as null.
        if (this.ppt != null)
            jsonObject.put(ATTR_PPT, this.ppt.toJson());
        jsonObject.put(ATTR_CURRENT_PAGE, this.currentPage);
        jsonObject.put(ATTR_ASPECTRATIO, this.aspectratio);
        if (this.music != null)
            jsonObject.put(ATTR_MUSIC, this.music.toJson());
        jsonObject.put(ATTR_WIDTH, this.width);
        jsonObject.put(ATTR_HEIGHT, this.height);
        jsonObject.put(ATTR_DENSITY, this.density);
        jsonObject.put(ATTR_ISINMAGICWINDOW, this.isInMagicWindow);
        //导出的坐标修正
        jsonObject.put(ATTR_TRANSLATEX, this.tlX);
        jsonObject.put(ATTR_TRANSLATEY, this.tlY);
        jsonObject.put(ATTR_PROPORTIONX, this.proportionX);
        jsonObject.put(ATTR_PROPORTIONY, this.proportionY);
		//导出的翻转中心偏移
        jsonObject.put(ATTR_ROTATIONX, this.rotationX);
        jsonObject.put(ATTR_ROTATIONY, this.rotationY);
        jsonObject.put(ATTR_DENSITY, this.density);
        // pages2String returns null when there are no pages, so in that case the pages key is left
        // out of the output.
        jsonObject.put(ATTR_PAGES, pages2String());

        return jsonObject.toString();
    }

    /**
     * 把所有页面转换成json数组
     *
     *@return 页面的json数组，没有页面时返回null
     */
    private JSONArray pages2String() throws Exception{
        // A null or empty list gives null rather than an empty array. Otherwise each BoardPage
        // serializes itself in list order.
        if (boardPages != null && boardPages.size() > 0) {
            JSONArray json = new JSONArray();

            for (BoardPage boardPage : boardPages) {
                json.put(boardPage.toJson());
            }

            return json;
        }

        return null;
    }

    /**
     * 从当前画板的状态生成项目对象，并把相关资源保存到输出目录
     *
     * @param map 输出目录的相关信息，例如audioPath:音频资源路径；pptPath:PDF资源路径
     * @throws Exception
     */
    public void initFromWkb(Map<String, String> map) throws Exception {

        // The canvas index is zero-based and currentPage is one-based, so index 0 is stored as
        // page 1.
        this.currentPage = CanvasUtils.getInstance().pageIndex() + 1;
        this.aspectratio = CanvasUtils.getInstance().getCanvasAspectratio();
        this.width = CanvasUtils.getInstance().getCanvasContainerWidth();
        this.height = CanvasUtils.getInstance().getCanvasContainerHeight();
        this.density = Wkb.getDensity();
        this.isInMagicWindow = Wkb.getIsInMagicWindow();
        // Music is set only when the player has a play list. Otherwise the field keeps its prior
        // value, which is null for a new object.
        MP3Info mp3Info = CanvasUtils.getInstance().getUIMP3Player().getPlayList();
        if (mp3Info != null) {
            this.music = saveMusic(map, mp3Info);
        }
        // Both calls read output paths from the same map. setPages replaces any existing page
        // list.
        setPPT(map);
        setPages(CanvasUtils.getInstance().pageList(), map);
    }

    /**
     * Copies the track into the audioPath directory with the .mp3 suffix and keeps the saved name
     * that Common.saveFile returns. The display text is the title and the author joined by one
     * space.
     */
    private Music saveMusic(Map<String, String> map, MP3Info mp3Info) {
        String name = null;
        File file = new File(mp3Info.getPath());
        name = Common.saveFile(file, map.get("audioPath"), MP3_SUFFIX);

        Music music = new Music(name, mp3Info.getTitle() + " " + mp3Info.getAuthor());

        return music;
    }

    /**
     * Runs only in PDF mode. IMAGEPDF copies the PDF file and records type code 1, ANIMPDF copies
     * the HTML folder and records type code 2, and any other type leaves ppt as it was.
     */
    private void setPPT(Map<String, String> map) throws IOException {
        String name = null;
        if (CanvasUtils.getInstance().isPdfModel()){
            Type type = CanvasUtils.getInstance().getPdfType();
            if (type == Type.IMAGEPDF){
                name = Common.saveFile(CanvasUtils.getInstance().getPdfFile(), map.get("pptPath"),PDF_SUFFIX);
                this.ppt = new PPT(1, name);
            }else if (type == Type.ANIMPDF){
                name = savePPT(CanvasUtils.getInstance().getPPTPath(),map.get("pptPath"));
                this.ppt = new PPT(2, name);
            }
        }
    }

    // 带有特效数值解析路径为：file://XXXXXX/docs/index.html，需要处理
    // 把父目录中的文件全部拷贝到输出目录下以UUID命名的目录
    private String savePPT(String pptPath,String outDir) throws IOException{
        if (pptPath.endsWith(".html")){
            pptPath = pptPath.replace("file:///", "");
            pptPath = pptPath.substring(0,pptPath.lastIndexOf(File.separator)+1);//取出父目录
            File dirFrom = new File(pptPath);

            // A random UUID names the target folder, so repeated exports do not overwrite each
            // other's copies. outDir is concatenated directly with this name, so it must already
            // end with a separator.
            String name = UUID.randomUUID().toString();
            File dirTo = new File(outDir + name);
            FileUtil.copyDirectory(dirFrom, dirTo);

            return name;
        }
        return null;
    }

    /**
     * Builds a new list in canvas page order. Each BoardPage is built from its Page and the same
     * output map.
     */
    private void setPages(List<Page> pages, Map<String, String> map) throws Exception {
        this.boardPages = new ArrayList<>();
        Page page;

        for (int i = 0; i < pages.size(); i++) {
            page = pages.get(i);
            BoardPage boardPage = new BoardPage(page, map);
            this.boardPages.add(boardPage);
        }
    }

    /**
     * 用于打开或导入时，还原本项目
     * @param jsonObject 项目的json内容
     * @throws JSONException
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        //使用has判断，避免莫名其妙报错
        this.id = jsonObject.getString(ATTR_ID);
        // id, versioncode, ptype, createtime, aspectratio, boardwidth, boardheight and pages are
        // read without has() checks, so a missing one throws JSONException partway through and
        // leaves earlier fields already overwritten. name and platform default to "".
        if (jsonObject.has(ATTR_NAME))
            this.name = jsonObject.getString(ATTR_NAME);
        else
            this.name = "";
        if (jsonObject.has(ATTR_PLATFORM))
            this.platform = jsonObject.getString(ATTR_PLATFORM);
        else
            this.platform = "";
        this.versionCode = jsonObject.getString(ATTR_VERSION_CODE);
        this.ptype = jsonObject.getString(ATTR_PRODUCT_TYPE);
        this.createTime = jsonObject.getString(ATTR_CREATETIME);
        if (jsonObject.has(ATTR_PPT))
            this.ppt = new PPT(jsonObject.getJSONObject(ATTR_PPT));
        else
            this.ppt = null;
        // A missing current page falls back to page 1, matching the one-based rule for this field.
        if (jsonObject.has(ATTR_CURRENT_PAGE))
            this.currentPage = jsonObject.getInt(ATTR_CURRENT_PAGE);
        else
            this.currentPage = 1;
        this.aspectratio = jsonObject.getInt(ATTR_ASPECTRATIO);
        if (jsonObject.has(ATTR_MUSIC))
            this.music = new Music(jsonObject.getJSONObject(ATTR_MUSIC));
        else
            this.music = null;
        this.width = jsonObject.getInt(ATTR_WIDTH);
        this.height = jsonObject.getInt(ATTR_HEIGHT);
        // These locals hold the defaults used when a key is absent: 0 for offsets and rotation, 1
        // for proportions. Unlike the constructor, fromJson keeps stored proportions as they are
        // and does not recompute them.
        Double dTlx = 0.0, dTly = 0.0, dProportionx = 1.0, dProportiony = 1.0;
		Double dRotationx = 0.0, dRotationy = 0.0;
        // Older files without a density key get 1.0.
        if (jsonObject.has(ATTR_DENSITY)){
            Double DDensity = jsonObject.getDouble(ATTR_DENSITY);
            this.density = DDensity.floatValue();
        }else {
            this.density = 1.0f;
        }
        // When the key is absent, the field keeps its prior value, which is false for a newly
        // constructed object.
        if(jsonObject.has(ATTR_ISINMAGICWINDOW)){
            this.isInMagicWindow = jsonObject.getBoolean(ATTR_ISINMAGICWINDOW);
        }
        if (jsonObject.has(ATTR_TRANSLATEX))
            dTlx = jsonObject.getDouble(ATTR_TRANSLATEX);
        if (jsonObject.has(ATTR_TRANSLATEY))
            dTly = jsonObject.getDouble(ATTR_TRANSLATEY);
        if (jsonObject.has(ATTR_PROPORTIONX))
            dProportionx = jsonObject.getDouble(ATTR_PROPORTIONX);
        if (jsonObject.has(ATTR_PROPORTIONY))
            dProportiony = jsonObject.getDouble(ATTR_PROPORTIONY);
		if (jsonObject.has(ATTR_ROTATIONX))
            dRotationx = jsonObject.getDouble(ATTR_ROTATIONX);
        if (jsonObject.has(ATTR_ROTATIONY))
            dRotationy = jsonObject.getDouble(ATTR_ROTATIONY);

        // JSON numbers are read as doubles and narrowed to float here, so stored values can lose
        // precision.
        this.tlX = dTlx.floatValue();
        this.tlY = dTly.floatValue();
        this.proportionX = dProportionx.floatValue();
        this.proportionY = dProportiony.floatValue();
		this.rotationX = dRotationx.floatValue();
        this.rotationY = dRotationy.floatValue();
        this.boardPages = getPagesFromJson(jsonObject.getJSONArray(ATTR_PAGES));
    }

    /**
     * Returns null for a null or empty array, as pages2String does on output, so getBoardPages can
     * return null after loading.
     */
    private List<BoardPage> getPagesFromJson(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }

        int len = jsonArray.length();

        if (len == 0) {
            return null;
        }

        List<BoardPage> list = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BoardPage boardPage = new BoardPage(jsonObject);
            list.add(boardPage);
        }

        return list;
    }

    /********************************************* get set ********************************************************/

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPtype() {
        return this.ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public PPT getPpt() {
        return ppt;
    }

    public void setPpt(PPT ppt) {
        this.ppt = ppt;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getAspectratio() {
        return this.aspectratio;
    }

    public void setAspectratio(int aspectratio) {
        this.aspectratio = aspectratio;
    }

    public Music getMusic() {
        return this.music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Takes an int, so fractional densities such as 1.5, which getString and fromJson do carry,
     * cannot be set through this method.
     */
    public void setDensity(int d) {
        this.density = d;
    }

    public float getDensity() {
        return this.density;
    }

    public boolean getIsInMagicWindow() {
        return isInMagicWindow;
    }

    public void setInMagicWindow(boolean magicWindow) {
        isInMagicWindow = magicWindow;
    }

    /**
     * Null before initFromWkb runs, or after fromJson loads a file whose pages array is empty.
     */
    public List<BoardPage> getBoardPages() {
        return this.boardPages;
    }

    public void setBoardPages(List<BoardPage> boardPages) {
        this.boardPages = boardPages;
    }

    public float getProportionX() {
        return proportionX;
    }

    public void setProportionX(float proportionX) {
        this.proportionX = proportionX;
    }

    public float getProportionY() {
        return proportionY;
    }

    public void setProportionY(float proportionY) {
        this.proportionY = proportionY;
    }

    public float getTlX() {
        return tlX;
    }

    public void setTlX(float tlX) {
        this.tlX = tlX;
    }

    public float getTlY() {
        return tlY;
    }

    public void setTlY(float tlY) {
        this.tlY = tlY;
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    /**
     * 计算PDF效果比例，tx,ty只取偏移量绝对值
     * @param tx
     * @param ty 0 <= tx <= dx, 0 <= ty <= dy
     *           比如坐标(-25,30)时，转换看起来就感觉是(25,-30),按照资料计算的proportion= 25/dx,proportion=30/dy
     */
    private void proportionF(float tx, float ty){
        // Only the size of each offset matters, so -25 and 25 give the same proportion. An offset
        // of 0 leaves that axis at its current proportion. With a display width or height of 0 and
        // a non-zero offset, the float division gives Infinity.
        float x = Math.abs(tx);
        float y = Math.abs(ty);
        int dx = CanvasUtils.getInstance().getDisplayWidth();
        int dy = CanvasUtils.getInstance().getDisplayHeight();

        if(x > 0) {
            this.proportionX = x / dx;
        }
        if(y > 0) {
            this.proportionY = y / dy;
        }
    }
}
