/*
 * A static front end to a canvas-based drawing and presentation engine, shared process-wide
 * because every field and method is static. Most calls do no work of their own and hand off to
 * CanvasUtils.getInstance(); instance lifecycle calls (bind, init, resize, unbind) go to
 * WkbCore.INSTANCE instead. bind records the id that current() later reports, and unbind destroys
 * the CanvasUtils instance for an id before WkbCore unbinds it. A few methods add logic of their
 * own: the screen-size getters prefer values cached here, setCurActionType and setPenColor
 * cooperate through the last line type, getPdfPath picks a path source by PDF type, and drawPage
 * turns a 1-based page number into a list index. Several device flags (density, magic-window and
 * pad state) are only stored and returned here for callers.
 */
package wkb.core2.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.List;

import net.calritix.mp3player.MP3Info;
import net.calritix.mp3player.MP3PlayerParams;
import net.calritix.mp3player.UIMP3Player;
import net.calritix.mp4player.MP4PlayerParams;
import net.calritix.vvview.VVTagListener;
import net.calritix.vvview.VVTagParams;

import wkb.core2.WkbCore;
import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.Page;
import wkb.core2.listener.OnContinuousClickListener;
import wkb.core2.view.SuperMediaPlayer;

/**
 * Holds no per-object state, so the cached screen size, instance id and device flags are one copy
 * for the whole process, and every caller sees the last value written.
 */
public class Wkb {

    /**
     * A value of 0 means "not cached": getScreenWidth and getScreenHeight then read CanvasUtils
     * instead, so 0 cannot itself be returned from the cache.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Written only by setDensity and read only by getDensity; until setDensity is called it holds
     * the float default 0.
     */
    private static float density;
    /**
     * Set by bind and returned by current(); unbind does not clear it, so current() still reports
     * an id after that id has been unbound, and it is null before the first bind.
     */
    private static String instanceId;
    /**
     * This and the next two flags are plain stored booleans: false until their setters run, and no
     * other method in this class reads them.
     */
    private static boolean isInMagicWindow;
    private static boolean isCurrentPad;
    private static boolean isCurrentInMagicWindow;

    /**
     * 切换 Wkb 实例
     * @param instanceid
     */
    public static void bind(String instanceid) {
        // Stored before WkbCore is rebound, so current() reports the new id even if the WkbCore
        // call fails.
        instanceId = instanceid;
        WkbCore.INSTANCE.bind(instanceId);
    }

    /**
     *
     * @param context
     * @param baseContainer
     * @param screenwidth
     * @param screenheight
     * @param displayWidth
     * @param displayHeight
     * @param basewidth
     * @param baseheight
     * @param handler
     */
    public static void init(Context context,
                            ViewGroup baseContainer,
                            int screenwidth,
                            int screenheight,
                            int displayWidth,
                            int displayHeight,
                            int basewidth,
                            int baseheight,
                            Handler handler) {

        // Once these are non-zero, getScreenWidth and getScreenHeight return them in preference to
        // CanvasUtils; setScreenWidth and setScreenHeight update them too. Passing 0 here makes
        // them defer to CanvasUtils instead.
        screenWidth = screenwidth;
        screenHeight = screenheight;

        // The full parameter set, including the raw screen size, goes to WkbCore; display and
        // base-container sizes are not cached here, and their getters below query CanvasUtils each
        // time.
        WkbCore.INSTANCE.init(context, baseContainer, screenwidth, screenheight, displayWidth,
                displayHeight, basewidth,baseheight, handler);
    }

    /**
     * unbind Wkb instance
     * @param instanceid
     */
    public static void unbind(String instanceid) {

        // The CanvasUtils instance for this id is destroyed first, then WkbCore unbinds the same
        // id; the cached instanceId is left as it was.
        CanvasUtils.destroyInstance(instanceid);

        WkbCore.INSTANCE.unbind(instanceid);
    }

    /**
     *
     * @return current instanceid
     */
    public static String current() {

        return instanceId;
    }

    /**
     * 分辨率变化处理
     * @param mScreenWidth
     * @param mScreenHeight
     */
    public static void resize(int mScreenWidth, int mScreenHeight) {

        // Only WkbCore learns the new size; the cached screenWidth and screenHeight are untouched,
        // so if init set them to non-zero values, getScreenWidth and getScreenHeight keep
        // returning the init values after a resize.
        WkbCore.INSTANCE.resize(mScreenWidth,mScreenHeight);
    }

    /**
     * 清理画布上所有绘制过的对象（包括文字、图片、视频、线、星）
     */
    public static void reset() {

        // Pairs with restitute below, which brings back what reset cleared.
        CanvasUtils.getInstance().reset();
    }

