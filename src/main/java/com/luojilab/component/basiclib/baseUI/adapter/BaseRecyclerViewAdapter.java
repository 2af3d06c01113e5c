/*
 * Binds an untyped ArrayList to a RecyclerView: onBindViewHolder hands each position, its view
 * type and its item to the subclass's setUpData. setDatas, addItems and replaceItem change the
 * list and then notify the view. The adapter keeps the list it is given rather than a copy, so the
 * caller and the adapter share one list; a null list becomes an empty one.
 */
package com.luojilab.component.basiclib.baseUI.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter over an ArrayList; each bind goes to setUpData with the position, view type and item.
 * setDatas keeps the given list itself, so later changes to it show after notifyDataSetChanged.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    private ArrayList datas;

    public BaseRecyclerViewAdapter(Context context, ArrayList datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList() : datas;
    }

    public abstract void setUpData(RecyclerView.ViewHolder holder, int position, int viewType, Object data);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setUpData(holder, position, getItemViewType(position), datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(ArrayList datas) {
        this.datas = datas == null ? new ArrayList() : datas;
        notifyDataSetChanged();
    }

    public void addItems(ArrayList items) {
        // Notifies a full refresh rather than a range insert; a null items list throws
        // NullPointerException from addAll.
        datas.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceItem(int position, Object item) {
        // set throws IndexOutOfBoundsException when position is outside 0..size-1; only that row
        // is redrawn.
        datas.set(position, item);
        notifyItemChanged(position);
    }

    public ArrayList getData() {
        return datas;
    }

    public Object getItem(int position) {
        return datas.get(position);
    }
}
