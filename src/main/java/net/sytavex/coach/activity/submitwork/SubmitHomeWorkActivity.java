/*
 * Shows one homework's child tasks, one fragment per task, with a row of number buttons at the
 * bottom to switch between them and a submit button whose look follows the task's status. initView
 * reads the launch extras and requests the child task list. The response fills works, and only
 * then are the number bar and the first fragment built, in that order. Clicking a number swaps the
 * visible fragment through switchContent and records it in tempFragment, which receives submit
 * clicks and activity results. Child fragments report status changes through the IChildWork
 * callbacks, which update the button and the status kept in works.
 */
package net.sytavex.coach.activity.submitwork;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.activity.ChildWorkFragment;
import net.sytavex.coach.adapter.ChildTitleNumberAdapter;
import net.sytavex.coach.adapter.OnItemClickListener;
import net.sytavex.coach.bean.ChildWork;
import net.sytavex.coach.bean.ChildWorkListBean;
import net.sytavex.coach.options.PopupUseTimeViewOption;
import net.sytavex.coach.options.PopupWorkSubmitViewOption;
import net.sytavex.coach.utils.IChildWork;
import net.sytavex.coach.utils.ISendData;
import net.sytavex.coach.utils.TitleNumberDecoration;
import net.sytavex.coach.utils.ViewBackground;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/coach/submitwork")
public class SubmitHomeWorkActivity extends BaseActivity implements IChildWork {

    private static final int REQUEST_CHOOSE_ME_IMAGE = 8;
    public static final String CHILDWORK_INFO = "CHILDWORK_INFO";
    /**
     * 子任务详情传过来
     */
    public static final String CHILD_WORK_STATUS = "CHILD_WORK_STATUS";
    public static final String EXTRA_HTID = "extra_htid";
    public static final String EXTRA_RESONID = "extra_resonid";
    public static final String EXTRA_SMID = "extra_smid";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_WORKID = "extra_workid";
    private static final String CHILD_WORK_POSITION = "CHILD_WORK_POSITION";

    private TopBar mTopBar;
    private PopupWorkSubmitViewOption popupSubmit;
    private LinearLayout btn_submit;
    private AppCompatTextView tvCrop, tv_submited, view_title_number;
    /**
     * tempFragment is the fragment currently shown. It stays null until initFragment runs after a
     * non-empty list arrives.
     */
    private ChildWorkFragment tempFragment,
            childWorkFragment, childWorkFragment1, childWorkFragment2,
            childWorkFragment3, childWorkFragment4, childWorkFragment5;
    /**
     * Static, so every instance shares it. The resonid overload of goTo sets it to 1 before
     * launch, and getChildWorkList reads it once and resets it to 0 on both success and error.
     */
    private static int isReson = 0;
    /**
     * Holds one fragment per entry in works, at the same index. Only the first is added when the
     * list loads; each of the others is added the first time it is selected.
     */
    private List<ChildWorkFragment> childWorkFragments;

    private AppCompatTextView tv_content;

    private RecyclerView recyclerView;
    private AppCompatTextView tv_studentTime;

    private final String FRAGEMNT_TAG = "child_fragment";
    private final int FULL_RESULT_CODE = 1;


    private int currentSelectChildBtn;
    /**
     * currentPosition indexes both works and childWorkFragments and is the entry setBtnStyle
     * updates. currentChildWorkId is set on number clicks, or when the list has exactly one entry.
     */
    private int currentPosition, currentChildWorkId;
    private long mTime = 0;
    private PopupUseTimeViewOption popupUseTime;
    private AppCompatEditText et_second, et_minute;
    private LinearLayout ll_temp_detail;
    private int workId;
    private HashSet<String> wrongquestions = new HashSet<>();
    private int ChildWorkTempId;
    private String FRAGMENT_COUNT = "FRAGMENT_COUNT";
    ISendData iSendData;
    private ViewBackground viewBackground;
    private ChildTitleNumberAdapter numberAdapter;
    private int workSource;
    private RecyclerView rvChildTitleNumber;
    private List<String> mList = new ArrayList<>();

