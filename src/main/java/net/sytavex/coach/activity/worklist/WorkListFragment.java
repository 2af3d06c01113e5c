/*
 * Shows a paged list of the student's homework for one correct status, with date-range and subject
 * filters. initMsv reads the status argument and sets up the empty view. It also wires both filter
 * popups so that each choice updates the filter fields and reloads, and it fetches the subject
 * choices. loadListData posts the filters plus the page number and feeds the results into
 * BaseRefreshFragment's paging calls. BindViewHolder draws each row as corrected or sent back.
 */
package net.sytavex.coach.activity.worklist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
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
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.activity.detail.WorkDetailActivity;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.WorkListBean;
import net.sytavex.coach.options.PopupCalenderViewOption;
import net.sytavex.coach.options.PopupSubjectViewOption;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkListFragment extends BaseRefreshFragment<WorkListBean> {
    /**
     * Subject label in the filter bar; it shows the chosen subject, or 全部 when none is chosen.
     */
    AppCompatTextView tv_subject;
    LinearLayout ll_calendarview,ll_subject;
    /**
     * Both popups are built once in initMsv and reused each time their filter area is tapped.
     */
    PopupCalenderViewOption popup;
    PopupSubjectViewOption popupSubject;


    /**
     * Filter values sent with every list request; resetting a filter sets it back to an empty
     * string.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    private String mSubject = "";
    private String mCorrectStatus = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_work_list;
    }

    /*
    * 获取fragmen实例
    * 1.20 已批改
    * 2.30 被打回
    * **/
    public static Fragment newInstance(String type) {
        Fragment workListFragment = new WorkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WorkListActivity.EXTRA_CORRECTSTATUS,type);
        workListFragment.setArguments(bundle);
        return workListFragment;
    }

    /**
     * Besides installing the empty view, this is where the status argument is read, both filter
     * popups are created and wired, and the subject list is requested.
     */
    @Override
    protected void initMsv(MultipleStatusView msv) {
        super.initMsv(msv);
        msv.setEmptyView(new BaseEmptyView(getActivity()) {
            @Override
            protected String getDesc() {
                return getSafeString(R.string.no_work);
            }

            @Override
            protected int getIconResId() {
                return R.drawable.icon_work_empty;
            }
        });

        // getArguments() returns the bundle set in newInstance; a fragment built any other way has
        // null arguments and fails here.
        mCorrectStatus = getArguments().getString(WorkListActivity.EXTRA_CORRECTSTATUS);
        tv_subject = getContentView().findViewById(R.id.tv_subject);

        popup = new PopupCalenderViewOption(requireContext());
        popup.setWidth(-1).setHeight(-2).setPopupGravity(Gravity.BOTTOM);
        popup.setFitSize(true);
        popup.setOnItemClickListener(new PopupCalenderViewOption.OnItemClickListener() {
            @Override
            public void onItemClick(long beginTime, long endTime) {
                // A zero begin or end time clears both dates, so a half-picked range, such as a
                // begin time with end 0, reloads the list with no dates instead of sending one
                // bound.
                if(0 == beginTime){
                    mBeginTime = "";
                    mEndTime = "";
                    loadData();
                    return;
                }
                if (endTime == 0) {
                    mBeginTime = "";
                    mEndTime = "";
                    loadData();
                    return;
                }
                // Both millisecond values become strings in TimeUtil's dateFormatYMD pattern and
                // are sent as starttime and endtime.
                mBeginTime = TimeUtil.getStringByFormat(beginTime, TimeUtil.dateFormatYMD);
                mEndTime = TimeUtil.getStringByFormat(endTime, TimeUtil.dateFormatYMD);
                loadData();
            }
        });

        popupSubject = new PopupSubjectViewOption(requireContext());
        popupSubject.setWidth(-1).setHeight(-2).setPopupGravity(Gravity.BOTTOM);
        popupSubject.setFitSize(true);
        popupSubject.setOnItemClickListener(new PopupSubjectViewOption.OnItemClickListener() {
            @Override
            public void onItemClick(List<String> stringList) {
                // An empty selection clears the subject filter and labels it 全部; otherwise only
                // the first selected subject is kept, even if several came back.
                if (stringList.isEmpty()) {
                    mSubject = "";
                    tv_subject.setText("全部");
                }else {
                    mSubject = stringList.get(0);
                    tv_subject.setText(mSubject);
                }
                // Every subject choice, clearing included, reloads with the current date range and
                // status.
                loadData();
            }
        });
        ll_calendarview = getContentView().findViewById(R.id.ll_calendarview);
        ll_calendarview.setOnClickListener(view -> popup.showPopupWindow());

        ll_subject = getContentView().findViewById(R.id.ll_subject);
        ll_subject.setOnClickListener(view -> popupSubject.showPopupWindow());
        // Subjects are fetched once, in initMsv; until that request returns, the subject popup
        // gets no data from here.
        getSubjectList();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.rv_worklist_item_view));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int viewType, int position, Object data) {
        // data is the item at this position; the cast assumes the base class passes only
        // WorkListBean objects.
        WorkListBean workListBean = (WorkListBean) data;
        RecycleviewViewHolder recycleviewViewHolder = (RecycleviewViewHolder) holder;
        ImageView imageView = (ImageView) recycleviewViewHolder.findViewById(R.id.iv_pic);
        ImageLoadUtils.displayFitImg(imageView,workListBean.getAnswerurl());
        recycleviewViewHolder.setText(R.id.tv_title,workListBean.getTitle());
        recycleviewViewHolder.setText(R.id.tv_time,workListBean.getTime());
        recycleviewViewHolder.setText(R.id.tv_time,workListBean.getTime());
        // The row style comes from each item's own correctstatus. "20" shows the green corrected
        // badge with its score. Any other value, not just "30", shows the red sent-back badge, the
        // redo reason and a fixed score of 0.
        if ("20".equals(workListBean.getCorrectstatus())) {
            recycleviewViewHolder.setText(R.id.tv_status,"已批改");
            recycleviewViewHolder.setTextColor(R.id.tv_des,requireContext().getResources().getColor(R.color.color_929E9A));
            recycleviewViewHolder.findViewById(R.id.tv_status).setBackgroundResource(R.drawable.collect_green_textbg_item_shape);
            recycleviewViewHolder.setText(R.id.tv_des,"已批改的试卷");
            recycleviewViewHolder.setText(R.id.tv_score,"得分："+workListBean.getScore()+"分");
            recycleviewViewHolder.setVisible(R.id.tv_score,true);
        }else {
            recycleviewViewHolder.findViewById(R.id.tv_status).setBackgroundResource(R.drawable.collect_red_textbg_item_shape);
            recycleviewViewHolder.setText(R.id.tv_status,"已打回");
            recycleviewViewHolder.setTextColor(R.id.tv_des,requireContext().getResources().getColor(R.color.red));
            recycleviewViewHolder.setText(R.id.tv_des,"(被打回原因："+workListBean.getRedoreason()+")");
            recycleviewViewHolder.setText(R.id.tv_score,"得分：0分");
            recycleviewViewHolder.setVisible(R.id.tv_score,true);
        }

        // Rows open WorkDetailActivity only on the corrected tab. Since mCorrectStatus is fixed
        // for each fragment, rows on the sent-back tab never get a click listener from here.
        if ("20".equals(mCorrectStatus)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkDetailActivity.goTo(view.getContext(),workListBean.getSmid(),workListBean.getTitle());
                }
            });
        }

    }

    /**
     * Reloads on every onStart, so returning from WorkDetailActivity or any other screen refreshes
     * the list with the current filters.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    @Override
    public void loadListData() {
        // Pages are numbered from 1, so a kPage of 0 becomes 1 before the request is built.
        if (kPage == 0) {
            kPage = 1;
        }
        // Body shape: {"filters":{"starttime","endtime","subject","correctstatus"},"page":n};
        // unset filters are sent as empty strings.
        JSONObject jsonObject = new JSONObject();
        JSONObject filters = new JSONObject();
        try {
            filters.put("starttime", mBeginTime);
            filters.put("endtime", mEndTime);
            filters.put("subject", mSubject);
            filters.put("correctstatus", mCorrectStatus);
            jsonObject.put("filters",filters);
            jsonObject.put("page", kPage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultSubscriber<BaseResponse<List<WorkListBean>>> oneObserver = new DefaultSubscriber<BaseResponse<List<WorkListBean>>>(mContext, false) {
            @Override
            public void onSafeNext(BaseResponse<List<WorkListBean>> baseResponse) {
                List<WorkListBean> list = baseResponse.getData();
                WorkListFragment.this.setListData((ArrayList<WorkListBean>) list);
                // total is the server's overall count. A total of 0 ends loading with no data.
                // Otherwise, while total exceeds getCount(), finishLoad runs and kPage advances.
                // For example, total 25 with getCount() 10 gives finishLoad and kPage 2; once
                // getCount() reaches 25, finishLoadNoData is called. A null or empty list with a
                // nonzero total calls neither.
                int total = baseResponse.getTotal();
                if (total == 0) {
                    WorkListFragment.this.finishLoadNoData();
                }
                if (list != null && list.size() > 0) {
                    if (total > WorkListFragment.this.getCount()) {
                        WorkListFragment.this.finishLoad();
                        ++WorkListFragment.this.kPage;
                    } else {
                        WorkListFragment.this.finishLoadNoData();
                    }
                }
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
                // After the default error handling, handleError passes the failure on to the base
                // class's list state.
                WorkListFragment.this.handleError();
            }
        };

        addDisposableObserver(oneObserver);
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_HOMEWORKDETAILLIST)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<WorkListBean>>>() {})
                .compose(RxSchedulers.io_main())
                .subscribe(oneObserver);
    }

    @Override
    protected RecyclerView.ItemDecoration setItemDecoration() {

        // Rows are separated by a divider for a vertical list, drawn in the base library's
        // line_color.
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(this.mContext,
                LinearLayoutManager.VERTICAL, 0, 0, 0,
                getResources().getColor(com.luojilab.component.basiclib.R.color.line_color));
        return recycleViewDivider;
    }

    /**
     * 获取科目列表
     */
    private void getSubjectList() {
        DefaultSubscriber<BaseResponse<List<String>>> observer = new DefaultSubscriber<BaseResponse<List<String>>>(requireActivity(),false) {
            @Override
            protected void onSafeNext(BaseResponse<List<String>> listBaseResponse) {
                // The server's subject strings become the popup's choices; the selection comes
                // back through the listener set in initMsv.
                popupSubject.setAdapter(listBaseResponse.getData());
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();

        // Posted with no body, so the subject list does not depend on the current filters or
        // status.
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_GETSUBJECT)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<String>>>() {})
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

}