    /**
     * 找回清除过的所有绘制过的对象
     */
    public static void restitute() {

        CanvasUtils.getInstance().restitute();
    }

    /**
     * 屏蔽长按
     */
    public static void ignoreLongPress(boolean ignoreLongPress) {

        CanvasUtils.getInstance().ignoreLongPress(ignoreLongPress);
    }

    /**
     * @param stylisMode
     * 手写笔模式
     * true:开启手写笔模式
     * false:关闭手写笔模式
     */
    public static void stylusMode(boolean stylisMode) {

        CanvasUtils.getInstance().stylusMode(stylisMode);
    }

    /**
     * 上一页
     */
    public static void prePage() {

        CanvasUtils.getInstance().prePage();
    }

    /**
     * 下一页
     */
    public static void nextPage() {

        CanvasUtils.getInstance().nextPage();
    }

    /**
     * 指定位置增加一个空白页面
     * @param page
     * @param isafter
     * @return
     */
    public static boolean insertPage(int page, boolean isafter) {

        // The boolean result is passed through from CanvasUtils; isafter chooses on which side of
        // page the blank page goes.
        return CanvasUtils.getInstance().insertPage(page, isafter);
    }

    /**
     * 翻到第几页
     * @param page
     */
    public static void trun2Page(int page) {

        CanvasUtils.getInstance().trun2Page(page);
    }

    public static void pptTrun2page(int page) {

        CanvasUtils.getInstance().pptTrun2page(page);
    }

    public static void resumeVideo() {

        CanvasUtils.getInstance().resumeVideo();
    }

    /**
     * 删除当前页
     */
    public static void deleteCurPage() {

        // Calls the no-argument deletePage overload, which acts on the current page, unlike
        // deletePage(int) below.
        CanvasUtils.getInstance().deletePage();
    }

    /**
     * 删除第几页
     * @param page
     */
    public static void deletePage(int page) {

        CanvasUtils.getInstance().deletePage(page);
    }

    /**
     * 向前移动一页
     */
    public static void moveForward() {

        CanvasUtils.getInstance().moveForward();
    }

    /**
     * 向后移动一页
     */
    public static void moveBackward() {

        CanvasUtils.getInstance().moveBackward();
    }

    /**
     * 交换两页
     * @param page1
     * @param page2
     */
    public static void swapPages(int page1, int page2) {

        CanvasUtils.getInstance().swapPages(page1, page2);
    }

    /**
     * 当前页码
     * @return
     */
    public static int getPageIndex() {

        // Used as a pageList index directly in getScale, unlike the 1-based page number that
        // drawPage takes.
        return CanvasUtils.getInstance().pageIndex();
    }

    /**
     * 总页码
     * @return
     */
    public static int getTotalPages() {

        return CanvasUtils.getInstance().pageCount();
    }

    /**
     * 上一步/撤销
     */
    public static void preStep() {

        CanvasUtils.getInstance().preStep();
    }

    /**
     * 下一步/恢复
     */
    public static void nextStep() {

        CanvasUtils.getInstance().nextStep();
    }

    public static int getActionIndex() {

        return CanvasUtils.getInstance().actionIndex();
    }

    /**
     * 当前页绘制过的对象
     * @return
     */
    public static int getCurActionSize() {

        return CanvasUtils.getInstance().actionSize();
    }

    /**
     * 当前页绘制过的指定类型对象
     * @param type
     * @return
     */
    public static int getCurActionSize(int type) {

        return CanvasUtils.getInstance().actionSize(type);
    }

    public static int getTotalActionSize() {

        return CanvasUtils.getInstance().totalActionSize();
    }

    public static int getTotalActionSize(int type) {

        return CanvasUtils.getInstance().totalActionSize(type);
    }

    /**
     * 清空当前页
     */
    public static void clearCurPage() {

        // Passes false as the flag; clearCurPageLines below does the same for lines only.
        CanvasUtils.getInstance().clearCurrentPage(false);
    }

    public static void clearCurPageLines() {

        CanvasUtils.getInstance().clearCurrentPageLines(false);
    }

    /**
     * 删掉除了填充类型为type以外的其他对象
     * @param fillType
     */
    public static void onlyReservedAction(int fillType) {

        // Only objects whose fill type equals fillType are kept on the page.
        CanvasUtils.getInstance().onlyReservedAction(fillType );
    }

    /**
     * 设置canvas宽高比
     * @param width
     * @param savevideosize
     */
    public static void setCanvasAspectratio(int width, boolean savevideosize) {

        // setCanvasAspectratio also passes savevideosize, while forceCanvasAspectratio below takes
        // the width alone.
        CanvasUtils.getInstance().setCanvasAspectratio(width,savevideosize);
    }

