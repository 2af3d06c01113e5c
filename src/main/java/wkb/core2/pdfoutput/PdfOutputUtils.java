/*
 * Provides helpers for PDF export: sizing a View and rendering it to a bitmap, re-encoding a
 * bitmap as JPEG, rebuilding a drawing action from its saved JSON, and giving the A4 page size in
 * PDF points. Call layoutView before loadBitmapFromView so the view has its final size when it is
 * drawn. createActionFromJson is a factory on the saved "type" code. Image and text actions get
 * their Context from the CanvasUtils singleton, so the canvas views must exist before those types
 * are parsed. The A4 getters turn the platform's A4 size in mils into points at 72 points per
 * inch.
 */
package wkb.core2.pdfoutput;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.print.PrintAttributes;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONObject;

import wkb.core2.canvas.CanvasUtils;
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
import wkb.core2.canvas.action.Parallelogram;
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
import wkb.core2.project.TypeMapping;

/**
 * DESC：PdfOutputUtils类是导出PDF的工具类
 */
public class PdfOutputUtils {
    //1英寸=0.0254 米 (公尺)
    //1米=3.281英尺(ft)
    //1米=39.37英寸(inch)
    //在PDF中，默认的单位是point，它的值等于1/72 inch
    private final static int POINTS_IN_INCH = 72;
    /**
     * Mils are thousandths of an inch, so dividing a size in mils by this value gives inches.
     */
    private final static int MILS_PER_INCH = 1000;

    /**
     * Forces the view to exactly DISPLAY_WIDTH by DISPLAY_HEIGHT. The EXACTLY measure specs make
     * the measured size equal the requested size, and the final layout then places the view at
     * (0,0) with that size.
     */
    public static void layoutView(View v, int DISPLAY_WIDTH, int DISPLAY_HEIGHT) {
        v.layout(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DISPLAY_WIDTH, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DISPLAY_HEIGHT, View.MeasureSpec.EXACTLY);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size, at 4 bytes per pixel, so 595 x
     * 842 needs 2,003,960 bytes. The view must already be measured, for example by layoutView,
     * because only layout is called here.
     */
    public static Bitmap loadBitmapFromView(View v, int DISPLAY_WIDTH, int DISPLAY_HEIGHT) {
        Bitmap bmp = Bitmap.createBitmap(DISPLAY_WIDTH, DISPLAY_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, DISPLAY_WIDTH, DISPLAY_HEIGHT);
        v.draw(c);
        return bmp;
    }

    /**
     * 压缩图像
     *
     * @param image   要压缩的图像
     * @param quality JPEG压缩质量
     * @return 压缩后图像
     */
    public static Bitmap compressImage(Bitmap image, int quality) {
        // Encodes the image as JPEG into memory, then decodes those bytes into a new bitmap. The
        // source bitmap is not changed. JPEG keeps no alpha, so transparent areas do not survive.
        // quality is the 0 to 100 value Bitmap.compress accepts, and decodeStream returns null if
        // the bytes cannot be decoded.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }


    /**
     * Builds the BaseAction subclass that matches the JSON "type" code and lets it parse its own
     * fields. It returns null for any code that has no case below. A missing "type" key makes
     * getInt throw JSONException.
     */
    public static BaseAction createActionFromJson(JSONObject jsonObject, Map<String, String> saveDir, String jsonVersion) throws Exception {

        // The stored code is first converted with TypeMapping.getOld, so the case labels below are
        // compared with the converted value, not the raw one.
        int type = TypeMapping.getOld(jsonObject.getInt("type"));

        BaseAction action = null;
        switch (type) {
            case 100002:
                action = new Line();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 100003:
                action = new DottedLine();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 100004:
                action = new Pen();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 100005:
                action = new MarkLine();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200001:
                action = new Straight();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200002:
                action = new DottedStraight();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200003:
                action = new Ellipse();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200004:
                action = new Rectangle();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200005:
                action = new Polygon();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200006:
                action = new Arrow();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200007:
                action = new Star();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200008:
                action = new Bubble();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200009:
                action = new Curve();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200010:
                action = new Axis();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200011:
                action = new IsoscelesTriangle();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200012:
                action = new RegularTriangle();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200013:
                action = new Square();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200014:
                action = new Circle();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200015:
                action = new Angle();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200016:
                action = new Parabola();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200017:
                action = new Cube();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200019:
                action = new Rhombus();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200020:
                action = new RightTriangle();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200021:
                action = new IsoscelesRightTriangle();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200022:
                action = new Cylinder();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200023:
                action = new Cone();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200024:
                action = new SmartLine();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200025:
                action = new Parallelogram();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 200026:
                action = new PureAxis();
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            case 300001:
                // Only image actions receive a real directory, saveDir.get("imagePath"); every
                // other case passes an empty string as the directory.
                action = new ImageAction(CanvasUtils.getInstance().getMovableFrameLayout().getContext());
                action.parseJson(jsonObject, saveDir.get("imagePath"), jsonVersion);
                break;
            case 300003:
                // Text actions take their Context from the canvas view, while image actions take
                // it from the movable frame layout. Both views must be set up on CanvasUtils
                // first.
                action = new TextAction(CanvasUtils.getInstance().getCanvasView().getContext());
                action.parseJson(jsonObject, "", jsonVersion);
                break;
            default:
                break;
        }
        return action;
    }

    /**
     * Width of ISO A4 in PDF points. The platform gives 8268 mils, and 8268 / 1000 * 72 = 595.296.
     * The float cast comes first so the division does not truncate.
     */
    public static float getA4InchWidthPx() {
        return (float) PrintAttributes.MediaSize.ISO_A4.getWidthMils()
                / MILS_PER_INCH * POINTS_IN_INCH;
    }


    /**
     * Height of ISO A4 in PDF points: 11693 mils / 1000 * 72 = 841.896.
     */
    public static float getA4InchHeightPx() {
        return (float) PrintAttributes.MediaSize.ISO_A4.getHeightMils()
                / MILS_PER_INCH * POINTS_IN_INCH;
    }
}
