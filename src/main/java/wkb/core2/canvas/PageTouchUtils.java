/*
 * Turns single-finger and two-finger move events into step matrices for pan, pinch zoom and
 * rotation. The first move of a gesture only records the finger positions and returns null; each
 * later move returns that step's matrix and also post-concatenates it into matrix, the running
 * total, and into the current gesture's total, which the matching up call returns. Scale stays
 * within SCALE_MIN to SCALE_MAX, and each translation axis stays within bounds that grow and
 * shrink with the zoom; a step that would leave a range reverts to the last accepted value. The
 * movable, scalable and rotatable flags come from the core Config when the object is built.
 */
package wkb.core2.canvas;

import android.graphics.Matrix;
import android.graphics.PointF;

import net.ixrono.utils.AxisUtils;

import wkb.core2.WkbCore;
import wkb.core2.export.Config;
import wkb.core2.util.DisplayUtil;

public class PageTouchUtils {

    /**
     * Translation bounds, multiplied by the zoom factor; for example setScale(2) widens them to
     * plus or minus 409600.
     */
    private static final float TRANSLATE_MAX_ = 204800.0F;
    private static final float TRANSLATE_MIN_ = -TRANSLATE_MAX_;

    private static final float SCALE_MIN = 0.01F;
    /**
     * Read from DisplayUtil once, when the class loads.
     */
    private static final float SCALE_MAX = DisplayUtil.getMaxScale();

    /**
     * Total movement a one-way drag needs before it locks to an axis, in the units of the touch
     * coordinates.
     */
    private static final int SLOP = 10;

    private float translateMin = TRANSLATE_MIN_;
    private float translateMax = TRANSLATE_MAX_;
    private float translateX;
    private float translateY;
    private float scale = 1.0F;
    /**
     * Finger positions from the previous event; the step deltas are measured against them.
     */
    private float lastX1, lastY1;
    private float lastX2, lastY2;
    /**
     * Last accepted values, restored when a step would leave its range.
     */
    private float lastTranslateX;
    private float lastTranslateY;
    private float lastScale = 1.0F;
    private float lastTouchRotation = Float.NaN;
    /**
     * Midpoint of the fingers at the previous two-finger event, or null at the start of a gesture,
     * which makes that step's pan zero.
     */
    private PointF lastTransBasePointF;

    /**
     * Starts locked, so pinch zoom stays off until unlockScale, even when scalable is true.
     */
    private boolean scaleLock = true;
    /**
     * Absolute travel summed while a one-way drag chooses its axis; reset by pageTouchUp.
     */
    private float currTranslateX;
    private float currTranslateY;
    private boolean lockX, lockY;
    private boolean onewaymovement;

    private boolean singleMoving, multiMoving;
    private boolean movable, scalable, rotatable;
    /**
     * Running total of every step since the last reset; the two matrices below cover only the
     * current gesture and are reset when the next gesture starts.
     */
    private Matrix matrix = new Matrix();
    private Matrix currMultiTouchMatrix = new Matrix();
    private Matrix currTouchMatrix = new Matrix();


    public PageTouchUtils() {
        Config config = WkbCore.INSTANCE.getConfig();
        scalable(config.getPageScalable());
        rotatable(config.getPageRotatable());
        movable(config.getPageMovable());
    }

    public Matrix pageMultiTouchMove(float multiTouchX1, float multiTouchY1, float multiTouchX2, float multiTouchY2) {
        if (!multiMoving) {
            lastX1 = multiTouchX1;
            lastY1 = multiTouchY1;
            lastX2 = multiTouchX2;
            lastY2 = multiTouchY2;
            multiMoving = true;
            currMultiTouchMatrix.reset();
            return null;
        }
        // The midpoint is the pivot for scale and rotation, and its movement is the pan.
        PointF transBasePointF = new PointF((multiTouchX1 + multiTouchX2) / 2, (multiTouchY1 + multiTouchY2) / 2);
        float distance1 = AxisUtils.distance(lastX1, lastY1, lastX2, lastY2);
        float distance2 = AxisUtils.distance(multiTouchX1, multiTouchY1, multiTouchX2, multiTouchY2);
        Matrix matrix = new Matrix();
        if (scalable) {
            if (!scaleLock) {
                float temp = 1F;
                // Ratio of finger spread between events. Example: 100 then 120 gives 1.2, taking
                // scale from 1 to 1.2; if the product left the range, scale reverts and temp stays
                // 1, so that step does not scale.
                float delta = distance2 / distance1;
                scale *= delta;
                if (scale < SCALE_MIN || scale > SCALE_MAX) {
                    scale = lastScale;
                } else {
                    temp = delta;
                }
                lastScale = scale;
                // The bounds follow the zoom so they keep the same proportion to the scaled
                // content.
                translateMin *= temp;
                translateMax *= temp;
                matrix.postScale(temp, temp, transBasePointF.x, transBasePointF.y);
            }
        }
        if (rotatable) {
            float touchRotation = AxisUtils.rotation(multiTouchX1, multiTouchY1, multiTouchX2, multiTouchY2);
            float rotationDifference = 0;
            // NaN stands for no previous angle, so the first rotating step of a gesture applies no
            // turn.
            if (!Float.isNaN(lastTouchRotation)) {
                rotationDifference = touchRotation - lastTouchRotation;
            }
            lastTouchRotation = touchRotation;
            matrix.postRotate(rotationDifference, transBasePointF.x, transBasePointF.y);
        }
        if (movable) {
            float translateDX = 0, translateDY = 0;
            if (lastTransBasePointF != null) {
                translateDX = transBasePointF.x - lastTransBasePointF.x;
                translateDY = transBasePointF.y - lastTransBasePointF.y;
            }
            lastTransBasePointF = transBasePointF;

            translateX += translateDX;
            translateY += translateDY;
            // 防止移动到边界之外
            if (translateX < translateMin || translateX > translateMax) {
                translateX = lastTranslateX;
                translateDX = 0;
            } else {
                lastTranslateX = translateX;
            }
            if (translateY < translateMin || translateY > translateMax) {
                translateY = lastTranslateY;
                translateDY = 0;
            } else {
                lastTranslateY = translateY;
            }

            matrix.postTranslate(translateDX, translateDY);
        }
        lastX1 = multiTouchX1;
        lastY1 = multiTouchY1;
        lastX2 = multiTouchX2;
        lastY2 = multiTouchY2;

        // The step goes into the running total and the gesture total, and only the step is
        // returned to the caller.
        this.matrix.postConcat(matrix);
        currMultiTouchMatrix.postConcat(matrix);
        return matrix;
    }

