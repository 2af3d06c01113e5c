/*
 * Bottom-anchored popup that shows a vertical list of strings and reports taps on them. The
 * constructor sets the gravity, then wires the RecyclerView and the close button from the inflated
 * cl_popup_normal layout. setListData feeds rows to the adapter, and each tap is forwarded with
 * its row position to an optional OnItemClickListener. Showing and dismissing slide the content
 * vertically over 300 ms.
 */
package net.sytavex.clouddisk.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.clouddisk.R;

import razerdp.basepopup.BasePopupWindow;

public class SlideFromBottomPopup extends BasePopupWindow {

    /**
     * Backing list owned by the popup. The adapter is handed this same list, and setListData only
     * ever appends to it.
     */
    private List<String> list;
    private rcyAdapter rcyAdapter;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemCliclListener;

    public void setOnItemCliclListener(OnItemClickListener onItemCliclListener) {
        this.onItemCliclListener = onItemCliclListener;
    }

    public SlideFromBottomPopup(Context context) {
        // bindEvent looks up views with findViewById, so it has to run after super has set up the
        // content view.
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        bindEvent();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Moves from offset 1 to 0 when shown and from 0 back to 1 on dismiss, both over 300 ms.
        return getTranslateVerticalAnimation(1f, 0f, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 300);
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.cl_popup_normal);
    }


    public void setListData(List<String> strList){
        // Appends rather than replaces: calling setListData twice with ["A"] leaves ["A", "A"] on
        // screen.
        list.addAll(strList);
        rcyAdapter.setNewData(list);
    }

    private void bindEvent() {
        list = new ArrayList<>();
        RecyclerView rcy = findViewById(R.id.rcy);
        TextView tx_close = findViewById(R.id.tx_close);
        rcy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcyAdapter = new rcyAdapter(R.layout.cl_subject_item);
        rcy.setAdapter(rcyAdapter);
        rcyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is optional. The position is the adapter row, which is also the
                // index into list.
                if (SlideFromBottomPopup.this.onItemCliclListener != null) {
                    onItemCliclListener.onItemClick(view, position);
                }
            }
        });

        tx_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private class rcyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public rcyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tx_1, item);
        }
    }
}
