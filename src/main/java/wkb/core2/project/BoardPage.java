/*
 * Saves one canvas page to JSON and restores it. The first constructor takes a snapshot of a live
 * Page: its matrix scale and translation, the current recf size, the background, the PDF page
 * area, the first video, the tags, the widgets, and the JSON of each action up to the page's
 * action index. Files such as the background image and local videos are copied into the
 * directories given in pathMap. The JSON constructor restores the same fields. toJson writes them
 * back out, leaving out optional parts that are null. getVVTagParams and getWidgetParams turn the
 * stored tags and widgets into UI parameters placed for a given scale or matrix.
 */
package wkb.core2.project;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.calritix.mp4player.MP4PlayerParams;
import net.calritix.vvview.VVTagParams;
import net.calritix.widgets.WidgetParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.Page;
import wkb.core2.canvas.action.BaseAction;
import wkb.core2.export.Wkb;
import wkb.core2.util.ImageUtils;
import wkb.core2.util.MatrixUtils;
import wkb.core2.util.StringUtils;

public class BoardPage {

    public static final String MP4_SUFFIX = ".mp4";

    private float translateX = 0;
    private float translateY = 0;
    /**
     * 加这两个时为了布局调整
     */
    private float recfWidth = 0;
    private float recfHeight = 0;
    /**
     * 0 until set. The JSON constructor replaces a stored 0 with 1.
     */
    private float scale = 0;
    private PPTPage pptPage = null;
    private Background background = new Background();
    private Video video = null;
    private VVTag[] vvtags = null;
    private Widget[] widgets = null;
    private JSONArray elements = new JSONArray();

    public BoardPage(Page page, Map<String, String> pathMap) throws Exception {
        initialize(page, pathMap);
    }

    /**
     * pathMap must hold "imagePath" and "videoPath" directories. imagePath is used both for the
     * background image and for each action's toJson.
     */
    private void initialize(Page page, Map<String, String> pathMap) throws Exception {
        /**transformMatrix*/

        Matrix matrix = page.getMatrix();
        // Only the X scale is read from the matrix, so a uniform scale is assumed.
        scale = MatrixUtils.getScaleXFromMatrix(matrix);
        translateX = MatrixUtils.getTxFromMatrix(matrix);
        translateY = MatrixUtils.getTyFromMatrix(matrix);

        /**recf*/
        this.recfWidth = CanvasUtils.getInstance().getRecfWidth();
        this.recfHeight = CanvasUtils.getInstance().getRecfHeight();

        /**background*/
        background = getBackground(page, pathMap);
        /**pptpage*/
        pptPage = getPPTPage(page);
        /**video*/
        video = getVideo(page, pathMap.get("videoPath"));

        /**vvtags*/
        vvtags = getVVTags(page);

        /**widgets*/
        widgets = getWidgets(page);

        /**acionList*/

        List<BaseAction> actions = page.getActionList();
        elements = new JSONArray();
        // The loop includes index actionSize, so an action index of 2 writes the actions at 0, 1
        // and 2. Actions after that index are not saved, and an index of -1 saves none. Actions
        // whose toJson returns null are skipped.
        int actionSize = page.getActionIndex();
        for (int i = 0; i <= actionSize; i++) {
            BaseAction action = actions.get(i);
            JSONObject jelement = action.toJson(pathMap.get("imagePath"));
            if (jelement != null) {
                elements.put(jelement);
            }
        }
    }

