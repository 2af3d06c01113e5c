/*
 * Builds the whole list screen from a fixed layout. BaseActivity.onCreate sets
 * base_act_recyclerview as content and then calls initView, which wires the RecyclerView and the
 * SmartRefreshLayout. Both refresh gestures go to this activity as listener and are passed
 * straight on to the subclass hooks, together with the one adapter created at setup.
 */
package com.luojilab.component.basiclib.baseUI;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luojilab.component.basiclib.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Activity counterpart of BaseRecyclerViewFragment: a vertical list with pull-to-refresh and
 * load-more. The subclass gives the adapter and fills it in refresh and loadMore, then finishes
 * the refresh layout itself. The first refresh starts on open.
 */
public abstract class BaseRecyclerViewActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * All three are set in initView, which BaseActivity.onCreate calls right after setContentView,
     * so they are null until then.
     */
    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private BaseQuickAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_act_recyclerview;
    }

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv);
        srf = findViewById(R.id.srf);
        // getAdapter runs once, here. The instance it returns is both shown by the RecyclerView
        // and passed to every refresh and loadMore call, so data the hooks put into it appears in
        // the list.
        adapter = getAdapter();
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);
        srf.setOnRefreshListener(this);
        srf.setOnLoadMoreListener(this);
        srf.setRefreshHeader(new MaterialHeader(this));
        srf.setRefreshFooter(new ClassicsFooter(this));
        // autoRefresh shows the header and fires onRefresh, so refresh also does the first load.
        // It comes after the listeners are set so that this first callback reaches refresh.
        srf.autoRefresh();
    }

    protected abstract BaseQuickAdapter getAdapter();

    protected abstract void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout);

    protected abstract void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout);

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh(adapter, refreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore(adapter, refreshLayout);
    }
}
