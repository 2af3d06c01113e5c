/*
 * A lazily built list fragment that wires a pull-to-refresh layout, a RecyclerView and a status
 * view from its layout, then hands fetching and item binding to subclasses. On first display
 * lazyLoad builds the adapter over _dataSource and calls loadData, which sets the initial state,
 * resets kPage and starts an automatic refresh. Pull-down and pull-up callbacks set _RefreshState
 * and call loadListData. The subclass returns results through setListData, which replaces or
 * appends depending on that state, and stops the spinner with finishLoad, finishLoadNoData or
 * handleError. kPage is reset to 0 on init and refresh but is never advanced in this class.
 */
package com.luojilab.component.basiclib.baseUI;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.luojilab.component.basiclib.R;
import com.luojilab.component.basiclib.baseUI.adapter.BaseRecyclerViewAdapter;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleViewDivider;
import com.luojilab.component.basiclib.baseUI.adapter.RefreshStateType;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public abstract class BaseRefreshFragment<T> extends LazyFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * 当前页
     */
    public int kPage = 0;
    protected BaseRecyclerViewAdapter adapter;
    private RecyclerView rv;
    protected SmartRefreshLayout srf;
    private MultipleStatusView msv;

    /**
     * Given to the adapter when it is built; after each non-null reloadData it is reassigned to
     * adapter.getData(), so it follows whatever list the adapter holds.
     */
    protected ArrayList<T> _dataSource = new ArrayList<>();
    /**
     * Set to LS_INIT by loadData, LS_Refresh by onRefresh and LS_LoadMore by onLoadMore; it
     * decides whether reloadData replaces or appends and which spinner the finish methods stop.
     */
    protected RefreshStateType _RefreshState;


    @Override
    protected int getLayoutResId() {
        return R.layout.base_frg_recycleview;
    }

    @Override
    protected void lazyLoad() {
        // The views are looked up here, so rv, srf and msv stay null until lazyLoad runs, and the
        // helpers that call srf directly must not be used before then.
        View view = getContentView();
        rv = (RecyclerView) view.findViewById(R.id.rv);
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        msv = (MultipleStatusView) view.findViewById(R.id.msv);

        srf.setOnRefreshListener(this);
        srf.setOnLoadMoreListener(this);
        srf.setNestedScrollingEnabled(false);
        initMsv(msv);

        // Needs rv, so it must come after the lookups above.
        addDefaultItemDecoration();

        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        rv.setLayoutManager(layoutManager);
        // The adapter must exist before loadData, because reloadData calls adapter methods
        // directly.
        adapter = new ListViewAdapter(mContext, _dataSource);

        loadData();
        rv.setAdapter(adapter);
        srf.setRefreshHeader(new MaterialHeader(mContext));   //设置下拉刷新动画
        srf.setRefreshFooter(new ClassicsFooter(mContext));
    }

    /**
     * Hook for subclasses to configure the status view; the default does nothing.
     */
    protected void initMsv(MultipleStatusView msv) {

    }

    public ViewGroup getListLayout() {
        return srf.getLayout();
    }

    /**
     * 设置RecyclerView的LayoutManager
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    protected void setRefreshEnabeld(boolean enabeld) {
        srf.setEnableRefresh(enabeld);
    }

    protected void setEnableLoadmore(boolean enabeld) {
        srf.setEnableLoadMore(enabeld);
    }

    protected void finishRefresh() {
        srf.finishRefresh();
    }

    protected void finishLoadMoreWithNoMoreData() {
        srf.finishLoadMoreWithNoMoreData();
    }

    protected void setNoMoreData(boolean noMoreData) {
        srf.setNoMoreData(noMoreData);
    }

    protected void finishRefresh(boolean success) {
        srf.finishRefresh(success);
    }


    protected View inflateContentView(int id) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The refresh layout is passed as parent only for layout parameters; attachToRoot is
        // false, so the caller must add the view itself.
        return inflater.inflate(id, getListLayout(), false);
    }

    public void addDefaultItemDecoration() {
        rv.addItemDecoration(setItemDecoration());
    }


    /**
     * Default divider, drawn vertically with the line_color resource; override to change or
     * replace it.
     */
    protected RecyclerView.ItemDecoration setItemDecoration() {
        return new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 2, 0, 0, getResources().getColor(R.color.line_color));
    }

    public abstract void BindViewHolder(RecyclerView.ViewHolder viewHolder, final int position,
                                        final int viewType, Object object);

    public abstract RecyclerView.ViewHolder getViewHolder(int viewType);

    protected int getCount() {
        return _dataSource.size();
    }

    protected T getItem(int position) {
        // Reads from the adapter, not _dataSource, with an unchecked cast to T.
        return (T) adapter.getItem(position);
    }

    /**
     * Every row uses view type 0 unless overridden; the value returned is the viewType passed to
     * getViewHolder and BindViewHolder.
     */
    public int ItemViewType(int position) {
        return 0;
    }

    /**
     * Forwards holder creation, view type and binding to the fragment's abstract methods, so
     * subclasses never extend the adapter themselves.
     */
    protected class ListViewAdapter extends BaseRecyclerViewAdapter {

        public ListViewAdapter(Context context, ArrayList datas) {
            super(context, datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(viewType);
        }

        @Override
        public int getItemViewType(int position) {
            return ItemViewType(position);
        }

        @Override
        public void setUpData(RecyclerView.ViewHolder holder, final int position, final int viewType, Object data) {
            BindViewHolder(holder, position, viewType, data);
        }
    }

    /**
     * Called by onRefresh and onLoadMore after _RefreshState and kPage are set; results come back
     * through setListData.
     */
    public abstract void loadListData();

    public void setListData(ArrayList<T> dataSource) {

        reloadData(dataSource);
    }

    /**
     * Init and refresh replace the adapter's contents and switch the status view; load-more
     * appends and leaves the status view alone. For example, 10 items followed by a load-more page
     * of 5 gives 15. A null list clears the adapter and shows empty on init or refresh, and is
     * ignored on load-more.
     */
    private void reloadData(ArrayList<T> dataSource) {
        if (dataSource != null) {
            if (_RefreshState == RefreshStateType.LS_INIT) {
                Log.i("iven", "reloadData LS_INIT");
                adapter.setDatas(dataSource);
                showEmpty(dataSource);
            } else if (_RefreshState == RefreshStateType.LS_Refresh) {
                Log.i("iven", "reloadData LS_Refresh");
                _dataSource = dataSource;
                adapter.setDatas(_dataSource);
                showEmpty(dataSource);
            } else {
                Log.i("iven", "reloadData LS_Refresh2222222222");
                adapter.addItems(dataSource);
            }
            _dataSource = adapter.getData();
        } else if (_RefreshState == RefreshStateType.LS_INIT || _RefreshState == RefreshStateType.LS_Refresh) {
            Log.i("iven", "reloadData null");
            adapter.setDatas(new ArrayList<>());
            showEmpty(dataSource);
        }
    }

    /**
     * A null or zero-size list shows the empty view; anything else shows the content.
     */
    private void showEmpty(ArrayList<T> dataSource) {
        if (dataSource == null || dataSource.size() == 0) {
            msv.showEmpty();
        } else {
            msv.showContent();
        }
    }

    /**
     * Stops the header for a refresh or the footer for a load-more after a failed fetch; in the
     * initial state it leaves the layout as it is.
     */
    protected void handleError() {
        if (_RefreshState != RefreshStateType.LS_INIT) {
            if (_RefreshState == RefreshStateType.LS_Refresh) {
                srf.finishRefresh();
            } else {
                srf.finishLoadMore();
            }
        }
    }

    protected void finishLoad() {
        // The initial load also ends the header, because loadData starts it through autoRefresh.
        if (_RefreshState == RefreshStateType.LS_INIT) {
            srf.finishRefresh();
        } else if (_RefreshState == RefreshStateType.LS_Refresh) {
            srf.finishRefresh();
        } else {
            srf.finishLoadMore();
        }
    }

    /**
     * On init or refresh it stops the header and marks the footer as having no more data; on
     * load-more it only marks the footer.
     */
    protected void finishLoadNoData() {
        if (_RefreshState == RefreshStateType.LS_INIT) {
            Log.i("iven", "finishLoadNoData LS_INIT");
            srf.finishRefresh();
            srf.finishLoadMoreWithNoMoreData();
        } else if (_RefreshState == RefreshStateType.LS_Refresh) {
            srf.finishRefresh();
            srf.finishLoadMoreWithNoMoreData();
        } else {
            Log.i("iven", "finishLoadNoData LS_Refresh1111");
            srf.finishLoadMoreWithNoMoreData();
        }
    }


    protected void loadData() {
        _RefreshState = RefreshStateType.LS_INIT;
        kPage = 0;
        // If lazyLoad has not yet run, srf is null and nothing is started.
        if (srf != null) {
            // autoRefresh shows the header and fires onRefresh, which sets _RefreshState to
            // LS_Refresh before loadListData runs.
            srf.autoRefresh();
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        _RefreshState = RefreshStateType.LS_Refresh;
        // Only refresh resets the page; onLoadMore leaves kPage for the subclass to advance.
        kPage = 0;
        loadListData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        _RefreshState = RefreshStateType.LS_LoadMore;
        loadListData();
    }

    @Override
    protected void reLoginSuccess() {
        super.reLoginSuccess();
        // After a successful re-login the list is reloaded from the first page.
        loadData();
    }
}