    /**
     * In PDF mode it maps the canvas container's corners (0,0) and (width,height) through the page
     * matrix. For example, scale 2 with translation (10,20) and an 800x600 container gives
     * (10,20,1610,1220). The PDF index is stored plus one, so index 0 is saved as page 1. Outside
     * PDF mode it returns null.
     */
    private PPTPage getPPTPage(Page page) {
        PPTPage pptPage = null;
        if (CanvasUtils.getInstance().isPdfModel()) {
            Matrix matrix = page.getMatrix();

            float[] srcPoints = new float[4];
            srcPoints[0] = 0;
            srcPoints[1] = 0;
            srcPoints[2] = Wkb.getCanvasContainerWidth();
            srcPoints[3] = Wkb.getCanvasContainerHeight();

            float[] desPoints = new float[4];
            matrix.mapPoints(desPoints, srcPoints);

            RectF rectf = new RectF(desPoints[0], desPoints[1], desPoints[2], desPoints[3]);
            pptPage = new PPTPage(page.getPdfIndex() + 1, rectf);
        }
        return pptPage;
    }

    private Video getVideo(Page page, String rootDir) {
        // Only the first MP4 entry is saved. A null or empty list means no video.
        List<MP4PlayerParams> paramses = page.copyUIMP4Params(false);
        MP4PlayerParams params = null;
        if (paramses != null && paramses.size() > 0) {
            params = paramses.get(0);
        }

        Video video = null;
        if (params != null) {
            String src = params.src;

            // A src that does not start with "http" is treated as a local file. It is copied into
            // rootDir with the .mp4 suffix, and src is replaced by what Common.saveFile returns.
            if (!params.src.startsWith("http")) {
                File videoFile = new File(params.src);
                src = Common.saveFile(videoFile, rootDir, MP4_SUFFIX);
            }
            RectF rectF = new RectF(params.left, params.top, params.left + params.width, params.top + params.height);
            video = new Video(src, rectF, params.degree);
        }
        return video;
    }

    private VVTag[] getVVTags(Page page) {
        VVTag[] tags = null;
        List<VVTagParams> paramses = page.getCurrentVVTagParams();
        if (paramses != null && paramses.size() > 0) {
            tags = new VVTag[paramses.size()];
            for (int i = 0; i < paramses.size(); i++) {
                tags[i] = new VVTag(paramses.get(i));
            }
        }
        return tags;
    }

    private Widget[] getWidgets(Page page) {
        Widget[] widgets = null;
        List<WidgetParams> paramses = page.getCurrentWidgetParams();
        if (paramses != null && paramses.size() > 0) {
            widgets = new Widget[paramses.size()];
            for (int i = 0; i < paramses.size(); i++) {
                widgets[i] = new Widget(paramses.get(i));
            }
        }
        return widgets;
    }

    private Background getBackground(Page page, Map<String, String> pathMap) throws Exception {
        Background background = null;
        // When a background resource is set, the current background bitmap is written to imagePath
        // under a new random UUID name at quality 100. Only the name, not the full path, goes into
        // the Background.
        if (CanvasUtils.getInstance().getBackgroundResoure() != 0) {
            Bitmap bitmap = CanvasUtils.getInstance().getBackgroundBitmap();
            String imageName = UUID.randomUUID().toString() + ".gnp";
            String imagePath = pathMap.get("imagePath") + imageName;
            try {
                ImageUtils.saveImageToSD(WkbCore.INSTANCE.getContext(), imagePath, bitmap, 100);
                background = new Background(2, imageName);
            } catch (Exception e) {
                background = new Background(1, StringUtils.valueOfColor(Color.WHITE));
                // Any failure while saving is rethrown as a plain Exception carrying only the
                // message, which makes the page constructor fail.
                throw new Exception(e.getMessage());
            }

        } else {
            int color = CanvasUtils.getInstance().getBackgroundColor();
            background = new Background(1, StringUtils.valueOfColor(color));
        }
        return background;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject pageJson = new JSONObject();
        pageJson.put("translatex", translateX);
        pageJson.put("translatey", translateY);
        /**加这两个时为了布局调整*/
        pageJson.put("recfWidth", CanvasUtils.getInstance().getRecfWidth());
        pageJson.put("recfHeight", CanvasUtils.getInstance().getRecfHeight());

        pageJson.put("scale", scale);
        if (pptPage != null) {
            pageJson.put("pptpage", pptPage.toJson());
        }
        if (background != null) {
            pageJson.put("background", background.toJson());
        }
        if (video != null) {
            pageJson.put("video", video.toJson());
        }
        if (vvtags != null) {
            pageJson.put("vvtags", vvtags2Json());
        }
        if (widgets != null) {
            pageJson.put("widgets", widgets2Json());
        }
        pageJson.put("elements", elements);
        return pageJson;
    }

