/*
 * Shows a popup list of ItemSelectBean entries in a RecyclerView and reports the tapped entry.
 * onCreateContentView inflates the layout and builds the adapter, after which setItemList feeds
 * data into it. The chosen entry is kept in mSelectItem and drawn highlighted. A tap notifies the
 * listener first, then records the selection, rebinds the list and dismisses the popup.
 */
package net.sytavex.coach.options;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.bean.ItemSelectBean;

import razerdp.basepopup.BasePopupWindow;

public class PopupArrowOption extends BasePopupWindow {
    private OnItemClickListener onItemClickListener;
    private RecyclerView rv;
    private List<ItemSelectBean> itemList;
    /**
     * The last tapped entry, matched against rows by item id rather than by reference. It is null
     * until the first tap, so no row starts out highlighted.
     */
    private ItemSelectBean mSelectItem;
    BaseQuickAdapter baseQuickAdapter;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PopupArrowOption(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_arrow_option);
        rv = view.findViewById(R.id.rv);

        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        // The adapter is built with whatever itemList holds at that moment, which may still be
        // null; later data arrives through setItemList.
        baseQuickAdapter = new BaseQuickAdapter<ItemSelectBean, BaseViewHolder>(R.layout.re_pop_item_item, itemList) {
            @Override
            protected void convert(BaseViewHolder helper, ItemSelectBean item) {
                AppCompatTextView tv_item = helper.getView(R.id.tv_item);
                tv_item.setText(item.getItemName());

                // A row whose id equals the selected id gets the blue background and white text.
                // Every other row, and every row when nothing is selected, gets white with grey
                // text. Each branch sets both colours because recycled row views would otherwise
                // keep the previous row's colours.
                if (mSelectItem != null) {
                    if (item.getItemId().equals(mSelectItem.getItemId())) {
                        helper.itemView.setBackgroundColor(Color.parseColor("#2EAEFF"));
                        tv_item.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tv_item.setTextColor(Color.parseColor("#6E7F8C"));
                    }
                } else {
                    helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tv_item.setTextColor(Color.parseColor("#6E7F8C"));
                }
                // The position is captured when the row is bound, so the listener receives the
                // index the row had at bind time.
                final int adapterPosition = helper.getAdapterPosition();
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item, adapterPosition);
                        }
                        // The selection is stored after the callback, so inside onItemClick
                        // mSelectItem still holds the previous choice.
                        mSelectItem = item;
                        // Rebinds every row so the highlight moves to the new selection.
                        setNewData(itemList);
                        dismiss();
                    }
                });
            }



        };
        rv.setAdapter(baseQuickAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public interface OnItemClickListener {
        void onItemClick(ItemSelectBean bean, int posotion);
    }

    public List<ItemSelectBean> getItemList() {
        return itemList;
    }

    /**
     * Needs the adapter created in onCreateContentView, and hands the same list reference to it.
     */
    public void setItemList(List<ItemSelectBean> itemList) {
        this.itemList = itemList;
        baseQuickAdapter.setNewData(itemList);
    }

}
