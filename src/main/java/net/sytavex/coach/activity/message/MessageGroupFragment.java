/*
 * Shows the student's messages as one paged list built on BaseRefreshFragment. initMsv sets up the
 * notification banner, a popup shown when push notifications are off, the empty view and the clear
 * icon, and then starts loading. loadListData posts the current kPage and turns each returned
 * message into a MessageGroupItemBean row. On page 1 it puts a built-in system-message row first,
 * then passes the rows to setListData. BindViewHolder picks the icon, unread dot and time format
 * from each row's fields, and a tap marks the row read locally and opens the screen for its type.
 * read() posts to the read endpoint and refreshes the list once the server answers with success.
 */
package net.sytavex.coach.activity.message;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.luojilab.component.basiclib.baseUI.BaseRefreshFragment;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleViewDivider;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleviewViewHolder;
import com.luojilab.component.basiclib.baseView.BaseEmptyView;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.util.TimeUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.activity.detail.RedoDetailActivity;
import net.sytavex.coach.activity.detail.WorkDetailActivity;
import net.sytavex.coach.activity.submitwork.SubmitHomeWorkActivity;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.MessageGroupBean;
import net.sytavex.coach.bean.MessageGroupItemBean;
import net.sytavex.coach.bean.MessagePreBean;
import net.sytavex.coach.options.PopupNotificationViewOption;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息分组列表
 */
public class MessageGroupFragment extends BaseRefreshFragment<MessageGroupItemBean> {

