/*
 * Builds a lazily initialised list screen from a fixed layout holding a RecyclerView, a
 * SmartRefreshLayout and a MultipleStatusView, then starts a refresh automatically. Subclasses
 * supply the adapter and the refresh and loadMore requests, and feed each page back through
 * updateList. updateList appends the page to the shared itemList, advances the start offset,
 * switches the status view and ends whichever refresh animation is running. Pull-to-refresh clears
 * itemList and start before calling refresh, so refresh always begins at offset 0. The views stay
 * null until onLazyInitView runs, and every status helper returns early on null.
 */
package com.luojilab.component.basiclib.baseUI;

import android.os.Bundle;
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

/**
 * rv的基类
 */
public abstract class BaseSupportRecyclerViewFragment<T> extends BaseSupportFragment implements OnRefreshListener,OnLoadMoreListener{

    private RecyclerView rv;
    private SmartRefreshLayout srf;
    private MultipleStatusView msv;
    /**
     * Built by getAdapter over itemList itself. Changing itemList and then calling
     * notifyDataSetChanged is how rows get updated.
     */
    private BaseQuickAdapter adapter;
    private List<T> itemList = new ArrayList<>();

    /**
     * Number of items received since the last reset. It is passed to loadMore as the offset and
     * compared with the total in updateList(list, count).
     */
    private int start;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_act_recyclerview;
    }

    @Override
    protected void initView(View view) {

    }

    /**
     * 初始化一些系统view
     * @param savedInstanceState
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Order matters: the views must be found before initMsv and initRecyclerView use them. The
        // refresh layout comes last because its autoRefresh leads to refresh(adapter, ...), which
        // needs the adapter to exist already.
        findView(getContentView());
        initMsv(msv);
        initRecyclerView();
        initSmartRefreshLayout();
    }

    /**
     * 初始化msv 主要是要重新设置msv的图片
     * @param msv
     */
    protected void initMsv(MultipleStatusView msv) {
    }

    /**
     * 是否可以下拉刷新
     * @return
     */
    protected boolean canRefresh() {
        return true;
    }

    /**
     * 是否可以上拉加载更多
     */
    protected boolean canLoadMore() {
        return true;
    }

    /**
     * 初始化刷新布局控件
     */
    private void initSmartRefreshLayout() {
        srf.setOnRefreshListener(this);
        srf.setOnLoadMoreListener(this);
        // canRefresh and canLoadMore are read only once, here, so an override takes effect only if
        // it returns its value before lazy init.
        srf.setEnableRefresh(canRefresh());
        srf.setEnableLoadMore(canLoadMore());

        srf.setRefreshHeader(new MaterialHeader(getActivity()));
        srf.setRefreshFooter(new ClassicsFooter(getActivity()));
        // 自动刷新
        autoRefresh();
    }

    /**
     * 重置统计数据
     */
    private void resetAll() {
        start = 0;
        itemList.clear();
        notifyDataSetChanged();
    }

    /**
     * 通知刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Posting to the layout queue runs the reset and the request after the listener callback
        // returns. resetAll must come first so that refresh sees start 0 and an empty list.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                resetAll();
                refresh(adapter, refreshLayout);
            }
        });
    }

    /**
     * 刷新即需要数据就需要重置一些数据：start等
     * @param adapter
     * @param refreshLayout
     */
    protected abstract void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout);

    /**
     * 加载更多
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                // Passes the current offset. For example, after pages of 20 and 20 items, start is
                // 40.
                loadMore(adapter, refreshLayout, start);
            }
        });
    }

    protected abstract void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int start);

    /**
     * 查找相应的view
     *
     * @param inflate
     */
    private void findView(View inflate) {
        rv = (RecyclerView) inflate.findViewById(R.id.rv);
        srf = (SmartRefreshLayout) inflate.findViewById(R.id.srf);
        msv = (MultipleStatusView) inflate.findViewById(R.id.msv);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter receives the same list instance the fragment mutates. Header and footer are
        // added before the adapter is attached.
        adapter = getAdapter(itemList);
        View headerView = getHeaderView();
        if (headerView != null) {
            adapter.addHeaderView(headerView);
        }
        View footerView = getFooterView();
        if (footerView != null) {
            adapter.addFooterView(footerView);
        }
        rv.setAdapter(adapter);

        // 设置布局管理器
        rv.setLayoutManager(getLayoutManager());

        // 设置分割线 默认是LinearLineItemDecoration（则带间距）
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            rv.addItemDecoration(itemDecoration);
        }

        // 设置RecyclerView布局
        RelativeLayout.LayoutParams rvLayoutParams = getRvLayoutParams();
        if (rvLayoutParams != null) {
            rv.setLayoutParams(rvLayoutParams);
        }
    }

    /**
     * 返回RecyclerView的布局
     * @return
     */
    protected RelativeLayout.LayoutParams getRvLayoutParams() {
        return null;
    }

    // 设置分割线 默认是LinearLineItemDecoration（则带间距）
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Default divider: its height comes from px2, its left inset from px30, and its right
        // inset is 0. Return null from an override to get no divider.
        int left = getSafeDimen(R.dimen.px30);
        return new LinearLineItemDecoration((int) BaseApplication.getAppContext().getResources()
                .getDimension(R.dimen.px2), left, 0);
    }

    /**
     * 返回RecyclerView的布局管理器LayoutManager
     * @return
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
    }

    protected abstract BaseQuickAdapter getAdapter(List<T> itemList);


    protected void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getStart() {
        return start;
    }

    public List<T> getItemList() {
        return itemList;
    }



    /**
     * 更新数据集
     * @param list
     */
    protected void updateList(List<T> list) {
        // An empty or null first page (start 0) shows the empty view. A null later page changes no
        // data, but the animation is still finished. For example, with start 20 and a page of 10,
        // start becomes 30.
        if (start==0 && (list==null || list.size()==0)) {
            showEmpty(); // 显示空
        } else if (list != null) {
            showContent(); // 显示正常
            start += list.size();
            itemList.addAll(list);
        }
        notifyDataSetChanged();
        finishAllRefreshState();
    }

    protected void updateList(List<T> list, int count) {
        updateList(list, count, true);
    }

    /**
     * 更新数据集
     * @param list
     */
    protected void updateList(List<T> list, int count, boolean showMsv) {
        // Same as the single-argument version, except that showMsv false leaves the status view
        // untouched.
        if (start==0 && (list==null || list.size()==0)) {
            if (showMsv) {
                showEmpty(); // 显示空
            }
        } else if (list != null) {
            if (showMsv) {
                showContent(); // 显示正常
            }
            start += list.size();
            itemList.addAll(list);
        }
        notifyDataSetChanged();
        // Paging ends once the received count reaches the total. For example, with count 45 and
        // pages of 20, 20 and 5, start reaches 45 and load-more is marked as having no more data.
        // With count 0 and an empty first page, start 0 >= 0 also ends paging.
        if (start >= count) {
            finishAllRefreshNoMoreData();
        } else {
            finishAllRefreshState();
        }
    }

    /**
     * 状态重置
     */
    protected void finishAllRefreshState() {
        if (srf == null) {
            return;
        }

        // 状态重置
        if (srf.getState() == RefreshState.Refreshing) { // 下拉刷新
            finishRefresh();
        } else if (srf.getState() == RefreshState.Loading) {
            finishLoadMore();
        }
    }

    /**
     * 状态重置，并且显示没有更多数据
     */
    protected void finishAllRefreshNoMoreData() {
        if (srf == null) {
            return;
        }

        // 状态重置
        if (srf.getState() == RefreshState.Refreshing) { // 下拉刷新
            finishRefresh();
        }

        finishLoadMoreNoMoreData();
    }

    /**
     * 显示没有更多数据
     */
    protected void finishLoadMoreNoMoreData() {
        if (srf != null) {
            srf.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     *  显示刷新没有更多数据
     */
    protected void finishRefreshNoMoreData() {
        if (srf != null) {
            srf.finishRefreshWithNoMoreData();
        }
    }


    /**
     * 删除数据+刷新
     * @param t
     */
    protected void removeFile(T t) {
        if (itemList == null || t == null) {
            return;
        }
        // List.remove(Object) drops only the first element equal to t by equals. If none matches,
        // the list is unchanged, but the adapter is still notified.
        itemList.remove(t);
        notifyDataSetChanged();
    }

    /**
     * 新增数据+刷新
     * @param position
     * @param t
     */
    protected void addAt(int position, T t) {
        if (itemList == null || t == null) {
            return;
        }
        // position must lie between 0 and the list size, or List.add throws
        // IndexOutOfBoundsException. A null item is ignored.
        itemList.add(position, t);
        notifyDataSetChanged();
    }

    /**
     * 新增，追加到后面
     * @param t
     */
    protected void addAll(List<T> t) {
        if (itemList == null || t == null) {
            return;
        }
        // Appends without touching start, so a later loadMore offset does not count these items.
        itemList.addAll(t);
        notifyDataSetChanged();
    }

/**
 * 下面都是状态控制 在这些状态下有些act只需要重写几个就可以了，不需求显示所有的状态
 */


    /**
     * 开启自动刷新
     */
    protected void autoRefresh() {
        if (srf != null) {
            srf.autoRefresh();
        }
    }

    /**
     * 完成函数的刷新状态
     */
    protected void finishRefresh() {
        if (srf != null) {
            srf.finishRefresh();
        }
    }

    /**
     * 完成函数的上拉加载状态
     */
    protected void finishLoadMore() {
        if (srf != null) {
            srf.finishLoadMore();
        }
    }

    /**
     * 显示加载页面
     */
    protected void showLoading() {
        if (msv == null) {
            return;
        }
        msv.showLoading();
    }

    /**
     * 显示内容面
     */
    protected void showContent() {
        if (msv == null) {
            return;
        }
        msv.showContent();
    }

    /**
     * 显示空页面
     */
    protected void showEmpty() {
        if (msv == null) {
            return;
        }
        msv.showEmpty();
    }

    /**
     * 返回RecyclerView的头部view
     * @return
     */
    protected View getHeaderView() {
        return null;
    };

    /**
     * 返回RecyclerView的底部view
     * @return
     */
    protected View getFooterView() {
        return null;
    };
}
