/*
 * Holds the top-level fields of a wkb project and moves them between three forms: live canvas
 * state, a JSON string and a parsed JSONObject. initFromWkb reads page index, aspect ratio,
 * container size, density and the magic-window flag from the CanvasUtils and Wkb singletons. It
 * also copies the background MP3 and the PDF or HTML slide resources into the directories named in
 * dirMap, and wraps each canvas Page in a BoardPage. getString serializes these fields together
 * with translation, proportion and rotation. fromJson restores them, filling defaults for optional
 * keys, and ppt, music and boardPages may each end up null.
 */
package net.sytavex.record.bean;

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
import wkb.core2.project.BoardPage;
import wkb.core2.project.Common;
import wkb.core2.project.Music;
import wkb.core2.project.PPT;
import wkb.core2.util.FileUtil;

/**
 * 存储wkb文件首层节点
 */

public class Project {
    /**
     * initFromWkb does not set id, name, versionCode, ptype or createTime; they come only from the
     * setters or fromJson.
     */
    private String id; //项目ID

    private String name;//项目名称

    /**
     * Filled only by fromJson or setPlatform; getString writes the literal "Android" instead of
     * this field.
     */
    private String platform;//所属平台

    private String versionCode; //版本号

    private String ptype; //项目类型

    private String createTime;//创建时间

    private PPT ppt;

    /**
     * One-based: initFromWkb adds 1 to the canvas page index, and fromJson falls back to 1 when
     * the key is absent.
     */
    private int currentPage;//current open page

    private int aspectratio; //比例

    private Music music;

    private int width;//画板容器宽度

    private int height;//画板容器高度

    private float density; //密度

    /**
     * fromJson assigns this only when the key is present, so otherwise the previous value stays.
     */
    private boolean isInMagicWindow;

    /**
     * Null after fromJson reads an empty pages array, and getString then emits no pages entry.
     */
    private List<BoardPage> boardPages;

    // 移动比例
    private float proportionX = 1.0f;
    private float proportionY = 1.0f;

    // 移动偏移量
    private float tlX = 0.0f;
    private float tlY = 0.0f;
    // 旋转角度
    private float rotationX;
    /**
     * Together with the proportion and offset fields above, these are written under the upper-case
     * keys and read back with defaults of 1.0 for proportions and 0.0 for offsets and rotations.
     */
    private float rotationY;

    public static final int VERSION = 5;

    public static final String PNG_SUFFIX = ".gnp";
    /**
     * Passed to Common.saveFile when an image PDF is saved; MP3_SUFFIX is passed the same way for
     * background music.
     */
    public static final String PDF_SUFFIX = ".fdp";
    public static final String MP3_SUFFIX = ".mp3";

    /**
     * JSON keys shared by getString and fromJson; changing one breaks reading of files written
     * with the old key.
     */
    public static final String ATTR_ID = "id";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_VERSION_CODE = "versioncode";
    public static final String ATTR_PRODUCT_TYPE = "ptype";
    public static final String ATTR_CREATETIME = "createtime";
    public static final String ATTR_PLATFORM = "platform";
    public static final String ATTR_PAGES = "pages";

    public static final String ATTR_PPT = "ppt";
    public static final String ATTR_MUSIC = "music";
    public static final String ATTR_CURRENT_PAGE = "currentpage";
    public static final String ATTR_WIDTH = "boardwidth";
    public static final String ATTR_HEIGHT = "boardheight";
    public static final String ATTR_DENSITY = "density";
    public static final String ATTR_TRANSLATEX = "TRANSLATEX";
    public static final String ATTR_TRANSLATEY = "TRANSLATEY";
    public static final String ATTR_PROPORTIONX = "PROPORTIONX";
    public static final String ATTR_PROPORTIONY = "PROPORTIONY";
    public static final String ATTR_ROTATIONX = "ROTATIONX";
    public static final String ATTR_ROTATIONY = "ROTATIONY";
    public static final String ATTR_ASPECTRATIO = "aspectratio";
    public static final String ATTR_ISINMAGICWINDOW = "ISInMAGICWINDOW";

