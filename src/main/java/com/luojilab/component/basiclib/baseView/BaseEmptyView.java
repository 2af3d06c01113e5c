/*
 * Centered vertical layout that inflates base_empty_view into itself and fills its icon and text
 * from the subclass's getIconResId and getDesc.
 */
package com.luojilab.component.basiclib.baseView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luojilab.component.basiclib.R;

/**
 * Empty-list view: the icon of getIconResId() above the text of getDesc(), centered.
 */
public abstract class BaseEmptyView extends LinearLayout {

    public BaseEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The abstract getters run inside the superclass constructor, before subclass fields are
        // initialized, so implementations must not depend on their own instance fields.
        LayoutInflater.from(context).inflate(R.layout.base_empty_view, this, true);
        ((ImageView) findViewById(R.id.base_empty_icon)).setImageResource(getIconResId());
        ((TextView) findViewById(R.id.base_empty_desc)).setText(getDesc());
    }

    protected abstract String getDesc();

    protected abstract int getIconResId();
}
