/*
 * Shows system messages in a pull-to-refresh list, fetched page by page from the app-student
 * message list endpoint with from "2" and type "1". Each MessagePreBean in a response is flattened
 * into a MessageSysBean, taking its type and replace entries from the item's ext object. These
 * flattened beans become the list data. BindViewHolder lays out a row by type. Type "2" shows
 * tv_sub and opens the first replace entry's clickurl on tap. Type "4" shows tv_content, with each
 * replace text turned into a green link that opens its own url. Paging uses the shared counter
 * kPage, which advances only while the server's total exceeds the rows held.
 */
package net.sytavex.coach.activity.message;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.klinker.android.link_builder.ExtensionsKt;
import com.klinker.android.link_builder.Link;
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

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.R;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.MessagePreBean;
import net.sytavex.coach.bean.MessagePreExtReplaceListBean;
import net.sytavex.coach.bean.MessageSysBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息页面
 */
public class MessageSysFragment extends BaseRefreshFragment<MessageSysBean> {

    /**
     * Found in initMsv and given the fixed title there.
     */
    private TopBar topBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message_sys;
    }

    public static Fragment newInstance() {
        Fragment fragment = new MessageSysFragment();
        return fragment;

    }

    @Override
    protected void initMsv(MultipleStatusView msv) {
        super.initMsv(msv);
        topBar = getContentView().findViewById(R.id.topBar);
        topBar.setCenterText("系统消息");
        msv.setEmptyView(new BaseEmptyView(getActivity()) {
            @Override
            protected String getDesc() {
                return getSafeString(R.string.no_msg);
            }

            @Override
            protected int getIconResId() {
                return R.drawable.icon_work_empty;
            }
        });
        // Loading starts only after the top bar and empty view are set up.
        loadData();
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.rv_messagesys_item2_view));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, int position, Object data) {
        // The cast relies on loadListData passing only MessageSysBean items to setListData.
        MessageSysBean messageBean = (MessageSysBean) data;
        RecycleviewViewHolder holder = (RecycleviewViewHolder) viewHolder;
        holder.setText(R.id.tv_title, messageBean.getTitle());
        holder.setText(R.id.tv_sub, messageBean.getContent());
        // Dates from today and from this year use the same month-day-hour-minute format. Only
        // older dates get year-month-day.
        if (TimeUtil.isToday(messageBean.getCreatetime())) {
            holder.setText(R.id.tv_time, TimeUtil.getStringByFormat(messageBean.getCreatetime(), TimeUtil.dateFormatMDHM));
        } else if (TimeUtil.isThisYear(messageBean.getCreatetime())) {
            holder.setText(R.id.tv_time, TimeUtil.getStringByFormat(messageBean.getCreatetime(), TimeUtil.dateFormatMDHM));
        } else {
            holder.setText(R.id.tv_time, TimeUtil.getStringByFormat(messageBean.getCreatetime(), TimeUtil.dateFormatYMD));
        }

        // tv_sub is visible only for type "2" and tv_content only for type "4". Any other type
        // hides both, leaving just the title and time.
        holder.setVisible(R.id.tv_sub, "2".equals(messageBean.getType()));
        holder.setVisible(R.id.tv_content, "4".equals(messageBean.getType()));

        if ("4".equals(messageBean.getType())) {
            if (!TextUtils.isEmpty(messageBean.getContent())) {
                // Turns each two-character backslash-n sequence into a real line break and removes
                // double quotes. The bean itself is rewritten, so a later rebind finds nothing
                // left to replace and shows the same text.
                messageBean.setContent(messageBean.getContent().replace("\\n", "\n").replace("\"", ""));
            }
            holder.setText(R.id.tv_content, messageBean.getContent());
            ArrayList<Link> links = new ArrayList<>();
            // Each replace entry's text becomes a link coloured #00B88B without underline. A tap
            // opens its clickurl in the web detail screen only when that url is non-empty.
            for (MessagePreExtReplaceListBean messagePreExtReplaceListBean : messageBean.getReplace()) {
                links.add(new Link(messagePreExtReplaceListBean.getText())
                        .setTextColor(Color.parseColor("#00B88B"))
                        .setUnderlined(false)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {
                                if (!TextUtils.isEmpty(messagePreExtReplaceListBean.getClickurl())) {
                                    Navigate.Companion.gotoWebDetailActivity(messagePreExtReplaceListBean.getClickurl());
                                }
                            }
                        }).setHighlightAlpha(0.1f));
            }
            // Runs after setText so the link builder can find each link's text inside the content
            // just shown.
            ExtensionsKt.applyLinks((TextView) holder.findViewById(R.id.tv_content), links);
        } else if ("2".equals(messageBean.getType())) {
            // A type "2" row taps through to the first replace entry's url. With an empty list the
            // listener is cleared, so a recycled view does not keep the previous row's target.
            if (!messageBean.getReplace().isEmpty())
                holder.findViewById(R.id.tv_sub).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigate.Companion.gotoWebDetailActivity(messageBean.getReplace().get(0).getClickurl());
                    }
                });
            else
                holder.findViewById(R.id.tv_sub).setOnClickListener(null);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void loadListData() {
        // A kPage of 0 is sent as page 1. kPage++ after a page that leaves more rows on the server
        // makes the next call ask for the following page.
        if (kPage == 0) {
            kPage = 1;
        }

        // The body carries the page plus fixed from "2" and type "1" values. The keys are non-null
        // literals, and the catch only prints the trace.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", kPage);
            jsonObject.put("from", "2");
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        DefaultSubscriber<BaseResponse<List<MessagePreBean>>> oneObserver = new DefaultSubscriber<BaseResponse<List<MessagePreBean>>>(mContext, false) {
            @Override
            public void onSafeNext(BaseResponse<List<MessagePreBean>> baseResponse) {
                List<MessagePreBean> data = baseResponse.getData();

                ArrayList<MessageSysBean> messageSysBeans = new ArrayList<>();
                // Each datum's ext and its param are read directly, so every item is expected to
                // carry both. The row type comes from param while the replace links come from ext.
                for (MessagePreBean datum : data) {
                    MessageSysBean messageSysBean = new MessageSysBean();
                    messageSysBean.setType(datum.getExt().getParam().getType());
                    messageSysBean.setContent(datum.getContent());
                    messageSysBean.setCreatetime(datum.getCreatetime());
                    messageSysBean.setTitle(datum.getTitle());
                    messageSysBean.setReplace(datum.getExt().getReplace());
                    messageSysBeans.add(messageSysBean);
                }


                // The list receives the flattened beans, not the raw response items.
                setListData(messageSysBeans);
                // A total of 0 ends paging at once. Otherwise, take total 12 with getCount
                // returning 10 after this page: 12 > 10, so finishLoad runs and kPage advances.
                // Once getCount reaches 12, finishLoadNoData stops further loads.
                int total = baseResponse.getTotal();
                if (total == 0) {
                    finishLoadNoData();
                }

                if (data != null && data.size() > 0) {
                    int count = getCount();
                    if (total > count) {
                        finishLoad();
                        kPage++;
                    } else {
                        finishLoadNoData();
                    }

                }
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
                // The base class's default error handling runs first, then handleError updates the
                // list state.
                handleError();
            }
        };
        addDisposableObserver(oneObserver);
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_MESSAGELISTS)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<MessagePreBean>>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(oneObserver);
    }

    private void setOpenMessage() {
        topBar.setRightIcon(R.drawable.icon_message_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Vertical dividers between rows, drawn in the shared library's line_color.
     */
    @Override
    protected RecyclerView.ItemDecoration setItemDecoration() {
        return new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 0, 0, 0, getResources().getColor(com.luojilab.component.basiclib.R.color.line_color)
        );
    }
}