    /**
     * topBar is found in initMsv and gets the title and the clear icon there.
     */
    private TopBar topBar;
    /**
     * This banner asks the user to turn on notifications. iv_close hides it, and onStart sets its
     * visibility again each time from the current notification setting.
     */
    LinearLayout ll_notifications;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message_list;
    }

    /**
     * It takes no arguments, so the host activity creates it without a Bundle.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MessageGroupFragment();
        return fragment;
    }

    @Override
    protected void initMsv(MultipleStatusView statusView) {
        super.initMsv(statusView);
        // The views are looked up here through getContentView, so topBar and ll_notifications are
        // null until initMsv has run.
        topBar = getContentView().findViewById(R.id.topBar);
        ll_notifications = getContentView().findViewById(R.id.ll_notifications);
        topBar.setCenterText("我的消息");
        getContentView().findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushManager.getInstance().openNotification(v.getContext());
            }
        });
        getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_notifications.setVisibility(View.GONE);
            }
        });
        // The popup is built only when notifications are off at this moment. Its click calls the
        // same PushManager method as the tv_open button.
        if (!PushManager.getInstance().areNotificationsEnabled(requireContext())) {
            PopupNotificationViewOption viewOption = new PopupNotificationViewOption(requireContext());
            viewOption.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setPopupGravity(Gravity.CENTER);
            viewOption.setFitSize(true);
            viewOption.setOnClickListener((v) -> PushManager.getInstance().openNotification(v.getContext()));
            viewOption.showPopupWindow();
        }
        // When the list is empty, the view shows R.string.no_msg with the icon_work_empty
        // drawable.
        statusView.setEmptyView(new BaseEmptyView(this.getActivity()) {
            @Override
            protected String getDesc() {
                return MessageGroupFragment.this.getSafeString(R.string.no_msg);
            }

            @Override
            protected int getIconResId() {
                return R.drawable.icon_work_empty;
            }
        });

        // The clear icon calls read(), and the list reloads only after the server answers with
        // success.
        topBar.setRightIcon(R.drawable.mg_icon_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                read();
            }
        });
        // The first load starts only after the banner, popup, empty view and listeners above are
        // set up.
        loadData();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        // Every viewType uses the same item layout.
        return new RecycleviewViewHolder(inflateContentView(R.layout.rv_messagegroup_item_view));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holders, int viewType, int position, Object obj) {
        // obj is cast with no check. loadListData only ever supplies MessageGroupItemBean rows.
        MessageGroupItemBean messageBean = (MessageGroupItemBean) obj;

        RecycleviewViewHolder holder = (RecycleviewViewHolder) holders;
        holder.setText(R.id.tv_title, messageBean.getTitle());
        holder.setText(R.id.tv_content, messageBean.getContent());
        // Only types 1, 2, 3 and 100 set an icon here, and any other type sets none.
        if ("1".equals(messageBean.getType())) {
            holder.setImageResource(R.id.tv_icon, R.drawable.mggroup_icon_item2);
        } else if ("2".equals(messageBean.getType())) {
            holder.setImageResource(R.id.tv_icon, R.drawable.mggroup_icon_item3);
        } else if ("3".equals(messageBean.getType())) {
            holder.setImageResource(R.id.tv_icon, R.drawable.mggroup_icon_item4);
        } else if ("100".equals(messageBean.getType())) {
            holder.setImageResource(R.id.tv_icon, R.drawable.mggroup_icon_item1);
        }
        // The unread dot shows unless isread is exactly "1", so a null isread also shows it.
        holder.setVisible(R.id.iv_read, !"1".equals(messageBean.getIsread()));
        // The time text is chosen as follows. An empty value, such as the system row's default "",
        // gives a blank. A time from today uses hour-minute, one from this year uses month-day,
        // and any other uses year-month-day.
        if (TextUtils.isEmpty(messageBean.getCreatetime())) {
            holder.setText(R.id.tv_time, "");
        } else if (TimeUtil.isToday(messageBean.getCreatetime())) {
            holder.setText(R.id.tv_time, TimeUtil.getStringByFormat(messageBean.getCreatetime(), TimeUtil.dateFormatHM));
        } else if (TimeUtil.isThisYear(messageBean.getCreatetime())) {
            holder.setText(R.id.tv_time, TimeUtil.getStringByFormat(messageBean.getCreatetime(), TimeUtil.dateFormatM_D));
        } else {
            holder.setText(R.id.tv_time, TimeUtil.getStringByFormat(messageBean.getCreatetime(), TimeUtil.dateFormatYMD));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is marked read only in memory, and no request goes to the server here.
                // The dot is hidden at once on this holder.
                messageBean.setIsread("1");
                holder.setVisible(R.id.iv_read, !"1".equals(messageBean.getIsread()));
                // Each type opens its own screen with the htid, smid and toolbarTitle copied from
                // the message's ext.param in loadListData. Type 100 opens the system message list.
                if ("1".equals(messageBean.getType())) {
                    //作业
                    SubmitHomeWorkActivity.goTo(v.getContext(), messageBean.getHtid(), messageBean.getSmid(), messageBean.getToolbarTitle(), 0);
                } else if ("2".equals(messageBean.getType())) {
                    //点评
                    WorkDetailActivity.goTo(v.getContext(), messageBean.getSmid(), messageBean.getToolbarTitle());
                } else if ("3".equals(messageBean.getType())) {
                    //重做
                    RedoDetailActivity.goTo(v.getContext(), messageBean.getHtid(), messageBean.getSmid(), messageBean.getToolbarTitle(), 0);
                } else if ("100".equals(messageBean.getType())) {
                    //系统消息
                    MessageSysListActivity.goTo(v.getContext());
                }
            }
        });
    }

    /**
     * onStart checks the setting each time the fragment starts. After the user comes back from
     * enabling notifications the banner hides. If notifications are still off, it shows again even
     * if iv_close hid it earlier.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (PushManager.getInstance().areNotificationsEnabled(requireContext())) {
            ll_notifications.setVisibility(View.GONE);
        } else {
            ll_notifications.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载列表数据
     */

    @Override
    public void loadListData() {

        /*
        作业类型等
        1,作业
        2,点评
        3,重做
        100,系统 */
        if (kPage == 0) {
            // A kPage of 0 counts as the first page, so the request always sends page 1 or higher.
            kPage = 1;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", kPage);
            // Each page request sends the same fixed values for from and type.
            jsonObject.put("from", "2");
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        DefaultSubscriber<BaseResponse<MessageGroupBean>> wrapperSubscriber = new DefaultSubscriber<BaseResponse<MessageGroupBean>>(mContext, false) {
            @Override
            public void onSafeNext(BaseResponse<MessageGroupBean> baseResponse) {
                // data, its category list and its lists are used with no null checks.
                MessageGroupBean data = baseResponse.getData();
                List<MessageGroupItemBean> messageSysBeans = new ArrayList<>();
                // The system row starts with a blank content and time, type 100, and isread "1",
                // so it shows no dot unless the server data changes that.
                MessageGroupItemBean messageGroupItemBeanSys = new MessageGroupItemBean();
                messageGroupItemBeanSys.setTitle("系统消息");
                messageGroupItemBeanSys.setContent("");
                messageGroupItemBeanSys.setCreatetime("");
                messageGroupItemBeanSys.setType("100");
                messageGroupItemBeanSys.setIsread("1");

                // Only the first category entry fills the system row. Its title, isread and
                // createtime each replace the default only when they are not null.
                if (!data.getCategory().isEmpty()) {
                    if (data.getCategory().get(0).getData().getTitle() != null) {
                        messageGroupItemBeanSys.setContent(data.getCategory().get(0).getData().getTitle());
                    }
                    if (data.getCategory().get(0).getData().getIsread() != null) {
                        messageGroupItemBeanSys.setIsread(data.getCategory().get(0).getData().getIsread());
                    }
                    if (data.getCategory().get(0).getData().getCreatetime() != null) {
                        messageGroupItemBeanSys.setCreatetime(data.getCategory().get(0).getData().getCreatetime());
                    }
                }

                // The system row is added only on page 1, so later pages add only server rows.
                if (kPage == 1) {
                    messageSysBeans.add(messageGroupItemBeanSys);
                }
                // Each server message gets the fixed content text. Its ids and toolbar title are
                // copied from ext.param because the click routing in BindViewHolder needs them.
                for (MessagePreBean datum : data.getLists().getData()) {
                    MessageGroupItemBean messageSysBean = new MessageGroupItemBean();
                    messageSysBean.setType(datum.getExt().getParam().getType());
                    messageSysBean.setContent("点击查看 >>");
                    messageSysBean.setCreatetime(datum.getCreatetime());
                    messageSysBean.setTitle(datum.getTitle());
                    messageSysBean.setIsread(datum.getIsread());
                    messageSysBean.setClsid(datum.getExt().getParam().getClsid());
                    messageSysBean.setHtid(datum.getExt().getParam().getHtid());
                    messageSysBean.setSmid(datum.getExt().getParam().getSmid());
                    messageSysBean.setSchid(datum.getExt().getParam().getSchid());
                    messageSysBean.setToolbarTitle(datum.getExt().getParam().getTitle());
                    messageSysBeans.add(messageSysBean);
                }
                // The cast holds because messageSysBeans was created as an ArrayList above.
                setListData((ArrayList<MessageGroupItemBean>) messageSysBeans);
                // A total of 0 ends paging. If this page had rows, paging continues while total
                // exceeds the messages counted (getCount() less the system row). For example, total
                // 25 with 20 counted calls finishLoad and moves kPage from 1 to 2, while total 20
                // with 20 counted ends paging. kPage only
                // advances after a non-empty page.
                int total = data.getLists().getTotal();
                if (total == 0) {
                    finishLoadNoData();
                }

                if (data != null && data.getLists().getData().size() > 0) {
                    if (total > getCount() - 1) {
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
                // After the default error handling, handleError passes the failed load on to the
                // base refresh class.
                handleError();
            }
        };
        addDisposableObserver(wrapperSubscriber);
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_STUDENTLISTS)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<MessageGroupBean>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(wrapperSubscriber);
    }


    /**
     * 清空
     */
    private void read() {
        // The body is an empty JSON object, so no message ids are sent.
        JSONObject jsonObject = new JSONObject();

        // The second constructor argument is true here, while the other requests in these files
        // pass false.
        DefaultSubscriber<BaseResponse<BaseResponse>> wrapperSubscriber = new DefaultSubscriber<BaseResponse<BaseResponse>>(requireActivity(), true) {
            @Override
            public void onSafeNext(BaseResponse<BaseResponse> baseResponse) {
                // On success, srf.autoRefresh reloads the list so the read state from the server
                // appears.
                srf.autoRefresh();
            }

            @Override
            protected void _onError(WrapperException e) {
                super._onError(e);
            }
        };

        //发起请求
        addDisposableObserver(wrapperSubscriber);
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_READ)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<BaseResponse>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(wrapperSubscriber);
    }

    private static final int MESSAGESYS_TYPE_1 = 1;
    private static final int MESSAGESYS_TYPE_2 = 2;

    @Override
    protected RecyclerView.ItemDecoration setItemDecoration() {
        // Rows are divided by a vertical-list divider built with 16, 0, 0 and a light grey colour.
        return new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 16, 0, 0, Color.parseColor("#F5F8F7"));
    }

}
