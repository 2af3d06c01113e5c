// Stand-in for hongyang's FlowLayout (com.zhy.view.flowlayout): a FlowLayout filled from a
// TagAdapter. A tap toggles the tag's selection (at most max_select tags, -1 = no limit), calls
// the adapter's onSelected/unSelected, then the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fills the layout from a TagAdapter and toggles a tag's selection on each tap. In this stub a tag
 * view is added as it is and its checked state is never set, so only the adapter's onSelected and
 * unSelected calls report selection. The library wraps each tag in a checkable view, so selector
 * drawables follow the selection.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private final int mSelectedMax;
    private final Set<Integer> mSelected = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        mSelectedMax = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.attach(this);
        mSelected.clear();
        changeAdapter();
    }

    /** Rebuilds the tag views; selected positions that still exist stay selected. */
    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        List<Integer> kept = new ArrayList<>();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final int position = i;
            final View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            addView(tag);
            if (mSelected.contains(i)) {
                kept.add(i);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, tag);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
        }
        mSelected.retainAll(kept);
    }

    private void toggle(int position, View tag) {
        if (mSelected.remove(position)) {
            mTagAdapter.unSelected(position, tag);
            return;
        }
        if (mSelectedMax == 1 && !mSelected.isEmpty()) {
            int previous = mSelected.iterator().next();
            mSelected.clear();
            mTagAdapter.unSelected(previous, getChildAt(previous));
        } else if (mSelectedMax > 0 && mSelected.size() >= mSelectedMax) {
            return;
        }
        mSelected.add(position);
        mTagAdapter.onSelected(position, tag);
    }
}
