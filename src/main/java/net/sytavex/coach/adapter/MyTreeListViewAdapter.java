/*
 * ListView adapter that draws each node of a tree held by TreeListViewAdapter. Each row has an
 * expand icon, a name and a checkbox. The checkbox background image and the name's colour and
 * weight follow the node's checked state. Root nodes with some checked descendant get a
 * half-ticked image. Clicking a leaf's box restyles its name.
 */
package net.sytavex.coach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.treelist.Node;
import net.sytavex.coach.treelist.TreeListViewAdapter;

public class MyTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Arguments go unchanged to the base adapter. The two checked exceptions are declared so its
     * constructor's failures reach the caller.
     */
    public MyTreeListViewAdapter(ListView tree, Context context, List<T> datas, int
            defaultExpandLevel, boolean isHide) throws IllegalArgumentException,
            IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel, isHide);
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView,
                               ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Views are inflated and looked up once, then cached in the row's tag. Reused rows skip
        // inflation and findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_group_school_name,
                    parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.img_expand);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.tv_mechanism_name);

            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id
                    .cb_ischeck);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon of -1 means no icon. INVISIBLE rather than GONE keeps the icon's space, so names
        // stay aligned across rows.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }

        // A hidden checkbox is removed from layout. A shown one gets its image and the name style
        // from the node's checked flag.
        if (node.isHideChecked()) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            setCheckBoxBg(viewHolder.checkBox, viewHolder.label, node.isChecked());
        }

        // 父节点
        if (node.isRoot()) {
            // These root rules run after the general styling and override it, even when the
            // checkbox is hidden. The partial state is tested first, so a root with isHaveCheck
            // shows the half image whether or not it is checked itself.
            if (node.isHaveCheck()) {
                viewHolder.checkBox.setBackgroundResource(R.mipmap.img_half_hook);
                viewHolder.label.setTextColor(Color.parseColor("#44484B"));
                viewHolder.label.setTypeface(null,Typeface.BOLD);
            } else if (node.isChecked()) {
                viewHolder.label.setTextColor(Color.parseColor("#44484B"));
                viewHolder.label.setTypeface(null,Typeface.BOLD);
            }else if (!node.isChecked()){
                viewHolder.label.setTextColor(Color.parseColor("#92979B"));
                viewHolder.label.setTypeface(null,Typeface.NORMAL);
            }
        }


        final ViewHolder finalViewHolder = viewHolder;
        // A new listener is attached on each bind, so it always captures this row's node. The
        // checkbox has already toggled itself when onClick runs, so isChecked() is the new state.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // 叶子节点
                    if (node.isLeaf()) {
                        // Only the checked branch asks the list to redraw. Unchecking just
                        // restyles this label.
                        if (finalViewHolder.checkBox.isChecked()) {
                            finalViewHolder.label.setTextColor(Color.parseColor("#44484B"));
                            finalViewHolder.label.setTypeface(null,Typeface.BOLD);
                            MyTreeListViewAdapter.this.notifyDataSetChanged();
                        }else {
                            finalViewHolder.label.setTextColor(Color.parseColor("#92979B"));
                            finalViewHolder.label.setTypeface(null,Typeface.NORMAL);
                        }
                    }

            }
        });


        // The name is set on every bind, so a recycled row never shows the previous node's text.
        viewHolder.label.setText(node.getName());

        return convertView;
    }

    /**
     * Keeps the box image and the label style in step. Checked gives the select image with dark
     * bold text, unchecked the unselect image with grey normal text.
     */
    private void setCheckBoxBg(CheckBox checkboxM, TextView label, boolean checked) {
        if (checked) {
            checkboxM.setBackgroundResource(R.mipmap.select_class);
            label.setTextColor(Color.parseColor("#44484B"));
            label.setTypeface(null,Typeface.BOLD);
        } else {
            checkboxM.setBackgroundResource(R.mipmap.un_select_class);
            label.setTextColor(Color.parseColor("#92979B"));
            label.setTypeface(null,Typeface.NORMAL);
        }
    }

    /**
     * Caches a row's three views in its tag. Fields stay package-private so the adapter can reach
     * them directly.
     */
    public static class ViewHolder {
        ImageView icon;
        TextView label;
        CheckBox checkBox;
    }

}
