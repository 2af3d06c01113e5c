package net.ixrono.utils.common;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that never ends and keeps its view drawn through one matrix. setMatrix adds a step
 * after the matrix held so far, resetMatrix replaces it and clearMatrix goes back to identity.
 */
public class CustomAnimation extends Animation {

    private final Matrix matrix = new Matrix();

    public CustomAnimation() {
        setDuration(0);
        setFillAfter(true);
        setFillEnabled(true);
    }

    public void setMatrix(Matrix m) {
        matrix.postConcat(m);
    }

    public void resetMatrix(Matrix m) {
        matrix.set(m);
    }

    public void clearMatrix() {
        matrix.reset();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().set(matrix);
    }
}