    /**
     * 强制设置canvas宽高比
     * @param width
     */
    public static void forceCanvasAspectratio(int width) {

        CanvasUtils.getInstance().forceCanvasAspectratio(width);
    }

    public static void setPPTStateListener(ReadyStateChangeListener listener) {

        CanvasUtils.getInstance().setPPTStateListener(listener);
    }

    public static void importPdf(File file, boolean allowRatio) throws Exception {

        CanvasUtils.getInstance().importPdf(file, allowRatio);
    }

    public static void importPdf(File file, boolean allowRatio, int ratioType) throws Exception {

        CanvasUtils.getInstance().importPdf(file, allowRatio, ratioType);
    }

    public static void importPdf(String urlPrefix, int pages, int screenWidth, int screenHeight,
                                 String wednsceneToken,boolean fixedRatio, int pptType) {

        // The token and the fixed-ratio and PPT-type options are forwarded unchanged; nothing is
        // checked here.
        CanvasUtils.getInstance().importPdf(urlPrefix,pages,screenWidth,screenHeight,wednsceneToken,fixedRatio,pptType);
    }

    public static void importPdf(long ppt_id, String host, String wednsceneToken) {

        // Despite its name, this overload starts an online PPT import via importOnlinePPT, keyed
        // by ppt_id and host.
        CanvasUtils.getInstance().importOnlinePPT(ppt_id, host, wednsceneToken);
    }

    /**
     * 初始化online pdf
     * @param pages
     */
    public static void initOnlinePPT(int pages, int width, int height, boolean allowRatio) {

        // The trailing 0 is supplied here as the final argument, so callers of this wrapper cannot
        // choose it.
        CanvasUtils.getInstance().initOnlinePPT(pages, width, height, allowRatio, 0);
    }

    public static boolean isPdfModel() {

        return CanvasUtils.getInstance().isPdfModel();
    }

    public static Type getPdfType() {

        return CanvasUtils.getInstance().getPdfType();
    }

    public static File getPdfFile() {

        return CanvasUtils.getInstance().getPdfFile();
    }

    public static String getPdfPath() {

        // ANIMPDF and ONLINEPDF both resolve to getPPTPath(); every other type, including the case
        // where no PDF type applies, falls to the last branch and reads the path of getPdfFile().
        // getPdfType() may be queried twice.
        if(CanvasUtils.getInstance().getPdfType() == Type.ANIMPDF) {

            return CanvasUtils.getInstance().getPPTPath();
        }
        else if(CanvasUtils.getInstance().getPdfType() == Type.ONLINEPDF) {

            return CanvasUtils.getInstance().getPPTPath();
        }
        else {

            // Dereferences the File returned by getPdfFile() directly, with no null check of its
            // own.
            return CanvasUtils.getInstance().getPdfFile().getPath();
        }
    }

    public static void addImage(String url, float page, float index) {

        CanvasUtils.getInstance().addImage(url, page, index);
    }

    /**
     * 插入本地相册/网络图片
     * @param uri
     */
    public static void addImage(Uri uri) {

        CanvasUtils.getInstance().addImage(uri);
    }

    /**
     * 插入本地相册/网络图片并设置固定大小
     * @param leftdown 位置x坐标
     * @param rightdown 位置y坐标
     */
    public static void addImage(Uri uri, int leftdown, int rightdown, boolean multiImage) {

        CanvasUtils.getInstance().addImage(uri, leftdown, rightdown, multiImage);
    }

    public static void addImage(Uri uri, int leftdown, int rightdown) {

        CanvasUtils.getInstance().addImage(uri, leftdown, rightdown);
    }

    /**
     * 插入bitmap图片
     * @param leftdown
     * @param rightdown
     */
    public static void addImage(Bitmap bitmap, final int leftdown, final int rightdown) {

        CanvasUtils.getInstance().addImage(bitmap,leftdown,rightdown);
    }

    /**
     * 插入文字
     * @param leftdown
     * @param rightdown
     */
    public static void addText(int leftdown, int rightdown) {

        CanvasUtils.getInstance().addText(leftdown, rightdown);
    }

    /**
     * 动态设置背景色
     * @param color
     */
    public static void setBackgroundColor(int color) {

        CanvasUtils.getInstance().setBackgroundColor(color);
    }

    public static void setBackgroundRes(int resourceId) {

        CanvasUtils.getInstance().setBackgroundResoure(resourceId);
    }

