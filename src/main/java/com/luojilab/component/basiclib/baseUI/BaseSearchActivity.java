/*
 * A base search screen that takes keywords from an edit field, starts a subclass search and shows
 * the results in a RecyclerView inside a pull-to-refresh layout with a status view. initView finds
 * the views, attaches the listeners, configures the refresh layout and has the subclass build an
 * adapter from itemList. A new search and a pull-down refresh both call resetAll, which clears
 * itemList and the offset start. Subclasses then pass each page to updateList, which appends it,
 * advances start by its size, switches between empty and content and stops whichever spinner is
 * running. Load-more hands start to the subclass as the offset of the next page.
 */
package com.luojilab.component.basiclib.baseUI;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.luojilab.component.basiclib.R;
import com.luojilab.component.basiclib.baseUI.itemdecoration.LinearLineItemDecoration;
import com.luojilab.component.basiclib.utils.util.KeyboardUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchActivity<T> extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private EditText etSearch;
    private AppCompatTextView tvCancel;
    private RecyclerView rv;
    private MultipleStatusView msv;
    private SmartRefreshLayout srf;
    private BaseQuickAdapter adapter;
    private ImageView iv_search;//搜索按钮

    /**
     * Total number of items appended since the last reset, e.g. 20 after two pages of 10; used as
     * the next load-more offset and compared against totalCount.
     */
    private int start = 0;
    /**
     * The same list object is kept for the activity's lifetime and only cleared or appended to, so
     * an adapter built over it sees the changes after a notify.
     */
    private List<T> itemList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.base_search;
    }

    @Override
    protected void initView() {
        // findView must run first, because every later step uses the fields it assigns.
        findView();
        setListeners();
        initSmartRefreshLayout();
        initRecyclerView();
    }

    private void initSmartRefreshLayout() {
        srf.setOnRefreshListener(this);
        srf.setOnLoadMoreListener(this);
        // canRefresh and canLoadMore are read once here; subclasses override them to turn either
        // gesture off.
        srf.setEnableRefresh(canRefresh());
        srf.setEnableLoadMore(canLoadMore());
        srf.setRefreshHeader(new MaterialHeader(this));
        srf.setRefreshFooter(new ClassicsFooter(this));
    }

    protected boolean canRefresh() {
        return true;
    }

    protected boolean canLoadMore() {
        return true;
    }

    /**
     * Notifies the adapter so the cleared list is shown until updateList appends the new page.
     */
    private void resetAll() {
        start = 0;
        itemList.clear();
        notifyDataSetChanged();
        // Clears an earlier no-more-data mark so the footer can load again after a new search.
        srf.setNoMoreData(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The reset and the fetch are posted to the layout's view, so they run after this callback
        // returns rather than inside it.
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                resetAll();
                refresh(adapter, refreshLayout);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().post(new Runnable() {
            @Override
            public void run() {
                // start is read when the posted runnable runs, so it is the offset after the
                // latest appended page.
                loadMore(adapter, refreshLayout, start);
            }
        });
    }


    protected abstract void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int start);

    protected abstract void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout);


    private void initRecyclerView() {
        adapter = getAdapter(itemList);
        rv.setAdapter(adapter);
        rv.setLayoutManager(getLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            rv.addItemDecoration(itemDecoration);
        }

    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        int px30 = getSafeDimen(R.dimen.px30);
        // Uses the px2 and px30 dimensions; the method never returns null, so initRecyclerView
        // always adds this decoration.
        LinearLineItemDecoration itemDecoration = new LinearLineItemDecoration((int) BaseApplication.getAppContext().getResources().getDimension(R.dimen.px2), px30, 0);
        return itemDecoration;
    }


    protected abstract BaseQuickAdapter getAdapter(List<T> itemList);

    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }


    private void setListeners() {
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast; otherwise the keyboard is hidden and the list
                // reset before search, so results begin at offset 0.
                String keywords = etSearch.getText().toString();
                if (TextUtils.isEmpty(keywords)) {
                    ToastUtils.showShort(getSafeString(R.string.please_input_keyword));
                } else {
                    KeyboardUtils.hideSoftInput(BaseSearchActivity.this);
                    resetAll();
                    search(keywords);
                }
            }
        });


        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 点击搜索
                    String keywords = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keywords)) {
                        ToastUtils.showShort(getSafeString(R.string.please_input_keyword));
                    } else {
                        KeyboardUtils.hideSoftInput(BaseSearchActivity.this);
                        resetAll();
                        search(keywords);
                    }
                    // Only the search action is consumed; other editor actions return false and
                    // get default handling.
                    return true;
                }
                return false;
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected abstract void search(String keywords);

    //不需要改变multiplestatus状态的，就是单纯的加载下一页
    protected void updateList(List<T> newItemList) {
        // Never marks the footer as having no more data; it only stops the running spinner.
        updateList(newItemList, false);
    }

    //加载下一页显示的状态
    protected void updateList(List<T> newItemList, int totalCount) {
        // Always updates the status view, since changeVisible is passed as true.
        updateList(newItemList, totalCount, true);
    }

    //加载下一页，有改变展示multiplestatus
    protected void updateList(List<T> newItemList, boolean changeVisible) {
        // Empty shows only for the first page (start 0). An empty later page keeps the content and
        // just stops the spinner, and a null later page adds nothing.
        if (start == 0 && (newItemList == null || newItemList.size() == 0)) {
            if (changeVisible) {
                showEmpty();
            }
        } else {
            if (changeVisible) {
                showContent();
            }
            if (newItemList != null) {
                start += newItemList.size();
                itemList.addAll(newItemList);
            }
        }
        notifyDataSetChanged();
        finishAllRefreshState();
    }


    //加载下一页，有改变展示multiplestatus
    protected void updateList(List<T> newItemList, int totalCount, boolean changeVisible) {
        if (start == 0 && (newItemList == null || newItemList.size() == 0)) {
            if (changeVisible) {
                showEmpty();
            }
        } else {
            if (changeVisible) {
                showContent();
            }
            if (newItemList != null) {
                start += newItemList.size();
                itemList.addAll(newItemList);
            }
        }
        notifyDataSetChanged();
        if (start >= totalCount) {
            finishAllRefreshNoMoreData();
        } else {
            finishAllRefreshState();
        }
    }

    /**
     * Checks the layout state so only the running animation is stopped; in any other state nothing
     * happens.
     */
    protected void finishAllRefreshState() {
        if (srf == null) return;
        if (srf.getState() == RefreshState.Refreshing) {
            finishRefresh();
        } else if (srf.getState() == RefreshState.Loading) {
            finishLoadMore();
        }
    }


    /**
     * Stops a running refresh, then always marks the footer as having no more data, which blocks
     * further pull-up until resetAll clears the mark.
     */
    protected void finishAllRefreshNoMoreData() {
        if (srf == null) return;
        if (srf.getState() == RefreshState.Refreshing) {
            finishRefresh();
        }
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

    protected void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void showLoading() {
        if (msv != null) {
            msv.showLoading();
        }
    }

    protected void showContent() {
        if (msv != null) {
            msv.showContent();
        }
    }

    protected void showEmpty() {
        if (msv != null) {
            msv.showEmpty();
        }
    }

    /**
     * Gives subclasses the current offset, for example when building requests in search or
     * refresh.
     */
    protected int getStart() {
        return start;
    }

    /**
     * Looks up the views by id in the base_search layout; it must run before any other setup.
     */
    private void findView() {
        etSearch = findViewById(R.id.et_search);
        tvCancel = findViewById(R.id.tv_cancel);
        rv = findViewById(R.id.rv);
        msv = findViewById(R.id.msv);
        srf = findViewById(R.id.srf);
        iv_search = findViewById(R.id.iv_search);
    }


}
