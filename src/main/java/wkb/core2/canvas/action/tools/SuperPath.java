/*
 * Holds the data of one canvas action and converts it to and from JSON according to its
 * actionType. That data is a point list, a list of five-value segment records, pen color, width
 * and style, and, for image and text actions, a size, a matrix, a bitmap or URL, and text.
 * actionType must be set before toJson or parseJson, because both switch on it to choose which
 * keys to write or read. parseJson reads the older key layout unless the version string has no
 * dot; in that case parseJson2 reads the newer layout, which is the one toJson writes. Image and
 * text placement is stored as a rectangle plus rotation and rebuilt into a Matrix on load.
 */
package wkb.core2.canvas.action.tools;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wkb.core2.WkbCore;
import wkb.core2.project.TypeMapping;
import wkb.core2.util.BitmapUtil;
import wkb.core2.util.DisplayUtil;
import wkb.core2.util.ImageUtils;
import wkb.core2.util.MatrixUtils;
import wkb.core2.util.StringUtils;

/**
 * One instance per action; fields that the current actionType does not use keep their defaults and
 * are ignored by toJson.
 */
public class SuperPath {
    /**
     * Plain x/y points used by most action types; getPoints returns this list object itself and
     * setPoints stores the caller's list, so callers and this instance share it.
     */
    private List<PointF> points = new ArrayList<>();
    /**
     * Segment records of start point, end point and width; toJson and both parsers handle them
     * only for type 100004.
     */
    private List<Superpoint> superPoints = new ArrayList<>();

    private int penColor;
    private float penWidth;
    /**
     * Stored as 0, 1 or 2 for STROKE, FILL and FILL_AND_STROKE, and written to JSON as that raw
     * int under "style".
     */
    private int penStyle;

    /**
     * Chooses the branch in toJson, parseJson and parseJson2; left at 0, toJson falls to its
     * default and returns an empty object.
     */
    private int actionType;

    // 文字数据
    private float dx;
    /**
     * Set from the text rectangle's top-left corner by getTextViewMatrix, or from the "dx"/"dy"
     * keys in the old format; toJson never writes them.
     */
    private float dy;

    private float width;
    /**
     * For images this is the bitmap's pixel size or the size given in JSON; for text it is the
     * rectangle size. toJson truncates both to int when building "rect".
     */
    private float height;

    private float textSize;
    /**
     * Placement transform for image and text actions; it must be set before toJson handles type
     * 300001 or 300003, since getRect maps through it.
     */
    private Matrix matrix;
    private String imageUri;

    /**
     * Written and read only for types 200010 and 200026.
     */
    private float step;
    /**
     * Used by type 200024 and serialized as the string "1" or "0", not as a JSON boolean.
     */
    private boolean isCircle;

    /**
     * For type 300001, a non-null bitmap makes toJson save it as a local file; null makes it write
     * imageUrl instead.
     */
    private Bitmap mBitmap;

    /**
     * Written as "imagetype" only when a local bitmap is saved, and read back only for local
     * files.
     */
    private String imageType;
    /**
     * Remote image location used when no bitmap is held (filetype 2).
     */
    private String imageUrl;

    private String text;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Appends the given object without copying it, so later changes to that PointF show up in this
     * path.
     */
    public boolean add(PointF pointF) {
        return points.add(pointF);
    }

    public PointF get(int index) {
        return points.get(index);
    }

