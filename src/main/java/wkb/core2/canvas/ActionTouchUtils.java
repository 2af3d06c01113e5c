/*
 * Turns a two-finger gesture into a rotation matrix. The first move after up only records the
 * finger angle. Each later move returns a rotation by the change since the previous call, pivoted
 * on the given rectangle's center.
 */
package wkb.core2.canvas;

import android.graphics.Matrix;
import android.graphics.RectF;

import net.ixrono.utils.AxisUtils;

public class ActionTouchUtils {
    private boolean moving = false;
    private float lastTouchRotation;
    private float lastX1;
    private float lastY1;
    private float lastX2;
    private float lastY2;

    //返回一个matrix，表示旋转矩阵；首次调用返回null
    public Matrix move(float[] pointX, float[] pointY, RectF currentRectF){
        // Only the first two pointers are read, so both arrays need at least two entries.
        float x1 = pointX[0];
        float y1 = pointY[0];
        float x2 = pointX[1];
        float y2 = pointY[1];

        if (!moving) {
            moving = true;
            this.lastX1 = x1;
            this.lastY1 = y1;
            this.lastX2 = x2;
            this.lastY2 = y2;
            this.lastTouchRotation = AxisUtils.rotation(x1, y1, x2, y2);
            return null;
        }



        Matrix currentMatrix = new Matrix();

        float touchRotation = AxisUtils.rotation(x1, y1, x2, y2);

        // The baseline angle is recorded on the initial touch, so every move rotates by the change
        // since the last call.
        float rotateAngle = touchRotation - this.lastTouchRotation;

        this.lastTouchRotation = touchRotation;


        currentMatrix.postRotate(rotateAngle, currentRectF.centerX(), currentRectF.centerY());


        this.lastX1 = x1;
        this.lastY1 = y1;
        this.lastX2 = x2;
        this.lastY2 = y2;
        return currentMatrix;
    }

    /**
     * Ends the gesture, so the next move records a fresh baseline and returns null.
     */
    public void up(){
        this.moving = false;
    }
}
