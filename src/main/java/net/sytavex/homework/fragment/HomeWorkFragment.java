/*
 * Shows a pull-to-refresh list of homework items in one of two modes chosen by an integer
 * argument. Mode 0 loads the current homework list in a single request and may append a footer row
 * that opens the homework record screen; any other mode loads a paged record list from a second
 * endpoint. The base refresh fragment drives loading through lazyLoad and loadListData, asks for
 * view types and holders, and binds each row through BindViewHolder. Binding styles each row from
 * its submit, expiry and audit codes and sends taps to the matching activity. After loading, rows
 * are kept current by the result for request code 103, which swaps in an updated item, and by
 * EventBus events that reload the list or drop a reviewed item.
 */
package net.sytavex.homework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.event.DoHomeworkCompleteEvent;
import com.bilibili.basicbean.event.PublishHomeworkEvent;
import com.bilibili.basicbean.event.SeeSubmitedHomeworkEvent;
import com.bilibili.basicbean.homework.HomeWorkData;
import com.bilibili.basicbean.homework.HomeWorkList;
import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseRefreshFragment;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleViewDivider;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleviewViewHolder;
import com.luojilab.component.basiclib.baseUI.adapter.RefreshStateType;
import com.luojilab.component.basiclib.baseView.BaseEmptyView;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.util.CommonUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.homework.R;
import net.sytavex.homework.activity.DoHomeworkActivity;
import net.sytavex.homework.activity.HomeWorkRecordActivity;
import net.sytavex.homework.activity.SubmitedHomeworkActivity;
import net.sytavex.homework.api.HomeWorkApiConstant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Registered under this route path so it can be looked up through ARouter by path as well as built
 * through newInstance.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/homework/homeworkfragment")
public class HomeWorkFragment extends BaseRefreshFragment<HomeWorkList> {
    /**
     * Mode read from the "tag_type" argument: 0 is the current homework list and any other value
     * is the paged record list. It stays 0 until lazyLoad reads the arguments.
     */
    private int type = 0;

    /**
     * The mode goes into the arguments bundle rather than a field because Android restores a
     * recreated fragment's arguments but not its fields.
     */
    public static Fragment newInstance(int type) {
        Fragment homeWorkFragment = new HomeWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag_type", type);
        homeWorkFragment.setArguments(bundle);
        return homeWorkFragment;
    }

    @Override
    protected void lazyLoad() {
        // Read before the base lazyLoad runs so that any load it triggers already sees the right
        // mode.
        getArgumentData();
        super.lazyLoad();
        // Mode 0 has no paging. The other mode starts with load-more on, and loadListData turns it
        // off once the server total is reached.
        if (type == 0) {
            setEnableLoadmore(false);
        } else {
            setEnableLoadmore(true);
        }
    }

    private void getArgumentData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("tag_type", 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int type) {
        // View type 1 is the footer row appended in loadListData; every other type uses the
        // regular homework row layout. The parameter shadows the mode field.
        if (type == 1) {
            return new RecycleviewViewHolder(inflateContentView(R.layout.ho_layout_annal));
        }
        return new RecycleviewViewHolder(inflateContentView(R.layout.ho_fragment_main));
    }

    @Override
    protected RecyclerView.ItemDecoration setItemDecoration() {
        // Divider between rows, drawn in the line colour resource; the numeric arguments go
        // straight to RecycleViewDivider.
        return new RecycleViewDivider(
                mContext,
                1,
                2,
                30,
                0,
                getResources().getColor(R.color.line_color));
    }

