/*
 * Base type for a drawable canvas element whose behaviour is chosen by an integer actionType:
 * point lists in superPath feed a Path or a list of MultiPath, image and text kinds live in
 * Android views, and rectF plus the four-corner rectPoints hold the on-screen bounds. The draw
 * overloads either attach the image or text view to a MovableFrameLayout once, guarded by the
 * rendered flag, or paint paths onto a Canvas. The drag, rotationAndZoom and pageDrag methods edit
 * points, superpoints or a stored matrix, then call the subclass's pointsTranslate to rebuild
 * paths, updateRect to move the bounds, and drawBorder to refresh the Border handles. isCoincide,
 * inCorner and isIntersect test touches against those bounds, handles and points. rectPoints must
 * be seeded by updateRect(RectF) before the matrix and step updates can move it.
 */
package wkb.core2.canvas.action;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.ixrono.utils.KeyboardUtils;
import net.ixrono.utils.common.CustomAnimation;
import net.ixrono.utils.geometry.Geometry;
import net.ixrono.utils.geometry.Line;

import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.canvas.ActionTouchUtils;
import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.action.tools.MultiPath;
import wkb.core2.canvas.action.tools.SuperPath;
import wkb.core2.canvas.action.tools.Superpoint;
import wkb.core2.export.Config;
import wkb.core2.project.Project;
import wkb.core2.view.MovableFrameLayout;
import wkb.core2.view.TextareaView;

/**
 * 动态线
 * 第一层次为SuperPath, 存储各个点的坐标
 * 第二层次为Path, 根据各个点的坐标生成
 */
public abstract class BaseAction {

    /**
     * <p>多段路径集合</p>
     */
    protected List<MultiPath> multiPath;
    /**
     * <p>该图形在屏幕上绘制使用的画笔</p>
     */
    protected Paint paint;
    /**
     * <p>存储该图形各个节点位置坐标和贝赛尔曲线控制点的坐标</p>
     */
    protected SuperPath superPath;
    /**
     * <p>该图形在屏幕上绘制的路径</p>
     */
    protected Path path;
    /**
     * <p>该图形在屏幕上绘制的最小矩形</p>
     */
    protected RectF rectF;
    /**
     * <p>图形的ID</p>
     */
    protected String actionId;
    /**
     * <p>图形的类型</p>
     */
    protected int actionType;
    /**
     * <p>绘制图片使用的view</p>
     */
    protected ImageView imageView;
    /**
     * Text editing view read only by the 300003 branches and by the text getters and setters near
     * the end. The constructor does not create it, so setTextareaView or a subclass must assign it
     * before any of those paths run.
     */
    protected TextareaView textareaView;
    /**
     * <p>图形的属性</p>
     */
    protected ActionParams params;
    /**
     * <p>图片类图形的动画效果</p>
     */
    protected CustomAnimation customAnimation;
    /**
     * 用来记录图形在屏幕上显示矩形的四个顶点坐标
     * 按顺时针顺序排列
     */
    private float[] rectPoints;
    /**
     * <p>图形选择范围</p>
     */
    private final int SELECT_RANGE = 20;
    /**
     * <p>判断是否处于画图状态用来区分首次添加到画布的图形</p>
     */
    protected boolean drawing;
    /**
     * Read once from the WkbCore singleton when the object is built; it supplies the per-type pen
     * width for the border, the dashed-line switch in setPaint and the pen width that sizes the
     * hit square in isIntersect.
     */
    protected Config config = WkbCore.INSTANCE.getConfig();

    /**
     * Recorded by setSelected and setMultiSelected and passed to the Border in drawBorder, so
     * Border is told which of the two selection calls made the current choice.
     */
    public enum SelectModel {
        /**
         * <p>单选模式</p>
         */
        SINGLE,
        /**
         * <p>多选模式</p>
         */
        MULTI,
        /**
         * <p>不选模式</p>
         */
        NONE
    }

    /**
     * <p>标记图形的选择模式</p>
     */
    private SelectModel selectModel;
    /**
     * 旋转缩放控件
     */
    private Border border;
    /**
     * Keeps two-finger gesture state between move events; rotationAndZoom(int, float[], float[])
     * feeds it finger positions and calls up() on any other event.
     */
    private ActionTouchUtils actionTouchUtils = new ActionTouchUtils();

    /**
     * Gives each instance a fresh random UUID as actionId and new empty point, path, paint, bounds
     * and border objects. multiPath, imageView, textareaView and rectPoints stay null here; the
     * branches that read them depend on a subclass or setter filling them first, and rectPoints is
     * first created by updateRect(RectF).
     */
    public BaseAction() {
        actionId = UUID.randomUUID().toString();
        params = new ActionParams();

        superPath = new SuperPath();
        customAnimation = new CustomAnimation();
        path = new Path();
        paint = new Paint();
        rectF = new RectF();
        border = new Border();
    }