    /**
     * ppt and music are written only when non-null, so fromJson sees the key missing and sets them
     * back to null.
     */
    public String getString() throws Exception {
        JSONObject jo = new JSONObject();
        jo.put(ATTR_ID, this.id);
        jo.put(ATTR_NAME, this.name);
        jo.put(ATTR_PLATFORM, "Android");
        jo.put(ATTR_VERSION_CODE, this.versionCode);
        jo.put(ATTR_PRODUCT_TYPE, this.ptype);
        jo.put(ATTR_CREATETIME, this.createTime);
        if (this.ppt != null) {
            jo.put(ATTR_PPT, this.ppt.toJson());
        }
        jo.put(ATTR_CURRENT_PAGE, this.currentPage);
        jo.put(ATTR_ASPECTRATIO, this.aspectratio);

        if (this.music != null) {
            jo.put(ATTR_MUSIC, this.music.toJson());
        }
        jo.put(ATTR_WIDTH, this.width);
        jo.put(ATTR_HEIGHT, this.height);
        jo.put(ATTR_DENSITY, this.density);
        jo.put(ATTR_ISINMAGICWINDOW, this.isInMagicWindow);

        jo.put(ATTR_TRANSLATEX, tlX);
        jo.put(ATTR_TRANSLATEY, tlY);
        jo.put(ATTR_PROPORTIONX, proportionX);
        jo.put(ATTR_PROPORTIONY, proportionY);
        jo.put(ATTR_ROTATIONX, rotationX);
        jo.put(ATTR_ROTATIONY, rotationY);
        jo.put(ATTR_DENSITY, density);
        // pages2String returns null for no pages, and org.json's put with a null value removes the
        // key, so the output then has no pages entry.
        jo.put(ATTR_PAGES, pages2String());

        return jo.toString();
    }

    /**
     * A null list and an empty list both give null, so the two cases cannot be told apart after
     * serialization.
     */
    private JSONArray pages2String() throws Exception {
        if (boardPages != null &&boardPages.size()>0) {
            JSONArray ja = new JSONArray();
            for (BoardPage boardPage : boardPages) {
                ja.put(boardPage.toJson());
            }
            return ja;
        }
        return null;
    }

    //取Canvas信息生成Project对象
    public void initFromWkb(Map<String, String> dirMap) throws Exception {
        // The canvas index is zero-based, so the first page is stored as 1.
        this.currentPage = CanvasUtils.getInstance().pageIndex() + 1;//index从0开始
        this.aspectratio = CanvasUtils.getInstance().getCanvasAspectratio();

        this.width = CanvasUtils.getInstance().getCanvasContainerWidth();
        this.height = CanvasUtils.getInstance().getCanvasContainerHeight();
        this.density = Wkb.getDensity();
        this.isInMagicWindow = Wkb.getIsInMagicWindow();

        // Music is attached only when the player has a playlist; otherwise the music field keeps
        // its prior value.
        MP3Info mp3g = CanvasUtils.getInstance().getUIMP3Player().getPlayList();
        if (mp3g != null) {
            this.music = saveMusic(dirMap,mp3g);
        }

        // dirMap must hold "pptPath" here and "audioPath" for saveMusic; each BoardPage also
        // receives dirMap for its own files.
        setPPT(dirMap);
        setPages(CanvasUtils.getInstance().pageList(), dirMap);
    }

    /**
     * Divides the absolute extents by the display size; a zero extent keeps the previous
     * proportion. Example: extendsWidth -540 with a display width of 1080 gives proportionX 0.5,
     * and a display width of 0 would give Infinity.
     */
    private void proportionF(float extendsWidth, float extendsHeight) {
        float newExtendsWidth = Math.abs(extendsWidth);
        float newExtendsHeight = Math.abs(extendsHeight);
        int displayWidth = CanvasUtils.getInstance().getDisplayWidth();
        int displayHeight = CanvasUtils.getInstance().getDisplayHeight();
        if (newExtendsWidth > 0) {
            this.proportionX = newExtendsWidth / displayWidth;
        }
        if (newExtendsHeight > 0) {
            this.proportionY = newExtendsHeight / displayHeight;
        }
    }

