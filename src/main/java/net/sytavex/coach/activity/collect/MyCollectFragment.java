/*
 * Lists the collected items for one class and one subject, page by page, with a date-range filter
 * chosen from a bottom popup and a delete button on each row. The filter lives in the string
 * fields. initMsv reads the class id and subject from the arguments and wires up the popup, whose
 * selection rewrites the begin and end times and then reloads. loadListData builds its request
 * from those fields and kPage, hands the rows to the base list, and moves to the next page while
 * the server total exceeds the rows already held. Deleting a row posts a status change and reloads
 * only when the server reports success.
 */
package net.sytavex.coach.activity.collect;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseRefreshFragment;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleViewDivider;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleviewViewHolder;
import com.luojilab.component.basiclib.baseView.BaseEmptyView;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtil;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.CollectBean;
import net.sytavex.coach.options.PopupCalenderViewOption;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectFragment extends BaseRefreshFragment<CollectBean> {

    PopupCalenderViewOption popup;
    LinearLayout ll_calendarview;
    /**
     * An empty string means no date bound is applied. Otherwise the field holds a date formatted
     * with TimeUtil.dateFormatYMD from the popup's selection.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    private String mSubject = "";
    private String mClsid = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_collect;
    }

    /**
     * Both values are stored in the arguments bundle rather than in fields, so they are still
     * available if the system recreates the fragment.
     */
    public static Fragment newInstance(String clsid,String subject) {
        Fragment fragment = new MyCollectFragment();
        Bundle args = new Bundle();
        args.putString(MyCollectActivity.EXTRA_CLSID, clsid);
        args.putString(MyCollectActivity.EXTRA_SUBJECT, subject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initMsv(final MultipleStatusView msv) {
        super.initMsv(msv);
        msv.setEmptyView(new BaseEmptyView(getActivity()) {
            @Override
            protected String getDesc() {
                return MyCollectFragment.this.getSafeString(R.string.no_my_keep);
            }

            @Override
            protected int getIconResId() {
                return R.drawable.icon_work_empty;
            }
        });
        // This relies on newInstance having set the arguments. A missing subject falls back to ""
        // and so behaves like the all-subjects page.
        mClsid = getArguments().getString(MyCollectActivity.EXTRA_CLSID);
        mSubject = getArguments().getString(MyCollectActivity.EXTRA_SUBJECT,"");
        popup = new PopupCalenderViewOption(requireContext());
        popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT)
                .setHeight(LinearLayout.LayoutParams.WRAP_CONTENT)
                .setPopupGravity(Gravity.BOTTOM);
        popup.setFitSize(true);
        popup.setOnItemClickListener(new PopupCalenderViewOption.OnItemClickListener() {
            @Override
            public void onItemClick(long beginMillis, long endMillis) {
                // If either bound is 0, both times are cleared. For example, a begin date with end
                // 0 reloads with no date filter at all, never a one-sided range.
                if(0 == beginMillis){
                    mBeginTime = "";
                    mEndTime = "";
                    loadData();
                }else {
                    if(endMillis == 0){
                        mBeginTime = "";
                        mEndTime = "";
                        loadData();
                    }else {
                        // Both bounds are set, so each millisecond value is formatted to a date
                        // string and the list reloads with that range.
                        mBeginTime = TimeUtil.getStringByFormat(beginMillis, TimeUtil.dateFormatYMD);
                        mEndTime = TimeUtil.getStringByFormat(endMillis, TimeUtil.dateFormatYMD);
                        loadData();
                    }
                }
            }
        });
        ll_calendarview = getContentView().findViewById(R.id.ll_calendarview);
        // Tapping the calendar row opens the popup; the chosen range comes back through the
        // listener set above.
        ll_calendarview.setOnClickListener(v->{
            popup.showPopupWindow();
        });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int ViewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.rv_collect_item_view));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, final int position, final Object data) {
        final CollectBean item = (CollectBean) data;
        RecycleviewViewHolder holder = (RecycleviewViewHolder) viewHolder;
        ImageView iv_pic = (ImageView) holder.findViewById(R.id.iv_pic);
        ImageLoadUtils.displayRound(iv_pic, item.getAnswerurl());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_time, item.getTime());
        holder.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollect(item);
            }
        });
    }

    /**
     * Reloads every time the fragment starts, so coming back from another screen refreshes the
     * list with the current filters.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    @Override
    public void loadListData() {
        // A page number of 0 is treated as the first page, so the request never sends page 0.
        if(kPage == 0){
            kPage = 1;
        }
        // The body has the shape {"filters":{"starttime","endtime","subject"},"page":kPage}, and
        // empty filter strings are sent as they are.
        JSONObject requestObject = new JSONObject();
        JSONObject filter = new JSONObject();
        try {
            filter.put("starttime", mBeginTime);
            filter.put("endtime", mEndTime);
            filter.put("subject", mSubject);
            requestObject.put("filters", filter);
            requestObject.put("page", kPage);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        DefaultSubscriber<BaseResponse<List<CollectBean>>> oneObserver = new DefaultSubscriber<BaseResponse<List<CollectBean>>>(mContext, false) {
            @Override
            public void onSafeNext(BaseResponse<List<CollectBean>> response) {
                List<CollectBean> items = response.getData();
                setListData((ArrayList) items);
                int totals = response.getTotal();
                // A total of 0 ends paging at once, even before the rows are checked.
                if (totals == 0) {
                    finishLoadNoData();
                }
                // Example: with total 25 and 10 rows held after the first page, 25 > 10, so
                // loading stays open and kPage becomes 2. Once 25 rows are held, paging ends. A
                // null or empty page with a nonzero total calls neither method.
                if(null != items && items.size() > 0) {
                    if (totals > getCount()) {
                        finishLoad();
                        kPage++;
                    } else {
                        finishLoadNoData();
                    }
                }
            }

            @Override
            protected void _onError(WrapperException e) {
                super._onError(e);
                handleError();
            }
        };

        addDisposableObserver(oneObserver);
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_COLLECTLIST)
                .addJSONObjectBody(requestObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<CollectBean>>>() {
                })
                .compose(RxSchedulers.<BaseResponse<List<CollectBean>>>io_main())
                .subscribe(oneObserver);
    }

    @Override
    protected RecyclerView.ItemDecoration setItemDecoration() {
        // A vertical divider drawn in the shared line color.
        return new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, 0, 0, getResources().getColor(com.luojilab.component.basiclib.R.color.line_color));
    }

    /**
     * Posts the row's sdid with status "10" to the collect endpoint. The list reloads only when
     * the response code is 1, and the server message is toasted in every case.
     */
    private void setCollect(final CollectBean item){

        DefaultSubscriber<BaseResponse<BaseResponse>> one = new DefaultSubscriber<BaseResponse<BaseResponse>>(requireActivity(), true) {
            @Override
            protected void onSafeNext(BaseResponse<BaseResponse> response) {
                if(response.getCode() == 1){
                    loadData();
                }
                // Shown whether or not the code was 1, so the user also sees why a delete failed.
                ToastUtils.showShort(response.getMsg());
            }

            @Override
            protected void _onError(WrapperException e) {
                super._onError(e);
            }
        };
        addDisposableObserver(one);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("sdid",item.getSdid());
            requestObject.put("status","10");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_COLLECTHOMEWORK)
                .addJSONObjectBody(requestObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<BaseResponse>>(){})
                .compose(RxSchedulers.<BaseResponse<BaseResponse>>io_main())
                .subscribe(one);


    }

}
