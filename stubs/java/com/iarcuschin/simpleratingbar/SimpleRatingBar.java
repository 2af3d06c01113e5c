// Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar): a row of stars filled up to the
// rating; touching it sets the rating in steps of srb_stepSize unless srb_isIndicator.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private final int mNumberOfStars;
    private final float mStepSize;
    private final float mStarSize;
    private final boolean mIsIndicator;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating;
    private OnRatingBarChangeListener mListener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleRatingBar);
        mNumberOfStars = a.getInt(R.styleable.SimpleRatingBar_srb_numberOfStars, 5);
        mStepSize = a.getFloat(R.styleable.SimpleRatingBar_srb_stepSize, 1f);
        // Only these attributes are read. The library's srb_starsSeparation and
        // srb_starBorderWidth have no effect in this stub, so stars sit edge to edge with a one-dp
        // border.
        mStarSize = a.getDimension(R.styleable.SimpleRatingBar_srb_starSize, 24 * density);
        mIsIndicator = a.getBoolean(R.styleable.SimpleRatingBar_srb_isIndicator, false);
        mRating = a.getFloat(R.styleable.SimpleRatingBar_srb_rating, 0f);
        mFillPaint.setColor(a.getColor(R.styleable.SimpleRatingBar_srb_fillColor, 0xFFFFB300));
        mBorderPaint.setColor(a.getColor(R.styleable.SimpleRatingBar_srb_borderColor, 0xFFFFB300));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setStrokeJoin(Paint.Join.ROUND);
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float radius = i % 2 == 0 ? 0.5f : 0.2f;
            float x = (float) (0.5 + radius * Math.cos(angle));
            float y = (float) (0.55 + radius * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        changeRating(rating, false);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        mListener = listener;
    }

    private void changeRating(float rating, boolean fromUser) {
        mRating = Math.max(0, Math.min(mNumberOfStars, rating));
        invalidate();
        if (mListener != null) {
            mListener.onRatingChanged(this, mRating, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize((int) (mStarSize * mNumberOfStars) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) mStarSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float starWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mNumberOfStars;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = starWidth();
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < mNumberOfStars; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * cell + (cell - size) / 2, getPaddingTop());
            canvas.scale(size, size);
            float filled = Math.max(0, Math.min(1, mRating - i));
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(0, 0, filled, 1);
                canvas.drawPath(mStar, mFillPaint);
                canvas.restore();
            }
            mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density / size);
            canvas.drawPath(mStar, mBorderPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsIndicator || !isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE
                || event.getActionMasked() == MotionEvent.ACTION_UP) {
            float stars = (event.getX() - getPaddingLeft()) / starWidth();
            float rating = (float) Math.ceil(stars / mStepSize) * mStepSize;
            if (rating != mRating) {
                changeRating(rating, true);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }
}
