/*
 * Shows the student's question-and-answer history as a paged list, where each row leads to the
 * detail screen for its question. The base recycler fragment calls refresh and loadMore, and both
 * go through getData. getData posts the paging offset from getStart() and passes the parsed list
 * and total to updateList. Errors only clear the refresh state. After a re-login the list reloads
 * itself through autoRefresh.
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
 * Description : QA
 */
public class QAHistoryFragment extends BaseRecyclerViewFragment<QAStuListItem> {

    /**
     * The fragment takes no arguments, so every instance shows the same history.
     */
    public static Fragment newInstance() {
        Fragment fragment = new QAHistoryFragment();
        return fragment;
    }

    @Override
    protected BaseQuickAdapter getAdapter(List<QAStuListItem> itemList) {
        // Each row is bound from the QAStuListItem at its position using the qa_list_item layout.
        return new BaseQuickAdapter<QAStuListItem, BaseViewHolder>(R.layout.qa_list_item, itemList) {
            @Override
            protected void convert(final BaseViewHolder helper, final QAStuListItem item) {
                helper.setText(R.id.tv_title, item.getDescription());
                String subject = item.getSubject();
                // Rows with no subject hide the badge. Otherwise the badge shows the subject's
                // first character, which is safe because isEmpty has already excluded empty
                // strings, and it is filled with the colour CommonUtils picks for that subject.
                if (TextUtils.isEmpty(subject)) {
                    helper.setVisible(R.id.tv_subject, false);
                } else {
                    helper.setVisible(R.id.tv_subject, true);
                    SuperTextView tvSubject = (SuperTextView) helper.getView(R.id.tv_subject);
                    tvSubject.setText(subject.substring(0, 1));
                    tvSubject.setSolid(ContextCompat.getColor(BaseApplication.getAppContext(), CommonUtils.getSectionColor(subject)));
                }
                // The resolved time string is parsed to milliseconds and then shown again as
                // month/day plus 24-hour time.
                helper.setText(R.id.tv_time, TimeUtils.millis2String(TimeUtils.string2Millis(item.getResolvedtime()), new SimpleDateFormat("MM/dd HH:mm")));
                helper.setVisible(R.id.tv_notice,false);
                SwipeMenuView sm = (SwipeMenuView) helper.getView(R.id.sm);
                // Swipe is turned off because this layout is shared with a swipeable list, but
                // history rows offer no swipe actions.
                sm.setSwipeEnable(false);
                sm.setLeftSwipe(false);
                helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The question id is read when the click happens, so the detail screen
                        // opens for whatever item this holder was last bound to.
                        int questionid = item.getQuestionid();
                        Intent launchIntent = QaDetailActivity.getLaunchIntent(getActivity(), questionid);
                        startActivity(launchIntent);

                    }
                });
            }

        };
    }

    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
        // Refresh and load-more send the same request; only the value returned by getStart() tells
        // the pages apart.
        getData();
    }

    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int page) {
        getData();
    }

    @Override
    protected void reLoginSuccess() {
        super.reLoginSuccess();
        // Reloads the list once the session has been restored after a re-login.
        autoRefresh();
    }


    private void getData() {
        // The false flag is handed to DefaultSubscriber unchanged; the response and error handling
        // below close each request.
        DefaultSubscriber<BaseResponse<List<QAStuListItem>>> observer = new DefaultSubscriber<BaseResponse<List<QAStuListItem>>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<List<QAStuListItem>> listBaseResponse) {
                List<QAStuListItem> list = listBaseResponse.getData();
                // A null data field is replaced with an empty list, so updateList always gets a
                // list and can end the paging.
                if (list == null) {
                    list = new ArrayList<>();
                }
                updateList(list, listBaseResponse.getTotal());

            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
                // Clears both the refresh and load-more indicators so neither spinner stays on
                // after a failed request.
                finishAllRefreshState();
            }
        };
        // Registering the observer lets the base fragment dispose it, so a late response cannot
        // reach a finished fragment.
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        try {
            // If put fails, the stack trace is printed and the request still goes out, without the
            // start field.
            jsonObject.put("start", getStart());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response is parsed into BaseResponse of a QAStuListItem list on the IO thread and
        // delivered on the main thread.
        Rx2AndroidNetworking.post(QaApiConstant.STU_QA_HISTORY)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<QAStuListItem>>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

}
