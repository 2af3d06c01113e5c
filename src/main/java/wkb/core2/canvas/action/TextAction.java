/*
 * Represents a text box on the canvas, backed by a TextareaView that holds the editable text and
 * its rect. It is built either with a default size from dimension resources or from an existing
 * EditText and rect, and it ignores the touch drawing calls. Saving copies the text, box position
 * and size, colour, text size in sp and the transform matrix into superPath. Loading feeds the
 * same values back into the TextareaView and the dirty rect.
 */
package wkb.core2.canvas.action;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.EditText;

import org.json.JSONObject;

import wkb.core2.R;
import wkb.core2.WkbCore;
import wkb.core2.util.DisplayUtil;
import wkb.core2.view.TextareaView;

public class TextAction extends BaseAction {

    private Context mContext;

    public TextAction(Context context) {
        actionType = 300003;
        mContext = context;
        textareaView = new TextareaView(mContext);
        textareaView.init();
        superPath.setActionType(actionType);
        // Text boxes can be selected but not rotated.
        params.setRotatable(false);
        params.setSelectable(true);
        params.setWidth(WkbCore.INSTANCE.getResources().getDimension(R.dimen.textarea_default_width));
        params.setHeight(WkbCore.INSTANCE.getResources().getDimension(R.dimen.textarea_default_height));
    }

    public TextAction(Context context, EditText editText, RectF rect) {
        actionType = 300003;
        mContext = context;
        // The edit field's current colour becomes the stored pen colour for this action type.
        config.setPenColor(actionType, editText.getCurrentTextColor());
        textareaView = new TextareaView(context);
        textareaView.init(editText);
        superPath.setActionType(actionType);
        textareaView.setDirtyRect(rect.left, rect.top, rect.right, rect.bottom);
        params.setRotatable(false);
        params.setSelectable(true);
        params.setWidth(rect.right - rect.left);
        params.setHeight(rect.bottom - rect.top);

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
    public void pointsTranslate(int pointIndex, float dx, float dy) {

    }

    @Override
    public void restitute(Matrix matrix) {

    }

    @Override
    public boolean isAvailable() {
        // Only visibility is checked, because text keeps no path points.
        return params.isVisible();
    }

    @Override
    public JSONObject toJson(String filesDir) throws Exception {
        if (!isAvailable()) {
            return null;
        }

        superPath.setText(getTextValue());
        superPath.setWidth(rectF.width());
        superPath.setHeight(rectF.height());
        // Position is stored as the rect's top-left corner and size as its width and height;
        // parseJson rebuilds the rect as (dx, dy, dx + width, dy + height).
        superPath.setDx(rectF.left);
        superPath.setDy(rectF.top);
        superPath.setPenColor(getTextareaView().getEditText().getCurrentTextColor());
        // Text size is converted from pixels to sp before saving.
        superPath.setTextSize(DisplayUtil.px2sp(getTextareaView().getEditText().getTextSize()));
        superPath.setMatrix(params.getMatrix());
        JSONObject jsonObject = superPath.toJson(filesDir);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject, String filesDir, String version) throws Exception {
        superPath.setMatrix(params.getMatrix());
        superPath.parseJson(jsonObject, filesDir, version);
        // A failure while reading the matrix back is only printed, so loading still restores the
        // text and rect.
        try {
            params.setMatrix(superPath.getMatrix());
        } catch (Exception e) {
            e.printStackTrace();
        }
        config.setPenColor(actionType, superPath.getPenColor());
        getTextareaView().init(superPath.getText(), superPath.getPenColor(), superPath.getTextSize(),
                new RectF(superPath.getDx(), superPath.getDy(), superPath.getDx() + superPath.getWidth(), superPath.getDy() + superPath.getHeight()));
        // E.g. dx 10, dy 20, width 200 and height 50 give the rect (10, 20, 210, 70).
        setDirtyRect(superPath.getDx(), superPath.getDy(), superPath.getDx() + superPath.getWidth(), superPath.getDy() + superPath.getHeight());
    }

    @Override
    public BaseAction copy() {
        BaseAction action = new TextAction(mContext);
        action.textareaView.setDirtyRect(rectF.left + 10, rectF.top + 10, rectF.right + 10, rectF.bottom + 10);
        action.rectF = new RectF(rectF.left + 10, rectF.top + 10, rectF.right + 10, rectF.bottom + 10);
        action.params = copyParams();
        // The matrix values go into a new Matrix, so the 10-pixel shift applied to the copy leaves
        // the original's matrix unchanged and matches the rect offset above.
        float[] f = new float[16];
        params.getMatrix().getValues(f);
        Matrix tempMatrix = new Matrix();
        tempMatrix.setValues(f);
        tempMatrix.postTranslate(10, 10);
        action.params.setMatrix(tempMatrix);
        action.setTextPxSize(getTextSize());
        action.setTextValue(getTextValue());
        action.updateRect(action.rectF);
        action.drawBorder();
        return action;
    }
}
