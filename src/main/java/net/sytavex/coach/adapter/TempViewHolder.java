/*
 * Base holder for the work adapter's rows. Its constructor calls initView, which is overridable
 * and empty by default.
 */
package net.sytavex.coach.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

abstract class TempViewHolder extends RecyclerView.ViewHolder {
    public TempViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    public void initView() {
    }
}