    /**
     * 添加对象类型
     * 1、线条、形状、橡皮、铅笔、魔法笔
     * 2、星、心、勾、叉、（√ ×）
     * 3、激光笔
     * 4、图片
     * 5、视频
     * 6、文本
     *
     */
    public static void setCurActionType(int fillType) {
        // Fill types below 300001 are recorded as the last line type as well as the current type;
        // larger codes only change the current type. For example, selecting a type under 300001
        // and then 400002 leaves the last line type at the first one, which setPenColor can then
        // restore.
        if(fillType < 300001) {

            CanvasUtils.getInstance().setLastLineType(fillType);
        }
        // Runs for every fillType, so the current type always reflects the latest call, whatever
        // its value.
        CanvasUtils.getInstance().setActionType(fillType);
    }

    /**
     * 当前选中的对象类型
     * @return
     */
    public static int getCurActionType() {

        // This is the value that isLineType tests.
        return CanvasUtils.getInstance().getActionType();
    }

    /**
     * 设置画笔颜色
     * @param color
     */
    public static void setPenColor(int color) {
        // When the current type is one of the non-line codes, the last line type recorded by
        // setCurActionType becomes current again before the colour is set; so a pen-colour change
        // also changes getCurActionType. Continuing the example above: after 400002 was selected,
        // setPenColor switches the type back to the earlier line type first.
        if(!isLineType()) {
            CanvasUtils.getInstance().setActionType(CanvasUtils.getInstance().getLastLineType());
        }
        // Applies to whichever type is current after the switch above.
        CanvasUtils.getInstance().setPenColor(color);
    }

    /**
     * 获取画笔颜色1
     * @return
     */
    public static int getPenColor() {

        return CanvasUtils.getInstance().getPenColor();
    }

    public static void setPenColor(int position, int color) {
        // Same switch-back rule as the one-argument setPenColor, applied before setting the colour
        // at position.
        if(!isLineType()) {
            CanvasUtils.getInstance().setActionType(CanvasUtils.getInstance().getLastLineType());
        }
        // position selects one of the colour slots that getPenColor3 returns.
        CanvasUtils.getInstance().setPenColor(position,color);
    }

    /**
     * 获取三个画笔颜色
     * @return
     */
    public static int[] getPenColor3() {

        return CanvasUtils.getInstance().getPenColor3();
    }

    /**
     * 设置画笔颜色index
     * @param position
     */
    public static void setPenColorIndex(int position) {

        // Chooses which of the three slots counts as current; getPenColorIndex reads it back.
        CanvasUtils.getInstance().setPenColorIndex(position);
    }

    /**
     * 当前选中画笔颜色index 0、1、2
     * @return
     */
    public static int getPenColorIndex() {

        return CanvasUtils.getInstance().getPenColorIndex();
    }

    /**
     * 是否为线条类型（当前类型不在非线条类型之列）
     * @return
     */
    private static boolean isLineType() {

        // Reads the current type through the public getter, so it sees the same value as any
        // caller.
        int actionType = Wkb.getCurActionType();
        // A denylist of eight codes: any other value counts as a line type, including unknown
        // ones. It does not match the threshold in setCurActionType. A code such as 300002 is not
        // recorded as a last line type there, yet passes this test, so setPenColor leaves it in
        // place.
        return actionType != 900001 && actionType != 3000002
                && actionType != 400002 && actionType != 400003
                && actionType != 3000004 && actionType != 300001
                && actionType != 300003 && actionType != 400004;
    }

    /**
     * 设置画笔宽度
     * @param width
     */
    public static void setPenWidth(float width) {

        CanvasUtils.getInstance().setPenWidth(width);
    }

    /**
     * 获取画笔宽度
     * @return
     */
    public static float getPenWidth() {

        return CanvasUtils.getInstance().getPenWidth();
    }

    /**
     * 设置图形填充
     * @param shape_fill
     * true:实心
     * false:空心
     */
    public static void setShapeFill(boolean shape_fill) {

        CanvasUtils.getInstance().setShapeFill(shape_fill);
    }

    /**
     * 设置虚线
     * @param shape_dotted
     * true:虚线
     * false:实线
     */
    public static void setShapeDotted(boolean shape_dotted) {

        CanvasUtils.getInstance().setShapeDotted(shape_dotted);
    }

    /**
     * 激光是否固定在当前页 (手绘板控制)
     * true:翻页不会跟随着消失,会固定在当前页，只能推出激光模式时进行抹除
     * false:翻页自动消失
     */
    public static void setCursorMoveup(boolean isMoveup) {

        // Only forwards the flag; the pinning and erasing behaviour described above is implemented
        // in CanvasUtils.
        CanvasUtils.getInstance().setCursorMoveup(isMoveup);
    }

    public static boolean getCursorMoveup() {

        return CanvasUtils.getInstance().getCursorMoveup();
    }

    public static void setCursorType(int mCurCursorType) {

        CanvasUtils.getInstance().setCursorType(mCurCursorType);
    }

