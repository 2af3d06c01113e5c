/*
 * Provides a list fragment whose inner ListViewAdapter passes view-holder creation, view types and
 * binding back to abstract methods of the fragment. _RefreshState records whether the current
 * request is the first load, a pull refresh or a load-more. The subclass performs the request in
 * loadListData and delivers the result through setListData, where null means failure. reloadData
 * then uses the state to decide whether to replace or append the data and which animation to end.
 * kPage is reset to 0 on the first load and on refresh but is never advanced here, so the subclass
 * owns paging.
 */
package com.luojilab.component.basiclib.baseUI;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * 列表的基类
 */

public abstract class BaseSupportRefreshFragment<T> extends BaseSupportFragment implements OnRefreshListener,OnLoadMoreListener{
    protected BaseRecyclerViewAdapter adapter;
    private RecyclerView rv;
    protected SmartRefreshLayout srf;

    /**
     * Set before every request and read when its result or failure arrives. A second request
     * started before the first answers overwrites it.
     */
    protected RefreshStateType _RefreshState;

    public int kPage=0;

    //数据源
    protected ArrayList<T> _dataSource=new ArrayList<>();


    /*--------------------------------启动-------------------------------------*/

    @Override
    protected int getLayoutResId() {
        return R.layout.base_frg_recycleview;
    }

    @Override
    protected void initView(View view) {
        rv = view.findViewById(R.id.rv);
        // srf is only assigned here, so setRefreshEnabeld, setEnableLoadmore and getListLayout
        // must not be called before initView.
        srf = (SmartRefreshLayout) view.findViewById(R.id.srf);
        srf.setOnRefreshListener(this);
        srf.setOnLoadMoreListener(this);
        srf.setRefreshHeader(new MaterialHeader(mContext));
        srf.setRefreshFooter(new ClassicsFooter(mContext));
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        this.addDefaultItemDecoration();
        rv.setLayoutManager(getLayoutManager());
        // The adapter starts out wrapping _dataSource. loadData only starts the refresh animation,
        // so the adapter is attached before any result arrives.
        adapter = new ListViewAdapter(mContext,this._dataSource);
        this.loadData();
        rv.setAdapter(adapter);
    }
    //获取列表可用布局
    public ViewGroup getListLayout(){
        return srf.getLayout();
    }
    //获取RecyclerView布局管理类 子类可以重写该方法获得不同效果
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) ;
    }
    //设置刷新类功能是否可用
    protected void setRefreshEnabeld(boolean enabled){
        srf.setEnableRefresh(enabled);
    }
    //设置加载更多功能是否可用
    protected void setEnableLoadmore(boolean enabled){
        srf.setEnableLoadMore(enabled);
    }
    //动态创建布局并将返回视图绑定到刷新控件内部
    protected View inflateContentView(int resID){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The refresh layout's inner view supplies the layout params only. Because attachToRoot is
        // false, the caller must add the returned view itself.
        return  inflater.inflate(resID, getListLayout(), false);
    }

    /*----------------------------RecyclerView------------------------------------*/
    public void addDefaultItemDecoration() {  // 添加分割线
        rv.addItemDecoration(setItemDecoration());
    }
    protected RecyclerView.ItemDecoration setItemDecoration() { //设置分割线效果，子类可以重写这个方法实现效果变化
        // 默认分割线：高度为2px
        return new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                2, 0, 0, getResources().getColor(R.color.line_color));
    }
    //设置RecyclerView显示Item数目 子类可以重写这个方法修改默认值
    protected int getCount() {
        return this._dataSource.size();
    }
    //获取指定item, 子类可以重写这个方法用来获取item 若不存在会基类中的item会报异常
    protected T getItem(int position) {
        // Unchecked cast of whatever the adapter holds at position.
        return (T) adapter.getItem(position);
    }


    //设置ListView的ItemType
    public int ItemViewType(int position) {
        return 0;
    }
    //设置列表数据源
    public void setListData(ArrayList<T> dataSourcs){
       this.reloadData(dataSourcs);
    }


    /*----------------------------数据加载-----------------------------------*/
    //重载数据
    private void reloadData(ArrayList<T> dataSourcs) {
        if(dataSourcs!=null){
            // LS_INIT replaces the adapter data without ending any animation. When the refresh
            // listener fires from autoRefresh, onRefresh sets LS_Refresh, so that branch normally
            // handles the first page.
            if(_RefreshState == RefreshStateType.LS_INIT){
                //加载
                adapter.setDatas(dataSourcs);
            }else if(_RefreshState == RefreshStateType.LS_Refresh){
                //刷新
                this._dataSource=dataSourcs;
                adapter.setDatas(dataSourcs);
                srf.finishRefresh();
            }else{
                //加载  默认就是加载状态，所有直接else过去了
                srf.finishLoadMore();
                // The page is appended. An empty page means load-more is marked as having no more
                // data.
                adapter.addItems(dataSourcs);
                //检查数据源是否为空
                if (dataSourcs.size() == 0){
                    srf.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                }
            }
            // Keeps _dataSource pointing at the adapter's list, so getCount reflects the rows that
            // are actually shown.
            this._dataSource=adapter.getData();
        }else{
            if(_RefreshState == RefreshStateType.LS_INIT || _RefreshState == RefreshStateType.LS_Refresh){
                // A failed first load or refresh empties the list. A failed load-more keeps the
                // rows already loaded.
                adapter.setDatas(new ArrayList<>());
            }
            handleError();
        }
    }
    //加载数据
    protected void loadData(){
        this._RefreshState=RefreshStateType.LS_INIT;
        kPage=0;
        // The refresh listener then runs onRefresh, which overwrites the LS_INIT set above.
        srf.autoRefresh();
    }
    //刷新数据
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this._RefreshState=RefreshStateType.LS_Refresh;
        kPage=0;
        loadListData();
    }
    //加载更多数据
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this._RefreshState=RefreshStateType.LS_LoadMore;
        loadListData();
    }
    //从远端加载数据，并将结果传入ListView数据源
    public abstract void loadListData();

    //失败回调
    protected void handleError(){
        // A failure during LS_INIT finishes no animation. The other states close their matching
        // animation.
        if(_RefreshState == RefreshStateType.LS_INIT){
            //加载
        }else if(_RefreshState == RefreshStateType.LS_Refresh){
            //刷新
            srf.finishRefresh();
        }else{
            //加载  默认就是加载状态，所有直接else过去了
            srf.finishLoadMore();
        }
    }

    /*--------------------------ListView必要方法----------------------------------*/
    //返回ViewHolder
    public abstract RecyclerView.ViewHolder getViewHolder(int viewType);
    //设置cell中的控件
    public abstract void BindViewHolder(RecyclerView.ViewHolder holder, final int position,
                                        int viewtype, Object model);

    /*--------------------------BaseRecyclerViewAdapter------------------------------*/
    protected class ListViewAdapter extends BaseRecyclerViewAdapter{

        public ListViewAdapter(Context context, ArrayList datas) {
            super(context, datas);
        }
        //返回ViewHolder
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Creation is passed to the fragment's getViewHolder. The parent is not forwarded.
            return getViewHolder(viewType);
        }

        @Override
        public int getItemViewType(int position) {
            return BaseSupportRefreshFragment.this.ItemViewType(position);
        }
        //设置cell中的控件
        @Override
        public void setUpData(RecyclerView.ViewHolder holder, int position, int viewtype, Object model) {
            // Binding is passed to BindViewHolder along with the model object the adapter
            // provides.
            BindViewHolder(holder,position,viewtype,model);
        }
    }
}