    @Override
    public void BindViewHolder(final RecyclerView.ViewHolder holder, int type, int position, Object data) {
        RecycleviewViewHolder recycleviewViewHolder = (RecycleviewViewHolder) holder;
        final HomeWorkList hwData = (HomeWorkList) data;
        // Branches on the item's own type, the same value ItemViewType reports, so each item
        // reaches the holder built for it.
        if (hwData.getType() == 1) {
            recycleviewViewHolder.findViewById(R.id.tv_footr_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readyGo(HomeWorkRecordActivity.class);
                }
            });
        } else {
            setListItemData(recycleviewViewHolder, hwData);
        }
    }

    @Override
    protected void initMsv(MultipleStatusView msv) {
        super.initMsv(msv);
        // The empty state shows the no-homework text and icon in place of the base default.
        msv.setEmptyView(new BaseEmptyView(getActivity()) {
            @Override
            protected String getDesc() {
                return HomeWorkFragment.this.getSafeString(R.string.no_homework);
            }

            @Override
            protected int getIconResId() {
                return R.mipmap.ho_empty_view;
            }
        });
    }

    private void setListItemData(RecycleviewViewHolder holder, final HomeWorkList hwData) {
        String title = hwData.getTitle();
        holder.setText(R.id.tv_work_des, title);

        String starttime = hwData.getStarttime();
        String endtime = hwData.getEndtime();
        // The time line is hidden when either bound is missing, so the substring calls below only
        // see non-empty strings.
        if (TextUtils.isEmpty(starttime) || TextUtils.isEmpty(endtime)) {
            holder.setVisible(R.id.tv_work_time, false);
        } else {
            holder.setVisible(R.id.tv_work_time, true);
            // Keeps characters 5 to 15 of each timestamp and turns hyphens into slashes, so a
            // value laid out as YYYY-MM-DD hh:mm:ss becomes MM/DD hh:mm. A non-empty value shorter
            // than 16 characters throws StringIndexOutOfBoundsException.
            holder.setText(R.id.tv_work_time, String.format("%s - %s", starttime.substring(5, 16).replace("-", "/"), endtime.substring(5, 16).replace("-", "/")));
        }

        TextView tv_subject_text = (TextView) holder.findViewById(R.id.tv_subject_text);
        // getSectionColor maps the subject to a colour resource id, which is resolved here and
        // painted into a rounded badge behind the subject name.
        int sectionRes = CommonUtils.getSectionColor(hwData.getSubject());
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadius(4);
        myGrad.setColor(getResources().getColor(sectionRes));
        tv_subject_text.setText(hwData.getSubject());
        tv_subject_text.setBackgroundDrawable(myGrad);

        // The description colour, tag colour and tag background are reset on every bind. The 05/01
        // branch below greys them, and holders are reused, so a recycled row would otherwise keep
        // the grey look.
        holder.setTextColor(R.id.tv_work_des, getResources().getColor(R.color.app_main_text_color));
        holder.setTextColor(R.id.tv_work_tag, getResources().getColor(R.color.app_main_color));
        holder.setBackgroundRes(R.id.tv_work_tag, R.drawable.shape_line_tag);
        String hwtype = hwData.getHwtype();
        // Only hwtype codes 10 and 20 set the tag text; any other code leaves the tag text as it
        // was.
        if ("10".equals(hwtype)) {
            holder.setText(R.id.tv_work_tag, getString(R.string.home_jtzy));
        } else if ("20".equals(hwtype)) {
            holder.setText(R.id.tv_work_tag, getString(R.string.home_stzy));
        }

        //作业提交的状态
        String commitflag = hwData.getCommitflag();
        //作业批改的状态
        String auditstatus = hwData.getAuditstatus();
        // A commitflag of 0 always shows the state badge. An expireflag of 1 takes precedence,
        // then audit code 06 selects the work_return text, and anything else selects the
        // stu_work_d text.
        if ("0".equals(commitflag)) {
            holder.setVisible(R.id.tv_work_state, true);
            String expireflag = hwData.getExpireflag();
            if ("1".equals(expireflag)) {
                holder.setText(R.id.tv_work_state, getString(R.string.stu_work_j));
                holder.setTextColor(R.id.tv_work_state, getResources().getColor(R.color.tab_text_color));
                holder.setBackgroundRes(R.id.tv_work_state, R.drawable.shape_hw_hui);
            } else {
                if ("06".equals(auditstatus)) {
                    holder.setText(R.id.tv_work_state, getString(R.string.work_return));
                    holder.setTextColor(R.id.tv_work_state, getResources().getColor(R.color.color_0e24));
                    holder.setBackgroundRes(R.id.tv_work_state, R.drawable.shape_return);
                } else {
                    holder.setText(R.id.tv_work_state, getString(R.string.stu_work_d));
                    holder.setTextColor(R.id.tv_work_state, getResources().getColor(R.color.common_color_white));
                    holder.setBackgroundRes(R.id.tv_work_state, R.drawable.shape_state);
                }
            }
        } else {
            // Switching on a String throws NullPointerException when it is null, so rows reaching
            // this point need a non-null audit status.
            switch (auditstatus) {
                case "10":
                    holder.setVisible(R.id.tv_work_state, true);
                    // Audit code 10 puts the score text into the badge.
                    holder.setText(R.id.tv_work_state, hwData.getScore());
                    holder.setTextColor(R.id.tv_work_state, getResources().getColor(R.color.app_main_color));
                    holder.setBackgroundRes(R.id.tv_work_state, R.drawable.shape_complete);
                    break;
                case "05":
                // Codes 05 and 01 hide the badge and grey the description, the tag and the subject
                // badge. A separate grey drawable replaces the coloured one set above.
                case "01":
                    holder.setVisible(R.id.tv_work_state, false);
                    holder.setTextColor(R.id.tv_work_des, getResources().getColor(R.color.tab_text_color));
                    holder.setTextColor(R.id.tv_work_tag, getResources().getColor(R.color.tab_text_color));
                    holder.setBackgroundRes(R.id.tv_work_tag, R.drawable.shape_line_hui_tag);
                    GradientDrawable hui = new GradientDrawable();
                    hui.setCornerRadius(4);
                    hui.setColor(getResources().getColor(R.color.tab_text_color));
                    tv_subject_text.setText(hwData.getSubject());
                    tv_subject_text.setBackgroundDrawable(hui);
                    break;
                default:
                    holder.setVisible(R.id.tv_work_state, false);
            }
        }

        // The listener is set on every bind and reads this item's flags when tapped. Submitted
        // with audit 10 opens the submitted view, while submitted with 01 or 05, or commitflag 0,
        // opens DoHomeworkActivity. Every other combination only shows a toast. Each launch parses
        // taskid with Integer.valueOf, which throws NumberFormatException for a null or
        // non-numeric id.
        holder.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(hwData.getCommitflag()) && "10".equals(hwData.getAuditstatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("taskid", Integer.valueOf(hwData.getTaskid()));
                    bundle.putString("title", hwData.getTitle());
                    readyGo(SubmitedHomeworkActivity.class, bundle);
                } else if ("1".equals(hwData.getCommitflag()) && "01".equals(hwData.getAuditstatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("taskid", Integer.valueOf(hwData.getTaskid()));
                    bundle.putString("title", hwData.getTitle());
                    readyGo(DoHomeworkActivity.class, bundle);
                } else if ("1".equals(hwData.getCommitflag()) && "05".equals(hwData.getAuditstatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("taskid", Integer.valueOf(hwData.getTaskid()));
                    bundle.putString("title", hwData.getTitle());
                    readyGo(DoHomeworkActivity.class, bundle);
                } else if ("0".equals(hwData.getCommitflag())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("taskid", Integer.valueOf(hwData.getTaskid()));
                    bundle.putString("title", hwData.getTitle());
                    readyGo(DoHomeworkActivity.class, bundle);
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.home_work_no_pigai));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 103 with RESULT_OK is handled; other codes and cancelled results leave
        // the list unchanged.
        switch (requestCode) {
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    requestData(data);
                }
                break;
        }
    }

    /**
     * 做完作业，修改当前作业的状态
     */
    private void requestData(Intent data) {
        // Expects the updated item as the "tag_bean" parcelable; when that extra is absent,
        // nothing changes.
        HomeWorkList hwData = data.getParcelableExtra("tag_bean");
        if (hwData != null) {
            String hwid = hwData.getHwid();
            ArrayList<HomeWorkList> list = adapter.getData();
            // Replaces only the first row whose hwid equals the returned one. An empty returned
            // hwid matches nothing, and rows with no hwid never match.
            for (int i = 0; i < list.size(); i++) {
                HomeWorkList data1 = list.get(i);
                if (!TextUtils.isEmpty(hwid) && hwid.equals(data1.getHwid())) {
                    adapter.replaceItem(i, hwData);
                    break;
                }
            }
        }
    }

    @Override
    public int ItemViewType(int position) {
        // Returns the item's own type, so the footer created with type 1 gets its own holder from
        // getViewHolder.
        return _dataSource.get(position).getType();
    }

    @Override
    public void loadListData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // kPage is the start offset sent to the server; only the record mode advances it, in
            // its onSafeNext.
            jsonObject.put("start", kPage);
        } catch (JSONException e) {
            // The key is a non-null literal, so this catch exists only for the checked exception.
            e.printStackTrace();
        }

        if (type == 0) {
            // The mode 0 response wraps the rows together with logbtn, which decides whether the
            // record footer is shown.
            DefaultSubscriber<BaseResponse<HomeWorkData>> typeZeroObserver = new DefaultSubscriber<BaseResponse<HomeWorkData>>(mContext, false) {
                @Override
                public void onSafeNext(BaseResponse<HomeWorkData> baseResponse) {
                    HomeWorkData data = baseResponse.getData();
                    int logbtn = data.getLogbtn();
                    List<HomeWorkList> list = data.getList();

                    // The footer is appended only when the request is not a load-more and logbtn
                    // is 1, so it always lands after the last homework row of a fresh list.
                    if (_RefreshState != RefreshStateType.LS_LoadMore && type == 0 && logbtn == 1) {
                        HomeWorkList hwData = new HomeWorkList();
                        hwData.setType(1);
                        list.add(hwData);
                    }
                    setListData((ArrayList) list);
                    finishLoad();
                }

                @Override
                protected void _onError(WrapperException ex) {
                    super._onError(ex);
                    handleError();

                }
            };
            addDisposableObserver(typeZeroObserver);

            Rx2AndroidNetworking.post(HomeWorkApiConstant.STU_API_HOMEWORK_LIST)
                    .addJSONObjectBody(jsonObject)
                    .build()
                    .getParseObservable(new TypeToken<BaseResponse<HomeWorkData>>() {
                    }).compose(RxSchedulers.<BaseResponse<HomeWorkData>>io_main())
                    .subscribe(typeZeroObserver);

        } else {
            // The record endpoint returns the rows directly, plus the total count used for paging.
            DefaultSubscriber<BaseResponse<List<HomeWorkList>>> typeOtherObserver = new DefaultSubscriber<BaseResponse<List<HomeWorkList>>>(mContext, false) {
                @Override
                public void onSafeNext(BaseResponse<List<HomeWorkList>> baseResponse) {
                    List<HomeWorkList> list = baseResponse.getData();
                    int total = baseResponse.getTotal();

                    // Paging example with total 25 and pages of 10: kPage goes from 0 to 10
                    // because 25 > 10, then from 10 to 20 because 25 > 20. A third page of 5 gives
                    // 25 > 25, which is false, so load-more turns off. An empty or null list
                    // leaves kPage and the load-more flag untouched.
                    if (list != null && list.size() > 0) {
                        if (total > kPage + list.size()) {
                            setEnableLoadmore(true);
                            kPage += list.size();
                        } else {
                            setEnableLoadmore(false);
                        }
                    }

                    setListData((ArrayList) list);
                    finishLoad();
                }

                @Override
                protected void _onError(WrapperException ex) {
                    super._onError(ex);
                    handleError();
                }
            };
            addDisposableObserver(typeOtherObserver);

            Rx2AndroidNetworking.post(HomeWorkApiConstant.STU_API_HOMEWORK_LOGLIST)
                    .addJSONObjectBody(jsonObject)
                    .build()
                    .getParseObservable(new TypeToken<BaseResponse<List<HomeWorkList>>>() {
                    }).compose(RxSchedulers.<BaseResponse<List<HomeWorkList>>>io_main())
                    .subscribe(typeOtherObserver);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts the fragment's lifetime and is paired with the unregister in
        // onDestroy, so events stop reaching the fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 学生发布作业成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishHomeworkSuccess(PublishHomeworkEvent publishHomeworkEvent) {
        // Reloads through the base loadData. Delivery is on the main thread, so list and adapter
        // updates are allowed here.
        loadData();
    }

    /**
     * 做完作业
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doHomeworkComplete(DoHomeworkCompleteEvent doHomeworkCompleteEvent) {
        // Same full reload as for a newly published homework.
        loadData();
    }

    /**
     * 查看完成作业
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submittedHomeworkSeen(SeeSubmitedHomeworkEvent seeSubmitedHomeworkEvent) {
        // Only mode 0 drops items; the record list keeps reviewed entries.
        if (type == 0) {
            Timber.d("submittedHomeworkSeen");
            if (_dataSource == null || adapter == null) {
                return;
            }

            for (int i = 0; i < _dataSource.size(); i++) {
                HomeWorkList data1 = _dataSource.get(i);
                // The type test comes first, so the footer, which loadListData builds with only
                // its type set, is skipped before its task id is parsed. The parsed id is unboxed
                // and compared by value with the event's task id.
                if (data1.getType() != 1
                        && Integer.valueOf(data1.getTaskid()) == seeSubmitedHomeworkEvent.getTaskId()
                        && "1".equals(data1.getCommitflag())
                        && "10".equals(data1.getAuditstatus())) {
                    // A submitted row with audit 10 is dropped once it has been viewed, and the
                    // whole adapter is refreshed after each removal.
                    _dataSource.remove(data1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