    public static int getCursorType() {

        return CanvasUtils.getInstance().getCursorType();
    }

    public static boolean getShapeFill() {

        return CanvasUtils.getInstance().getShapeFill();
    }

    public static String getTempActionTiomeout() {

        // The value is passed as a String in both directions; no parsing or validation happens
        // here.
        return CanvasUtils.getInstance().getTempActionTiomeout();
    }

    public static void setTempActionTiomeout(String tempActionTiomeout) {

        CanvasUtils.getInstance().setTempActionTiomeout(tempActionTiomeout);
    }

    /**
     * 显示摄像头
     * @param renderType
     * @param portrait
     * @param beautyOpen
     * @param ratio
     * @throws Exception
     */
    public static void showCamera(String renderType, boolean portrait, boolean beautyOpen,
                                  int ratio) throws Exception {

        // The two showCamera overloads with a render type pass it through; the overload without
        // one supplies a fixed render type.
        CanvasUtils.getInstance().showCamera(renderType, portrait, beautyOpen, ratio);
    }

    public static void showCamera(String renderType, boolean portrait, boolean beautyOpen,
                                  int ratio, String ip) throws Exception {

        // Same as above, with an extra ip argument forwarded as given.
        CanvasUtils.getInstance().showCamera(renderType, portrait, beautyOpen, ratio, ip);
    }

    public static void showCamera(boolean portrait, boolean beautyOpen,
                                  int ratio) throws Exception {

        // The render type is fixed to "IMAGEVIEWRENDER" for callers that do not name one.
        CanvasUtils.getInstance().showCamera("IMAGEVIEWRENDER", portrait, beautyOpen, ratio);
    }

    /**
     * 摄像头是否可见
     * @return
     */
    public static boolean cameraVisible() {

        return CanvasUtils.getInstance().cameraVisible();
    }

    /**
     * 是否前置
     * @return
     */
    public static boolean isFrontCamera() {

        return CanvasUtils.getInstance().isFrontCamera();
    }

    /**
     * 关闭摄像头
     */
    public static void hideCamera() {

        CanvasUtils.getInstance().hideCamera();
    }

    /**
     * 暂停
     */
    public static void pausePreview() {

        // Pause and resume act on the preview started by showCamera; hideCamera closes it.
        CanvasUtils.getInstance().pausePreview();
    }

    /**
     * 恢复
     */
    public static void resumePreview() {

        CanvasUtils.getInstance().resumePreview();
    }

    /**
     * 开启激光模式
     */
    public static void showPointer() {

        CanvasUtils.getInstance().showPointer();
    }

    /**
     * 关闭激光模式
     */
    public static void hidePointer() {

        CanvasUtils.getInstance().hidePointer();
    }

    /**
     * 截屏方法
     * @return
     */
    public static Bitmap openDrawingCache() {

        // Returns the Bitmap produced by CanvasUtils; closeDrawingCache is the matching call that
        // releases the cache.
        return CanvasUtils.getInstance().openDrawingCache();
    }

    /**
     * 截屏释放缓存方法
     */
    public static void closeDrawingCache() {

        CanvasUtils.getInstance().closeDrawingCache();
    }

    /**
     * 获取page左边距
     * @return
     */
    public static float getPageLeftMargin() {

        return CanvasUtils.getInstance().getPageLeftMargin();
    }

    /**
     * 获取page顶部边距
     * @return
     */
    public static float getPageTopMargin() {

        return CanvasUtils.getInstance().getPageTopMargin();
    }

    /**
     * 动态修改 屏幕宽度
     * @param screenWidth
     */
    public static void setScreenWidth(int screenWidth){

        // Updates both the local cache and CanvasUtils so that both getters agree. Passing 0
        // clears the cache, and getScreenWidth then falls back to CanvasUtils, which has just been
        // given 0 as well.
        Wkb.screenWidth = screenWidth;
        CanvasUtils.getInstance().setScreenWidth(screenWidth);
    }

    /**
     * 动态修改 屏幕高度
     * @param screenHeight
     */
    public static void setScreenHeight(int screenHeight){

        Wkb.screenHeight = screenHeight;
        // Same two-step update as setScreenWidth, for the height.
        CanvasUtils.getInstance().setScreenHeight(screenHeight);
    }

    /**
     * 获取 屏幕宽度
     * @return
     */
    public static int getScreenWidth(){

        // The value cached by init or setScreenWidth takes priority. CanvasUtils is consulted only
        // while the cached width is 0.
        return screenWidth != 0 ? screenWidth : CanvasUtils.getInstance().getScreenWidth();
    }

