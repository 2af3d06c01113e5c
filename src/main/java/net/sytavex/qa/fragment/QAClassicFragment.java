/*
 * Lists classic questions in a paged, refreshable list built on BaseRecyclerViewFragment.
 * Pull-to-refresh and load-more both call getData, which posts the start offset from getStart and
 * hands the parsed items and total to updateList. Errors go to the default handler and then end
 * all refresh indicators. Each row shows the description, a coloured one-letter subject badge and
 * the update time, and tapping it opens the question detail. Swiping is turned off, so rows offer
 * no delete menu, and a successful re-login reloads the list.
 */
package net.sytavex.qa.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.baseUI.BaseRecyclerViewFragment;
import com.luojilab.component.basiclib.baseView.SwipeMenuView;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.util.CommonUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.sytavex.qa.R;
import net.sytavex.qa.activity.QaDetailActivity;
import net.sytavex.qa.api.QaApiConstant;
import net.sytavex.qa.bean.QAStuListItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生问答
 */
public class QAClassicFragment extends BaseRecyclerViewFragment<QAStuListItem> {

    public static Fragment newInstance() {
        Fragment fragment = new QAClassicFragment();
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getAdapter(List<QAStuListItem> itemList) {
        // The item layout is the same one the home question list uses, so the parts this list does
        // not need are hidden or disabled below.
        return new BaseQuickAdapter<QAStuListItem, BaseViewHolder>(R.layout.qa_list_item, itemList) {
            @Override
            protected void convert(BaseViewHolder helper, final QAStuListItem item) {
                helper.setText(R.id.tv_title, item.getDescription());
                String subject = item.getSubject();
                // The empty check also guards substring(0, 1), which would throw on an empty
                // subject; a subject "Math" would show the badge letter "M" in its section colour.
                if (TextUtils.isEmpty(subject)) {
                    helper.setVisible(R.id.tv_subject, false);
                } else {
                    helper.setVisible(R.id.tv_subject, true);

                    SuperTextView tvSubject = helper.getView(R.id.tv_subject);
                    tvSubject.setText(subject.substring(0, 1));
                    tvSubject.setSolid(ContextCompat.getColor(BaseApplication.getAppContext(), CommonUtils.getSectionColor(subject)));
                }
                // The server time string is parsed to milliseconds and reformatted as month/day
                // hour:minute.
                helper.setText(R.id.tv_time, TimeUtils.millis2String(TimeUtils.string2Millis(item.getUpdatetime()), new SimpleDateFormat("MM/dd HH:mm")));
                // The notice marker is never shown in this list.
                helper.setVisible(R.id.tv_notice, false);

                SwipeMenuView sm = helper.getView(R.id.sm);
                sm.setSwipeEnable(false);
                sm.setLeftSwipe(false);


                helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is replaced on every bind, so a recycled row opens the
                        // question it currently shows.
                        int questionId = item.getQuestionid();
                        Intent launchIntent = QaDetailActivity.getLaunchIntent(getActivity(), questionId);
                        startActivity(launchIntent);
                    }
                });
            }
        };
    }


    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
        // Refresh and load-more send the same request; which page comes back depends only on what
        // getStart returns at call time.
        getData();
    }

    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int page) {
        getData();
    }

    @Override
    protected void reLoginSuccess() {
        super.reLoginSuccess();
        // Goes through the refresh path, which calls getData again.
        autoRefresh();
    }

    private void getData() {
        DefaultSubscriber<BaseResponse<List<QAStuListItem>>> observer =
                new DefaultSubscriber<BaseResponse<List<QAStuListItem>>>(getActivity(), false) {
                    @Override
                    protected void onSafeNext(BaseResponse<List<QAStuListItem>> listBaseResponse) {
                        List<QAStuListItem> list = listBaseResponse.getData();
                        // A null payload is treated as an empty page, so updateList still receives
                        // a list together with the total.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        updateList(list, listBaseResponse.getTotal());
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
            // The request body carries only the start value from the base class.
            jsonObject.put("start", getStart());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Rx2AndroidNetworking.post(getUrlByType())
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<QAStuListItem>>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    private String getUrlByType() {
        return QaApiConstant.CLASSIC_QA;

    }

}
