// Stand-in for lygttpod's SuperTextView (com.allen.library): a settings row with an optional left
// icon and left text, and on the right a text with a second line under it and an optional icon.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {

    /** Must stay a Java interface: Kotlin callers pass a lambda. */
    public interface OnSuperTextViewClickListener {
        void onClickListener(SuperTextView superTextView);
    }

    private final TextView mLeftText;
    private final TextView mRightText;
    private final TextView mRightBottomText;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This stub reads only the left icon, left text and colour, right text, right bottom text,
        // right text colour and right icon; the library also lays out centre and top/bottom texts,
        // which are ignored here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AllenSuperTextView);
        // The icon gaps are a fixed 10 dp in this stub; the library's margin attributes are not
        // read.
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        addIcon(a.getDrawable(R.styleable.AllenSuperTextView_sLeftIconRes), 0, gap);
        mLeftText = new TextView(context);
        mLeftText.setText(a.getText(R.styleable.AllenSuperTextView_sLeftTextString));
        if (a.hasValue(R.styleable.AllenSuperTextView_sLeftTextColor)) {
            mLeftText.setTextColor(a.getColorStateList(R.styleable.AllenSuperTextView_sLeftTextColor));
        }
        mLeftText.setCompoundDrawablePadding(gap / 2);
        addView(mLeftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        right.setGravity(Gravity.END);
        mRightText = addText(right, a.getText(R.styleable.AllenSuperTextView_sRightTextString));
        mRightBottomText = addText(right, a.getText(R.styleable.AllenSuperTextView_sRightBottomTextString));
        if (a.hasValue(R.styleable.AllenSuperTextView_sRightTextColor)) {
            mRightText.setTextColor(a.getColorStateList(R.styleable.AllenSuperTextView_sRightTextColor));
            mRightBottomText.setTextColor(a.getColorStateList(R.styleable.AllenSuperTextView_sRightTextColor));
        }
        addView(right);
        addIcon(a.getDrawable(R.styleable.AllenSuperTextView_sRightIconRes), gap, 0);
        a.recycle();
    }

    private void addIcon(Drawable icon, int marginStart, int marginEnd) {
        if (icon == null) {
            return;
        }
        ImageView view = new ImageView(getContext());
        view.setImageDrawable(icon);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(marginStart);
        lp.setMarginEnd(marginEnd);
        addView(view, lp);
    }

    private static TextView addText(LinearLayout parent, CharSequence text) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setVisibility(text == null ? GONE : VISIBLE);
        parent.addView(view);
        return view;
    }

    public SuperTextView setRightString(CharSequence text) {
        mRightText.setText(text);
        mRightText.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setRightBottomString(CharSequence text) {
        mRightBottomText.setText(text);
        mRightBottomText.setVisibility(text == null ? GONE : VISIBLE);
        return this;
    }

    /** A drawable right after the left text (null removes it). */
    public SuperTextView setLeftTvDrawableRight(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mLeftText.setCompoundDrawables(null, null, drawable, null);
        return this;
    }

    /** A tap anywhere on the row calls the listener. */
    public SuperTextView setOnSuperTextViewClickListener(final OnSuperTextViewClickListener listener) {
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickListener(SuperTextView.this);
            }
        });
        return this;
    }
}