    /**
     * 获取 屏幕高度
     * @return
     */
    public static int getScreenHeight(){

        // Same priority rule as getScreenWidth: a non-zero cached height wins, and CanvasUtils is
        // read only when the cache is 0.
        return screenHeight != 0 ? screenHeight : CanvasUtils.getInstance().getScreenHeight();
    }

    public static int getDisplayWidth() {

        // Display and base-container sizes are not cached in this class; each call reads
        // CanvasUtils.
        return CanvasUtils.getInstance().getDisplayWidth();
    }

    public static int getDisplayHeight() {

        return CanvasUtils.getInstance().getDisplayHeight();
    }

    public static int getBaseContainerWidth() {

        return CanvasUtils.getInstance().getBaseContainerWidth();
    }

    public static int getBaseContainerHeight() {

        return CanvasUtils.getInstance().getBaseContainerHeight();
    }

    /**
     * 获取 画布容器宽度
     * @return
     */
    public static int getCanvasContainerWidth() {

        return CanvasUtils.getInstance().getCanvasContainerWidth();
    }

    /**
     * 获取 画布容器高度
     * @return
     */
    public static int getCanvasContainerHeight() {

        return CanvasUtils.getInstance().getCanvasContainerHeight();
    }

    /**
     * 获取 底层ViewGroup
     * @return
     */
    public static View getCanvasBaseContainer() {

        return CanvasUtils.getInstance().getCanvasBaseContainer();
    }

    /**
     * 关闭编辑状态
     */
    public static void cancelSelection() {

        CanvasUtils.getInstance().cancelSelection();
    }

    /**
     * 用来控制 视频、文字、图片 是否可编辑操作
     * true 可编辑 false 不可编辑
     * @param actionType
     */
    public static void setObjectEditable(int actionType, boolean editable) {

        CanvasUtils.getInstance().setObjectEditable(actionType, editable);
    }

    public static int getCursorImageResourceId() {

        return CanvasUtils.getInstance().getCursorImageResourceId();
    }

    /**
     * 获取画布宽高比
     * @return
     */
    public static int getCanvasAspectratio() {

        // getCanvasAspectratio and getCurrentCanvasAspectRatio read two different CanvasUtils
        // getters; setCurrentCanvasAspectRatio writes the latter.
        return CanvasUtils.getInstance().getCanvasAspectratio();
    }

    /**
     * 动态修改画布宽高比
     */
    public static void setCurrentCanvasAspectRatio(int canvasAspectRatio) {

        CanvasUtils.getInstance().setCurrentCanvasAspectRatio(canvasAspectRatio);
    }

    /**
     * 获取画布宽高比
     * @return
     */
    public static int getCurrentCanvasAspectRatio() {

        return CanvasUtils.getInstance().getCurrentCanvasAspectRatio();
    }

    public static int getBackgroundResoure() {

        return CanvasUtils.getInstance().getBackgroundResoure();
    }

    public static int getBackgroundColor() {

        return CanvasUtils.getInstance().getBackgroundColor();
    }

    /**
     * 设置工程ID
     * @param projectId
     */
    public static void setProjectId(long projectId) {

        CanvasUtils.getInstance().setProjectId(projectId);
    }

    /**
     * 获取工程ID
     * @return
     */
    public static long getProjectId() {

        return CanvasUtils.getInstance().getProjectId();
    }

    /**
     * 获取工程GUID
     * @return
     */
    public static String getGUID() {

        return CanvasUtils.getInstance().getProjectGUID();
    }

    /**
     * 设置工程GUID
     * @param GUID
     */
    public static void setGUID(String GUID) {

        CanvasUtils.getInstance().setProjectGUID(GUID);
    }

    /**
     * 动态改变工程名
     * @param projectName
     */
    public static void setProjectName(String projectName) {

        CanvasUtils.getInstance().setProjectName(projectName);
    }

    public static String getProjectName() {

        return CanvasUtils.getInstance().getProjectName();
    }

    /**
     * 保存工程（未实现，总是返回false）
     * @param bean
     */
    public static boolean saveProject(ProjectBean bean) {
        // Does not reach CanvasUtils at all; saveProject2 below is the variant that delegates,
        // returning a String.
        return false;
    }

    public static String saveProject2(ProjectBean bean) throws Exception {

        // The returned String and any thrown exception come straight from CanvasUtils.
        return CanvasUtils.getInstance().saveProject2(bean);
    }

    public static String project2Json() throws Exception {

        return CanvasUtils.getInstance().project2Json();
    }

    public static String projectParseJson(String jsonpath) throws Exception {

        // The one-argument overload fixes the client argument to 702004 and forwards to the
        // two-argument version.
        return projectParseJson(jsonpath, 702004);
    }

