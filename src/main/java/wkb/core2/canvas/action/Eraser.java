/*
 * A BaseLine action whose touch, transform and restore methods are all empty and which parses
 * nothing; it always reports itself available, serializes to null and copies to null.
 */
package wkb.core2.canvas.action;

import android.graphics.Matrix;

import org.json.JSONObject;

public class Eraser extends BaseLine {

    @Override
    public void moveTo(float downX, float downY) {

    }

    @Override
    public void lineTo(float moveX, float moveY) {

    }

    @Override
    public void lineEnd(float upX, float upY) {

    }

    @Override
    public void pointsTranslate(Matrix matrix) {

    }

    @Override
    public void pointsTranslate(int selectedPoint, float dx, float dy) {

    }

    @Override
    public void restitute(Matrix matrix) {

    }

    @Override
    public boolean isAvailable() {
        // Available with no points or paths of its own.
        return true;
    }

    @Override
    public JSONObject toJson(String basePath) throws Exception {
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject, String basePath, String fileName) throws Exception {

    }

    @Override
    public BaseAction copy() {
        return null;
    }
}
