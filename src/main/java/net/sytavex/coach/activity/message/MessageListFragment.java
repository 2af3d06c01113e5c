/*
 * Lists messages in a pull-to-refresh list, fetched page by page from the school news endpoint
 * through the paging members of BaseRefreshFragment. initMsv finds the top bar, installs the
 * empty-state view and starts loading. loadListData posts the current page number, hands the
 * returned messages to the list and advances the shared counter kPage. The same response sets the
 * top bar's right icon: if any message on the page has isread "10", tapping the icon posts the
 * mark-all-read request and reloads. BindViewHolder fills each row with its title, content, date,
 * unread dot and subject icon. Tapping a row marks it locally and opens its detail screen.
 */
package net.sytavex.coach.activity.message;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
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
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.MessageBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFragment extends BaseRefreshFragment<MessageBean> {

    /**
     * Assigned in initMsv before loadData is called, so the response handler in loadListData can
     * change its right icon.
     */
    private TopBar topBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message_list;
    }

    /**
     * Plain factory: no arguments bundle is set, since the only request parameter comes from
     * kPage.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MessageListFragment();
        return fragment;

    }

    @Override
    protected void initMsv(MultipleStatusView msv) {
        super.initMsv(msv);
        topBar = getContentView().findViewById(R.id.topBar);
        topBar.setCenterText(getSafeString(R.string.my_message_title));
        // Empty state for the status view, with the no-message text and the empty-work icon taken
        // from resources.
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
        // The first fetch starts only after topBar is assigned, because the response handler
        // writes to it.
        loadData();
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.rv_message_item_view));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int viewType, int position, Object data) {
        // The cast relies on the list holding only MessageBean items, which is what loadListData
        // passes to setListData.
        MessageBean messageBean = (MessageBean) data;
        RecycleviewViewHolder holder = (RecycleviewViewHolder) viewHolder;
        holder.setText(R.id.tv_title, messageBean.getTitle());
        holder.setText(R.id.tv_sub, messageBean.getContent());
        // The creation time is shown as month and day only, through TimeUtil.
        holder.setText(R.id.tv_time, TimeUtil.getStringByFormat(messageBean.getCreatetime(), TimeUtil.dateFormatM_D));
        // The unread dot is hidden only when isread equals "20". Any other value, including null,
        // shows it. A row tap sets "20", so a tapped row loses its dot on the next bind.
        if ("20".equals(messageBean.getIsread())) {
            holder.setVisible(R.id.iv_new_dot, false);
        } else {
            holder.setVisible(R.id.iv_new_dot, true);
        }
        // The generic icon is set first, so a recycled holder does not keep the previous row's
        // subject icon when this message's subject is null and the switch is skipped.
        holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_common);
        if (messageBean.getSubject() != null) {
            // Each listed subject name picks its own icon. Any other name falls to default, which
            // sets the generic icon again.
            switch (messageBean.getSubject()) {
                case "生物":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_biology);
                    break;
                case "地理":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_geography);
                    break;
                case "化学":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_chemistry);
                    break;
                case "语文":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_chinese);
                    break;
                case "英语":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_english);
                    break;
                case "历史":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_history);
                    break;
                case "数学":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_mathematics);
                    break;
                case "物理":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_physics);
                    break;
                case "思想品德":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_ideological);
                    break;
                case "奥数":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_olympiad);
                    break;
                case "科学":
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_science);
                    break;
                default:
                    holder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_common);
                    break;
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change is made on the in-memory bean. notifyDataSetChanged rebinds the rows
                // so the dot disappears, and then the detail screen opens with this bean.
                messageBean.setIsread("20");
                adapter.notifyDataSetChanged();
                MessageDetailActivity.goTo(requireActivity(),messageBean);
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Posts the mark-all-read request with no body. On a successful response it calls loadData, so
     * the list, the dots and the right icon are refetched from the server.
     */
    private void allRead() {
        DefaultSubscriber<BaseResponse> oneObserver = new DefaultSubscriber<BaseResponse>(mContext, true) {
            @Override
            public void onSafeNext(BaseResponse baseResponse) {
                loadData();
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(oneObserver);
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_NEWS_ALLREAD)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(oneObserver);
    }

    @Override
    public void loadListData() {
        // A kPage of 0 is sent as page 1. kPage++ after a page that leaves more rows on the server
        // makes the next call ask for the following page.
        if (kPage == 0) {
            kPage = 1;
        }

        // The body is {"page": kPage}. The key is a non-null literal and the value an int, and the
        // catch only prints the trace.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", kPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        DefaultSubscriber<BaseResponse<List<MessageBean>>> oneObserver = new DefaultSubscriber<BaseResponse<List<MessageBean>>>(mContext, false) {
            @Override
            public void onSafeNext(BaseResponse<List<MessageBean>> baseResponse) {
                List<MessageBean> data = baseResponse.getData();
                // Only the current page's data is scanned, and the loop stops at the first message
                // whose isread is exactly "10".
                boolean exitsNoRead = false;
                for (MessageBean messageBean : data) {
                    if ("10".equals(messageBean.getIsread())) {
                        exitsNoRead = true;
                        break;
                    }
                }
                // If such a message exists, the right icon becomes the mark-all-read button.
                // Otherwise setOpenMessage replaces both the icon and its listener.
                if (exitsNoRead) {
                    topBar.setRightIcon(R.drawable.icon_message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allRead();
                        }
                    });
                } else {
                    setOpenMessage();
                }


                // Raw cast: the parsed list must be an ArrayList at runtime, which is what Gson
                // builds for a List field.
                setListData((ArrayList) data);
                // A total of 0 ends paging at once. Otherwise, take total 25 with getCount
                // returning 20 after this page: 25 > 20, so finishLoad runs and kPage advances. At
                // 25 of 25, finishLoadNoData stops further loads. An empty page skips this block.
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
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_NEWS_LIST)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<MessageBean>>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(oneObserver);
    }

    /**
     * Sets the right icon to icon_message_open and replaces the mark-all-read listener set in
     * loadListData.
     */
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