    public static String projectParseJson(String jsonpath, int client) throws Exception {

        return CanvasUtils.getInstance().projectParseJson(jsonpath, client);
    }

    /**
     * 校验工程正确性
     * @param projectName
     * @return
     */
    public static boolean checkProject(String projectName) {

        return CanvasUtils.getInstance().checkProject(projectName);
    }

    /**
     * 加载工程
     * @param bean
     */
    public static boolean importProject(ProjectBean bean) {

        // importProject returns a boolean, importProject2 returns a String; both take the same
        // bean.
        return CanvasUtils.getInstance().importProject(bean);
    }

    public static String importProject2(ProjectBean bean) {

       return CanvasUtils.getInstance().importProject2(bean);
    }

    /**
     * @param list 播放列表
     * @param autoPlay 自动播放
     */
    public static void showMP3Player(List<MP3Info> list, boolean autoPlay){

        // Forwards to showUIMP3Player; getUIMP3Player returns the player that CanvasUtils holds.
        CanvasUtils.getInstance().showUIMP3Player(list, autoPlay);
    }

    public static UIMP3Player getUIMP3Player() {

        return CanvasUtils.getInstance().getUIMP3Player();
    }

    public static SuperMediaPlayer getSuperMP4Player() {

        return CanvasUtils.getInstance().getSuperMP4Player();
    }

    public static int importVideo(String url, boolean url2, boolean bUseTextureView){

        // The int result is passed through from CanvasUtils unchanged.
        return CanvasUtils.getInstance().importVideo(url, url2, bUseTextureView);
    }

    /**
     * 添加多路视频
     * @param MP4List
     * @param MP3List
     */
    public static int importVideos(int currentFullScreen, List<MP4PlayerParams> MP4List, List<MP3PlayerParams> MP3List) {
        // currentFullScreen and both lists are forwarded as given; the int result comes back from
        // CanvasUtils.
        return CanvasUtils.getInstance().importVideos(currentFullScreen, MP4List, MP3List);
    }

    public static void setDensity(float density) {

        // Only stored; no method in this class uses density in any calculation.
        Wkb.density = density;
    }

    public static float getDensity(){

        return  density;
    }

    public static void setIsInMagicWindow(boolean isInMagicWindow){

        // isInMagicWindow and isCurrentInMagicWindow are separate flags with separate setters;
        // setting one does not change the other.
        Wkb.isInMagicWindow = isInMagicWindow;
    }

    public static boolean getIsInMagicWindow(){

        return  isInMagicWindow;
    }

    public static boolean getIsCurrentPad(){

        return  isCurrentPad;
    }

    public static void setCurrentPad(boolean isCurrentPad){

        Wkb.isCurrentPad = isCurrentPad;
    }

    public static boolean getIsCurrentInMagicWindow(){

        return  isCurrentInMagicWindow;
    }

    public static void setIsCurrentInMagicWindow(boolean isCurrentInMagicWindow) {

        Wkb.isCurrentInMagicWindow = isCurrentInMagicWindow;
    }

    public static void setVVTagListener(VVTagListener listener) {

        // Listener and editability for video tags are held by CanvasUtils, not in this class.
        CanvasUtils.getInstance().setVVTagListener(listener);
    }

    /**
     * set 视频标签 是否可编辑
     * true 可编辑 false 不可编辑
     * @param isEditable
     */
    public static void setVVTagsEditable(boolean isEditable) {

        CanvasUtils.getInstance().setVVTagsEditable(isEditable);
    }

    /**
     * 开启/关闭 指定视频标签的动画
     * @param viewId
     * @param isEnabled
     */
    public static void vvTagAnimate(String viewId, boolean isEnabled) {

        CanvasUtils.getInstance().vvTagAnimate(viewId, isEnabled);
    }

    /**
     * 添加视频标签
     */
    public static int importVVTags(VVTagParams tagBean) {

        // The int returned by CanvasUtils is passed back to the caller as is.
        return CanvasUtils.getInstance().importVVTags(tagBean);
    }

    /**
     * 修改视频标签
     * @param tagBean
     */
    public static void updateVVTags(VVTagParams tagBean) {

        // Takes the same VVTagParams type as importVVTags.
        CanvasUtils.getInstance().updateVVTags(tagBean);
    }

    public static int importWidget(String type) {

        // The type string goes unchanged to CanvasUtils, which supplies the int result.
        return CanvasUtils.getInstance().importWidget(type);
    }

    public static void onWritingBoardTouchEvent(WritingBoardEvent event) {

        // Touch events from the writing board are forwarded one at a time, with no filtering here.
        CanvasUtils.getInstance().onWritingBoardTouchEvent(event);
    }