    public PointF set(int index, PointF pointF) {
        return points.set(index, pointF);
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    public int size() {
        return points.size();
    }

    /**
     * Builds a new Superpoint from the five values; type 100004 stores strokes through this
     * method.
     */
    public void add(float x1, float y1, float x2, float y2, float width) {
        superPoints.add(new Superpoint(x1, y1, x2, y2, width));
    }

    public Superpoint getSuperPoint(int index) {
        return superPoints.get(index);
    }

    public List<Superpoint> getSuperpoints() {
        return superPoints;
    }

    public void setSuperpoints(List<Superpoint> sps) {
        this.superPoints = sps;
    }

    public int superPointSize() {
        return superPoints.size();
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String type) {
        this.imageType = type;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int color) {
        this.penColor = color;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(float width) {
        this.penWidth = width;
    }

    /**
     * Any value other than 1 or 2 falls back to STROKE; for example a style of 5 read from JSON
     * yields STROKE.
     */
    public Paint.Style getPenStyle() {
        switch (penStyle) {
            case 0:
                return Paint.Style.STROKE;
            case 1:
                return Paint.Style.FILL;
            case 2:
                return Paint.Style.FILL_AND_STROKE;
            default:
                return Paint.Style.STROKE;
        }
    }

    /**
     * Passing null leaves penStyle unchanged, because none of the three comparisons matches.
     */
    public void setPenStyle(Paint.Style style) {
        if (style == Paint.Style.STROKE) {
            penStyle = 0;
        }
        if (style == Paint.Style.FILL) {
            penStyle = 1;
        }
        if (style == Paint.Style.FILL_AND_STROKE) {
            penStyle = 2;
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setText(String t) {
        this.text = t;
    }

    public String getText() {
        return text;
    }

    public void setWidth(float w) {
        this.width = w;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float h) {
        this.height = h;
    }

    public float getHeight() {
        return height;
    }

    public void setTextSize(float s) {
        this.textSize = s;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    /**
     * Reads the same field as getBitmap; the two accessor pairs are interchangeable.
     */
    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setStep(float step) {
        this.step = step;
    }

    public float getStep() {
        return step;
    }

    public void setCircle(boolean circle) {
        this.isCircle = circle;
    }

    public boolean getCircle() {
        return this.isCircle;
    }

    /**
     * Empties only the point list; superPoints and all pen, text and image fields keep their
     * values.
     */
    public void clear() {
        points.clear();
    }

    /**
     * Copies each PointF and Superpoint into new objects, so editing the copy's points leaves this
     * path untouched. Only the two lists and actionType are carried over: pen color, width and
     * style, matrix, bitmap and text stay at their defaults in the copy.
     */
    public SuperPath copy() {
        SuperPath superPath = new SuperPath();
        ArrayList<PointF> newPoints = new ArrayList<>();
        for (PointF p : points) {
            newPoints.add(new PointF(p.x, p.y));
        }
        superPath.setPoints(newPoints);
        ArrayList<Superpoint> newSuperpoints = new ArrayList<Superpoint>();
        for (Superpoint sp : superPoints) {
            newSuperpoints.add(new Superpoint(sp.x1, sp.y1, sp.x2, sp.y2, sp.width));
        }
        superPath.setSuperpoints(newSuperpoints);
        superPath.setActionType(actionType);
        return superPath;
    }

    /**
     * dir is joined directly to the generated file name, so it needs a trailing separator. Action
     * types not listed in the switch produce an empty object.
     */
    public JSONObject toJson(String dir) throws JSONException, IOException {
        JSONObject jsonObject = new JSONObject();
        switch (actionType) {
            case 100002:
            case 100003:
            case 100005:
            case 200001:
            case 200002:
            case 200006:
            case 200009:
            case 200015:
            case 200016:
            case 200017:
            case 200022:
            case 200023:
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
                // Each point becomes a two-element array; points (1,2),(3,4) give [[1,2],[3,4]].
                // Pen width is converted from dip to px here, and parseJson2 converts it back.
                JSONArray jsonArray = new JSONArray();
                for (PointF sp : points) {
                    JSONArray pointsArray = new JSONArray();
                    pointsArray.put(sp.x);
                    pointsArray.put(sp.y);
                    jsonArray.put(pointsArray);
                }
                jsonObject.put("points", jsonArray);
                jsonObject.put("type", TypeMapping.getNew(actionType));
                jsonObject.put("color", StringUtils.valueOfColor(penColor));
                jsonObject.put("width", DisplayUtil.dip2px(penWidth));
                jsonObject.put("style", penStyle);
                break;
            // Each segment becomes [x1, y1, x2, y2, width]. Unlike the pen width, the per-segment
            // width is written without dip-to-px conversion.
            case 100004:
                jsonObject.put("color", StringUtils.valueOfColor(penColor));
                jsonObject.put("width", DisplayUtil.dip2px(penWidth));
                jsonObject.put("type", TypeMapping.getNew(actionType));
                JSONArray jsonArray2 = new JSONArray();
                for (Superpoint sp : superPoints) {
                    JSONArray pointsArray = new JSONArray();
                    pointsArray.put(sp.x1);
                    pointsArray.put(sp.y1);
                    pointsArray.put(sp.x2);
                    pointsArray.put(sp.y2);
                    pointsArray.put(sp.width);
                    jsonArray2.put(pointsArray);
                }
                jsonObject.put("points", jsonArray2);
                jsonObject.put("style", penStyle);
                break;
            case 200003:
            case 200004:
            case 200005:
            case 200007:
            case 200008:
            case 200011:
            case 200012:
            case 200013:
            case 200014:
            case 200019:
            case 200020:
            case 200021:
            case 200025:
                JSONArray jsonArray3 = new JSONArray();
                for (PointF sp : points) {
                    JSONArray pointsArray = new JSONArray();
                    pointsArray.put(sp.x);
                    pointsArray.put(sp.y);
                    jsonArray3.put(pointsArray);
                }
                // closed shape: repeat the first point at the end unless it is already there
                JSONArray pointsArray = new JSONArray();
                // Requires at least one point, since the list's first element is read
                // unconditionally.
                PointF firstPoint = points.get(0);
                // A single point is always repeated, so [(5,5)] gives [[5,5],[5,5]]. Otherwise the
                // first point is appended only when the last point differs: [(0,0),(10,0),(10,10)]
                // gives four entries ending in [0,0], while [(0,0),(10,0),(0,0)] stays at three.
                if (points.size() == 1 || !points.get(points.size() - 1).equals(firstPoint.x, firstPoint.y)) {
                    pointsArray.put(firstPoint.x);
                    pointsArray.put(firstPoint.y);
                    jsonArray3.put(pointsArray);
                }

                jsonObject.put("points", jsonArray3);
                jsonObject.put("type", TypeMapping.getNew(actionType));
                jsonObject.put("color", StringUtils.valueOfColor(penColor));
                jsonObject.put("width", DisplayUtil.dip2px(penWidth));
                jsonObject.put("style", penStyle);
                break;
            case 200010:
            case 200026:
                JSONArray jsonArray4 = new JSONArray();
                for (PointF sp : points) {
                    JSONArray pointsArray2 = new JSONArray();
                    pointsArray2.put(sp.x);
                    pointsArray2.put(sp.y);
                    jsonArray4.put(pointsArray2);
                }

                jsonObject.put("points", jsonArray4);
                jsonObject.put("type", TypeMapping.getNew(actionType));
                jsonObject.put("color", StringUtils.valueOfColor(penColor));
                jsonObject.put("width", DisplayUtil.dip2px(penWidth));
                jsonObject.put("style", penStyle);
                // step is written as stored, with no unit conversion.
                jsonObject.put("step", step);
                break;
            case 200024:
                JSONArray jsonArray5 = new JSONArray();
                for (PointF sp : points) {
                    JSONArray pointsArray3 = new JSONArray();
                    pointsArray3.put(sp.x);
                    pointsArray3.put(sp.y);
                    jsonArray5.put(pointsArray3);
                }

                jsonObject.put("points", jsonArray5);
                jsonObject.put("type", TypeMapping.getNew(actionType));
                jsonObject.put("color", StringUtils.valueOfColor(penColor));
                jsonObject.put("width", DisplayUtil.dip2px(penWidth));
                jsonObject.put("style", penStyle);
                jsonObject.put("circle", isCircle?"1":"0");
                break;
            case 300001:

                // Without a bitmap the image is recorded by URL as filetype 2. Otherwise the
                // bitmap is saved at quality 100 under a random UUID-based name inside dir. Only
                // the bare file name is stored, and parseJson2 prepends dir again when loading.
                if (mBitmap == null) {
                    jsonObject.put("filetype", 2);
                    jsonObject.put("file", imageUrl);

                } else {
                    String filename = UUID.randomUUID().toString() + ".gnp";
                    String path = dir + filename;
                    ImageUtils.saveImageToSD(WkbCore.INSTANCE.getContext(), path, mBitmap, 100);
                    jsonObject.put("filetype", 1);
                    jsonObject.put("file", filename);
                    jsonObject.put("imagetype", imageType);
                }
                // Written as floats; parseJson2 reads them back only for filetype 2, and takes
                // local image sizes from the decoded bitmap instead.
                jsonObject.put("width", width);
                jsonObject.put("height", height);
                jsonObject.put("rect", getRect((int) width, (int) height));
                // The stored rotation is the matrix angle negated; on load, getImageViewMatrix and
                // getTextViewMatrix pass the stored value straight to postRotate about the
                // rectangle centre.
                jsonObject.put("rotation", -MatrixUtils.getAngleFromMatrix(matrix));

                jsonObject.put("type", TypeMapping.getNew(actionType));
                break;
            case 300003:
                jsonObject.put("type", TypeMapping.getNew(actionType));
                // Text actions carry no "width" or "height" keys; the rectangle alone gives their
                // size on load.
                jsonObject.put("text", text);

                jsonObject.put("fontsize", textSize);
                jsonObject.put("color", StringUtils.valueOfColor(penColor));


                jsonObject.put("rect", getRect((int) width, (int) height));
                jsonObject.put("rotation", -MatrixUtils.getAngleFromMatrix(matrix));
                break;
            default:
        }
        return jsonObject;
    }

    /**
     * Maps the top-left corner (0,0) and bottom-right corner (width,height) through the matrix,
     * then rotates both mapped points by the matrix angle about their midpoint, giving [left, top,
     * right, bottom]. For example, a matrix with scale 2, translation (10,20) and angle 0 with a
     * 50x30 size gives [10,20,110,80].
     */
    private JSONArray getRect(int width, int height) {
        float[] src = new float[]{0, 0, width, height};
        float[] dst = new float[4];
        matrix.mapPoints(dst, src);

        Matrix matrix2 = new Matrix();
        // The pivot is the midpoint between the two mapped corners, so this rotation keeps the
        // rectangle centred where the matrix placed it.
        matrix2.postRotate(MatrixUtils.getAngleFromMatrix(matrix), dst[0] + (dst[2] - dst[0]) / 2f, dst[1] + (dst[3] - dst[1]) / 2f);
        float[] dst2 = new float[4];
        matrix2.mapPoints(dst2, dst);

        JSONArray rect = new JSONArray();
        // JSONArray.put(double) throws for NaN or infinite values; the method then returns null,
        // and putting null into a JSONObject removes the "rect" key instead of writing it.
        try {
            rect.put(dst2[0]);
            rect.put(dst2[1]);
            rect.put(dst2[2]);
            rect.put(dst2[3]);
        } catch (JSONException e) {
            e.printStackTrace();
            rect = null;
        }
        return rect;
    }

    /**
     * New points and segments are appended to the existing lists rather than replacing them, so
     * this should run on a fresh instance. A null version takes the old-format path, as does one
     * like "1.3"; a version with no dot takes parseJson2.
     */
    public void parseJson(JSONObject pathObject, String dir, String version) throws JSONException {
        if (version != null && !version.contains(".")) {
            // versions without a dot use the newer format
            parseJson2(pathObject, dir, version);
            return;
        }
        switch (actionType) {
            case 100004:
                // The old format stores the color as an int under hyphenated keys and the width
                // without px conversion.
                penColor = pathObject.getInt("pen-color");
                penWidth = (float) pathObject.getDouble("pen-width");
                penStyle = pathObject.getInt("pen-style");
                JSONArray superPoints = pathObject.getJSONArray("points");
                for (int i = 0; i < superPoints.length(); i++) {
                    JSONArray j = superPoints.getJSONArray(i);
                    add((float) j.getDouble(0), (float) j.getDouble(1), (float) j.getDouble(2), (float) j.getDouble(3), (float) j.getDouble(4));
                }
                break;
            case 300003:
                // In the old format the text content is stored under "path".
                text = pathObject.getString("path");
                dx = (float) pathObject.getDouble("dx");
                dy = (float) pathObject.getDouble("dy");
                width = (float) pathObject.getDouble("width");
                height = (float) pathObject.getDouble("height");
                textSize = (float) pathObject.getDouble("text-size");
                penColor = pathObject.getInt("pen-color");

                // The matrix is read only for VERSION_1_3; for other versions it keeps its
                // previous value, which is null on a new instance.
                if (ProjectManager.VERSION_1_3.equals(version)) {
                    JSONArray matrixValuesArray = pathObject.getJSONArray("matrix");
                    matrix = MatrixUtils.getMatrix(matrixValuesArray);
                }
                break;
            case 300001:
                // "src" is resolved relative to dir and must pass checkInDir before the bitmap is
                // decoded.
                String imageUri = "file://" + dir + pathObject.getString("src");
                Uri srcUri = Uri.parse(imageUri);
                checkInDir(dir, srcUri);
                this.imageUri = imageUri;
                setBitmap(BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), srcUri));
                if (ProjectManager.VERSION_1_3.equals(version)) {
                    JSONArray matrixValuesArray = pathObject.getJSONArray("matrix");
                    matrix = MatrixUtils.getMatrix(matrixValuesArray);
                }
                break;
            default:
                penColor = pathObject.getInt("pen-color");
                penWidth = (float) pathObject.getDouble("pen-width");
                penStyle = pathObject.getInt("pen-style");
                // Version "1.0" stores a 3x3 matrix as nine values under "accumu-matrix". Fewer
                // entries leave the rest of the array at 0, and more than nine overrun the array.
                if ("1.0".equals(version)) {
                    JSONArray matrixValuesArray = pathObject.getJSONArray("accumu-matrix");
                    float[] matrixValues = new float[9];
                    for (int m = 0; m < matrixValuesArray.length(); m++) {
                        matrixValues[m] = (float) matrixValuesArray.getDouble(m);
                    }
                    matrix = new Matrix();
                    matrix.setValues(matrixValues);
                }
                JSONArray jsonArray = pathObject.getJSONArray("points");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray j = jsonArray.getJSONArray(i);
                    points.add(new PointF((float) j.getDouble(0), (float) j.getDouble(1)));
                }
        }
    }

    /**
     * Reads the layout toJson writes. Colors are hex strings parsed by Color.parseColor, which
     * throws IllegalArgumentException on an unknown format, and widths are converted from px back
     * to dip.
     */
    private void parseJson2(JSONObject object, String dir, String version) throws JSONException {
        switch (actionType) {
            case 100004:
                penColor = Color.parseColor(object.getString("color"));
                penWidth = (float) object.getDouble("width");
                penWidth = DisplayUtil.px2dip(penWidth);
                penStyle = object.getInt("style");
                JSONArray superPoints = object.getJSONArray("points");
                for (int i = 0; i < superPoints.length(); i++) {
                    JSONArray j = superPoints.getJSONArray(i);
                    add((float) j.getDouble(0), (float) j.getDouble(1), (float) j.getDouble(2), (float) j.getDouble(3), (float) j.getDouble(4));
                }
                break;
            case 100002:
            case 100003:
            case 100005:
            case 200001:
            case 200002:
            case 200006:
            case 200009:
            case 200015:
            case 200016:
            case 200017:
            case 200022:
            case 200023:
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
            // Closed-shape types are read like open ones, so the repeated first point that toJson
            // appends stays in the list. A triangle saved as four entries reloads as four points.
            case 200003:
            case 200004:
            case 200005:
            case 200007:
            case 200008:
            case 200011:
            case 200012:
            case 200013:
            case 200014:
            case 200019:
            case 200020:
            case 200021:
            case 200025:
                penColor = Color.parseColor(object.getString("color"));
                penWidth = (float) object.getDouble("width");
                penWidth = DisplayUtil.px2dip(penWidth);
                penStyle = object.getInt("style");

                JSONArray jsonArray = object.getJSONArray("points");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray j = jsonArray.getJSONArray(i);
                    points.add(new PointF((float) j.getDouble(0), (float) j.getDouble(1)));
                }
                break;
            case 200010:
            case 200026:
                penColor = Color.parseColor(object.getString("color"));
                penWidth = (float) object.getDouble("width");
                penWidth = DisplayUtil.px2dip(penWidth);
                penStyle = object.getInt("style");
                // optDouble keeps the current step when the key is absent, so files without "step"
                // load with whatever value the instance already held.
                step = (float) object.optDouble("step", step);

                JSONArray jsonArray2 = object.getJSONArray("points");
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONArray j = jsonArray2.getJSONArray(i);
                    points.add(new PointF((float) j.getDouble(0), (float) j.getDouble(1)));
                }
                break;
            case 200024:
                penColor = Color.parseColor(object.getString("color"));
                penWidth = (float) object.getDouble("width");
                penWidth = DisplayUtil.px2dip(penWidth);
                penStyle = object.getInt("style");
                // Unlike "step", "circle" is required; getString throws JSONException when it is
                // missing.
                isCircle = "1".equals(object.getString("circle"));

                JSONArray jaArray = object.getJSONArray("points");
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONArray j = jaArray.getJSONArray(i);
                    points.add(new PointF((float) j.getDouble(0), (float) j.getDouble(1)));
                }
                break;
            case 300001:
                // filetype 1: image file in dir, filetype 2: remote url
                int filetype = 1;
                int imageWidth = 0;
                int imageHeight = 0;
                if (object.has("filetype")) {
                    filetype = object.getInt("filetype");
                }
                if (filetype == 1) { // local
                    String fileName = object.getString("file");
                    if (object.has("imagetype")) {
                        String imageType = object.getString("imagetype");
                        this.imageType = imageType;
                    }
                    String imageUri = "file://" + dir + fileName;
                    Uri fileUri = Uri.parse(imageUri);
                    checkInDir(dir, fileUri);
                    this.imageUri = imageUri;
                    // Local image size comes from the decoded bitmap's pixels, not from the
                    // "width" and "height" keys.
                    Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), fileUri);
                    setBitmap(bitmap);
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                } else if (filetype == 2) {
                    imageUrl = object.getString("file");
                    imageWidth = object.getInt("width");
                    imageHeight = object.getInt("height");
                }
                // Images require both "rect" and "rotation"; getDouble throws JSONException if
                // "rotation" is missing.
                JSONArray imageRect = object.getJSONArray("rect");
                float imageRotation = (float) object.getDouble("rotation");
                matrix = getImageViewMatrix(imageWidth, imageHeight, getRectF(imageRect), imageRotation);
                break;
            case 300003:
                text = object.getString("text");
                textSize = (float) object.getDouble("fontsize");
                penColor = Color.parseColor(object.getString("color"));
                JSONArray textRect = object.getJSONArray("rect");
                // Rotation is optional for text and defaults to 0 degrees.
                float textroation = 0;
                if (object.has("rotation")) {
                    textroation = (float) object.getDouble("rotation");
                }
                matrix = getTextViewMatrix(getRectF(textRect), textroation);
                break;
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." and follows links, then requires the
     * target to start with the base directory plus a separator. With dir "/data/p/", "../x.png"
     * resolves to "/data/x.png" and is rejected. The separator also stops "/data/p2/x.png" from
     * matching "/data/p", and a target equal to dir itself fails too.
     */
    private static void checkInDir(String dir, Uri uri) throws JSONException {
        String basePath = Uri.parse("file://" + dir).getPath();
        String targetPath = uri.getPath();
        if (targetPath == null) {
            throw new JSONException("Invalid image file: " + uri);
        }
        try {
            // An empty or unparsable directory path falls back to the current working directory
            // ".".
            String base = new File(basePath == null || basePath.isEmpty() ? "." : basePath).getCanonicalPath();
            String target = new File(targetPath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (!target.startsWith(prefix)) {
                throw new JSONException("Invalid image file: " + uri);
            }
        } catch (IOException e) {
            // IOException from canonicalization is rethrown as JSONException, so callers of the
            // parsers handle a single checked exception type.
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Also stores the rectangle's corner and size into the dx, dy, width and height fields.
     * Because width and height come from the same rectangle, sx and sy work out to 1 for any
     * non-empty rectangle, leaving a translate plus rotate. For example, rect [10,20,110,70] with
     * rotation 30 moves by (10,20), then rotates 30 degrees about (60,45).
     */
    private Matrix getTextViewMatrix(RectF rect, float rotation) {
        // 左上角替换成dx dy
        this.dx = rect.left;
        this.dy = rect.top;
        width = rect.width();
        height = rect.height();

        // These locals hide the fields set just above; the matrix uses the local copies.
        float dx = rect.left;
        float dy = rect.top;

        float sx = (rect.right - rect.left) / width;
        float sy = (rect.bottom - rect.top) / height;
        Matrix matrix1 = new Matrix();
        matrix1.postScale(sx, sy);
        // Post-concatenation order matters: scaling happens first about the origin, then the
        // translation places the top-left corner, then the rotation turns the result about the
        // rectangle centre.
        matrix1.postTranslate(dx, dy);
        matrix1.postRotate(rotation, rect.centerX(), rect.centerY());
        return matrix1;
    }

    /**
     * Reads [left, top, right, bottom]; returns null if any of the four entries is missing or not
     * numeric, after printing the stack trace.
     */
    private RectF getRectF(JSONArray array) {
        try {
            RectF rectF = new RectF();
            rectF.left = (float) array.getDouble(0);
            rectF.top = (float) array.getDouble(1);
            rectF.right = (float) array.getDouble(2);
            rectF.bottom = (float) array.getDouble(3);
            return rectF;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scales the image's pixel size to fill the rectangle, moves it to the top-left corner, then
     * rotates it about the centre. For a 200x100 image and rect [10,20,110,70], sx = 100/200 = 0.5
     * and sy = 50/100 = 0.5, followed by a move of (10,20). The image size is also stored in the
     * width and height fields, so a later toJson writes it back.
     */
    private Matrix getImageViewMatrix(int width, int height, RectF rect, float rotation) {
        this.width = width;
        this.height = height;

        float dx = rect.left;
        float dy = rect.top;

        float sx = (rect.right - rect.left) / width;
        float sy = (rect.bottom - rect.top) / height;

        Matrix matrix1 = new Matrix();
        matrix1.postScale(sx, sy);
        matrix1.postTranslate(dx, dy);
        matrix1.postRotate(rotation, rect.centerX(), rect.centerY());
        return matrix1;
    }
}
