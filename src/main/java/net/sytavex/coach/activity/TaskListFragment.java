/*
 * Shows one subject's homework tasks as a paged list and opens the submit screen for a task when
 * its row or buttons are tapped. newInstance stores the subject name and id as arguments, initMsv
 * reads them, and loadListData posts them with the current class-id filter and page number, then
 * hands the result to the inherited list through setListData, finishLoad and finishLoadNoData.
 * BindViewHolder draws each row from the task's video flag, redo reason, status and read flag.
 * EventBus events, registered from onCreate to onDestroy, change the class filter or selection and
 * trigger loadData again, as does every onResume.
 */
package net.sytavex.coach.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.event.LoginSuccessEvent;
import com.bilibili.basicbean.event.UpdateAppBeanEvent;
import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseRefreshFragment;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleViewDivider;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleviewViewHolder;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.activity.submitwork.SubmitHomeWorkActivity;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.ClassListBean;
import net.sytavex.coach.bean.ClassListBeansEvent;
import net.sytavex.coach.bean.ClassNameBean;
import net.sytavex.coach.bean.ClassNameListEvent;
import net.sytavex.coach.bean.InMagicWindow;
import net.sytavex.coach.bean.TaskBean;
import net.sytavex.coach.bean.TaskListBean;
import net.sytavex.coach.utils.ButtonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListFragment extends BaseRefreshFragment<TaskBean> {

    /**
     * Argument keys shared by newInstance, which writes them, and initMsv, which reads them back.
     */
    public final static String EXTRA_SUBJECT = "extra_subject";
    public final static String EXTRA_SUBJECT_ID = "extra_subject_id";

    /**
     * Status codes compared with TaskBean.getStatus() in BindViewHolder: 0 shows the submit
     * button, 1 shows the correcting block and 2 shows the score and corrected block.
     */
    private static final int NOT_SUBMITED = 0;

    //  提交完作业
    private static final int CORRECTING = 1;

    private static final int CORRECTED = 2;

    /**
     * Compared with TaskBean.getRead(): when equal, the v_isread dot is shown, and tapping a
     * correcting or corrected row sets the value to 0 so the dot stays hidden on rebind.
     */
    private static final int READ = 1;
    /**
     * Replaced as a whole by each ClassNameListEvent.
     */
    private ArrayList<ClassNameBean> mClassNameBeanSelect = new ArrayList<>();
    /**
     * Class-id filter sent as "class_id" in every list request; empty until a ClassListBeansEvent
     * with a non-empty list arrives, and then rebuilt from scratch rather than merged.
     */
    JSONArray jsonArrayClsid = new JSONArray();
    /**
     * Defaults used when the fragment arguments lack the subject keys.
     */
    private String mSubject = "";
    private int mSubjectId = 0;

    /**
     * initMsv calls getArguments() without a null check, so the fragment must be created through
     * this factory or be given the same arguments some other way.
     */
    public static Fragment newInstance(String subject, int subjectIds) {

        Fragment fragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SUBJECT, subject);
        bundle.putInt(EXTRA_SUBJECT_ID, subjectIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initMsv(MultipleStatusView msv) {
        super.initMsv(msv);
        // Read in initMsv, so the subject id is in place before the first loadListData sends it;
        // missing keys fall back to "" and 0.
        mSubject = getArguments().getString(EXTRA_SUBJECT, "");
        mSubjectId = getArguments().getInt(EXTRA_SUBJECT_ID, 0);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_task_list;
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        // Every row uses the same item layout whatever viewType is passed.
        return new RecycleviewViewHolder(inflateContentView(R.layout.rv_task_list_item_view));
    }

    private int workId;

    /**
     * Holders are recycled, so each bind first resets the optional views and then shows only those
     * that match this task's state.
     */
    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int viewType, int position, Object bean) {

        final TaskBean taskBean = (TaskBean) bean;
        RecycleviewViewHolder viewHolder = (RecycleviewViewHolder) holder;
        viewHolder.setText(R.id.tv_title, taskBean.getTitle());
        viewHolder.setText(R.id.tv_time, taskBean.getCreate_time());
        viewHolder.setText(R.id.tv_score, taskBean.getScore() + "分");
        viewHolder.setText(R.id.tv_class_name, taskBean.getClassname());
        // A subject with no matching case falls back to the common icon. A null subject also gets
        // the common icon.
        viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_common);
        if (taskBean.getSubject() != null) {
            switch (taskBean.getSubject()) {
                case "数学":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_mathematics);
                    break;
                case "语文":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_chinese);
                    break;
                case "英语":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_english);
                    break;
                case "物理":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_physics);
                    break;
                case "化学":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_chemistry);
                    break;
                case "生物":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_biology);
                    break;
                case "历史":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_history);
                    break;
                case "地理":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_geography);
                    break;
                case "思想品德":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_ideological);
                    break;
                case "科学":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_science);
                    break;
                case "奥数":
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_olympiad);
                    break;

                default:
                    viewHolder.setBackgroundRes(R.id.iv_icon, R.drawable.icon_common);
                    break;
            }
        }
        // Hides every state view left visible by the row this holder showed before;
        // tv_video_completed is not in this list, so each branch below sets it explicitly.
        viewHolder.findViewById(R.id.tv_update_work).setVisibility(View.GONE);
        viewHolder.findViewById(R.id.tv_redo_work).setVisibility(View.GONE);
        viewHolder.findViewById(R.id.ll_status30).setVisibility(View.GONE);
        viewHolder.findViewById(R.id.ll_status20).setVisibility(View.GONE);
        viewHolder.findViewById(R.id.iv_redo_tag).setVisibility(View.GONE);
        viewHolder.findViewById(R.id.v_isread).setVisibility(View.GONE);
        viewHolder.findViewById(R.id.tv_score).setVisibility(View.GONE);

        // Video homework: status 1 or 2 shows the completed label, any other status shows the
        // submit button, and in both cases the whole row opens the submit screen.
        if (taskBean.getAll_video_homework() == 1){
            if (taskBean.getStatus() == 1 || taskBean.getStatus() == 2){
                viewHolder.findViewById(R.id.tv_video_completed).setVisibility(View.VISIBLE);
            }else {
                viewHolder.findViewById(R.id.tv_video_completed).setVisibility(View.GONE);
                viewHolder.findViewById(R.id.tv_update_work).setVisibility(View.VISIBLE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strHid = "";
                    String strSid = "";
                    if (taskBean != null) {
                        strHid = String.valueOf(taskBean.getHid());
                        strSid = String.valueOf(taskBean.getSid());
                    }
                    // Drops a second tap that follows too quickly, so the submit screen is not
                    // opened twice.
                    if (!ButtonUtils.isFastDoubleClick()) {
                        adapter.notifyDataSetChanged();

                        SubmitHomeWorkActivity.goTo(getActivity(), strHid, strSid, taskBean.getTitle(), taskBean.getId());

                    }

                }
            });
        }else {
            // A reason of 1 marks a task to redo: the redo button and tag appear, and the row
            // listener is cleared so only the redo button navigates.
            if (taskBean.getReason() == 1) {
                viewHolder.findViewById(R.id.tv_redo_work).setVisibility(View.VISIBLE);
                viewHolder.findViewById(R.id.iv_redo_tag).setVisibility(View.VISIBLE);
                viewHolder.findViewById(R.id.tv_video_completed).setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(null);
            } else {
                viewHolder.findViewById(R.id.tv_video_completed).setVisibility(View.GONE);
                // Not submitted: the row listener is set to null so a listener from the holder's
                // previous task cannot fire; only tv_update_work opens the submit screen.
                if (taskBean.getStatus() == NOT_SUBMITED) {
                    viewHolder.findViewById(R.id.tv_update_work).setVisibility(View.VISIBLE);
                    viewHolder.itemView.setOnClickListener(null);
                } else if (taskBean.getStatus() == TaskListFragment.CORRECTING) {
                    // Correcting: shows the correcting block and the dot when the read flag equals
                    // READ.
                    viewHolder.findViewById(R.id.ll_status20).setVisibility(View.VISIBLE);
                    if (taskBean.getRead() == READ) {
                        viewHolder.findViewById(R.id.v_isread).setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.findViewById(R.id.v_isread).setVisibility(View.GONE);
                    }
                    // 提交完作业
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strHid = "";
                            String strSid = "";
                            if (taskBean != null) {
                                strHid = String.valueOf(taskBean.getHid());
                                strSid = String.valueOf(taskBean.getSid());
                            }
                            if (!ButtonUtils.isFastDoubleClick()) {
                                //设置已读状态
                                viewHolder.findViewById(R.id.v_isread).setVisibility(View.GONE);
                                taskBean.setRead(0);
                                adapter.notifyDataSetChanged();

                            SubmitHomeWorkActivity.goTo(getActivity(), strHid, strSid, taskBean.getTitle(), taskBean.getId());

                            }

                        }
                    });
                } else if (taskBean.getStatus() == CORRECTED) {
                    // Corrected: the score view becomes visible again after the reset above, along
                    // with the corrected block and the dot when the read flag equals READ.
                    viewHolder.findViewById(R.id.tv_score).setVisibility(View.VISIBLE);
                    if (taskBean.getRead() == READ) {
                        viewHolder.findViewById(R.id.v_isread).setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.findViewById(R.id.v_isread).setVisibility(View.GONE);

                    }
                    viewHolder.findViewById(R.id.ll_status30).setVisibility(View.VISIBLE);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String strHid = "";
                            String strSid = "";
                            if (taskBean != null) {
                                strHid = String.valueOf(taskBean.getHid());
                                strSid = String.valueOf(taskBean.getSid());
                            }
                            if (!ButtonUtils.isFastDoubleClick()) {
                                //设置已读状态
                                viewHolder.findViewById(R.id.v_isread).setVisibility(View.GONE);
                                taskBean.setRead(0);
                                adapter.notifyDataSetChanged();
                                SubmitHomeWorkActivity.goTo(getActivity(), strHid, strSid, taskBean.getTitle(), taskBean.getId());
                            }

                        }
                    });
                }
            }
        }


        // Attached on every bind, but it can only be tapped where a branch above made
        // tv_update_work visible: unsubmitted tasks and video tasks whose status is not 1 or 2.
        viewHolder.findViewById(R.id.tv_update_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strHid = "";
                String strSid = "";
                if (taskBean != null) {
                    strHid = String.valueOf(taskBean.getHid());
                    strSid = String.valueOf(taskBean.getSid());
                }
//               防止多次重复点击
                if (!ButtonUtils.isFastDoubleClick()) {
                    SubmitHomeWorkActivity.goTo(view.getContext(), strHid, strSid, taskBean.getTitle(), taskBean.getId());
                }
            }
        });
        // The local workId shadows the field; when the bean is present it holds the task id passed
        // to the submit screen.
        viewHolder.findViewById(R.id.tv_redo_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strHid = "";
                String strSid = "";
                int workId = 0;
                if (taskBean != null) {
                    strHid = String.valueOf(taskBean.getHid());
                    strSid = String.valueOf(taskBean.getSid());
                    workId = taskBean.getId();
                }
//               防止多次重复点击
                if (!ButtonUtils.isFastDoubleClick()) {
                    // Unlike the other paths, the second id passed is getReason_id() rather than
                    // the sid.
                    SubmitHomeWorkActivity.goTo(view.getContext(), strHid, taskBean.getReason_id(), taskBean.getTitle(), workId);
                }
            }
        });
    }

    /**
     * Reloading on every resume refreshes row statuses when the user comes back from the submit
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }


    @Override
    public void loadListData() {

        // Pages are 1-based: a page of 0 is sent as page 1.
        if (kPage == 0) {
            kPage = 1;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subject_id", mSubjectId);
            jsonObject.put("class_id", jsonArrayClsid);
            jsonObject.put("page", kPage);
            // Page size is fixed at 10 rows per request.
            jsonObject.put("count", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseNetResponse<TaskListBean>> oneObserver = new DefaultSubscriber<BaseNetResponse<TaskListBean>>(mContext,false) {
            @Override
            public void onSafeNext(BaseNetResponse<TaskListBean> baseResponse) {
                // Rows go to the list first; the paging decision below then compares the server's
                // total with getCount().
                List<TaskBean> data = baseResponse.getData().getList();
                setListData((ArrayList<TaskBean>) data);
                int total = baseResponse.getData().getTotal();
                if (total == 0) {
                    // A total of 0 puts the list straight into its no-data state.
                    finishLoadNoData();  //没有数据
                }
                if (data != null && data.size() > 0) {
                    // Paging goes on only while total exceeds getCount(); for example, with total
                    // 25 and getCount() 10, finishLoad runs and kPage goes from 1 to 2, and once
                    // getCount() reaches 25 finishLoadNoData ends paging.
                    if (total > getCount()) {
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
                // kPage is not advanced on failure, so the next load asks for the same page again.
                handleError();
            }
        };

        addDisposableObserver(oneObserver);

        // The anonymous TypeToken subclass keeps the generic type, so Gson parses the reply as
        // BaseNetResponse<TaskListBean>.
        Rx2AndroidNetworking.post("https://schoolapi.example/app/student/homework/list")
                .addJSONObjectBody(jsonObject).build()
                .getParseObservable(new TypeToken<BaseNetResponse<TaskListBean>>() {
                })
                .compose(RxSchedulers.io_net_main()).subscribe(oneObserver);
    }


    @Override
    protected RecyclerView.ItemDecoration setItemDecoration() {
        // Vertical divider drawn in the shared line colour between rows.
        return new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, 0, 0,
                getResources().getColor(com.luojilab.component.basiclib.R.color.line_color));
    }

    //下载应用统计
    private void updateAppBean(UpdateAppBeanEvent updateAppBeanEvent) {

        // Reports a download count for the new version; success does nothing and errors only go to
        // the default handling.
        DefaultSubscriber<BaseResponse<BaseResponse>> observer = new DefaultSubscriber<BaseResponse<BaseResponse>>(requireActivity(),false) {

            @Override
            protected void onSafeNext(BaseResponse<BaseResponse> listBaseResponse) {

            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };

        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds the version taken from the event and a fixed ptype value.
            jsonObject.put("version", updateAppBeanEvent.getNewVersion());
            jsonObject.put("ptype", "33");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_PRODUCT_DOWNLOADCOUNT)
                .addJSONObjectBody(jsonObject).build()
                .getParseObservable(new TypeToken<BaseResponse<BaseResponse>>() {
                }).compose(RxSchedulers.io_main()).subscribe(observer);
    }

    /**
     * Delivered on the main thread by EventBus, so the network call starts from the UI thread and
     * RxSchedulers moves the work off it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAppBeanEvent(UpdateAppBeanEvent updateAppBeanEvent) {

        updateAppBean(updateAppBeanEvent);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectClassNameBean(ClassNameListEvent classNameListEvent) {
        // Keeps the newly selected class names and reloads the list.
        mClassNameBeanSelect = classNameListEvent.getClassNameBeans();
        loadData();

    }

    // 判断当是小窗口模式的时候就去加载当前数据

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isMagicWindow(InMagicWindow magicWindow) {
        // Reloads only when the event reports entry into the small-window mode; leaving that mode
        // changes nothing.
        if (magicWindow.isInMagicWindow()) {
            loadData();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTaskList(ClassListBeansEvent classListBeansEvent) {


        // A null or empty class list keeps the previous filter, yet the list is still reloaded.
        if (classListBeansEvent.getClassListBeans() != null && classListBeansEvent.getClassListBeans().size() > 0) {
            jsonArrayClsid = new JSONArray();
            List<ClassListBean> classListBeans = classListBeansEvent.getClassListBeans();
            for (ClassListBean classListBean : classListBeans) {
                jsonArrayClsid.put(classListBean.getClass_id());
            }

        }
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTaskList(LoginSuccessEvent loginSuccessEvent) {
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EventBus registration is paired with unregister in onDestroy, so events are received for
        // the whole span between the two calls.
        super.onCreate(savedInstanceState);
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除注册EventBus
        EventBus.getDefault().unregister(this);

    }

}
