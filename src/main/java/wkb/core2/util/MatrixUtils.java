/*
 * Converts Android Matrix objects to and from JSON arrays of their nine values, and reads single
 * components out of a matrix. Each reader copies the values with getValues and indexes them by the
 * Matrix constants.
 */
package wkb.core2.util;

import android.graphics.Matrix;

import org.json.JSONArray;
import org.json.JSONException;

public class MatrixUtils {


    /**
     * Elements fill the array in setValues row-major order, so an array with fewer than nine
     * elements leaves the rest at 0. A non-numeric element makes getDouble throw, and null is
     * returned.
     */
    public static Matrix getMatrix(JSONArray matrixValuesArray) {
        try {
            float[] matrixValues = new float[9];
            for (int m = 0; m < matrixValuesArray.length(); m++) {
                matrixValues[m] = (float) matrixValuesArray.getDouble(m);
            }

            Matrix matrix = new Matrix();
            matrix.setValues(matrixValues);
            return matrix;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray getMatrix(Matrix matrix) {
        try {
            JSONArray jsonArray = new JSONArray();
            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);
            for (int i = 0; i < matrixValues.length; i++) {
                // put throws JSONException for a NaN or infinite value, so such a matrix yields
                // null.
                jsonArray.put(matrixValues[i]);
            }
            return jsonArray;
        } catch (JSONException e) {
            return null;
        }
    }

    public static float getAngleFromMatrix(Matrix matrix) {

        float[] v = new float[9];
        matrix.getValues(v);
        // Result is in whole degrees. For setRotate(30), MSKEW_X is −sin30 and MSCALE_X is cos30,
        // so this returns −30.
        float angle = (float) (Math.round(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]) * (180 / Math.PI)));
        return angle;
    }

    public static float getTxFromMatrix(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MTRANS_X];
    }

    public static float getTyFromMatrix(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MTRANS_Y];
    }

    public static float getScaleXFromMatrix(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public static float getSkewyFromMatrix(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSKEW_Y];
    }

    public static float getScaleFromMatrix(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        float scalex = v[Matrix.MSCALE_X];
        float skewy = v[Matrix.MSKEW_Y];
        // Length of the mapped x axis, which removes rotation. setScale(2,2) then postRotate(90)
        // gives scaleX ≈ 0 and skewY 2, so the result is 2.
        return (float) Math.sqrt(scalex * scalex + skewy * skewy);
    }


}