    //保存后台music
    private Music saveMusic(Map<String, String> dirMap,MP3Info mp3) {
        // Copies the player's current file into the audio directory with the .mp3 suffix; the
        // description joins title and author with one space, e.g. "Song" and "Singer" give "Song
        // Singer".
        File mp3_save = new File(mp3.getPath());

        String mp3Path = Common.saveFile(mp3_save, dirMap.get("audioPath"),MP3_SUFFIX);
        return new Music(mp3Path,mp3.getTitle()+" "+mp3.getAuthor());
    }

    /**
     * Acts only in PDF mode. IMAGEPDF stores PPT type 1 with the saved PDF path; ANIMPDF stores
     * type 2 with the folder name from savePPT; any other type leaves ppt unchanged.
     */
    private void setPPT(Map<String, String> dirMap) throws IOException {
        if(CanvasUtils.getInstance().isPdfModel()){
            Type type = CanvasUtils.getInstance().getPdfType();
            if (type == Type.IMAGEPDF) {
                String pdfPathString = Common.saveFile(CanvasUtils.getInstance().getPdfFile(),dirMap.get("pptPath"),PDF_SUFFIX);
                this.ppt = new PPT(1, pdfPathString);
            } else if (type == Type.ANIMPDF) {
                String pptPathString = savePPT(CanvasUtils.getInstance().getPPTPath(), dirMap.get("pptPath"));
                this.ppt = new PPT(2, pptPathString);
            }
        }
    }

    /**
     * Only an .html path is handled: the containing directory is copied whole to pptPath plus a
     * random UUID, and just the UUID name is returned. Other paths return null, which then becomes
     * the PPT path.
     */
    private String savePPT(String filePath, String pptPath) throws IOException {
        if (filePath.endsWith(".html")) {
            filePath = filePath.replace("file:///", "");
            // lastIndexOf plus 1 keeps the trailing separator; with no separator the result is 0
            // and the path becomes empty.
            filePath = filePath.substring(0, filePath.lastIndexOf(File.separator) + 1);
            File source = new File(filePath);
            String name = UUID.randomUUID().toString();
            // pptPath is concatenated without adding a separator, so it must already end with one.
            File dest = new File(pptPath + name);
            FileUtil.copyDirectory(source, dest);
            return name;
        }
        return null;
    }

    /**
     * Replaces any existing list with one BoardPage per canvas Page, in canvas order.
     */
    private void setPages(List<Page> pages, Map<String, String> dirMap) throws Exception {
        this.boardPages = new ArrayList<>();
        BoardPage boardPage;
        for (int i = 0; i < pages.size(); ++i) {
            Page page = pages.get(i);
            boardPage = new BoardPage(page,dirMap);
            this.boardPages.add(boardPage);
        }
    }