    private JSONArray vvtags2Json() throws JSONException {
        JSONArray vvtagJsons = new JSONArray();
        for (int i = 0; i < vvtags.length; i++) {
            vvtagJsons.put(vvtags[i].toJson());
        }
        return vvtagJsons;
    }

    private JSONArray widgets2Json() throws JSONException {
        JSONArray widgetJsons = new JSONArray();
        for (int i = 0; i < widgets.length; i++) {
            widgetJsons.put(widgets[i].toJson());
        }
        return widgetJsons;
    }

    public BoardPage(JSONObject pageJson) throws JSONException {
        if (pageJson.has("translatex")) {
            translateX = (float) pageJson.getDouble("translatex");
        }

        if (pageJson.has("translatey")) {
            translateY = (float) pageJson.getDouble("translatey");
        }

        /**加这两个时为了布局调整*/
        if (pageJson.has("recfWidth")) {
            recfWidth = (float) pageJson.getDouble("recfWidth");
        }

        if (pageJson.has("recfHeight")) {
            recfHeight = (float) pageJson.getDouble("recfHeight");
        }

        // "scale" and "elements" are required, and getDouble or getJSONArray throws JSONException
        // if either is missing. The other keys are optional and fall back to their defaults or to
        // null.
        scale = (float) pageJson.getDouble("scale");
        if (scale == 0) {
            scale = 1;
        }
        if (pageJson.has("pptpage")) {
            pptPage = new PPTPage(pageJson.getJSONObject("pptpage"));
        } else {
            pptPage = null;
        }

        if (pageJson.has("background")) {
            background = new Background(pageJson.getJSONObject("background"));
        } else {
            background = null;
        }

        if (pageJson.has("video")) {
            video = new Video(pageJson.getJSONObject("video"));
        } else {
            video = null;
        }

        if (pageJson.has("vvtags")) {
            vvtags = json2VVTags(pageJson.getJSONArray("vvtags"));
        } else {
            vvtags = null;
        }

        if (pageJson.has("widgets")) {
            widgets = json2Widgets(pageJson.getJSONArray("widgets"));
        } else {
            widgets = null;
        }

        elements = pageJson.getJSONArray("elements");
    }

    private VVTag[] json2VVTags(JSONArray vvtagJsons) throws JSONException {
        VVTag[] vvtags = new VVTag[vvtagJsons.length()];
        for (int i = 0; i < vvtags.length; i++) {
            VVTag vvtag = new VVTag(vvtagJsons.getJSONObject(i));
            vvtags[i] = vvtag;
        }
        return vvtags;
    }

