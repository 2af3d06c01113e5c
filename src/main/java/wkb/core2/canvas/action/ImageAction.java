package wkb.core2.canvas.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import org.json.JSONObject;

import wkb.core2.util.ImageLoader;
import wkb.core2.util.MatrixUtils;

/**
 * A picture on the page, shown by its own ImageView over the canvas and placed by the params
 * matrix. imageSrc is the picture as inserted, imageSrc2 its noise-reduced copy that the filters
 * start from, and the status names the filter shown (tag_image_0 none, 1 binary, 2 invert).
 */
public class ImageAction extends BaseAction {

    private final Context mContext;
    private Bitmap bitmap;
    private String imageSrc;
    private String imageSrc2;
    private String imageUrl;
    private String imageStatus = "tag_image_0";

    public ImageAction(Context context) {
        actionType = 300001;
        mContext = context;
        superPath.setActionType(actionType);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Shows the bitmap and takes its size as the picture's size.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        if (bitmap != null) {
            params.setWidth(bitmap.getWidth());
            params.setHeight(bitmap.getHeight());
        }
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getImageSrc2() {
        return imageSrc2;
    }

    public void setImageSrc2(String imageSrc2) {
        this.imageSrc2 = imageSrc2;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(String imageStatus) {
        this.imageStatus = imageStatus;
    }

    /**
     * Shown size over bitmap size.
     */
    public float getScaleX() {
        return bitmap == null ? 1f : params.getWidth() / bitmap.getWidth();
    }

    public float getScaleY() {
        return bitmap == null ? 1f : params.getHeight() / bitmap.getHeight();
    }

    /**
     * Turns the picture about its centre onto the nearest multiple of 90 degrees.
     */
    public void revise() {
        float angle = MatrixUtils.getAngleFromMatrix(params.getMatrix());
        float target = Math.round(angle / 90f) * 90f;
        if (angle == target) {
            return;
        }
        Matrix matrix = new Matrix(params.getMatrix());
        // The matrix angle runs against postRotate, so turning by angle - target lands on target.
        matrix.postRotate(angle - target, rectF.centerX(), rectF.centerY());
        customAnimation.setMatrix(matrix);
        imageView.setAnimation(customAnimation);
        params.setMatrix(matrix);
        updateRect(matrix);
        drawBorder();
    }

    @Override
    public void moveTo(float x, float y) {
    }

    @Override
    public void lineTo(float x, float y) {
    }

    @Override
    public void lineEnd(float x, float y) {
    }

    @Override
    public void pointsTranslate(Matrix matrix) {
    }

    @Override
    public void pointsTranslate(int index, float dx, float dy) {
    }

    @Override
    public void restitute(Matrix matrix) {
    }

    @Override
    public boolean isAvailable() {
        return params.isVisible() && (bitmap != null || imageUrl != null);
    }

    /**
     * Saves the picture as shown, with its status as the image type; a picture that only has a
     * URL keeps the URL.
     */
    @Override
    public JSONObject toJson(String dir) throws Exception {
        if (!isAvailable()) {
            return null;
        }
        superPath.setBitmap(bitmap == null ? null : getBitmap());
        superPath.setImageUrl(imageUrl);
        superPath.setImageType(imageStatus);
        superPath.setWidth(params.getWidth());
        superPath.setHeight(params.getHeight());
        superPath.setMatrix(params.getMatrix());
        return superPath.toJson(dir);
    }

    /**
     * The saved file becomes both sources. A picture saved by URL is downloaded again and shown
     * when it arrives.
     */
    @Override
    public void parseJson(JSONObject jsonObject, String dir, String version) throws Exception {
        superPath.parseJson(jsonObject, dir, version);
        imageSrc = superPath.getImageUri();
        imageSrc2 = imageSrc;
        imageUrl = superPath.getImageUrl();
        if (superPath.getImageType() != null) {
            imageStatus = superPath.getImageType();
        }
        if (superPath.getmBitmap() != null) {
            setImageBitmap(superPath.getmBitmap());
        } else {
            params.setWidth(superPath.getWidth());
            params.setHeight(superPath.getHeight());
            if (imageUrl != null) {
                new ImageLoader(new ImageLoader.StateListener() {
                    @Override
                    public void onComplete(Bitmap loaded) {
                        if (loaded != null) {
                            bitmap = loaded;
                            imageView.setImageBitmap(loaded);
                        }
                    }
                }).load(imageUrl);
            }
        }
        if (superPath.getMatrix() != null) {
            params.setMatrix(superPath.getMatrix());
        }
    }

    /**
     * The copy shares the bitmap and sources and gets its own view, added when it is drawn.
     */
    @Override
    public BaseAction copy() {
        ImageAction action = new ImageAction(mContext);
        action.params = copyParams();
        action.setImageBitmap(bitmap);
        action.params.setWidth(params.getWidth());
        action.params.setHeight(params.getHeight());
        action.params.setRendered(false);
        action.params.setSelected(false);
        action.imageSrc = imageSrc;
        action.imageSrc2 = imageSrc2;
        action.imageUrl = imageUrl;
        action.imageStatus = imageStatus;
        return action;
    }
}
