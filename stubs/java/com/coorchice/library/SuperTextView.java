// Stand-in for coorchice's SuperTextView (com.coorchice.library): a TextView on a rounded
// background with a fill (stv_solid / setSolid) and an optional border.
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SuperTextView extends AppCompatTextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only corner, solid and stroke are read, into a GradientDrawable set as the background;
        // the library paints these itself in onDraw.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        mBackground.setCornerRadius(a.getDimension(R.styleable.SuperTextView_stv_corner, 0));
        mBackground.setColor(a.getColor(R.styleable.SuperTextView_stv_solid, Color.TRANSPARENT));
        mBackground.setStroke(a.getDimensionPixelSize(R.styleable.SuperTextView_stv_stroke_width, 0),
                a.getColor(R.styleable.SuperTextView_stv_stroke_color, Color.TRANSPARENT));
        boolean styled = a.hasValue(R.styleable.SuperTextView_stv_solid) || a.hasValue(R.styleable.SuperTextView_stv_stroke_width);
        a.recycle();
        if (styled) {
            setBackground(mBackground);
        }
    }

    /** Fills the rounded background with this colour. */
    public SuperTextView setSolid(int color) {
        mBackground.setColor(color);
        if (getBackground() != mBackground) {
            setBackground(mBackground);
        }
        return this;
    }
}