    public Matrix pageMultiTouchUp() {
        // Returns the gesture-total object itself, which the next gesture resets, along with the
        // pivot and angle history.
        if (multiMoving) {
            multiMoving = false;
            lastTransBasePointF = null;
            lastTouchRotation = Float.NaN;
            return currMultiTouchMatrix;
        }
        return null;
    }

    public Matrix pageTouchMove(float x1, float y1) {
        if (!singleMoving) {
            lastX1 = x1;
            lastY1 = y1;
            singleMoving = true;
            currTouchMatrix.reset();
            return null;
        }
        Matrix matrix = new Matrix();
        if (movable) {
            float dx = x1 - lastX1;
            float dy = y1 - lastY1;
            // The absolute travel on each axis is summed, and once either sum passes SLOP the axis
            // with more travel wins: more X travel locks Y, otherwise X is locked, including on a
            // tie.
            if (onewaymovement) {
                currTranslateX += Math.abs(dx);
                currTranslateY += Math.abs(dy);
                if ((currTranslateX > SLOP || currTranslateY > SLOP) && !lockX && !lockY) {
                    if (currTranslateX > currTranslateY) {
                        lockY = true;
                    } else {
                        lockX = true;
                    }
                }
                if (lockX || lockY) {
                    dx = (lockX ? 0 : dx);
                    dy = (lockY ? 0 : dy);
                } else {
                    // Returning here skips the update of lastX1 and lastY1, so dx and dy stay
                    // measured from the start point. Example: from x 0, events at 4 and 8 sum to
                    // 12, which passes SLOP, so the first locked step moves the full 8.
                    return null;
                }
            }
            translateX += dx;
            translateY += dy;
            if (translateX < translateMin || translateX > translateMax) {
                translateX = lastTranslateX;
                dx = 0;
            } else {
                lastTranslateX = translateX;
            }
            if (translateY < translateMin || translateY > translateMax) {
                translateY = lastTranslateY;
                dy = 0;
            } else {
                lastTranslateY = translateY;
            }
            matrix.postTranslate(dx, dy);
        }

        lastX1 = x1;
        lastY1 = y1;

        this.matrix.postConcat(matrix);
        currTouchMatrix.postConcat(matrix);
        return matrix;
    }

    public Matrix pageTouchUp() {
        // Clears the one-way lock even when no move was seen, so each drag picks its axis again.
        currTranslateX = 0;
        currTranslateY = 0;
        lockX = false;
        lockY = false;
        if (singleMoving) {
            singleMoving = false;
            return currTouchMatrix;
        }
        return null;
    }

    public void movable(boolean b) {
        movable = b;
    }

    public void scalable(boolean b) {
        scalable = b;
    }

    public void rotatable(boolean b) {
        rotatable = b;
    }

    public void onewaymovement(boolean b) {
        onewaymovement = b;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        // Stores the caller's object, so later steps are post-concatenated into it.
        this.matrix = matrix;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // Setting lastScale too makes a later out-of-range pinch step revert to this value. The
        // bounds are recomputed from the base constants rather than multiplied.
        this.scale = scale;
        lastScale = scale;
        translateMin = TRANSLATE_MIN_ * scale;
        translateMax = TRANSLATE_MAX_ * scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        // lastTranslateX is left unchanged, so if the next step lands out of range, translateX
        // falls back to the value accepted before this call.
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public void restoreTransParams() {
        // Resets the transform values and matrices; the flags, the scale lock and any gesture in
        // progress are left as they are.
        lastScale = 1.0F;
        scale = 1.0F;
        lastTouchRotation = Float.NaN;
        translateX = 0;
        translateY = 0;
        lastTranslateX = 0;
        lastTranslateY = 0;
        translateMin = TRANSLATE_MIN_;
        translateMax = TRANSLATE_MAX_;
        matrix.reset();
        currMultiTouchMatrix.reset();
        currTouchMatrix.reset();
    }

    public void lockScale() {
        scaleLock = true;
    }

    public void unlockScale() {
        scaleLock = false;
    }

}
