/*
 * Shows the top-level list of cloud-disk classes fetched from CLASS_LIST, loaded in one request
 * with no paging. Each row opens CloudDiskDetailActivity at folder 0 for that class, with the
 * class name as its title. The fragment is registered under a router path, so other modules can
 * create it without a direct reference.
 */
package net.sytavex.clouddisk.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseRecyclerViewFragment;
import com.luojilab.component.basiclib.baseView.BaseEmptyView;
import com.luojilab.component.basiclib.baseView.SwipeMenuView;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import net.sytavex.clouddisk.R;
import net.sytavex.clouddisk.activity.CloudDiskDetailActivity;
import net.sytavex.clouddisk.api.CloudDiskApiConstant;
import net.sytavex.clouddisk.bean.CloudDiskClass;

/**
 * Other modules can look the fragment up by this path and need not depend on the class directly.
 */
@Route(path = "/clouddisk/clouddiskfragment")
public class CloudDiskFragment extends BaseRecyclerViewFragment<CloudDiskClass> {
    public static Fragment newInstance() {
        Fragment fragment = new CloudDiskFragment();
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getAdapter(List itemList) {
        // Every row reuses the folder layout, since each class is shown as a top-level folder.
        return new BaseQuickAdapter<CloudDiskClass, BaseViewHolder>(R.layout.cl_item_folder, itemList) {
            @Override
            protected void convert(BaseViewHolder helper, final CloudDiskClass item) {
                helper.setText(R.id.name, item.getClassname());
                helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CloudDiskDetailActivity.class);
                        // Folder 0 starts the detail screen at the class root, and clsid selects
                        // which class's files are fetched there.
                        intent.putExtra("folderid", 0);
                        intent.putExtra("clsid", item.getClsid());
                        intent.putExtra("title", item.getClassname());
                        startActivity(intent);
                    }
                });
                // Swiping is turned off, so the row's swipe menu never opens.
                SwipeMenuView sw = helper.getView(R.id.sw);
                sw.setLeftSwipe(false);
                sw.setSwipeEnable(false);
            }
        };
    }

    /**
     * With load-more off, the whole list comes from the single refresh request, and loadMore below
     * is left empty.
     */
    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int page) {

    }

    /**
     * After a re-login the list is reloaded.
     */
    @Override
    protected void reLoginSuccess() {
        super.reLoginSuccess();
        autoRefresh();
    }

    /**
     * This fragment extends BaseRecyclerViewFragment, not the detail base class, so it sets the
     * same empty-state text and icon itself.
     */
    @Override
    protected void initMsv(MultipleStatusView msv) {
        super.initMsv(msv);
        msv.setEmptyView(new BaseEmptyView(getActivity()) {

            @Override
            protected String getDesc() {
                return getSafeString(R.string.no_cloud_disk);
            }

            @Override
            protected int getIconResId() {
                return R.mipmap.cl_empty_view;
            }
        });
    }

    /**
     * The observer is registered for disposal before the request is subscribed.
     */
    private void getData() {
        DefaultSubscriber<BaseResponse<List<CloudDiskClass>>> observer = new DefaultSubscriber<BaseResponse<List<CloudDiskClass>>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<List<CloudDiskClass>> listBaseResponse) {
                List<CloudDiskClass> data = listBaseResponse.getData();
                // The whole class list is handed over in one call, with true rather than a total
                // count.
                updateList(data, true);
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
                // Stops the pull-to-refresh indicator after a failed request, since onSafeNext
                // never runs.
                finishAllRefreshState();
            }
        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(CloudDiskApiConstant.CLASS_LIST)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<CloudDiskClass>>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }
}
