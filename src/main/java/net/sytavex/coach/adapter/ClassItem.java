/*
 * Renders one class row under a school group in the tree list. The row does not keep its own
 * selection flag: on every bind it asks its parent group whether it is selected. It then ticks the
 * checkbox and styles the name to match.
 */
package net.sytavex.coach.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;

import net.sytavex.coach.R;
import net.sytavex.coach.bean.SchoolBean;

public class ClassItem extends TreeItem<SchoolBean.ClassBean> {

    private int mPosition;



    @Override
    public int getLayoutId() {
        return R.layout.item_child_class;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        // The parent is read on each bind. Check state and text style are applied only when that
        // parent is an ItemSchoolParent; otherwise a recycled row keeps whatever its previous bind
        // set.
        TreeItemGroup item = getParentItem();

        viewHolder.setText(R.id.tv_class_name, data.getName());
        if (item instanceof ItemSchoolParent) {
            CheckBox cb = viewHolder.itemView.findViewById(R.id.cb_class);
            boolean isChecked = ((ItemSchoolParent) item).isSelect(this);
            viewHolder.setChecked(R.id.cb_class, ((ItemSchoolParent) item).isSelect(this));

            // Both branches set colour and weight, so a reused view never keeps the other state's
            // style: checked gives dark bold, unchecked gives grey normal.
            if (isChecked) {
                TextView tv = viewHolder.itemView.findViewById(R.id.tv_class_name);
                tv.setTextColor(Color.parseColor("#44484B"));
                tv.setTypeface(Typeface.DEFAULT,Typeface.BOLD);

            } else {
                TextView tv = viewHolder.itemView.findViewById(R.id.tv_class_name);
                tv.setTextColor(Color.parseColor("#92979B"));
                tv.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            }
        }

        // A 50-pixel left indent sets class rows in from their school row, which resets its own
        // padding to zero.
        viewHolder.itemView.setPadding(50, 0, 0, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, RecyclerView.LayoutParams layoutParams, int position) {
        super.getItemOffsets(outRect, layoutParams, position);
        // A one-pixel bottom offset leaves a thin gap under every class row.
        outRect.bottom = 1;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }
}