    /**
     * id, versioncode, ptype, createtime, aspectratio, boardwidth, boardheight and pages are
     * required: getString, getInt and getJSONArray throw JSONException when they are missing. name
     * and platform default to "", ppt and music to null.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString(ATTR_ID);

        if (jsonObject.has(ATTR_NAME)) {
            this.name = jsonObject.getString(ATTR_NAME);
        } else {
            this.name = "";
        }

        if (jsonObject.has(ATTR_PLATFORM)) {
            this.platform = jsonObject.getString(ATTR_PLATFORM);
        }else {
            this.platform = "";
        }

        this.versionCode = jsonObject.getString(ATTR_VERSION_CODE);
        this.ptype = jsonObject.getString(ATTR_PRODUCT_TYPE);
        this.createTime = jsonObject.getString(ATTR_CREATETIME);
        if (jsonObject.has(ATTR_PPT)) {
            this.ppt = new PPT(jsonObject.getJSONObject(ATTR_PPT));
        } else {
            this.ppt = null;
        }
        if(jsonObject.has(ATTR_CURRENT_PAGE)){
            this.currentPage = jsonObject.getInt(ATTR_CURRENT_PAGE);
        }else{
            this.currentPage = 1;
        }
        this.aspectratio = jsonObject.getInt(ATTR_ASPECTRATIO);
        if (jsonObject.has(ATTR_MUSIC)) {
            this.music = new Music(jsonObject.getJSONObject(ATTR_MUSIC));
        } else {
            this.music = null;
        }
        this.width = jsonObject.getInt(ATTR_WIDTH);
        this.height = jsonObject.getInt(ATTR_HEIGHT);
        // Boxed defaults are overwritten only for keys that are present and are narrowed to float
        // afterwards.
        Double translatex = 0.0;
        Double translatey = 0.0;
        Double proportionx = 1.0;
        Double proportiony = 1.0;
        Double rotationx = 0.0;
        Double rotationy = 0.0;

        // A missing density falls back to 1.
        if (jsonObject.has(ATTR_DENSITY)) {
            Double d = jsonObject.getDouble(ATTR_DENSITY);
            this.density = d.floatValue();
        } else {
            this.density = 1;
        }
        if (jsonObject.has(ATTR_ISINMAGICWINDOW)) {
            boolean b = jsonObject.getBoolean(ATTR_ISINMAGICWINDOW);
            this.isInMagicWindow = b;
        }
        if (jsonObject.has(ATTR_TRANSLATEX)) {
            translatex = jsonObject.getDouble(ATTR_TRANSLATEX);
        }
        if (jsonObject.has(ATTR_TRANSLATEY)) {
            translatey = jsonObject.getDouble(ATTR_TRANSLATEY);
        }
        if (jsonObject.has(ATTR_PROPORTIONX)) {
            proportionx = jsonObject.getDouble(ATTR_PROPORTIONX);
        }
        if (jsonObject.has(ATTR_PROPORTIONY)) {
            proportiony = jsonObject.getDouble(ATTR_PROPORTIONY);
        }
        if (jsonObject.has(ATTR_ROTATIONX)) {
            rotationx = jsonObject.getDouble(ATTR_ROTATIONX);
        }
        if (jsonObject.has(ATTR_ROTATIONY)) {
            rotationy = jsonObject.getDouble(ATTR_ROTATIONY);
        }
        this.tlX = translatex.floatValue();
        this.tlY = translatey.floatValue();
        this.proportionX = proportionx.floatValue();
        this.proportionY = proportiony.floatValue();
        this.rotationX = rotationx.floatValue();
        this.rotationY = rotationy.floatValue();
        // Throws when the pages key is missing or is not an array.
        this.boardPages = getPagesFromJson(jsonObject.getJSONArray(ATTR_PAGES));
    }

    /**
     * An empty array yields null rather than an empty list; otherwise the pages keep array order.
     */
    private List<BoardPage> getPagesFromJson(JSONArray jsonArray) throws JSONException {
        if(jsonArray == null){
            return null;
        }
        int len = jsonArray.length();
        if(len ==0)
            return null;
        List<BoardPage> pages = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            BoardPage bp =new BoardPage(jsonArray.getJSONObject(i));
            pages.add(bp);
        }
        return pages;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getCreateTime() {
        return createTime;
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
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public  int getAspectratio() {
        return aspectratio;
    }

    public  void setAspectratio(int aspectratio) {
        this.aspectratio = aspectratio;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Takes an int, so a fractional density can be set only through initFromWkb or fromJson.
     */
    public void setDensity(int density) {
        this.density = density;
    }

    public float getDensity() {
        return density;
    }

    public boolean getIsInMagicWindow() {
        return isInMagicWindow;
    }

    public void setInMagicWindow(boolean inMagicWindow) {
        isInMagicWindow = inMagicWindow;
    }

    public List<BoardPage> getBoardPages() {
        return boardPages;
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

}
