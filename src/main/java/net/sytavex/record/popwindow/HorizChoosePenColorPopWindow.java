/*
 * Pop-up offering three pen colours as rounded swatches: blue, red and black, in that order. A tap
 * reports both the colour and its list position to the listener, then closes the pop-up. The list
 * is built before the adapter when the content view is created, since the adapter takes the list
 * at construction.
 */
package net.sytavex.record.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.record.R;

import razerdp.basepopup.BasePopupWindow;

public class HorizChoosePenColorPopWindow extends BasePopupWindow {
    private RecyclerView rv;

    private List<Integer> colorList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HorizChoosePenColorPopWindow(Context context) {
        super(context);
        setBackground(0);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.re_horiz_pop_choose_pen_color);
        rv = view.findViewById(R.id.rv);
        initColor();
        // Needs colorList from initColor, and rv found above, before it runs.
        initRecyclerView();

        return view;
    }

    /**
     * 初始化颜色列表
     */
    private void initColor() {
        colorList = new ArrayList<>();

        // Positions follow this order: blue is 0, red is 1 and black is 2.
        colorList.add(ContextCompat.getColor(this.getContext(),R.color.re_pen_color_blue));
        colorList.add(Color.RED);
        colorList.add(ContextCompat.getColor(this.getContext(),R.color.re_pen_color_black));
    }


    private void initRecyclerView() {
        rv.setAdapter(new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.re_pop_color_item, colorList) {
            @Override
            protected void convert(BaseViewHolder helper, final Integer item) {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(60);
                gd.setColor(item);
                AppCompatTextView tv_item = helper.getView(R.id.tv_item);
                tv_item.setBackgroundDrawable(gd);

                // The position is read once at bind time and captured by the click listener. Since
                // colorList never changes after creation, tapping red reports Color.RED with
                // position 1.
                final int position = helper.getAdapterPosition();
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item, position);
                        }
                        // Dismisses after notifying, whether or not a listener is set.
                        dismiss();
                    }
                });

            }
        });
        // The three swatches are laid out with the default LinearLayoutManager orientation.
        rv.setLayoutManager(new LinearLayoutManager(this.getContext()));
    }


    public interface OnItemClickListener {
        void onItemClick(int penColor, int position);
    }
}
