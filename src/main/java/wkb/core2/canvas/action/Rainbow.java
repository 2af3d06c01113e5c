/*
 * Every touch and transform hook is empty and no points are stored, so the shape only reports its
 * visibility; toJson and copy both return null, which callers must handle.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;

import org.json.JSONObject;

/**
 * 彩虹
 */
public class Rainbow extends BaseShape {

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
        return params.isVisible();
    }

    @Override
    public JSONObject toJson(String dir) throws Exception {
        return null;
    }

    @Override
    public void parseJson(JSONObject pathObject, String dir, String version) throws Exception {

    }

    /**
     * Gives null rather than a new instance, so nothing is duplicated.
     */
    @Override
    public BaseAction copy() {
        return null;
    }
}