    private Widget[] json2Widgets(JSONArray widgetJsons) throws JSONException {
        Widget[] widgets = new Widget[widgetJsons.length()];
        for (int i = 0; i < widgets.length; i++) {
            Widget widget = new Widget(widgetJsons.getJSONObject(i));
            widgets[i] = widget;
        }
        return widgets;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getScale() {
        return scale;
    }

    public Background getBackground() {
        return background;
    }

    public PPTPage getPptPage() {
        return pptPage;
    }

    public Video getVideo() {
        return video;
    }

    public VVTag[] getVVTags() {
        return vvtags;
    }

    public Widget[] getWidgets() {
        return widgets;
    }

    /**
     * 获取转换后的UI的参数
     *
     * @param scale       缩放比例
     * @param textPagePdf 类型为703001的标签的横向缩放
     * @param textPageSvg 类型为703001的标签的纵向缩放，为0时改用scale
     * @param client      写入每个参数的client
     * @return 转换后的参数列表
     * @throws JSONException
     */
    public List<VVTagParams> getVVTagParams(float scale, float textPagePdf, float textPageSvg, int client) throws JSONException {
        // The vvtags array must not be null, because its length is read directly. Each tag's box
        // is scaled from the origin. For example, scale 2 turns left 10, top 20, width 30, height
        // 40 into 20, 40, 60, 80. Tags of type 703001 use the separate X scale textPagePdf and Y
        // scale textPageSvg, unless textPageSvg is 0.
        List<VVTagParams> vvTagParamses = new ArrayList<>();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, 0, 0);

        Matrix matrix2 = new Matrix();
        matrix2.postScale(textPagePdf, textPageSvg, 0, 0);
        for (int i = 0; i < vvtags.length; i++) {
            VVTagParams params = vvtags[i].toParams();
            params.client = client;
            float[] src = new float[4];
            src[0] = params.left;
            src[1] = params.top;
            src[2] = params.left + params.width;
            src[3] = params.top + params.height;
            float[] desc = new float[4];
            if (textPageSvg == 0 || params.type != 703001) {
                matrix.mapPoints(desc, src);
            } else {
                matrix2.mapPoints(desc, src);
            }
            // The int casts truncate toward zero, so fractional positions are dropped. Width and
            // height are recomputed from the mapped corners.
            params.left = (int) desc[0];
            params.top = (int) desc[1];
            params.width = (int) (desc[2] - desc[0]);
            params.height = (int) (desc[3] - desc[1]);
            vvTagParamses.add(params);
        }
        return vvTagParamses;
    }


    /**
     * 将各widget的位置按给定矩阵转换后返回
     * @param pageMatrix 用于转换位置的矩阵
     * @return 转换后的参数列表
     * @throws JSONException
     */
    public List<WidgetParams> getWidgetParams(Matrix pageMatrix) throws JSONException {
        // The widgets array must not be null. Each widget's left, top, right and bottom corners
        // are mapped through pageMatrix as two points. The src and desc arrays are then reused for
        // virtualRectF when it is present.
        List<WidgetParams> params = new ArrayList<>();
        for (int i = 0; i < widgets.length; i++) {
            WidgetParams widgetParams = widgets[i].toParams();
            float[] src = new float[4];
            src[0] = widgetParams.left;
            src[1] = widgetParams.top;
            src[2] = widgetParams.right;
            src[3] = widgetParams.bottom;
            float[] desc = new float[4];
            pageMatrix.mapPoints(desc, src);
            widgetParams.left = desc[0];
            widgetParams.top = desc[1];
            widgetParams.right = desc[2];
            widgetParams.bottom = desc[3];

            // 虚拟尺寸也按同一矩阵转换
            if(widgetParams.virtualRectF != null){
                src[0] = widgetParams.virtualRectF.left;
                src[1] = widgetParams.virtualRectF.top;
                src[2] = widgetParams.virtualRectF.right;
                src[3] = widgetParams.virtualRectF.bottom;
                pageMatrix.mapPoints(desc, src);
                widgetParams.virtualRectF.left = desc[0];
                widgetParams.virtualRectF.top = desc[1];
                widgetParams.virtualRectF.right = desc[2];
                widgetParams.virtualRectF.bottom = desc[3];
            }

            params.add(widgetParams);
        }
        return params;
    }

    public JSONArray getElements() {
        return elements;
    }

    public float getRecfWidth() {
        return recfWidth;
    }

    public void setRecfWidth(float recfWidth) {
        this.recfWidth = recfWidth;
    }

    public float getRecfHeight() {
        return recfHeight;
    }

    public void setRecfHeight(float recfHeight) {
        this.recfHeight = recfHeight;
    }
}