    /**
     * Launches with an smid and leaves the isReson flag as it is.
     */
    public static void goTo(Context activity, String htid, String smid, String title, int workId) {
        Intent intent = new Intent(activity, SubmitHomeWorkActivity.class);
        intent.putExtra(EXTRA_HTID, htid);
        intent.putExtra(EXTRA_SMID, smid);
        intent.putExtra(EXTRA_WORKID, workId);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * Sets the static isReson flag before starting, so the new activity keeps only child tasks
     * whose status is 3 when the list loads.
     */
    public static void goTo(Context activity, String htid, ArrayList<Integer> resonid, String title, int workId) {
        Intent intent = new Intent(activity, SubmitHomeWorkActivity.class);
        intent.putExtra(EXTRA_HTID, htid);
        intent.putIntegerArrayListExtra(EXTRA_RESONID, resonid);
        intent.putExtra(EXTRA_WORKID, workId);
        intent.putExtra(EXTRA_TITLE, title);
        isReson = 1;
        activity.startActivity(intent);

    }

    private String mHtid = "", mSmid = "", mTitle = "";
    private ArrayList<Integer> resonId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_submit_homework;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("hhhh", "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("hhhh", "onDestroy");
    }

    @Override
    protected void initView() {
        Log.i("hhhh", "OnCreate");
        tvCrop = (AppCompatTextView) findViewById(R.id.tv_crop);
        tv_submited = (AppCompatTextView) findViewById(R.id.tv_submited);
        mTopBar = (TopBar) findViewById(R.id.topBar);
        // A missing string extra reads as null and a missing work id as 0; these values go
        // straight into the list request.
        mHtid = getIntent().getStringExtra(EXTRA_HTID);
        mSmid = getIntent().getStringExtra(EXTRA_SMID);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        workId = getIntent().getIntExtra(EXTRA_WORKID, 0);
        resonId = getIntent().getIntegerArrayListExtra(EXTRA_RESONID);
        btn_submit = findViewById(R.id.btn_submit);
        view_title_number = findViewById(R.id.view_title_number);

        //提交
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to whichever child fragment is currently shown.
                tempFragment.showSubmitDialog();
            }
        });
        mTopBar.setCenterText(mTitle);
        // The rest of the layout is built only when this request returns.
        getChildWorkList();

    }
