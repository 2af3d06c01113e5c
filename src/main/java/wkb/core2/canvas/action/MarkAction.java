/*
 * Holds a mark that refers to another action by its id, tagged with a mark type such as delete. It
 * has no points of its own, so the touch and transform callbacks do nothing, isAvailable always
 * returns true, and toJson and copy return null, leaving the type and the target id as its whole
 * content.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;

import org.json.JSONObject;

/**
 * 标记扩展项
 */
public class MarkAction extends BaseAction {

    /**
     * 删除标记
     */
    public static final int MARK_TYPE_DELETE = 1;

    private int markType;

    private String markActionId;

    public MarkAction(int markType, String markActionId) {
        // Every mark shares this one action type whatever its markType, so the mark type is what
        // tells a delete mark apart.
        this.actionType = 600001;
        this.markType = markType;
        this.markActionId = markActionId;
    }

    public int getMarkType() {
        return markType;
    }

    public String getMarkActionId() {
        return markActionId;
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
    public void pointsTranslate(int vertex, float x, float y) {

    }

    @Override
    public void restitute(Matrix matrix) {

    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public JSONObject toJson(String dirPath) throws Exception {
        return null;
    }

    @Override
    public void parseJson(JSONObject jObject, String dirPath, String version) throws Exception {

    }

    @Override
    public BaseAction copy() {
        return null;
    }
}
