/*
 * Shows a list of strings in a popup that slides up from the bottom of the screen and reports
 * which row was tapped. The constructor pins the popup to the bottom and then wires the list,
 * adapter and close text through bindEvent. setListData feeds rows in, and a row tap goes from the
 * adapter's click listener to the caller's OnItemClickListener, if one has been set.
 */
package net.sytavex.qa.pop;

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

import net.sytavex.qa.R;

import razerdp.basepopup.BasePopupWindow;

public class SlideFromBottomPopup extends BasePopupWindow {

    private View popupView;
    private List<String> list;
    private rcyAdapter rcyAdapter;
    /**
     * Caller's row-tap callback. It may stay null, and taps are then ignored.
     */
    private OnItemClickListener onItemCliclListener;

    public SlideFromBottomPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        // bindEvent must run here, once: it creates the backing list and the adapter that
        // setListData later writes to, so calling setListData before it would hit null fields.
        bindEvent();
    }

    public void setOnItemCliclListener(OnItemClickListener onItemCliclListener) {
        this.onItemCliclListener = onItemCliclListener;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Show slides from one full height below (1f) to the resting place (0f) over 300 ms, and
        // dismiss runs the same path in reverse.
        return getTranslateVerticalAnimation(1f, 0f, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 300);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.qa_popup_normal);
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    /**
     * Appends to the rows already held rather than replacing them, so calls with [a] and then [b]
     * show a, b. The adapter is handed the same list instance each time, and a null argument
     * throws from addAll.
     */
    public void setListData(List<String> mlist){
        list.addAll(mlist);
        rcyAdapter.setNewData(list);
    }

    private void bindEvent() {
        list = new ArrayList<>();
        RecyclerView rcy = findViewById(R.id.rcy);
        TextView tx_close = findViewById(R.id.tx_close);
        rcy.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        rcyAdapter = new rcyAdapter(R.layout.qa_pop_subject_item);
        rcy.setAdapter(rcyAdapter);

        rcyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the adapter position through unchanged. Without a listener the tap does
                // nothing.
                if (onItemCliclListener != null){
                    onItemCliclListener.onItemClick(view,position);
                }
            }
        });

        tx_close.setOnClickListener(v -> dismiss());
    }

    /**
     * Binds each string to the tx_1 text view of a qa_pop_subject_item row.
     */
    private class rcyAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

        public rcyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tx_1,item);
        }
    }
}
