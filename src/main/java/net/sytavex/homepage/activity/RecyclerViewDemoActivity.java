/*
 * Demo list screen that fills a string list with placeholder items and lets the base class drive
 * pull-to-refresh and load-more. The adapter from getAdapter holds this same data list, so
 * changing the list and notifying the adapter updates the screen.
 */
package net.sytavex.homepage.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luojilab.component.basiclib.baseUI.BaseRecyclerViewActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.homepage.R;

public class RecyclerViewDemoActivity extends BaseRecyclerViewActivity {

    private int page = 0;
    private List<String> data = new ArrayList<>();

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.hp_item_demo, data) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
            }
        };
    }

    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
        // Refresh replaces the list with item0 to item99, while loadMore appends the same 100
        // labels again, so after one load-more there are 200 entries with each label twice.
        data.clear();
        for (int i = 0; i < 100; i++) {
            data.add("item" + i);
        }

        adapter.notifyDataSetChanged();
        // Ends the refresh indicator after a 2000 ms delay; loadMore does the same for its footer.
        refreshLayout.finishRefresh(2000);
    }

    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
        for (int i = 0; i < 100; i++) {
            data.add("item" + i);
        }

        adapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(2000);

    }

}