/**
 * 子任务列表布局
 * */
    private void initBottomNumberBtn() {
        rvChildTitleNumber = findViewById(R.id.rv_child_title_number);
        viewBackground = new ViewBackground(this);
        numberAdapter = new ChildTitleNumberAdapter(this, viewBackground, works);
        // The span count equals the number of tasks, so every number button sits in a single row.
        // works.get(0) below relies on the caller returning early on an empty list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, works.size());
        TitleNumberDecoration titleNumberDecoration = new TitleNumberDecoration(works.size());
        rvChildTitleNumber.addItemDecoration(titleNumberDecoration);
        rvChildTitleNumber.setLayoutManager(layoutManager);
        rvChildTitleNumber.setAdapter(numberAdapter);

        view_title_number.setText(String.valueOf(works.get(0).getNumber()));
        numberAdapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void itemClick(View v, TextView text, int position) {
                numberAdapter.setPosition(position);
                numberAdapter.notifyDataSetChanged();   //刷新bottom的视图
                currentChildWorkId = works.get(position).getId();
                workSource = works.get(position).getSource();
                // switchContent receives the old tempFragment as the one to hide, so tempFragment
                // must be reassigned only after this call, as the next line does.
                switchContent(tempFragment, childWorkFragments.get(position), position);
                tempFragment = childWorkFragments.get(position);
                currentPosition = position;
                // Updates the submit button for the newly selected task from its stored status.
                setBtnStyle(works.get(currentPosition).getStatus());
                view_title_number.setText(String.valueOf(works.get(currentPosition).getNumber()));
            }

        });
    }


    /**
     * 根据传过来的子作业集合动态地添加fragment
     */
    private void initFragment() {

        childWorkFragments = new ArrayList<>();
        // Each iteration overwrites the childWorkFragment field, so it ends up referring to the
        // last fragment created.
        for (int i = 0; i < works.size(); i++) {
            childWorkFragment = new ChildWorkFragment();
            childWorkFragments.add(childWorkFragment);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only the first fragment is added here, under the tag. Its arguments carry its task, the
        // task count and position 0.
        ft.add(R.id.frame_content, childWorkFragments.get(0), FRAGEMNT_TAG);

        ft.show(childWorkFragments.get(0));
        Bundle bundle = new Bundle();
        bundle.putParcelable(CHILD_WORK_STATUS, works.get(0));
        bundle.putInt(FRAGMENT_COUNT, works.size());
        bundle.putInt(CHILD_WORK_POSITION, 0);
        childWorkFragments.get(0).setArguments(bundle);
        ft.commit();
        tempFragment = childWorkFragments.get(0);

    }


    /**
     * bottom底部点击切换视图
     *
     * @param from
     * @param to
     */
    private void switchContent(Fragment from, Fragment to, int position) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Arguments are set before the fragment is added. A fragment that is already added is just
        // shown again, which keeps its state. Fragments added this way get their task and position
        // but no task count.
        if (!to.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(CHILD_WORK_STATUS, works.get(position));
            bundle.putInt(CHILD_WORK_POSITION, position);
            to.setArguments(bundle);

            transaction.hide(from).add(R.id.frame_content, to).commit();
        } else {
            transaction.hide(from).show(to).commit();
        }
    }


    /**
     * In the normal case this is replaced by the response list. In filtered mode, matching tasks
     * are appended to the existing list.
     */
    List<ChildWork> works = new ArrayList<>();

    private void getChildWorkList() {

        final DefaultSubscriber<BaseNetResponse<ChildWorkListBean>> observer = new DefaultSubscriber<BaseNetResponse<ChildWorkListBean>>(this, false) {
            @Override
            protected void onSafeNext(BaseNetResponse<ChildWorkListBean> next) {
                List<ChildWork> list = next.getData().getList();
                // Example: tasks with statuses 1, 3, 0, 3 yield two entries, the second and the
                // fourth.
                if (isReson == 1) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == 3) {
                            works.add(list.get(i));
                        }
                    }
                    isReson = 0;

                } else {
                    works = list;
                }

                // An empty list leaves the screen with no number bar and no fragments.
                if (works.isEmpty()) {
                    return;
                }
                // With several tasks, currentChildWorkId stays unset until a number is clicked.
                if (works.size() == 1) {
                    currentChildWorkId = works.get(0).getId();
                }
                //小于10
                if (works.size() <= 10) {
                    initBottomNumberBtn();
                    initFragment();
                } else {
                    //大于10
                    initBottomNumberBtn();
                    initFragment();
                }
            }

            @Override
            protected void _onError(WrapperException e) {
                isReson = 0;
                super._onError(e);
            }
        };
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries tid, htid and smid. The resonid launch path sets no smid extra.
            jsonObject.put("tid", workId);
            jsonObject.put("htid", mHtid);
            jsonObject.put("smid", mSmid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post("https://api.example/app/student/homework/status")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse<ChildWorkListBean>>() {
                })
                .compose(RxSchedulers.<BaseNetResponse<ChildWorkListBean>>io_net_main())
                .subscribe(observer);
    }

    /***
     * fragment监听状态的改变
     */
    @Override
    public void setSubmitStyle(int status) {
        setBtnStyle(status);
    }

    /***
     * 根据状态显示或隐藏提交按钮
     * @param status
     */
    @Override
    public void setSubmitVideoStyle(int status) {
        // Only status 0 shows the button; any other status hides it.
        if (status == 0) {
            btn_submit.setVisibility(View.VISIBLE);
        } else {
            btn_submit.setVisibility(View.GONE);
        }
    }

    /**
     * A status outside 0 to 3 leaves the views unchanged.
     */
    public void setBtnStyle(int status) {
        switch (status) {
            case 0:
                btn_submit.setVisibility(View.VISIBLE);
                tv_submited.setVisibility(View.GONE);
                tvCrop.setVisibility(View.VISIBLE);
                btn_submit.setEnabled(true);
                btn_submit.getBackground().setAlpha(255);
                view_title_number.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Besides changing the views, this writes a new status into the selected task and
                // refreshes the number bar so its button repaints. A task with source 3 becomes
                // status 2 and loses the submit button. Any other task becomes status 1, with the
                // button shown but disabled at alpha 127 of 255, and the submitted label shown in
                // place of tvCrop.
                if (works.get(currentPosition).getSource() == 3) {
                    btn_submit.setVisibility(View.GONE);
                    works.get(currentPosition).setStatus(2);
                    numberAdapter.notifyDataSetChanged();
                } else {
                    works.get(currentPosition).setStatus(1);
                    numberAdapter.notifyDataSetChanged();
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit.setEnabled(false);
                    btn_submit.getBackground().setAlpha(127);
                    tvCrop.setVisibility(View.GONE);
                    tv_submited.setVisibility(View.VISIBLE);
                    view_title_number.setVisibility(View.VISIBLE);
                }

                break;
            // Status 2 only hides the button; the labels keep their previous visibility.
            case 2:
                btn_submit.setVisibility(View.GONE);
                break;
            case 3:
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setEnabled(true);
                tvCrop.setVisibility(View.VISIBLE);
                btn_submit.getBackground().setAlpha(255);
                view_title_number.setVisibility(View.VISIBLE);
                tv_submited.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded to the fragment currently shown.
        tempFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 始终保持竖屏
        if(newConfig.orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
