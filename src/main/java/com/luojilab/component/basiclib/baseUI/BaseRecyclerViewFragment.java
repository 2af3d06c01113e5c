/*
 * Lazily loaded base fragment for a paged list: a RecyclerView inside a SmartRefreshLayout,
 * wrapped by a MultipleStatusView that shows loading, empty and content states. On lazy load it
 * finds the views, builds the adapter over the shared itemList and, if refresh is enabled, starts
 * a refresh. Pull-to-refresh clears the list and calls the subclass's refresh, and load-more calls
 * loadMore with start, the number of items received so far. The subclass passes each fetched page
 * to updateList, which appends it, advances start and ends the refresh or load-more animation,
 * marking no more data once start reaches the total.
 */
package com.luojilab.component.basiclib.baseUI;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.luojilab.component.basiclib.R;
import com.luojilab.component.basiclib.baseUI.itemdecoration.LinearLineItemDecoration;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewFragment<T> extends LazyFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * cutState records which gesture started the pending request, so the update methods know
     * whether to clear the list before adding a page.
     */
    private static final int REFRESH = 0;
    private static final int LOAD_MORE = 1;

    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private MultipleStatusView msv;
    private BaseQuickAdapter adapter;
    /**
     * Counts items delivered through the update methods since the last reset; it is passed to
     * loadMore as the paging offset and compared with totalCount. Items added with add or addAt
     * are not counted.
     */
    private int start;
    /**
     * The adapter is built on this list instance, so the list is only cleared and appended to,
     * never reassigned, and the adapter keeps seeing its changes.
     */
    private List<T> itemList = new ArrayList<>();
    private int cutState = REFRESH;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_act_recyclerview;
    }


    @Override
    protected void lazyLoad() {
        View contentView = getContentView();
        findView(contentView);
        initMsv(msv);
        initRecyclerView();
        initSmartRefreshLayout();

    }

    private void initSmartRefreshLayout() {
        srf.setOnRefreshListener(this);
        srf.setOnLoadMoreListener(this);
        srf.setRefreshHeader(new MaterialHeader(getActivity()));
        srf.setRefreshFooter(new ClassicsFooter(getActivity()));
        srf.setEnableRefresh(canRefresh());
        srf.setEnableLoadMore(canLoadMore());
        // Only an enabled refresh starts automatically; otherwise the subclass must load the first
        // page itself.
        if (canRefresh()){
            autoRefresh();
        }
    }

    private void resetAll() {
        itemList.clear();
        start = 0;
        notifyDataSetChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Posted to the layout's queue, so the state change, clearing and request run after this
        // callback returns.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                cutState = REFRESH;
                // The list is emptied and start is reset to 0 before the request, so the first
                // page is requested from offset 0.
                resetAll();
                refresh(adapter, refreshLayout);
            }
        });

    }

    protected abstract void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout);

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                cutState = LOAD_MORE;
                // start is read when the posted task runs; after two pages of 20 it is 40.
                loadMore(adapter, refreshLayout, start);
            }
        });
    }


    protected abstract void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int start);


    private void findView(View rootView) {
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        srf = (SmartRefreshLayout) rootView.findViewById(R.id.srf);
        msv = (MultipleStatusView) rootView.findViewById(R.id.msv);
    }


    private void initRecyclerView() {
        adapter = getAdapter(itemList);

        View headerView = getHeaderView();
        if (headerView != null) {
            adapter.addHeaderView(headerView);
        }

        View footerView = getFooterView();
        if (footerView != null) {
            adapter.addFooterView(footerView);
        }

        View emptyView = getEmptyView();
        if (emptyView != null) {
            adapter.setEmptyView(emptyView);
            // The adapter's empty view is hidden until showListEmpty is called, so it does not
            // appear before data arrives.
            hideListEmpty();
        }

        // Keeps the header visible alongside the empty view when the list has no items.
        adapter.setHeaderAndEmpty(true);
        rv.setAdapter(adapter);

        rv.setLayoutManager(getLayoutManager());

        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            rv.addItemDecoration(itemDecoration);
        }

        //  设置rv的布局参数
        RelativeLayout.LayoutParams rvLayoutParams = getRvLayoutParams();
        // A null value, which is the default, keeps the parameters from the layout file.
        if (rvLayoutParams != null){
            rv.setLayoutParams(rvLayoutParams);
        }

    }

    protected RelativeLayout.LayoutParams getRvLayoutParams() {
        return null;
    }

    protected abstract BaseQuickAdapter getAdapter(List<T> itemList);


    /**
     * 刷新时列表被清空后调用，可在此预置数据
     *
     * @param itemList 这个list  与 BaseAdapter 进行关联
     */
    protected void initItemList(List<T> itemList) {

    }


    public RecyclerView getRv() {
        return rv;
    }

    public MultipleStatusView getMsv() {
        return msv;
    }

    public int getStart() {
        return start;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }


    protected RecyclerView.ItemDecoration getItemDecoration() {
        // The default divider is built from the px2 and px30 dimensions; an override that returns
        // null adds no decoration.
        int leftOffset = getSafeDimen(R.dimen.px30);
        return new LinearLineItemDecoration((int) BaseApplication.getAppContext().getResources().getDimension(R.dimen.px2), leftOffset, 0);
    }


    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }


    protected void notifyDataSetChanged() {
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    protected void remove(T t) {
        if (itemList == null) {
            return;
        }
        itemList.remove(t);
        notifyDataSetChanged();
    }

    protected void addAt(int position, T t) {
        if (itemList == null) {
            return;
        }
        itemList.add(position, t);
        notifyDataSetChanged();
    }

    protected void add(T t) {
        if (itemList == null) {
            return;
        }
        itemList.add(t);
        notifyDataSetChanged();
    }

    protected List<T> getItemList() {
        return itemList;
    }

    /**
     * Appends a page without touching the status view and without checking for the last page.
     */
    protected void updateList(List<T> tempList) {
        updateList(tempList, false);
    }

    /**
     * With showMsv on, an empty first page switches the status view to empty.
     */
    protected void updateList(List<T> tempList, int totalCount) {
        updateList(tempList, totalCount, true);
    }

    protected void updateList(List<T> tempList, boolean showMsv) {
        realAdd(tempList, showMsv);
        finishAllRefreshState();
    }

    /**
     * After a refresh, this clears the list again just before the page is added and lets
     * initItemList preset items ahead of it; on load-more the list is kept. cutState is not reset
     * here, so each update call after a refresh and before the next load-more clears the list
     * first.
     */
    private void checkIfNeedClearAll() {
        if (cutState == REFRESH) {
            if (itemList != null){
                itemList.clear();
                initItemList(itemList);
            }
        }
    }


    private void realAddByIndex(int index, List<T> tempList, boolean showMsv) {
        // Empty means a first page (start 0) with no items. A later empty page counts as data and
        // leaves the status view on content, and items preset by initItemList do not change start.
        if (start == 0 && (tempList == null || tempList.size() == 0)) {
            //没有真实数据
            if (showMsv) {
                showEmpty();
            }
        } else {
            //有真实数据
            if (showMsv) {
                showContent();
            }
            if (tempList != null) {
                // start grows by the page size, for example from 0 to 20 after a 20-item page.
                start += tempList.size();
                itemList.addAll(index, tempList);
            }
        }
        notifyDataSetChanged();
    }

    private void realAdd(List<T> tempList, boolean showMsv) {
        checkIfNeedClearAll();
        realAddByIndex(itemList.size(), tempList, showMsv);
    }

    protected void updateListBeforeLast(List<T> tempList, int totalCount, boolean showMsv) {
        checkIfNeedClearAll();
        // Inserts the page before the last item, so an existing trailing item, such as one preset
        // by initItemList, stays at the end.
        realAddByIndex(itemList.size() - 1, tempList, showMsv);
        if (start >= totalCount) {
            //所有数据都已加载完成
            finishAllRefreshNoMoreData();
        } else {
            finishAllRefreshState();
        }
    }

    protected void updateList(List<T> tempList, int totalCount, boolean showMsv) {
        realAdd(tempList, showMsv);
        // Once start reaches totalCount, for example 60 of 60, the footer shows no more data;
        // otherwise only the running animation is stopped.
        if (start >= totalCount) {
            //所有数据都已加载完成
            finishAllRefreshNoMoreData();
        } else {
            finishAllRefreshState();
        }
    }

    protected void finishAllRefreshState() {
        if (srf == null){
            return;
        }
        // Ends only whichever animation is running; in any other state nothing happens.
        if (srf.getState() == RefreshState.Refreshing){
            finishRefresh();
        }else if (srf.getState() == RefreshState.Loading){
            finishLoadMore();
        }
    }

    protected void finishAllRefreshNoMoreData() {
        if (srf == null){
            return;
        }
        if (srf.getState() == RefreshState.Refreshing) {
            finishRefresh();
        }
        // The no-more-data footer is shown whichever gesture was running.
        finishLoadMoreNoMoreData();
    }

    protected void finishRefresh() {
        if (srf != null) {
            srf.finishRefresh();
        }
    }

    protected void finishLoadMore() {
        if (srf != null) {
            srf.finishLoadMore();
        }
    }

    protected void finishLoadMoreNoMoreData() {
        if (srf != null) {
            srf.finishLoadMoreWithNoMoreData();
        }
    }

    protected void finishRefreshNoMoreData() {
        if (srf != null) {
            srf.finishRefreshWithNoMoreData();
        }
    }

    protected void showLoading() {
        if (msv == null) {
            return;
        }
        msv.showLoading();
    }

    protected void showContent() {
        if (msv == null) {
            return;
        }
        msv.showContent();
    }

    protected void showEmpty() {
        if (msv == null) {
            return;
        }
        msv.showEmpty();
    }

    protected void showListEmpty() {
        View listEmptyView = getListEmptyView();
        if (listEmptyView == null) {
            return;
        }
        listEmptyView.setVisibility(View.VISIBLE);
    }

    protected void hideListEmpty() {
        View listEmptyView = getListEmptyView();
        if (listEmptyView == null) {
            return;
        }
        listEmptyView.setVisibility(View.INVISIBLE);
    }


    /**
     * Returns the adapter's empty view, or null when there is no adapter yet or no empty view was
     * set.
     */
    private View getListEmptyView() {
        if (adapter == null) {
            return null;
        }

        View emptyView = adapter.getEmptyView();
        if (emptyView == null) {
            return null;
        }

        return emptyView;
    }

    protected void initMsv(MultipleStatusView msv) {

    }

    /**
     * These hooks return null by default, which adds no header, footer or empty view.
     */
    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null ;
    }

    protected View getEmptyView() {
        return null;
    }

    /**
     * Both gestures are on by default and are read once, when the refresh layout is set up in
     * lazyLoad.
     */
    protected boolean canRefresh(){
        return true;
    }

    protected boolean canLoadMore(){
        return true;
    }

    /**
     * 进行自动刷新
     */
    public void autoRefresh() {
         // Does nothing before lazyLoad has found the refresh layout.
         if (srf != null){
             srf.autoRefresh();
         }
    }

}
