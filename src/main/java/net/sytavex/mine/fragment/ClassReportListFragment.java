/*
 * Shows a paged list of class reports fetched by POST from the report-list endpoint, one row per
 * report with its title, its creation day and an unread dot. Pull-to-refresh and load-more both
 * run getData, which sends the start offset from the base class and passes the parsed page to
 * updateList. Tapping a row opens the detail screen with that report's ttid. While the fragment
 * exists it listens on the default EventBus for ClassReportReadEvent and clears the dot on
 * matching rows in place, so the list does not have to be reloaded after a report is read.
 */
package net.sytavex.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.event.ClassReportReadEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseRecyclerViewFragment;
import com.luojilab.component.basiclib.baseUI.itemdecoration.LinearLineItemDecoration;
import com.luojilab.component.basiclib.baseView.BaseEmptyView;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.util.TimeUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.List;

import net.sytavex.mine.R;
import net.sytavex.mine.activity.ClassReportDetailActivity;
import net.sytavex.mine.api.MineApiConstant;
import net.sytavex.mine.bean.ClassReportItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassReportListFragment extends BaseRecyclerViewFragment<ClassReportItem> {

    /**
     * Takes no arguments, so no Bundle is attached; everything shown comes from the network
     * through the base class.
     */
    public static Fragment newInstance() {
        Fragment fragment = new ClassReportListFragment();
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getAdapter(List<ClassReportItem> itemList) {
        return new BaseQuickAdapter<ClassReportItem, BaseViewHolder>(R.layout.mi_item_class_report, itemList) {
            @Override
            protected void convert(BaseViewHolder helper, ClassReportItem item) {
                helper.setText(R.id.tv_title, item.getTitle());
                // createtime is parsed by TimeUtils and written back with the pattern yyyy-MM-dd,
                // so any time-of-day part is dropped from the displayed text.
                helper.setText(R.id.tv_time, TimeUtils.date2String(TimeUtils.string2Date(item.getCreatetime()),new SimpleDateFormat("yyyy-MM-dd")));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ClassReportDetailActivity.class);
                        // The ttid is turned into a String by concatenation before it goes into
                        // the extra under the key ttid.
                        intent.putExtra("ttid", "" + item.getTtid());
                        startActivity(intent);
                    }
                });
                // The dot shows only when readflag is exactly "0"; "1", any other value or null
                // hides it, and classReportRead sets "1" to hide it after a read.
                helper.setVisible(R.id.point, "0".equals(item.getReadflag()));
            }
        };
    }


    /**
     * Refresh and load-more send the same request, and the page fetched depends only on what
     * getStart returns when getData runs.
     */
    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int page) {
        getData();
    }

    @Override
    protected void reLoginSuccess() {
        super.reLoginSuccess();
        // After the base class reports a successful re-login, the list is reloaded from the top
        // through autoRefresh.
        autoRefresh();
    }

    @Override
    protected void initMsv(MultipleStatusView msv) {
        super.initMsv(msv);
        // Replaces the default empty view with one showing the no-report text and the common empty
        // icon.
        msv.setEmptyView(new BaseEmptyView(getActivity()) {
            @Override
            protected String getDesc() {
                return getSafeString(R.string.no_cloud_report);
            }

            @Override
            protected int getIconResId() {
                return R.mipmap.common_empty;
            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new LinearLineItemDecoration(getSafeDimen(R.dimen.px2), getSafeDimen(R.dimen.px30), 0);
    }

    private void getData() {
        // On success the page's data and total go to updateList; on error the default handling
        // runs first and then finishAllRefreshState ends the refresh or load-more state.
        DefaultSubscriber<BaseResponse<List<ClassReportItem>>> observer = new DefaultSubscriber<BaseResponse<List<ClassReportItem>>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<List<ClassReportItem>> listBaseResponse) {
                List<ClassReportItem> data = listBaseResponse.getData();
                updateList(data, listBaseResponse.getTotal(), true);
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
                finishAllRefreshState();
            }
        };

        // The observer is handed to the base class before subscribing, so it is tracked from the
        // moment the request starts.
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", getStart());
        } catch (JSONException e) {
            // If put throws, only the stack trace is printed and the request still goes out
            // without a start field.
            e.printStackTrace();
        }
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseResponse<List<ClassReportItem>> at runtime, which Gson needs because type arguments
        // are erased.
        Rx2AndroidNetworking.post(MineApiConstant.STU_CLASS_REPORT_LIST)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<ClassReportItem>>>() {

                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again when the view is recreated while the same instance lives on,
        // and EventBus throws if one object registers twice, hence the check; unregistering in
        // onDestroy ties the subscription to the fragment rather than its view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes the adapter's items and redraws them. Every row
     * whose ttid equals the event's gets readflag "1" and the whole list is redrawn; a missing
     * adapter or an empty list is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void classReportRead(ClassReportReadEvent classReportReadEvent) {
        BaseQuickAdapter adapter = getAdapter();
        if (adapter != null) {
            List<ClassReportItem> data = adapter.getData();
            if (data != null && data.size() > 0) {
                for (ClassReportItem c : data) {
                    if (c.getTtid().equals(classReportReadEvent.getTtid())) {
                        c.setReadflag("1");
                    }
                }
                notifyDataSetChanged();
            }
        }

    }
}