    /**
     * 页面绘制
     * @param mft
     * @param x
     * @param y
     * @param tx
     * @param ty
     * @param pageMatrix
     */
    public void draw(MovableFrameLayout mft, float x, float y, float tx, float ty, Matrix pageMatrix) {
        // The rendered flag makes this overload act once per action: once a view has been attached
        // it returns at once, so repeated calls do not add the same view again.
        if (params.isRendered()) return;

        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        // Layout size comes from the stored width and height, cast down to whole pixels; margins
        // stay zero for the image case, which is placed by a matrix instead.
        layoutParams.width = (int) params.getWidth();
        layoutParams.height = (int) params.getHeight();
        switch (actionType) {
            case 300001: {
                // Insertion index is actionSize(300001) minus 0 in PDF mode or minus 1 otherwise;
                // for example a count of 3 outside PDF mode adds the view at child index 2.
                int layersIndex = CanvasUtils.getInstance().isPdfModel() ? 0 : 1;
                /*pdf模式图片默认为第一层，非pdf模式第二层*/
                mft.addView(imageView, CanvasUtils.getInstance().actionSize(300001) - layersIndex, layoutParams);
                // The image is positioned by a translate matrix rather than by margins; the same
                // matrix is stored in params and handed to customAnimation, which is set on the
                // view.
                Matrix imageMatrix = new Matrix();
                imageMatrix.postTranslate(x, y);
                params.setMatrix(imageMatrix);
                customAnimation.setMatrix(params.getMatrix());
                imageView.setAnimation(customAnimation);
                // Bounds start at the x/y point with the stored size, e.g. x=40, y=60 and 200x100
                // give (40,60,240,160); updateRect(rectF) then seeds rectPoints from them so later
                // matrix updates have corners to map.
                setDirtyRect((int) x, (int) y, (int) x + params.getWidth(), (int) y + params.getHeight());
                updateRect(rectF);
                params().setRendered(true);
                // When the canvas tool is 400002, the new image is selected by hitting a point 10
                // px inside its top-left corner, which lies inside the bounds just set.
                if (CanvasUtils.getInstance().getActionType() == 400002) {
                    // 在图片左上角内侧选中该图片
                    CanvasUtils.getInstance().selectObject((int) x + 10, (int) y + 10);
                }
                break;
            }
            case 300003: {
                // Unlike the image, the text view is placed with margins, and it also gets a
                // translate matrix with the same offset, which draw(Canvas) uses to paint its
                // static layout at that spot.
                layoutParams.leftMargin = (int) x;
                layoutParams.topMargin = (int) y;

                mft.addView(textareaView, layoutParams);
                textareaView.getEditText().setFocusable(true);
                textareaView.getEditText().requestFocus();
                params.getMatrix().reset();
                Matrix matrix = new Matrix();
                matrix.postTranslate(x, y);
                params.setMatrix(matrix);
                // The keyboard call is delayed by 100 ms on a java.util.Timer thread, so it
                // follows the addView and requestFocus calls above instead of running in the same
                // pass.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        KeyboardUtils.showKeyboard(textareaView.getEditText());
                    }
                }, 100);
                setDirtyRect((int) x, (int) y, (int) x + params.getWidth(), (int) y + params.getHeight());
                updateRect(rectF);
                params().setRendered(true);
                break;
            }
            default:
                break;
        }
    }
    /**
     * 根据不同的类型确定矩形框的大小和位置
     */
    public void draw(MovableFrameLayout mft, int layersIndex) {
        // Attaches an image whose matrix is already stored, at a child index chosen by the caller;
        // like the other layout overload it does nothing once rendered is set.
        if (params.isRendered()) return;
        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.width = (int) params.getWidth();
        layoutParams.height = (int) params.getHeight();
        switch (actionType) {
            case 300001:
                /*pdf模式插入位置加一层*/
                layersIndex = CanvasUtils.getInstance().isPdfModel() ? layersIndex + 1 : layersIndex;
                mft.addView(imageView, layersIndex, layoutParams);
                // Bounds are seeded at the origin with the stored size, then mapped by the stored
                // matrix: 200x100 with a translate of (50,30) ends as (50,30)-(250,130). The order
                // matters, since updateRect(Matrix) does nothing until updateRect(RectF) has
                // created rectPoints.
                setDirtyRect(0, 0, params.getWidth(), params.getHeight());
                customAnimation.setMatrix(params.getMatrix());
                imageView.setAnimation(customAnimation);
                updateRect(rectF);
                updateRect(params.getMatrix());
                params.setRendered(true);
                break;
            case 300003:
                // Text only refreshes rectPoints from its current bounds here; it neither adds the
                // view nor sets rendered, so this call can repeat.
                updateRect(rectF);
                break;
            default:
                break;
        }
    }

    /**
     * <p>不同的动态线调用不同的draw方法</p>
     *
     * @param canvas 画布
     */
    public void draw(Canvas canvas) {
        // Types 100004 and 600001 paint nothing in this method, the listed types paint every
        // MultiPath with that entry's own paint, and every other type falls to the single path and
        // paint.
        switch (actionType) {
            case 100004:
            case 600001:
                break;
            case 200010:
            case 200016:
            case 200017:
            case 200018:
            case 200022:
            case 200023:
            case 200026:
            case 200027:
            case 200029:
            case 200030:
            case 200031:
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
            case 202001:
            case 202002:
            case 202003:
                for (MultiPath mp : multiPath) {
                    canvas.drawPath(mp.getPath(), mp.getPaint());
                }
                break;
            case 300001:
                // Image content is shown by the ImageView itself, so canvas drawing only
                // reattaches the animation and makes the view visible.
                imageView.setAnimation(customAnimation);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 300003: {
                // StaticLayout draws from the origin, so the stored matrix is set on the canvas
                // first to place the text, and setMatrix(null) restores the identity matrix so
                // later drawing on the same canvas is not shifted. The keyboard is hidden each
                // time the text is painted this way.
                Matrix matrix = params.getMatrix();
                canvas.setMatrix(matrix);
                textareaView.getStaticLayout().draw(canvas);
                canvas.setMatrix(null);
                KeyboardUtils.hideKeyboard(textareaView.getEditText());
                break;
            }
            default:
                canvas.drawPath(path, paint);
                break;
        }
        if (params.isSelected()) {
            showBorder(canvas);
        }
    }

    /**
     * Repeats the dispatch of draw(Canvas) case by case; a type added to one switch needs the same
     * entry in the other to draw the same way in both.
     */
    public void draw(Canvas canvas, Project project) {
        switch (actionType) {
            case 100004:
            case 600001:
                break;
            case 200010:
            case 200016:
            case 200017:
            case 200018:
            case 200022:
            case 200023:
            case 200026:
            case 200027:
            case 200029:
            case 200030:
            case 200031:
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
            case 202001:
            case 202002:
            case 202003:
                for (MultiPath mp : multiPath) {
                    canvas.drawPath(mp.getPath(), mp.getPaint());
                }
                break;
            case 300001:
                imageView.setAnimation(customAnimation);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 300003: {
                Matrix matrix = params.getMatrix();
                canvas.setMatrix(matrix);
                textareaView.getStaticLayout().draw(canvas);
                canvas.setMatrix(null);
                KeyboardUtils.hideKeyboard(textareaView.getEditText());
                break;
            }
            default:
                canvas.drawPath(path, paint);
                break;
        }
        if (params.isSelected()) {
            showBorder(canvas);
        }
    }
    /**
     * 复位
     * @param matrix
     */
    public abstract void restitute(Matrix matrix);

    /**
     * Page moves during multi-selection reuse the single-action path with pen-width scaling off;
     * the release counterpart below likewise passes isImport as false.
     */
    public void pageMultiDrag(Matrix matrix) {
        pageDrag(matrix);
    }

    public void pageMultiDragUp(Matrix matrix) {
        pageDragUp(matrix,false);
    }

    public void pageDrag(Matrix matrix) {
        pageDrag(matrix,false);
    }

    /**
     * Applies a page-level matrix to this action. Depending on type it transforms the drawn paths
     * directly, maps the stored points, or records the matrix for the view-based types. Every call
     * first hands the matrix to customAnimation, whatever the type.
     */
    public void pageDrag(Matrix matrix,boolean penWidthIgnoreScale) {
        customAnimation.setMatrix(matrix);
        switch (actionType) {
            case 100004:
                translateSuperpoints(matrix);
                break;
            // Type 100005 scales its stroke width on every page transform, whatever
            // penWidthIgnoreScale says, before transforming its path.
            case 100005:
                changePenWidthByScale(matrix);
                path.transform(matrix);
                break;
            // These types transform each MultiPath in place without touching superPath; their
            // points catch up in the default branch of pageDragUp on release.
            case 200010:
            case 200016:
            case 200017:
            case 200018:
            case 200022:
            case 200023:
            case 200026:
            case 200029:
            case 200030:
            case 200031:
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
            case 202003:
                for (MultiPath mp : multiPath) {
                    mp.getPath().transform(matrix);
                }
                break;

            // These three map their stored points during the drag and rebuild through
            // pointsTranslate(matrix); that is why pageDragUp skips them unless isImport, since
            // mapping again on release would apply the matrix twice.
            case 200027:
            case 202001:
            case 202002: {
                List<PointF> points = superPath.getPoints();
                // Points are packed as x,y pairs so one mapPoints call moves them all: with two
                // points srcp is [x0,y0,x1,y1]. An empty point list gives empty arrays and changes
                // nothing.
                float[] srcp = new float[points.size() * 2];
                float[] dstp = new float[points.size() * 2];
                for (int i = 0; i < points.size(); i++) {
                    srcp[i * 2] = points.get(i).x;
                    srcp[i * 2 + 1] = points.get(i).y;
                }
                matrix.mapPoints(dstp, srcp);
                for (int i = 0; i < points.size(); i++) {
                    points.get(i).x = dstp[i * 2];
                    points.get(i).y = dstp[i * 2 + 1];
                }
                pointsTranslate(matrix);
                break;
            }
            // The view is only refreshed when visible, but the matrix is stored and the bounds
            // mapped either way, so a hidden image keeps bounds in step with the page.
            case 300001:
                if (imageView.getVisibility() == View.VISIBLE) {
                    imageView.setAnimation(customAnimation);
                    imageView.invalidate();
                }
                params.setMatrix(matrix);
                updateRect(matrix);
                break;
            case 300003:
                params.setMatrix(matrix);
                updateRect(matrix);
                break;
            // Remaining types transform only the Path; their points in superPath are updated later
            // by pageDragUp, so until release the path and the points disagree.
            default:
                if (penWidthIgnoreScale) {
                    changePenWidthByScale(matrix);
                }
                path.transform(matrix);
                break;
        }
    }

    /**
     * 根据页面缩放倍数获得新的stroke宽度
     * @param matrix
     */
    private void changePenWidthByScale(Matrix matrix) {
        //缩放倍数
        float[] f = new float[9];
        // Index 0 of Matrix.getValues is the x scale entry, so for a pure scale of 1.5 a width of
        // 4 becomes 6. When the matrix also rotates, that entry holds scale times the cosine of
        // the angle, and the width follows that product.
        matrix.getValues(f);
        float scaleX = f[0];
        float penWidth = paint.getStrokeWidth();
        penWidth*=scaleX;
        paint.setStrokeWidth(penWidth);
    }

    /**
     * Called when a page drag ends. The default branch commits the matrix to superPath; 100004,
     * 300001 and 300003 do nothing here because pageDrag already updated their superpoints or
     * matrix.
     */
    public void pageDragUp(Matrix matrix, boolean isImport) {
        switch (actionType) {
            case 100004:
            case 300001:
            case 300003:
                break;
            case 200027:
            case 202001:
            case 202002:
                if (isImport) {
                    List<PointF> points = superPath.getPoints();
                    float[] srcp = new float[points.size() * 2];
                    float[] dstp = new float[points.size() * 2];
                    for (int i = 0; i < points.size(); i++) {
                        srcp[i * 2] = points.get(i).x;
                        srcp[i * 2 + 1] = points.get(i).y;
                    }
                    matrix.mapPoints(dstp, srcp);
                    for (int i = 0; i < points.size(); i++) {
                        points.get(i).x = dstp[i * 2];
                        points.get(i).y = dstp[i * 2 + 1];
                    }
                    pointsTranslate(matrix);
                }
                break;

            // Commit step: the same pair packing as in pageDrag maps every stored point by the
            // matrix, then pointsTranslate(matrix) lets the subclass rebuild from the moved
            // points.
            default: {
                List<PointF> points = superPath.getPoints();
                float[] srcp = new float[points.size() * 2];
                float[] dstp = new float[points.size() * 2];
                for (int i = 0; i < points.size(); i++) {
                    srcp[i * 2] = points.get(i).x;
                    srcp[i * 2 + 1] = points.get(i).y;
                }
                matrix.mapPoints(dstp, srcp);
                for (int i = 0; i < points.size(); i++) {
                    points.get(i).x = dstp[i * 2];
                    points.get(i).y = dstp[i * 2 + 1];
                }
                pointsTranslate(matrix);
                break;
            }
        }
    }

    public void drag(float x1, float y1, float x2, float y2) {
        // Border.rotating builds the transform from the touch at (x1, y1), and
        // rotationAndZoom(Matrix) applies it only if the action is selected, scalable and
        // rotatable.
        Matrix matrix = border.rotating(x1, y1);
        rotationAndZoom(matrix);
    }

    /**
     * <p>对图形进行平移操作</p>
     *
     * @param x x轴移动的距离
     * @param y y轴移动的距离
     */
    public void drag(float x, float y) {
        // Moves only a selected, movable action. Point-based types shift every point and rebuild
        // with pointsTranslate(null); view-based types store a translate matrix and shift
        // rectPoints. Types not listed keep their geometry but still reach drawBorder.
        if (!params.isSelected() || !params.isMovable()) return;
        Matrix matrix = new Matrix();
        matrix.postTranslate(x, y);
        switch (actionType) {
            case 100004:
                translateSuperpoints(matrix);
                break;
            case 100002:
            case 100003:
            case 100005:
            case 200001:
            case 200002:
            case 200003:
            case 200004:
            case 200005:
            case 200006:
            case 200007:
            case 200008:
            case 200009:
            case 200010:
            case 200011:
            case 200012:
            case 200013:
            case 200014:
            case 200015:
            case 200016:
            case 200017:
            case 200019:
            case 200020:
            case 200021:
            case 200022:
            case 200023:
            case 200024:
            case 200025:
            case 200026:
            case 200027:
            case 200028:
            case 200029:
            case 200030:
            case 200031:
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
            case 202001:
            case 202002:
            case 202003:
            case 202004:
            case 400003:
            case 400004:
                // Each point is replaced with a new PointF rather than edited in place, then
                // pointsTranslate(null) rebuilds the drawn path; a drag of (5,-3) moves (10,10) to
                // (15,7).
                for (int i = 0; i < superPath.size(); i++) {
                    PointF p = superPath.get(i);
                    superPath.set(i, new PointF(p.x + x, p.y + y));
                }
                pointsTranslate(null);
                break;
            // For the image the stored matrix is the step of this one call, not a running total;
            // updateRect(x, y) adds the same step to every corner in rectPoints.
            case 300001:
                customAnimation.setMatrix(matrix);
                imageView.setAnimation(customAnimation);
                params.setMatrix(matrix);
                updateRect(x, y);
                break;
            case 300003:
                params.setMatrix(matrix);
                updateRect(x, y);
                break;
            default:
                break;
        }
        // Runs after every case so the border handles follow the new bounds.
        drawBorder();
    }

    /**
     * <p>对图形进行缩放,四个方向分别缩放.</p>
     * <p>对于文字,图片类型的图形,相对于其他类型需要单独进行缩放</p>
     *
     * @param x x轴移动的距离
     * @param y y轴移动的距离
     * @param cx 触点x坐标
     * @param cy 触点y坐标
     * @param corner 拖动的角
     */
    public void drag(float x, float y, float cx, float cy, int corner) {
        // Resizes a selected, scalable action by dragging handle number corner, given the step (x,
        // y) and the touch point (cx, cy). Following the fixed-corner notes in the RectF overload,
        // corners 0 to 3 are top-left, top-right, bottom-right and bottom-left. r is height over
        // width of the current bounds, used to keep the image's aspect.
        if (!params.isSelected() || !params.isScalable()) return;
        float X1, Y1;
        float w, h, r;
        float sx, sy;
        float l, t, x2, y2;
        r = rectF.height() / rectF.width();
        switch (actionType) {
            case 100002:
            case 100003:
            case 100005:
            case 200001:
            case 200002:
            case 200003:
            case 200004:
            case 200005:
            case 200006:
            case 200007:
            case 200008:
            case 200011:
            case 200012:
            case 200013:
            case 200014:
            case 200017:
            case 200019:
            case 200021:
            case 200022:
            case 200023:
            case 200024:
            case 200027:
            case 200028:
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
            case 202002:
            case 202004:
            case 400004:
                // Proportional resize reads only the x step; dragKeepProportion derives the y step
                // from the aspect of rectF.
                dragKeepProportion(x, corner);
                pointsTranslate(null);
                break;
            case 200009:
            case 200015: {
                // For these types the handle number is also the point index, so handle 1 moves
                // superPath point 1 by the full step.
                PointF tempPoint = superPath.get(corner);
                superPath.get(corner).set(tempPoint.x + x, tempPoint.y + y);
                pointsTranslate(null);
                break;
            }
            case 200010:
            case 200026: {
                PointF tempPoint;
                // Two points span this box, point 0 at corner 0 and point 1 at corner 2. Corners 1
                // and 3 split the step between them: corner 1 moves point 0's y and point 1's x,
                // which moves the top-right corner.
                switch (corner) {
                    case 0:
                        tempPoint = superPath.get(0);
                        superPath.get(0).set(tempPoint.x + x, tempPoint.y + y);
                        break;
                    case 1:
                        tempPoint = superPath.get(0);
                        superPath.get(0).set(tempPoint.x, tempPoint.y + y);
                        tempPoint = superPath.get(1);
                        superPath.get(1).set(tempPoint.x + x, tempPoint.y);
                        break;
                    case 2:
                        tempPoint = superPath.get(1);
                        superPath.get(1).set(tempPoint.x + x, tempPoint.y + y);
                        break;
                    case 3:
                        tempPoint = superPath.get(0);
                        superPath.get(0).set(tempPoint.x + x, tempPoint.y);
                        tempPoint = superPath.get(1);
                        superPath.get(1).set(tempPoint.x, tempPoint.y + y);
                        break;
                    default:
                        break;
                }
                pointsTranslate(null);
                break;
            }
            // These types hand one point index and a constrained step to pointsTranslate(int,
            // float, float): for 200016 handle 0 moves in x only and handle 1 in y only, and
            // 200029 swaps the axes.
            case 200016:
                if (corner == 0) {
                    pointsTranslate(0, x, 0);
                } else if (corner == 1) {
                    pointsTranslate(1, 0, y);
                }
                break;
            case 200020:
            case 400003:
                dragInCorner(x, y, corner);
                pointsTranslate(null);
                break;
            case 200025:
                dragParallelogram(x, y, corner);
                break;
            case 200029:
                if (corner == 0) {
                    pointsTranslate(0, 0, y);
                } else if (corner == 1) {
                    pointsTranslate(1, x, 0);
                }
                break;
            // For handle 1, 200030 and 200031 pass the absolute touch coordinate (cy or cx) for
            // one axis with the step for the other; 202003 passes the absolute touch point for
            // handles 0 and 1 but the step for handle 2. The subclass overload receives these
            // values as given.
            case 200030:
                if (corner == 0) {
                    pointsTranslate(0, x, 0);
                } else if (corner == 1) {
                    pointsTranslate(1, x, cy);
                }
                break;
            case 200031:
                if (corner == 0) {
                    pointsTranslate(0, 0, y);
                } else if (corner == 1) {
                    pointsTranslate(1, cx, y);
                }
                break;
            case 202001:
                if (corner == 0) {
                    pointsTranslate(0, x, 0);
                }
                break;
            case 202003:
                if (corner == 0) {
                    pointsTranslate(0, cx, cy);
                } else if (corner == 1) {
                    pointsTranslate(1, cx, cy);
                } else if (corner == 2) {
                    pointsTranslate(2, x, y);
                }
                break;
            case 300001: {
                /**
                 * 按照对角固定点缩放，图片的宽高需要重新计算
                 */
                X1 = 0;
                Y1 = 0;
                // Each corner keeps the opposite corner fixed at (X1, Y1), grows the width by the
                // x step and lets the height follow by r. Example: bounds (0,0,200,100), r=0.5,
                // corner 0, x=20 gives w=180, h=90, anchor (200,100) and sx=sy=0.9; corner 2 with
                // x=20 gives w=220, anchor (0,0) and sx=sy=1.1.
                switch (corner) {
                    case 0:
                        w = rectF.width() - x;
                        h = rectF.height() - x * r;
                        l = rectF.left + x;
                        t = rectF.top + x * r;
                        X1 = l + w;
                        Y1 = t + h;
                        break;
                    case 1:
                        w = rectF.width() + x;
                        h = rectF.height() + x * r;
                        l = rectF.left;
                        t = rectF.top - x * r;
                        X1 = l;
                        Y1 = t + h;
                        break;
                    case 2:
                        w = rectF.width() + x;
                        h = rectF.height() + x * r;
                        l = rectF.left;
                        t = rectF.top;
                        X1 = l;
                        Y1 = t;
                        break;
                    case 3:
                        w = rectF.width() - x;
                        h = rectF.height() - x * r;
                        l = rectF.left + x;
                        t = rectF.top;
                        X1 = l + w;
                        Y1 = t;
                        break;
                    default:
                        w = rectF.width();
                        h = rectF.height();
                        break;
                }
                sx = w / rectF.width();
                sy = h / rectF.height();
                // The scale is applied only when both factors are positive and the image is not
                // shrinking while already under 30 px in that dimension; a step that would pass
                // through zero size is dropped. An unknown corner yields factors of 1.
                if (sx > 0 && sy > 0
                        && !(rectF.width() < 30 && sx <= 1) && !(rectF.height() < 30 && sy <= 1)) {
                    // The width and height from before this step are stored in CanvasUtils ahead
                    // of building the matrix.
                    CanvasUtils.getInstance().setRecfWidth(rectF.width());
                    CanvasUtils.getInstance().setRecfHeight(rectF.height());
                    //通过矩阵控制伸缩
                    Matrix matrix = new Matrix();
                    // The matrix is a step scale about the fixed corner; updateRect(matrix) maps
                    // the current corners by it, so successive steps compound.
                    matrix.postScale(sx, sy, X1, Y1);
                    customAnimation.setMatrix(matrix);
                    imageView.setAnimation(customAnimation);
                    params.setMatrix(matrix);
                    updateRect(matrix);
                }
                break;
            }
            case 300003: {
                // Text moves the edges at the dragged corner by the step, then overrides the
                // height with the laid-out text height, anchored at the top edge for corners 0 and
                // 1 and at the bottom edge for corners 2 and 3.
                l = rectF.left;
                t = rectF.top;
                x2 = rectF.right;
                y2 = rectF.bottom;
                switch (corner) {
                    case 0:
                        l += x;
                        t += y;
                        break;
                    case 1:
                        x2 += x;
                        t += y;
                        break;
                    case 2:
                        x2 += x;
                        y2 += y;
                        break;
                    case 3:
                        l += x;
                        y2 += y;
                        break;
                    default:
                        break;
                }
                // Resizes leaving under 5 px in either direction are ignored. Example: bounds
                // (100,100,300,160), corner 0, step (10,5) give l=110, t=105; if the relaid text
                // is 80 high, y2=185, the matrix translates by (10,5) and the bounds become
                // (110,105,300,185).
                if (x2 - l >= 5 && y2 - t >= 5) {
                    textareaView.setDirtyRect(l, t, x2, y2);
                    // The layout height is read after the text view has received the new edges
                    // through its setDirtyRect.
                    float h2 = textareaView.getStaticLayout().getHeight();
                    if (corner == 0 || corner == 1) {
                        y2 = t + h2;
                    } else {
                        t = y2 - h2;
                    }
                    float x4 = l - rectF.left;
                    float y4 = t - rectF.top;
                    Matrix tmp = new Matrix();
                    tmp.postTranslate(x4, y4);
                    params.setMatrix(tmp);
                    setDirtyRect(l, t, x2, y2);
                    updateRect(rectF);
                }
                break;
            }
            default:
                break;
        }

        drawBorder();
    }
    /**
     * <p>对图形进行缩放,四个方向分别缩放</p>
     *
     * @param baseRectf 用于缩放的矩形框
     * @param dLeft     x方向移动的距离
     * @param dTop      y方向移动的距离
     */
    public void drag(RectF baseRectf, float dLeft, float dTop, int corner) {
        // Scales the points so the corner opposite the dragged one stays fixed, using baseRectf as
        // the reference bounds; the action must be selected, movable and scalable. Each coordinate
        // moves in proportion to its distance from the fixed edge.
        if (!params.isSelected() || !params.isMovable() || !params.isScalable()) return;

        switch (actionType) {
            case 100002:
            case 100003:
            case 100005:
            case 200001:
            case 200002:
            case 200003:
            case 200004:
            case 200005:
            case 200006:
            case 200007:
            case 200008:
            case 200009:
            case 200010:
            case 200011:
            case 200012:
            case 200013:
            case 200014:
            case 200015:
            case 200016:
            case 200017:
            case 200019:
            case 200020:
            case 200021:
            case 200022:
            case 200023:
            case 200024:
            case 200026:
            case 200027:
            case 200028:
            case 200029:
            case 200030:
            case 200031:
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
            case 202001:
            case 202002:
            case 202003:
            case 202004:
                switch (corner) {
                    case 0: {//右下角为固定点
                        float fx = baseRectf.right;
                        float fy = baseRectf.bottom;
                        float x = baseRectf.left;
                        float y = baseRectf.top;
                        for (PointF p : superPath.getPoints()) {
                            // With baseRectf (0,0,100,50) the fixed corner is (100,50); dLeft=-10
                            // takes x=0 to 0+(0-100)*(-10)/(0-100) = -10, so a leftward step
                            // widens the shape and points at the fixed edge stay put.
                            p.x = p.x + (p.x - fx) * dLeft / (x - fx);
                            p.y = p.y + (p.y - fy) * dTop / (y - fy);
                        }
                    }
                        break;
                    case 1: {//左下角为固定点

                        float fx = baseRectf.left;
                        float fy = baseRectf.bottom;
                        float x = baseRectf.right;
                        float y = baseRectf.top;

                        for (PointF p : superPath.getPoints()) {
                            p.x = p.x + (p.x - fx) * dLeft / (x - fx);
                            p.y = p.y + (p.y - fy) * dTop / (y - fy);
                        }
                    }
                        break;
                    case 2: {//左上角为固定点
                        // p' = p + (p - f) * d / (moving edge - f). With baseRectf (0,0,100,50)
                        // fixed at (0,0), dLeft=10 and dTop=5 take (100,50) to (110,55) and
                        // (50,25) to (55,27.5), a scale of 1.1 on each axis.
                        float fx = baseRectf.left;
                        float fy = baseRectf.top;
                        float x = baseRectf.right;
                        float y = baseRectf.bottom;
                        for (PointF p : superPath.getPoints()) {
                            p.x = p.x + (p.x - fx) * dLeft / (x - fx);
                            p.y = p.y + (p.y - fy) * dTop / (y - fy);
                        }
                    }
                        break;
                    case 3: {//右上角为固定点
                        float fx = baseRectf.right;
                        float fy = baseRectf.top;
                        float x = baseRectf.left;
                        float y = baseRectf.bottom;
                        for (PointF p : superPath.getPoints()) {
                            p.x = p.x + (p.x - fx) * dLeft / (x - fx);
                            p.y = p.y + (p.y - fy) * dTop / (y - fy);
                        }
                    }
                    break;
                    default:
                        break;
                }
                pointsTranslate(null);
                drawBorder();
                break;
            // The same scaling for 100004 applies to both coordinate pairs of every Superpoint, so
            // each pair moves with its partner.
            case 100004:
                switch (corner) {
                    case 0: {//右下角为固定点
                        float fx = baseRectf.right;
                        float fy = baseRectf.bottom;
                        float x = baseRectf.left;
                        float y = baseRectf.top;
                        for (Superpoint sp : superPath.getSuperpoints()) {
                            sp.x1 = sp.x1 + (sp.x1 - fx) * dLeft / (x - fx);
                            sp.y1 = sp.y1 + (sp.y1 - fy) * dTop / (y - fy);
                            sp.x2 = sp.x2 + (sp.x2 - fx) * dLeft / (x - fx);
                            sp.y2 = sp.y2 + (sp.y2 - fy) * dTop / (y - fy);
                        }
                    }
                    break;
                    case 1: {//左下角为固定点
                        float fx = baseRectf.left;
                        float fy = baseRectf.bottom;
                        float x = baseRectf.right;
                        float y = baseRectf.top;
                        for (Superpoint sp : superPath.getSuperpoints()) {
                            sp.x1 = sp.x1 + (sp.x1 - fx) * dLeft / (x - fx);
                            sp.y1 = sp.y1 + (sp.y1 - fy) * dTop / (y - fy);
                            sp.x2 = sp.x2 + (sp.x2 - fx) * dLeft / (x - fx);
                            sp.y2 = sp.y2 + (sp.y2 - fy) * dTop / (y - fy);
                        }
                    }
                    break;
                    case 2: {
                        float fx = baseRectf.left;
                        float fy = baseRectf.top;
                        float x = baseRectf.right;
                        float y = baseRectf.bottom;
                        for (Superpoint sp : superPath.getSuperpoints()) {
                            sp.x1 = sp.x1 + (sp.x1 - fx) * dLeft / (x - fx);
                            sp.y1 = sp.y1 + (sp.y1 - fy) * dTop / (y - fy);
                            sp.x2 = sp.x2 + (sp.x2 - fx) * dLeft / (x - fx);
                            sp.y2 = sp.y2 + (sp.y2 - fy) * dTop / (y - fy);
                        }
                    }
                    break;
                    case 3: {
                        float fx = baseRectf.right;
                        float fy = baseRectf.top;
                        float x = baseRectf.left;
                        float y = baseRectf.bottom;
                        for (Superpoint sp : superPath.getSuperpoints()) {
                            sp.x1 = sp.x1 + (sp.x1 - fx) * dLeft / (x - fx);
                            sp.y1 = sp.y1 + (sp.y1 - fy) * dTop / (y - fy);
                            sp.x2 = sp.x2 + (sp.x2 - fx) * dLeft / (x - fx);
                            sp.y2 = sp.y2 + (sp.y2 - fy) * dTop / (y - fy);
                        }
                    }
                    break;
                    default:
                        break;
                }
                pointsTranslate(null);
                drawBorder();
                break;
            default:
                break;
        }
    }

    /**
     * <p>对图形进行拉伸操作,拉伸时宽高会随着比例改变</p>
     *
     * @param x      x轴移动的距离
     * @param y      y轴移动的距离
     * @param corner 四个角
     */
    private void dragInCorner(float x, float y, int corner) {
        // Free resize about the corner opposite the handle, using the current rectF, with x and y
        // scaled independently. Example: bounds (0,0,200,100), corner 2, step (20,-10): the fixed
        // corner is (0,0) and the point (200,100) goes to (220,90).
        float fx;//分别为保持不变的 x,y坐标
        float fy;
        float dFx;
        float dFy;
        List<PointF> points = superPath.getPoints();

        switch (corner) {
            case 0:
                fx = rectF.right;
                fy = rectF.bottom;
                dFx = rectF.left;
                dFy = rectF.top;
                /**
                 * 利用三角形相似的比例关系重新确定点的位置
                 */
                for (PointF p : points) {
                    p.x = p.x + (p.x - fx) * x / (dFx - fx);
                    p.y = p.y + (p.y - fy) * y / (dFy - fy);
                }
                break;
            case 1:
                fx = rectF.left;
                fy = rectF.bottom;
                dFx = rectF.right;
                dFy = rectF.top;
                for (PointF p : points) {
                    p.x = p.x + (p.x - fx) * x / (dFx - fx);
                    p.y = p.y + (p.y - fy) * y / (dFy - fy);
                }
                break;
            case 2:
                fx = rectF.left;
                fy = rectF.top;
                dFx = rectF.right;
                dFy = rectF.bottom;
                for (PointF p : points) {
                    p.x = p.x + (p.x - fx) * x / (dFx - fx);
                    p.y = p.y + (p.y - fy) * y / (dFy - fy);
                }
                break;
            case 3:
                fx = rectF.right;
                fy = rectF.top;
                dFx = rectF.left;
                dFy = rectF.bottom;
                for (PointF p : points) {
                    p.x = p.x + (p.x - fx) * x / (dFx - fx);
                    p.y = p.y + (p.y - fy) * y / (dFy - fy);
                }
                break;
            default:
                break;
        }
    }

    /**
     * <p>对图形进行拉伸操作,拉伸时宽高会保持比例不变</p>
     *
     * @param x      x轴移动的距离
     * @param corner 四个角
     */
    private void dragKeepProportion(float x, int corner) {
        // The y step is derived from x so width and height scale by the same factor; on corners 1
        // and 3 its sign flips, because there a widening x step must move the y edge the other
        // way. Example: bounds (0,0,200,100), corner 1, x=20 give y=-10 and a fixed corner
        // (0,100); each point scales by 1.1 about it, so the top edge rises to -10.
        float y;
        float fx;
        float fy;
        float dFx;
        float dFy;
        List<PointF> points = superPath.getPoints();
        switch (corner) {
            case 0:
                fx = rectF.right;
                fy = rectF.bottom;
                dFx = rectF.left;
                dFy = rectF.top;
                y = rectF.height() * x / rectF.width();
                /**
                 * 利用三角形相似的比例关系重新确定点的位置
                 */
                for (PointF p : points) {
                    p.x = p.x + (p.x - fx) * x / (dFx - fx);
                    p.y = p.y + (p.y - fy) * y / (dFy - fy);
                }
                break;
            case 1:
                fx = rectF.left;
                fy = rectF.bottom;
                dFx = rectF.right;
                dFy = rectF.top;
                y = -x * rectF.height() / rectF.width();
                for (PointF p : points) {
                    p.x = p.x + (p.x - fx) * x / (dFx - fx);
                    p.y = p.y + (p.y - fy) * y / (dFy - fy);
                }
                break;
            case 2:
                fx = rectF.left;
                fy = rectF.top;
                dFx = rectF.right;
                dFy = rectF.bottom;
                y = rectF.height() * x / rectF.width();
                for (PointF p : points) {
                    p.x = p.x + (p.x - fx) * x / (dFx - fx);
                    p.y = p.y + (p.y - fy) * y / (dFy - fy);
                }
                break;
            case 3:
                fx = rectF.right;
                fy = rectF.top;
                dFx = rectF.left;
                dFy = rectF.bottom;
                y = -x * rectF.height() / rectF.width();
                for (PointF p : points) {
                    p.x = p.x + (p.x - fx) * x / (dFx - fx);
                    p.y = p.y + (p.y - fy) * y / (dFy - fy);
                }
                break;
            default:
                break;
        }
    }

    /**
     * <p>对平行四边形进行拉伸操作</p>
     *
     * @param x      x轴移动的距离
     * @param y      y轴移动的距离
     * @param corner 四个角
     */
    private void dragParallelogram(float x, float y, int corner) {
        // Point 0 never moves. Handle 1 slides points 1 and 2 sideways only, handle 2 moves points
        // 2 and 3 by the full step, and other handles do nothing. Points 0 to 3 are read, so the
        // shape needs at least four, and pointsTranslate(null) is called here rather than by the
        // caller.
        PointF pNoChange = superPath.getPoints().get(0);
        PointF p1 = superPath.getPoints().get(1);
        PointF p2 = superPath.getPoints().get(2);
        PointF p3 = superPath.getPoints().get(3);
        switch (corner) {
            case 1:
                p1.x += x;
                p2.x += x;
                pointsTranslate(null);
                break;
            case 2:
                p2.x += x;
                p2.y += y;
                p3.x += x;
                p3.y += y;
                pointsTranslate(null);
                break;
            default:
                break;
        }
    }

    /**
     * <p>更新旋转框矩形的四个坐标</p>
     *
     * @param r 图形旋转矩形框
     */
    protected void updateRect(RectF r) {
        // Corners are stored clockwise from top-left as x,y pairs: (0,0,10,5) becomes [0,0, 10,0,
        // 10,5, 0,5]. A new array is made, so any rotation built up by updateRect(Matrix) is
        // discarded.
        rectPoints = new float[8];
        rectPoints[0] = r.left;
        rectPoints[1] = r.top;
        rectPoints[2] = r.right;
        rectPoints[3] = r.top;
        rectPoints[4] = r.right;
        rectPoints[5] = r.bottom;
        rectPoints[6] = r.left;
        rectPoints[7] = r.bottom;
        updateRect();
    }

    public float[] getRectPoints() {
        // Returns a copy so callers cannot change the stored corners; rectPoints is null until
        // updateRect(RectF) has run at least once.
        float[] edgePos = new float[rectPoints.length];
        for (int i = 0; i < rectPoints.length; i++) {
            edgePos[i] = rectPoints[i];
        }
        return edgePos;
    }

    /**
     * <p>平移旋转框矩形的四个坐标</p>
     *
     * @param x x轴移动的距离
     * @param y y轴移动的距离
     */
    private void updateRect(float x, float y) {
        // Without seeded corners there is nothing to shift.
        if (rectPoints == null) return;
        for (int i = 0; i < rectPoints.length; i += 2) {
            rectPoints[i] += x;
            rectPoints[i + 1] += y;
        }
        updateRect();
    }

    /**
     * <p>根据矩阵更新旋转框矩形的四个坐标</p>
     *
     * @param matrix 变化的矩阵
     */
    protected void updateRect(Matrix matrix) {
        if (rectPoints == null) return;
        // Corners are mapped in place, so each call applies its matrix on top of the earlier ones;
        // the matrix passed must be a step, not a running total.
        matrix.mapPoints(rectPoints);
        updateRect();
    }

    /**
     * <p>根据旋转矩形的四个坐标更新RectF</p>
     */
    private void updateRect() {
        // rectF becomes the axis-aligned box around the four corners, which may form a rotated
        // quad: a 100x100 square turned 45 degrees gives bounds about 141 wide. Hit tests and
        // resizing read rectF, not the corners.
        Path tp = new Path();
        tp.moveTo(rectPoints[0], rectPoints[1]);
        tp.lineTo(rectPoints[2], rectPoints[3]);
        tp.lineTo(rectPoints[4], rectPoints[5]);
        tp.lineTo(rectPoints[6], rectPoints[7]);
        tp.close();
        tp.computeBounds(rectF, true);
    }

    /**
     * <p>根据matrix对图形进行(移动,缩放, 对称翻转)</p>
     *
     * @param matrix 变化的矩阵
     */
    public abstract void pointsTranslate(Matrix matrix);

    /**
     * Resize handlers call this with a point index and values whose meaning differs per type,
     * either a step or an absolute touch coordinate. Its Matrix sibling is called with null after
     * points were edited in place, and with the page matrix from pageDrag and pageDragUp.
     */
    public abstract void pointsTranslate(int index, float x, float y);

    /**
     * <p>根据matrix对图形点进行坐标更新</p>
     *
     * @param matrix 变化的矩阵
     */
    private void translateSuperpoints(Matrix matrix) {
        // Each Superpoint contributes two points, (x1,y1) and (x2,y2), so the arrays hold four
        // floats per entry and one mapPoints call moves them all.
        List<Superpoint> points;
        float[] srcp;
        float[] dstp;
        points = superPath.getSuperpoints();
        srcp = new float[points.size() * 4];
        dstp = new float[points.size() * 4];
        for (int i = 0; i < points.size(); i++) {
            srcp[i * 4] = points.get(i).x1;
            srcp[i * 4 + 1] = points.get(i).y1;
            srcp[i * 4 + 2] = points.get(i).x2;
            srcp[i * 4 + 3] = points.get(i).y2;
        }
        matrix.mapPoints(dstp, srcp);
        for (int i = 0; i < points.size(); i++) {
            points.get(i).x1 = dstp[i * 4];
            points.get(i).y1 = dstp[i * 4 + 1];
            points.get(i).x2 = dstp[i * 4 + 2];
            points.get(i).y2 = dstp[i * 4 + 3];
        }
    }

    /**
     * <p>图形的旋转和缩放</p>
     *
     * @param actionType 触屏动作
     * @param tx         触屏手指x坐标
     * @param ty         触屏手指y坐标
     */
    public void rotationAndZoom(int actionType, float[] tx, float[] ty) {
        // Only a move with exactly two fingers builds a matrix, and a null result from
        // actionTouchUtils means nothing to apply. Every other event, including a move with one
        // finger, ends the gesture through up().
        if (actionType == MotionEvent.ACTION_MOVE && tx.length == 2) {
            Matrix matrix = actionTouchUtils.move(tx, ty, rectF);
            if (matrix == null) return;
            rotationAndZoom(matrix);
        } else {
            actionTouchUtils.up();
        }
    }

    private void rotationAndZoom(Matrix matrix) {
        // Needs selected, scalable and rotatable all true. Point types map every stored point by
        // the matrix and rebuild through pointsTranslate(null); image and text store the matrix
        // and map rectPoints.
        if (!params.isSelected() || !params.isScalable() || !params.isRotatable()) return;
        switch (actionType) {
            case 100002:
            case 100003:
            case 100005:
            case 200001:
            case 200002:
            case 200003:
            case 200004:
            case 200005:
            case 200006:
            case 200007:
            case 200008:
            case 200011:
            case 200012:
            case 200013:
            case 200017:
            case 200019:
            case 200020:
            case 200021:
            case 200022:
            case 200023:
            case 200024:
            case 200025:
            case 200027:
            case 200028:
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
            case 202002:
            case 202003: {
                List<PointF> points;
                float[] srcp;
                float[] dstp;
                points = superPath.getPoints();
                srcp = new float[points.size() * 2];
                dstp = new float[points.size() * 2];
                for (int i = 0; i < points.size(); i++) {
                    srcp[i * 2] = points.get(i).x;
                    srcp[i * 2 + 1] = points.get(i).y;
                }
                matrix.mapPoints(dstp, srcp);
                for (int i = 0; i < points.size(); i++) {
                    points.get(i).x = dstp[i * 2];
                    points.get(i).y = dstp[i * 2 + 1];
                }
                pointsTranslate(null);
                break;
            }
            // This second group runs the same point mapping as the first.
            case 200014:
            case 202004: {
                List<PointF> points1;
                float[] srcp1;
                float[] dstp1;
                points1 = superPath.getPoints();
                srcp1 = new float[points1.size() * 2];
                dstp1 = new float[points1.size() * 2];
                for (int i = 0; i < points1.size(); i++) {
                    srcp1[i * 2] = points1.get(i).x;
                    srcp1[i * 2 + 1] = points1.get(i).y;
                }
                matrix.mapPoints(dstp1, srcp1);
                for (int i = 0; i < points1.size(); i++) {
                    points1.get(i).x = dstp1[i * 2];
                    points1.get(i).y = dstp1[i * 2 + 1];
                }
                pointsTranslate(null);
                break;
            }
            case 300001:
                customAnimation.setMatrix(matrix);
                imageView.setAnimation(customAnimation);
                params.setMatrix(matrix);
                updateRect(matrix);
                break;
            case 300003:
                params.setMatrix(matrix);
                updateRect(matrix);
                break;
            default:
                break;
        }
        drawBorder();
    }

    /**
     * <p>确定该点是否在图形旋转矩形框内(或者路径上)</p>
     *
     * @param x         点的x坐标
     * @param y         点的y坐标
     * @param precision 判断的模式(true:精确判断,会受到点在图形路径上的位置影响; false:不精确判断, 只要点在图形外接矩形附近就认为包含)
     */
    public boolean isCoincide(float x, float y, boolean precision) {
        // Three modes: a selected action matches its bounds widened by SELECT_RANGE and, for most
        // types, its four corner handles; an unselected action in precise mode runs a
        // shape-specific test; otherwise the widened bounds alone decide.
        boolean coincide = false;

        if (params.isSelected()) {
            switch (actionType) {
                case 200009:
                case 200015:
                case 200016:
                case 200029:
                case 200030:
                case 200031:
                case 202001:
                case 202003:
                    if (inExternalRectangle(x, y, SELECT_RANGE)) {
                        coincide = true;
                    }
                    break;
                default:
                    // With fewer than four handles the test returns false before checking the
                    // point.
                    if (border.getCorners().length < 4) return false;
                    if (inExternalRectangle(x, y, SELECT_RANGE)
                            || border.getCorners()[0].contains(x, y) || border.getCorners()[1].contains(x, y)
                            || border.getCorners()[2].contains(x, y) || border.getCorners()[3].contains(x, y)) {
                        coincide = true;
                    }
                    break;
            }
        } else if (precision) {
            Path tp;
            Region r;
            tp = new Path();
            r = new Region();
            RectF rect = new RectF();
            switch (actionType) {
                case 200001:
                case 200002:
                case 200006: {
                    // A band about 40 px wide around points 0 and 1 is tested. When they lie
                    // within 20 px in x or y, their own bounding box is used; otherwise a quad is
                    // built, e.g. p1=(0,0), p2=(100,100) gives (-20,-20), (120,80), (120,120),
                    // (-20,20).
                    float triRadius = 20;
                    if (inExternalRectangle(x, y, 0)
                            && superPath.getPoints() != null && superPath.getPoints().size() > 0) {

                        PointF p1 = superPath.getPoints().get(0);
                        PointF p2 = superPath.getPoints().get(1);
                        if (Math.abs(p1.x - p2.x) <= triRadius || Math.abs(p1.y - p2.y) <= triRadius) {
                            float left = Math.min(p1.x, p2.x);
                            float top = Math.min(p1.y, p2.y);
                            float right = Math.max(p1.x, p2.x);
                            float bottom = Math.max(p1.y, p2.y);
                            tp.moveTo(left, top);
                            tp.lineTo(right, top);
                            tp.lineTo(right, bottom);
                            tp.lineTo(left, bottom);
                        } else {
                            tp.moveTo(p1.x - triRadius, p1.y - triRadius);// 按顺时针方向
                            tp.lineTo(p2.x + triRadius, p2.y - triRadius);
                            tp.lineTo(p2.x + triRadius, p2.y + triRadius);
                            tp.lineTo(p1.x - triRadius, p1.y + triRadius);
                        }
                        tp.close();
                        tp.computeBounds(rect, true);
                        // Region.setPath clips the filled path to its own bounds, and the query
                        // point is truncated to int before contains.
                        r.setPath(tp, new Region((int) rect.left, (int) rect.top,
                                (int) rect.right, (int) rect.bottom));
                        coincide = r.contains((int) x, (int) y);
                    }
                    break;
                }
                case 200009:
                case 200010:
                case 200015:
                case 200016:
                case 200017:
                case 200022:
                case 200023:
                case 200024:
                case 200026:
                case 200027:
                case 200028:
                case 200029:
                case 200030:
                case 200031:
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
                case 202001:
                case 202002:
                case 202003:
                    // These types use only the bounds widened by SELECT_RANGE, with no shape test.
                    coincide = inExternalRectangle(x, y, SELECT_RANGE);
                    break;
                case 300001:
                case 300003:
                    // Image and text must be hit inside their exact bounds.
                    coincide = inExternalRectangle(x, y, 0);
                    break;
                default: {
                    // Default builds a path through every point; Region fills it as a closed
                    // polygon, so a point inside the outline counts, not only one on the stroke.
                    List<PointF> pfs = superPath.getPoints();
                    if (inExternalRectangle(x, y, 0) && pfs != null && pfs.size() > 0) {
                        tp.moveTo(pfs.get(0).x, pfs.get(0).y);
                        for (PointF pf : pfs) {
                            tp.lineTo(pf.x, pf.y);
                        }
                        tp.computeBounds(rect, true);
                        r.setPath(tp, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
                        coincide = r.contains((int) x, (int) y);
                    }
                    break;
                }
            }
        } else {
            coincide = inExternalRectangle(x, y, SELECT_RANGE);
        }
        return coincide;
    }

    /**
     * <p>确定该点是否在图形的外接矩形(向外扩展range)内</p>
     *
     * @param x 点的x坐标
     * @param y 点的y坐标
     */
    private boolean inExternalRectangle(float x, float y, int range) {
        // Strict comparisons against the bounds pushed out by range: bounds (100,100,200,150),
        // range 20 and point (85,160) pass, since 100<105, 200>65, 100<180 and 150>140. With range
        // 0 a point exactly on an edge is outside.
        return (rectF.left < x + range
                && rectF.right > x - range
                && rectF.top < y + range
                && rectF.bottom > y - range);
    }

    /**
     * 碰撞检测，橡皮擦扫入图形即可，不必完全重叠
     *
     * @param x 点的x坐标
     * @param y 点的y坐标
     * @return
     */
    public boolean isIntersect(float x, float y) {
        // range is seven times the pen width configured for 900001, so a width of 3 gives a square
        // 42 px across. The local rectF below shadows the field, so inside this method rectF is
        // that square, not the action's bounds.
        float range = config.getPenWidth(900001) * 7;

        //以(x, y)为中心的橡皮擦矩形
        RectF rectF = new RectF(x - range, y - range, x + range, y + range);
        switch (actionType) {
            case 100002:
            case 100003:
            case 100005:
            case 200003:
            case 200014:
            case 202004:
            case 200008:
            case 200022:
            case 200023:
            case 200028:
            case 202002: {
                //逐段检测：线段外接矩形扩展range后是否包含该点
                Path tempPath = new Path();
                RectF tempRectf = new RectF();
                // Segment test: each consecutive pair's bounding box, grown by range, must contain
                // (x, y). Segment (0,0)-(100,0) with range 21 gives (-21,-21,121,21), so (50,15)
                // hits. With fewer than two points there is no segment and the result is false.
                for (int i = 0; i < superPath.size() - 1; i++) {
                    tempPath.reset();
                    tempPath.moveTo(superPath.get(i).x, superPath.get(i).y);
                    tempPath.lineTo(superPath.get(i + 1).x, superPath.get(i + 1).y);
                    tempPath.computeBounds(tempRectf, true);
                    tempRectf.set(tempRectf.left - range, tempRectf.top - range, tempRectf.right + range, tempRectf.bottom + range);
                    if (tempRectf.contains(x, y)) {
                        return true;
                    }
                }
                return false;
            }
            case 200001:
            case 200002:
            case 200006:
            case 200004:
            case 200013:
            case 200025:
            case 200005:
            case 200027:
            case 200019:
            case 200007:
            case 200011:
            case 200012:
            case 200020:
            case 200021:
            case 200024: {
                //首尾相连的折线与橡皮擦矩形相交检测
                PointF[] points = new PointF[superPath.size() + 1];
                for (int i = 0; i < superPath.size(); i++) {
                    points[i] = superPath.get(i);
                }
                points[superPath.size()] = superPath.get(0);
                return Geometry.intersectionOf(points, rectF);
            }
            case 200017: {
                //立方体的12条棱
                Line[] lines = new Line[12];
                // Eight points make the twelve edges: 0-1-2-3 and 4-5-6-7 as two closed loops,
                // plus 0-4, 1-5, 2-6 and 3-7 joining them; the slot order does not affect the
                // test.
                lines[0] = new Line(new PointF(superPath.get(0).x, superPath.get(0).y), new PointF(superPath.get(1).x, superPath.get(1).y));
                lines[1] = new Line(new PointF(superPath.get(1).x, superPath.get(1).y), new PointF(superPath.get(2).x, superPath.get(2).y));
                lines[2] = new Line(new PointF(superPath.get(2).x, superPath.get(2).y), new PointF(superPath.get(3).x, superPath.get(3).y));
                lines[3] = new Line(new PointF(superPath.get(3).x, superPath.get(3).y), new PointF(superPath.get(0).x, superPath.get(0).y));
                lines[4] = new Line(new PointF(superPath.get(4).x, superPath.get(4).y), new PointF(superPath.get(5).x, superPath.get(5).y));
                lines[5] = new Line(new PointF(superPath.get(5).x, superPath.get(5).y), new PointF(superPath.get(6).x, superPath.get(6).y));
                lines[6] = new Line(new PointF(superPath.get(6).x, superPath.get(6).y), new PointF(superPath.get(7).x, superPath.get(7).y));
                lines[7] = new Line(new PointF(superPath.get(7).x, superPath.get(7).y), new PointF(superPath.get(4).x, superPath.get(4).y));
                lines[8] = new Line(new PointF(superPath.get(0).x, superPath.get(0).y), new PointF(superPath.get(4).x, superPath.get(4).y));
                lines[9] = new Line(new PointF(superPath.get(1).x, superPath.get(1).y), new PointF(superPath.get(5).x, superPath.get(5).y));
                lines[11] = new Line(new PointF(superPath.get(2).x, superPath.get(2).y), new PointF(superPath.get(6).x, superPath.get(6).y));
                lines[10] = new Line(new PointF(superPath.get(3).x, superPath.get(3).y), new PointF(superPath.get(7).x, superPath.get(7).y));
                return Geometry.intersectionOf(lines, rectF);
            }
            case 200010:
            case 200026: {
                //两点所围矩形的水平和垂直中线
                Line[] lines2 = new Line[2];
                PointF a = superPath.get(0);
                PointF b = superPath.get(1);

                // The box's two midlines are tested, not its sides: a=(0,0) and b=(100,60) give a
                // horizontal line (0,30)-(100,30) and a vertical line (50,0)-(50,60).
                float xFirstPoint = a.x > b.x ? b.x : a.x;
                float yCenterPoint = (a.y > b.y ? b.y : a.y) + Math.abs(b.y - a.y) / 2;
                float xSecondPoint = a.x > b.x ? a.x : b.x;
                float xCenterPoint = (a.x > b.x ? b.x : a.x) + Math.abs(a.x - b.x) / 2;
                float yFirstPoint = a.y > b.y ? b.y : a.y;
                float ySecondPoint = a.y > b.y ? a.y : b.y;

                lines2[0] = new Line(new PointF(xFirstPoint, yCenterPoint), new PointF(xSecondPoint, yCenterPoint));
                lines2[1] = new Line(new PointF(xCenterPoint, yFirstPoint), new PointF(xCenterPoint, ySecondPoint));
                return Geometry.intersectionOf(lines2, rectF);
            }
            case 200015: {
                // Two connected segments, point 0 to 1 and point 1 to 2, so three points are read.
                Line[] lines = {
                        new Line(new PointF(superPath.get(0).x, superPath.get(0).y), new PointF(superPath.get(1).x, superPath.get(1).y)),
                        new Line(new PointF(superPath.get(1).x, superPath.get(1).y), new PointF(superPath.get(2).x, superPath.get(2).y))
                };
                return Geometry.intersectionOf(lines, rectF);
            }
            default:
                // Any type not listed counts as intersecting wherever the square is.
                return true;
        }
    }

    private void isIntersects(PointF p1, PointF p2, RectF rectF) {
    }

    /**
     * <p>判断当前图形是否在某一区域内部</p>
     *
     * @param lr 圈选的区域
     * @return 是否完全包含在区域内
     */
    public boolean isInRect(RectF lr) {
        // RectF.contains(RectF) needs the bounds fully inside lr, edges included, and gives false
        // when lr is empty.
        return lr.contains(rectF);
    }

    /**
     * <p>判断该点属于旋转矩形框的顶点且返回该点相对于旋转矩形框顶点的位置</p>
     *
     * @param x x坐标
     * @param y y坐标
     * @return 顶点下标, -1为未命中, -2为移动按钮
     */
    public int inCorner(float x, float y) {
        // Per-point types return the first matching handle of any count. Others return the last of
        // handles 0 to 3 that matches, replaced by -2 when a fifth handle exists and contains the
        // point, and they assume at least four handles. border.touchDown gets the current bounds
        // on every call, hit or miss.
        int c = -1;
        RectF[] corners = border.getCorners();
        switch (actionType) {
            case 200009:
            case 200015:
            case 200016:
            case 200029:
            case 200030:
            case 200031:
            case 202001:
            case 202003:
                for (int i = 0; i < corners.length; i++) {
                    if (corners[i].contains(x, y)) {
                        c = i;
                        break;
                    }
                }
                break;
            default:
                if (corners[0].contains(x, y)) {
                    c = 0;
                }
                if (corners[1].contains(x, y)) {
                    c = 1;
                }
                if (corners[2].contains(x, y)) {
                    c = 2;
                }
                if (corners[3].contains(x, y)) {
                    c = 3;
                }

                //移动按钮
                if (corners.length >= 5 && corners[4] != null && corners[4].contains(x, y)) {
                    c = -2;
                    rectF= getRectF();
                }
                break;
        }
        border.touchDown(rectF);
        return c;
    }

    /**
     * <p>图形的选择操作</p>
     *
     * @param select true:选择状态, false:非选择状态
     * @return 返回本身对象实例;
     */
    public BaseAction setSelected(boolean select) {
        //不可选择的图形不能被设为选中
        if (!params.isSelectable() && select) return this;
        // Deselecting is always allowed, whatever isSelectable says. Either way the method returns
        // this so calls can chain.
        params.setSelected(select);
        if (select) {
            selectModel = SelectModel.SINGLE;
            drawBorder();
        } else {
            selectModel = SelectModel.NONE;
            destroyBorder();
        }
        return this;
    }

    /**
     * <p>多选的一些操作</p>
     *
     * @param select true:多个图形选中, false:取消选择
     * @return 返回本身对象实例
     */
    public BaseAction setMultiSelected(boolean select) {
        // Sets the selected flag directly, without the selectable check made in setSelected, and
        // marks the model MULTI before the border is drawn.
        params().setSelected(select);
        if (select) {
            selectModel = SelectModel.MULTI;
            drawBorder();
        } else {
            selectModel = SelectModel.NONE;
            destroyBorder();
        }
        return this;
    }

    /**
     * 绘制旋转矩形框（或其他选中外围框）
     */
    protected void drawBorder() {
        // Border receives the configured pen width and the type, the selection model, the live
        // point list and bounds, and whether rotation is allowed; the drag and zoom methods call
        // this after each change so the handles track the shape.
        border.draw(config.getPenWidth(actionType), actionType, selectModel, superPath, rectF, params.isRotatable());
    }

    private void showBorder(Canvas canvas) {
    }

    /**
     * <p>销毁旋转矩形框</p>
     */
    private void destroyBorder() {
        border.destroy();
    }

    /**
     * <p>设置该图形在屏幕中的绘制画笔</p>
     */
    protected void setPaint() {
        // Builds the stroke paint from params with round joins and caps, antialiasing and
        // dithering. setAlpha(0xFF) runs after setColor, so any alpha in the pen color is replaced
        // by full opacity.
        paint.setColor(params.getPenColor());
        paint.setStrokeWidth(WkbCore.INSTANCE.applyDimension(params.getPenWidth()));
        paint.setStyle(params.getPenStyle());
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(0XFF);
        if (config.getShapeDotted(actionType)) {
            //虚线的实段和空段长度随笔宽变化
            float dash = WkbCore.INSTANCE.applyDimension(WkbCore.INSTANCE.applyDimension(params.getPenWidth()) + 5);
            PathEffect effects = new DashPathEffect(new float[]{dash, dash, dash, dash}, 1);
            paint.setPathEffect(effects);
        }
    }

    public abstract void lineTo(float x, float y);

    public abstract void lineEnd(float x, float y);

    public abstract JSONObject toJson(String pageId) throws Exception;

    public abstract void parseJson(JSONObject object, String defTime, String pageId) throws Exception;

    public abstract BaseAction copy();

    public abstract boolean isAvailable();

    public abstract void moveTo(float x, float y);

    /**
     * <p>获取该图形的属性</p>
     *
     * @return 该图形的属性
     */
    public ActionParams params() {
        return params;
    }

    /**
     * <p>获取该图形包含点的个数</p>
     *
     * @return 节点的个数
     */
    public int pointSize() {
        return superPath.size();
    }

    public RectF getDirtyRect() {
        // Returns the live bounds object, not a copy, so changes made by the caller alter this
        // action's bounds.
        return rectF;
    }

    public void setDirtyRect() {
        // Recomputes the bounds from the single path; the MultiPath entries are not included.
        path.computeBounds(rectF, true);
    }

    /**
     * Joins the bounds of path into rectF. RectF.union ignores bounds without width or height, so
     * an empty path adds nothing.
     */
    protected void unionDirtyRect(Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        rectF.union(bounds);
    }

    public void setDirtyRect(RectF rect) {
        // Stores the caller's RectF itself, so later edits on either side are shared; rectPoints
        // is not refreshed.
        rectF = rect;
    }

    public void setDirtyRect(float left, float top, float right, float bottom) {
        // Pads equal or reversed extents by 3 px so rectF is never zero-sized: left=right=50 gives
        // 47 to 53, and left=80, right=20 gives 17 to 83. Ordered, unequal extents are stored as
        // given.
        float pad=3;
        if(left==right){
           left-=pad;
           right+=pad;
       }
       if(left>right){
            float xx=left;
            left=right-pad;
            right=xx+pad;
        }
        if(top==bottom){
           top-=pad;
           bottom+=pad;
       }
       if(top>bottom){
            float yy=top;
            top=bottom-pad;
            bottom=yy+pad;
        }
        rectF.set(left, top, right, bottom);
    }

    /**
     * <p>获取该图形的ID</p>
     *
     * @return 该图形的ActionId
     */
    public String getActionId() {
        return actionId;
    }

    public RectF getRectF() {
        return rectF;
    }

    public int getActionType() {
        return actionType;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setSuperPath(SuperPath tempSuperPath) {
        // Replaces the point store by reference; bounds, paths and border are not rebuilt here.
        superPath = tempSuperPath;
    }

    public void showImage() {
        // Both showImage and hideImage act only for type 300001; hiding also detaches the
        // animation and invalidates the view.
        if (actionType == 300001) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideImage() {
        if (actionType == 300001) {
            imageView.setAnimation(null);
            imageView.setVisibility(View.INVISIBLE);
            imageView.invalidate();
        }
    }

    public Bitmap getBitmap() {
        // Requires an ImageView holding a BitmapDrawable; any other drawable fails the cast with
        // ClassCastException.
        return ((BitmapDrawable) (imageView.getDrawable())).getBitmap();
    }

    public String getTextValue() {
        // The text accessors all go through textareaView, which must be set before any of them is
        // called.
        return textareaView.getValue();
    }

    public void setTextValue(String value) {
        textareaView.getEditText().setText(value);
    }

    public float getTextSize() {
        return textareaView.getEditText().getTextSize();
    }

    public void setTextPxSize(float value) {
        textareaView.setTextPxSize(value);
    }

    public TextareaView getTextareaView() {
        return textareaView;
    }

    public void setTextareaView(TextareaView mTextareaView) {
        textareaView = mTextareaView;
    }

    public boolean isDrawing() {
        return drawing;
    }

    public void setPaintColor(int color) {
        // Updates the stored pen color and the live paint together, so drawing and params agree
        // without a setPaint call; unlike setPaint this keeps the color's alpha as given.
        params.setPenColor(color);
        paint.setColor(color);
    }

    protected ActionParams copyParams() {
        ActionParams tempParams;
        tempParams = new ActionParams();
        // The matrix is copied into a new Matrix so transforming the copy leaves this action's
        // matrix alone; the remaining fields are copied as values, including the rendered and
        // selected flags.
        tempParams.setMatrix(new Matrix(params.getMatrix()));
        tempParams.setWidth(params.getWidth());
        tempParams.setHeight(params.getHeight());
        tempParams.setMovable(params.isMovable());
        tempParams.setScalable(params.isScalable());
        tempParams.setRotatable(params.isRotatable());
        tempParams.setVisible(params.isVisible());
        tempParams.setHiddable(params.isHiddable());
        tempParams.setSelectable(params.isSelectable());
        tempParams.setErasable(params.isErasable());
        tempParams.setDeletable(params.isDeletable());
        tempParams.setTemp(params.isTemp());
        tempParams.setTopend(params.isTopend());
        tempParams.setRendered(params.isRendered());
        tempParams.setSelected(params.isSelected());
        tempParams.setPenColor(params.getPenColor());
        tempParams.setPenWidth(params.getPenWidth());
        tempParams.setPenStyle(params.getPenStyle());
        return tempParams;
    }
}