    /**
     * 设置连续点击监听
     * @param listener
     */
    public static void setOnContinuousClickListener(OnContinuousClickListener listener) {

        CanvasUtils.getInstance().setOnContinuousClickListener(listener);
    }

    /**
     * 顶部 按钮
     * @param hidden
     */
    public static void movable(boolean hidden) {

        // The argument, named hidden, is forwarded unchanged; rotatable and scalable below follow
        // the same pattern.
        CanvasUtils.getInstance().movable(hidden);
    }

    /**
     * 旋转 按钮
     * @param hidden
     */
    public static void rotatable(boolean hidden) {

        CanvasUtils.getInstance().rotatable(hidden);
    }

    /**
     * 底部 按钮
     * @param hidden
     */
    public static void scalable(boolean hidden) {

        CanvasUtils.getInstance().scalable(hidden);
    }

    /**
     * 设置视频 操作方向
     * @param isHorizontal true 横向 false 纵向
     */
    public static void onewaymovement(boolean isHorizontal) {

        // Only the direction flag is forwarded; the restriction itself is applied in CanvasUtils.
        CanvasUtils.getInstance().onewaymovement(isHorizontal);
    }

    /**
     * 横向/纵向 视频同步缩放（空实现）
     * @param synchronousScaling
     */
    public static void synchronousScaling(boolean synchronousScaling) {
    }

    /**
     * 获取 当前页面的缩放比例
     * @return
     */
    public static float getPageScale() {

        // Asks CanvasUtils for the scale, whereas getScale below reads it from the current Page
        // object in pageList.
        return CanvasUtils.getInstance().getPageScale();
    }

    /**
     * 书写态双指缩放
     * @param multi
     */
    public static void setMultiTouchWhenWriting(boolean multi) {

        CanvasUtils.getInstance().setMultiTouchWhenWriting(multi);
    }

    /**
     * 获取 书写态双指缩放 开关状态
     * @return
     */
    public static boolean getMultiTouchWhenWriting() {

        return CanvasUtils.getInstance().getMultiTouchWhenWriting();
    }

    /**
     * 书写模式下，硬件笔、激光笔 显示开关
     * @param showPonter
     */
    public static void setShowPointerWhenWriting(boolean showPonter, boolean showTips) {

        // Sets both the pointer flag and the tips flag; getShowPointerWhenWriting reads back the
        // pointer flag only.
        CanvasUtils.getInstance().setShowPointerWhenWriting(showPonter, showTips);
    }

    public static boolean getShowPointerWhenWriting() {

        return CanvasUtils.getInstance().getShowPointerWhenWriting();
    }

    /**
     * 书写模式下，指针常驻显示开关
     */
    public static void setShowPointerForeverWhenWriting(boolean showPonter, boolean showTips) {

        // Same pattern as setShowPointerWhenWriting, for the always-visible pointer setting.
        CanvasUtils.getInstance().setShowPointerForeverWhenWriting(showPonter, showTips);
    }

    public static boolean getShowPointerForeverWhenWriting() {

        return CanvasUtils.getInstance().getShowPointerForeverWhenWriting();
    }


    public static void transform(boolean movable, boolean scalable, boolean rotatable) {

        // Sets all three transform permissions in one call.
        CanvasUtils.getInstance().transform(movable, scalable, rotatable);
    }

    public static float getScale() {

        // pageIndex() is used directly as the list index here, while drawPage subtracts 1 from its
        // 1-based argument.
        int index = CanvasUtils.getInstance().pageIndex();
        final Page page = CanvasUtils.getInstance().pageList().get(index);
        // Reads the scale stored on that Page object instead of calling CanvasUtils.getPageScale.
        float scale = page.getScale();
        return scale;
    }

    public static void moveToBalnk(float x, float y) {

        // The method name spells "Balnk" but calls CanvasUtils.moveToBlank with the same
        // coordinates.
        CanvasUtils.getInstance().moveToBlank(x,y);
    }

    public static Bitmap getThumb(int page) {

        // The page number goes to CanvasUtils as given; no range check is done here, unlike
        // drawPage.
        return CanvasUtils.getInstance().getThumb(page);
    }

    public static void drawPage(int page, Canvas canvas) {

        // page is 1-based: with 3 pages, page 3 draws list element 2, while page 0 or page 4 fails
        // the check and nothing is drawn, with no error raised.
        if(page >= 1 && page <= CanvasUtils.getInstance().pageCount()) {

            // Draws onto the caller's Canvas; this does not go through the on-screen views.
            CanvasUtils.getInstance().pageList().get(page - 1).draw(canvas);
        }
    }

    public static List<Page> pageList() {

        // Returns the list reference that CanvasUtils gives; getScale and drawPage index into this
        // same list.
        return CanvasUtils.getInstance().pageList();
    }
}
