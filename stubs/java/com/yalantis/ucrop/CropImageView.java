// Part of the uCrop stand-in (com.yalantis.ucrop): the image under a crop frame, moved by dragging
// and zoomed by pinching, always covering the frame; in free style the frame's edges are dragged too.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Moves the image by dragging and zooms it by pinching, and pulls it back so that it always covers
 * the frame. In free style, dragging near an edge moves that edge instead. It never turns the
 * image, unlike uCrop's gesture crop view, which also rotates with a two-finger twist.
 */
class CropImageView extends View {
    private final float aspectRatio;
    private final boolean freeStyle;
    /** Edges being dragged in free style: left, top, right, bottom. */
    private final boolean[] edges = new boolean[4];
    private float lastX, lastY;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint dim = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaler;
    private final GestureDetector mover;
    private Bitmap bitmap;
    private float minScale;

    CropImageView(Context context, float aspectRatio, boolean freeStyle) {
        super(context);
        this.aspectRatio = aspectRatio;
        this.freeStyle = freeStyle;
        setBackgroundColor(Color.BLACK);
        dim.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
        mover = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrix.postTranslate(-dx, -dy);
                keepFrameCovered();
                return true;
            }
        });
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
    }

    /** The part of the bitmap inside the frame, in bitmap pixels. */
    Rect getCropRect() {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        Rect rect = new Rect();
        area.round(rect);
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || rect.isEmpty()) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    /** Centres the largest frame of the aspect ratio and fills it with the whole image's middle. */
    private void fit() {
        if (bitmap == null || getWidth() == 0) {
            invalidate();
            return;
        }
        float ratio = aspectRatio > 0 ? aspectRatio : (float) bitmap.getWidth() / bitmap.getHeight();
        float pad = 16 * getResources().getDisplayMetrics().density;
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        if (w / h > ratio) {
            w = h * ratio;
        } else {
            h = w / ratio;
        }
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        minScale = Math.max(w / bitmap.getWidth(), h / bitmap.getHeight());
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                frame.centerY() - bitmap.getHeight() * minScale / 2);
        invalidate();
    }

    private void keepFrameCovered() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only a lower bound on the scale is kept here, so zooming in has no limit. uCrop's crop
        // view also caps zoom at a multiple of its minimum scale (ten by default).
        if (values[Matrix.MSCALE_X] < minScale) {
            float f = minScale / values[Matrix.MSCALE_X];
            matrix.postScale(f, f, frame.centerX(), frame.centerY());
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        // In this stub the image is pulled back at once on every gesture step. uCrop lets the
        // image stray from the frame and slides it back after the finger lifts.
        float dx = image.left > frame.left ? frame.left - image.left : Math.max(0, frame.right - image.right);
        float dy = image.top > frame.top ? frame.top - image.top : Math.max(0, frame.bottom - image.bottom);
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (freeStyle && dragEdges(event)) {
            return true;
        }
        scaler.onTouchEvent(event);
        mover.onTouchEvent(event);
        return true;
    }

    /** Moves the frame edges grabbed at touch-down, inside the image; true while an edge is held. */
    private boolean dragEdges(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float reach = 24 * getResources().getDisplayMetrics().density;
            boolean inY = y > frame.top - reach && y < frame.bottom + reach;
            boolean inX = x > frame.left - reach && x < frame.right + reach;
            edges[0] = inY && Math.abs(x - frame.left) < reach;
            edges[1] = inX && Math.abs(y - frame.top) < reach;
            edges[2] = inY && Math.abs(x - frame.right) < reach;
            edges[3] = inX && Math.abs(y - frame.bottom) < reach;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && (edges[0] || edges[1] || edges[2] || edges[3])) {
            RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
            float min = 48 * getResources().getDisplayMetrics().density;
            if (edges[0]) frame.left = Math.max(image.left, Math.min(frame.left + x - lastX, frame.right - min));
            if (edges[1]) frame.top = Math.max(image.top, Math.min(frame.top + y - lastY, frame.bottom - min));
            if (edges[2]) frame.right = Math.min(image.right, Math.max(frame.right + x - lastX, frame.left + min));
            if (edges[3]) frame.bottom = Math.min(image.bottom, Math.max(frame.bottom + y - lastY, frame.top + min));
            invalidate();
        }
        lastX = x;
        lastY = y;
        boolean held = edges[0] || edges[1] || edges[2] || edges[3];
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            java.util.Arrays.fill(edges, false);
        }
        return held;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.drawRect(0, 0, getWidth(), frame.top, dim);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dim);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dim);
        canvas.drawRect(frame, border);
    }
}
