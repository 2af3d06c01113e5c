/*
 * Lists speed labels in a RecyclerView and shows the row at mPosition in blue and every other row
 * in white. A row tap calls the IClickLitener with that row's index and then rebinds every row
 * with notifyDataSetChanged. The listener must therefore move mPosition through setPosition for
 * the new row to turn blue. isSelects mirrors which row was last bound as selected.
 */
package net.sytavex.media.controller;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.media.R;

public class SpendAdapter extends RecyclerView.Adapter<SpendAdapter.SpendViewHolder> {

    private List<Boolean> isSelects;
    private List<String> spends;
    /**
     * Starts at 1, so the second label is highlighted before any tap.
     */
    private int mPosition = 1;
    private IClickLitener iClickLitener;

    public SpendAdapter(List<String> spends) {
        this.spends = spends;
        initArray();
    }

    @Override
    public SpendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spend_layout,
                parent, false);
        return new SpendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpendViewHolder holder, int position) {
        holder.tv_spend.setText(spends.get(position));
        if (mPosition == position) {
            setSelectState(holder, position);
        } else {
            holder.tv_spend.setTextColor(Color.WHITE);
            isSelects.set(position, false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index captured at bind time is passed on; notifyDataSetChanged then rebinds
                // every row, so each row's listener gets a fresh index.
                iClickLitener.onClickLintener(position);
                //更新页面
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return spends.size();
    }

    /**
     * Creates one false flag per label; onBindViewHolder's set calls need an entry at every bound
     * index, so spends must not grow after construction.
     */
    public void initArray() {
        isSelects = new ArrayList<>();
        for (int i = 0; i < spends.size(); i++) {
            isSelects.add(false);
        }
    }

    private void setSelectState(SpendViewHolder holder, int position) {
        holder.tv_spend.setTextColor(Color.BLUE);
        isSelects.set(position, true);
    }

    public interface IClickLitener{
        void onClickLintener(int position);
    }

    public void setOnClickLitener(IClickLitener iClickLitener) {
        this.iClickLitener = iClickLitener;
    }

    public void setPosition(int pos) {
        mPosition = pos;
    }

    public int getPostion() {
        return mPosition;
    }

    static class SpendViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_spend;

        public SpendViewHolder(View v) {
            super(v);
            tv_spend = v.findViewById(R.id.tv_spend);
        }
    }
}
