/*
 * Wraps a RecyclerView row and sets text, color, visibility, background and images on its children
 * by view id, each setter returning this so calls can be chained.
 */
package com.luojilab.component.basiclib.baseUI.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder with setters addressed by child view id.
 */
public class RecycleviewViewHolder extends RecyclerView.ViewHolder {

    public RecycleviewViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Searches the row's view tree on every call, with no cache; an id not in the row gives null,
     * and the setters then throw NullPointerException.
     */
    public View findViewById(int viewId) {
        return itemView.findViewById(viewId);
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    public RecycleviewViewHolder setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
        return this;
    }

    public RecycleviewViewHolder setTextColor(int viewId, int color) {
        ((TextView) findViewById(viewId)).setTextColor(color);
        return this;
    }

    /**
     * Shows the view, or hides it with GONE.
     */
    public RecycleviewViewHolder setVisible(int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecycleviewViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        findViewById(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public RecycleviewViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) findViewById(viewId)).setImageResource(imageResId);
        return this;
    }
}
