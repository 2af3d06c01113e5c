/*
 * Home page of the student's questions. It loads the whole list from the STU_NO_ANSWER_LIST
 * endpoint in one request with no paging. A header row leads to the classic questions and a footer
 * row leads to history. getData fills the list, shows the header, and shows the footer only when
 * the server's logbtn flag is "1". Rows whose question has no answers can be swiped to reveal a
 * delete button. After confirmation, that button posts the question id and removes the row locally
 * on success. The fragment listens on EventBus from onCreate to onDestroy and refreshes whenever a
 * QuizEvent arrives.
 */
package net.sytavex.qa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.basicbean.event.QuizEvent;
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
import com.luojilab.component.basiclib.utils.dialog.MaterialDialogUtils;
import com.luojilab.component.basiclib.utils.util.CommonUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.List;

import net.sytavex.qa.R;
import net.sytavex.qa.activity.QAClassicActivity;
import net.sytavex.qa.activity.QAHistoryActivity;
import net.sytavex.qa.activity.QaDetailActivity;
import net.sytavex.qa.api.QaApiConstant;
import net.sytavex.qa.bean.QAStuList;
import net.sytavex.qa.bean.QAStuListItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答首页
 */
@Route(path = "/qa/qafragment")
public class QAFragment extends BaseRecyclerViewFragment<QAStuListItem> {


    @Override
    protected BaseQuickAdapter getAdapter(List<QAStuListItem> itemList) {
        return new BaseQuickAdapter<QAStuListItem, BaseViewHolder>(R.layout.qa_list_item, itemList) {
            @Override
            protected void convert(BaseViewHolder helper, final QAStuListItem item) {
                // Rows render like the classic list, except that the notice marker and the swipe
                // menu depend on the item.
                helper.setText(R.id.tv_title, item.getDescription());
                String subject = item.getSubject();
                if (TextUtils.isEmpty(subject)) {
                    helper.setVisible(R.id.tv_subject, false);
                } else {
                    helper.setVisible(R.id.tv_subject, true);

                    SuperTextView tvSubject = helper.getView(R.id.tv_subject);
                    tvSubject.setText(subject.substring(0, 1));
                    tvSubject.setSolid(ContextCompat.getColor(BaseApplication.getAppContext(), CommonUtils.getSectionColor(subject)));
                }
                helper.setText(R.id.tv_time, TimeUtils.millis2String(TimeUtils.string2Millis(item.getUpdatetime()), new SimpleDateFormat("MM/dd HH:mm")));
                String answerflag = item.getAnswerflag();//1=应答，0=未应答
                // Comparing against the literal "1" also treats a null flag as unset, so the
                // notice stays hidden.
                helper.setVisible(R.id.tv_notice, "1".equals(answerflag));

                helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int questionId = item.getQuestionid();
                        Intent launchIntent = QaDetailActivity.getLaunchIntent(getActivity(), questionId);
                        startActivity(launchIntent);
                    }
                });
                // Deletion waits for the confirmation dialog; only its callback calls deleteQa
                // with this row's item.
                helper.getView(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialDialogUtils.warn(getActivity(), getSafeString(R.string.delete), getSafeString(R.string.ensure_to_delete_this_qa), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                deleteQa(item);
                            }
                        });

                    }
                });

                int answernum = item.getAnswernum();
                // Only questions with zero answers can be swiped open; for example, answernum 2
                // gives enableSwipe false, so the delete button stays out of reach.
                boolean enableSwipe = 0 == answernum;
                SwipeMenuView sm = helper.getView(R.id.sm);
                sm.setSwipeEnable(enableSwipe);
                sm.setLeftSwipe(enableSwipe);
            }
        };
    }

    /**
     * Posts the question id to the delete endpoint; on success it shows the server's message and
     * removes the item from the adapter without reloading the list.
     */
    private void deleteQa(final QAStuListItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("questionid", item.getQuestionid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseResponse> observer =
                new DefaultSubscriber<BaseResponse>(getActivity(), true) {
                    @Override
                    protected void onSafeNext(BaseResponse baseResponse) {
                        ToastUtils.showShort("" + baseResponse.getMsg());
                        // The row is dropped only after the server reply arrives, not when the
                        // dialog is confirmed.
                        remove(item);
                    }


                };
        addDisposableObserver(observer);

        Rx2AndroidNetworking.post(QaApiConstant.STU_DELETE_QA)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
        getData();
    }

    /**
     * Empty because the whole list arrives in one request and canLoadMore returns false.
     */
    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int page) {

    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }


    /**
     * Kept as fields so getData can change their visibility after the server replies.
     */
    private View headerView;
    private View footerView;

    @Override
    protected View getHeaderView() {
        // Tapping the header opens the classic question list.
        headerView = View.inflate(BaseApplication.getAppContext(), R.layout.qa_home_list_header, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(QAClassicActivity.class);
            }
        });
        return headerView;
    }

    @Override
    protected View getFooterView() {
        // Tapping the footer opens question history; each response's logbtn flag then decides
        // whether the footer is visible.
        footerView = View.inflate(BaseApplication.getAppContext(), R.layout.qa_home_list_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(QAHistoryActivity.class);
            }
        });
        return footerView;
    }

    @Override
    protected void reLoginSuccess() {
        super.reLoginSuccess();
        // Reloads through autoRefresh, the same path used after a QuizEvent.
        autoRefresh();
    }

    private void getData() {
        DefaultSubscriber<BaseResponse<QAStuList>> observer =
                new DefaultSubscriber<BaseResponse<QAStuList>>(getActivity(), false) {
                    @Override
                    protected void onSafeNext(BaseResponse<QAStuList> listBaseResponse) {
                        QAStuList data = listBaseResponse.getData();
                        // A null payload leaves the current rows, header and footer untouched and
                        // only ends the refresh indicator.
                        if (data == null) {
                            finishRefresh();
                            return;
                        }

                        String logbtn = data.getLogbtn();
                        boolean showLogBtn = "1".equals(logbtn);

                        List<QAStuListItem> list = data.getList();


                        // Called without a total, unlike the paged classic list, because this page
                        // has no load-more.
                        updateList(list);

                        // The null checks cover a reply that arrives before getHeaderView or
                        // getFooterView has run.
                        if (footerView != null) {
                            if (showLogBtn) {
                                footerView.setVisibility(View.VISIBLE);
                            } else {
                                footerView.setVisibility(View.GONE);
                            }
                        }
                        if (headerView != null) {
                            headerView.setVisibility(View.VISIBLE);
                        }
                        finishRefresh();
                    }

                    @Override
                    protected void _onError(WrapperException ex) {
                        super._onError(ex);
                        // Any failure first goes to the default handler, then every refresh and
                        // load-more indicator is stopped.
                        finishAllRefreshState();
                    }
                };
        addDisposableObserver(observer);

        // No body is sent, unlike the classic list, since there is no offset to pass.
        Rx2AndroidNetworking.post(QaApiConstant.STU_NO_ANSWER_LIST)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<QAStuList>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with unregistering in onDestroy, so QuizEvent deliveries stop
        // once the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishQuizSuccess(QuizEvent quizEvent) {
        autoRefresh();
    }
}
