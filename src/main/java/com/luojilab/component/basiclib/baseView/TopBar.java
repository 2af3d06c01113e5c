/*
 * Inflates base_top_bar into itself and keeps its four views: a left icon, a center title, and a
 * right icon and right text, of which setRightIcon and setRightText show one and hide the other.
 * The left icon's default click calls onBackPressed only when the view's context is an Activity;
 * with any other context the default click does nothing.
 */
package com.luojilab.component.basiclib.baseView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luojilab.component.basiclib.R;

/**
 * Title bar: a back arrow on the left (by default it acts as the Back key of its activity), a
 * centered title, and an optional icon or text on the right.
 */
public class TopBar extends RelativeLayout {

    private final ImageView ivLeft;
    private final TextView tvCenter;
    private final ImageView ivRight;
    private final TextView tvRight;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_top_bar, this, true);
        ivLeft = findViewById(R.id.base_top_bar_left);
        tvCenter = findViewById(R.id.base_top_bar_center);
        ivRight = findViewById(R.id.base_top_bar_right_icon);
        tvRight = findViewById(R.id.base_top_bar_right_text);
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void setCenterText(String text) {
        tvCenter.setText(text);
    }

    /**
     * Replaces the default back action; passing null leaves the icon with no listener.
     */
    public void setLeftOnClickListener(OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }

    public void setLeftIcon(int resId, OnClickListener listener) {
        ivLeft.setImageResource(resId);
        ivLeft.setOnClickListener(listener);
    }

    /**
     * Hides the right text first, so only the icon shows in the right slot.
     */
    public void setRightIcon(int resId, OnClickListener listener) {
        tvRight.setVisibility(GONE);
        ivRight.setVisibility(VISIBLE);
        ivRight.setImageResource(resId);
        ivRight.setOnClickListener(listener);
    }

    public void setRightText(String text, OnClickListener listener) {
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
    }

    /**
     * Changes only the right text's color, whether or not that text is currently shown.
     */
    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }
}
