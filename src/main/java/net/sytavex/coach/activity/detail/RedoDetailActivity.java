/*
 * Shows one homework item that was sent back for redoing, using the title, smid, htid and work id
 * it receives as intent extras. initView binds the views, reads those extras and then starts a
 * request that posts the smid and fills the screen from the reply: redo reason, description,
 * recorded time, suggested time, the student's images and a row of numbered tags. The submit
 * button passes the same four values on to SubmitHomeWorkActivity. The activity joins the default
 * EventBus in onCreate and leaves it in onDestroy. While it is registered, a HomeWorkDescription
 * event closes it.
 */
package net.sytavex.coach.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bilibili.basicbean.img.ImageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.R;
import net.sytavex.coach.activity.submitwork.SubmitHomeWorkActivity;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.HomeWorkDescription;
import net.sytavex.coach.bean.HomeWorkDetail;
import net.sytavex.coach.bean.HomeWorkDetailList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/coach/redodetail")
public class RedoDetailActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SMID = "extra_smid";
    public static final String EXTRA_HTID = "extra_htid";
    public static final String EXTRA_WORKID = "extra_workid";
    private String mTitle = "";
    private String mSmid = "";
    private String mHtid = "";
    private int workId; //返修的时候再次提交需要参数该id
    private TopBar topBar;
    private AppCompatTextView tv_redo;
    private AppCompatTextView tv_time;
    private AppCompatTextView tv_description;
    private AppCompatTextView et_minute;
    private AppCompatTextView et_second;
    private AppCompatTextView tv_sumbit;
    private BaseQuickAdapter<HomeWorkDetail, BaseViewHolder> imageAdapter;/*图片展示适配器*/
    private RecyclerView rvPic;
    private AppCompatTextView tv_total_score;
    TagFlowLayout mFlowLayout;

    /**
     * Puts htid, smid, title and wokrId into the intent under the EXTRA_ keys, which initView
     * reads back. Calling this from a non-activity context would need FLAG_ACTIVITY_NEW_TASK, and
     * none is added here.
     */
    public static void goTo(Context context, String htid, String smid, String title, int wokrId) {
        Intent intent = new Intent(context, RedoDetailActivity.class);
        intent.putExtra(EXTRA_SMID, smid);
        intent.putExtra(EXTRA_HTID, htid);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_WORKID, wokrId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_redo_detail;
    }

    @Override
    protected void initView() {
        tv_redo = findViewById(R.id.tv_redo);
        tv_time = findViewById(R.id.tv_time);
        tv_description = findViewById(R.id.tv_description);
        et_minute = findViewById(R.id.et_minute);
        tv_total_score = findViewById(R.id.tv_total_score);
        et_second = findViewById(R.id.et_second);
        tv_sumbit = findViewById(R.id.tv_sumbit);
        topBar = findViewById(R.id.topbar);
        mFlowLayout = findViewById(R.id.flow_layout);
        rvPic = findViewById(R.id.rv_pic);
        // getStringExtra returns null when an extra is missing, which replaces the "" defaults
        // above. A missing work id becomes 0.
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mSmid = getIntent().getStringExtra(EXTRA_SMID);
        mHtid = getIntent().getStringExtra(EXTRA_HTID);
        workId = getIntent().getIntExtra(EXTRA_WORKID, 0);
        topBar.setCenterText(mTitle);
        tv_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the values exactly as received, so the resubmission targets the same
                // item and work id.
                SubmitHomeWorkActivity.goTo(v.getContext(),mHtid,mSmid,mTitle,workId);
            }
        });
        getData();
    }

    /**
     * Holds the question numbers shown as tags, 1 to countNum. For example, a countNum of 3 gives
     * [1, 2, 3]. It is filled in onSafeNext and bound to the view in setFlowAdapter. The list is
     * not cleared before the loop.
     */
    private List<Integer> mList = new ArrayList<>();

    private void getData() {

        // The observer is handed to the base activity by addDisposableObserver before the request
        // subscribes.
        DefaultSubscriber<BaseResponse<HomeWorkDetailList>> observer = new DefaultSubscriber<BaseResponse<HomeWorkDetailList>>(this, true) {
            @Override
            protected void onSafeNext(BaseResponse<HomeWorkDetailList> response) {

                // Label text is "(full marks: N points)" in Chinese, with N taken from
                // getTotalScore.
                tv_total_score.setText("(满分：" + response.getData().getTotalScore() + "分)");
                final HomeWorkDetailList workDetailList = response.getData();
                for (int i = 0; i < workDetailList.getCountNum(); i++) {
                    mList.add(i + 1);
                }

                tv_redo.setText(response.getData().getRedoreason());
                if (TextUtils.isEmpty(response.getData().getDescription())) {
                    // With no description, a hint asks the student to ask the teacher. A hint does
                    // not fill the field as text does.
                    tv_description.setHint("老师暂时没有填写作业说明，有问题要及时向老师提问哦");
                } else {
                    tv_description.setText(response.getData().getDescription());
                }
                // The recorded time is a count of seconds, split into minutes and seconds. For
                // example, "125" gives 2 and 5. An empty value or "0" leaves both fields
                // untouched.
                if (!TextUtils.isEmpty(response.getData().getTime()) && !"0".equals(response.getData().getTime())) {

                    et_minute.setText("" + Long.parseLong(response.getData().getTime()) / 60);
                    et_second.setText("" + Long.parseLong(response.getData().getTime()) % 60);
                }

                if (!TextUtils.isEmpty(response.getData().getSuggestTime())) {

                    // The suggested time is also in seconds. Integer division drops the remainder,
                    // so "90" shows as 1 minute.
                    tv_time.setText("（建议用时：" + (Long.parseLong(response.getData().getSuggestTime())) / 60 + "分钟）");
                }

                // setFlowAdapter must run after the loop above, because it binds mList as it
                // stands at that moment.
                displayHomeworkImgs(workDetailList.getList());
                setFlowAdapter();
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        // The request body is {"smid": <value>}. A JSONException is only printed, and the request
        // is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smid", mSmid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The anonymous TypeToken subclass keeps the generic type BaseResponse<HomeWorkDetailList>
        // available to Gson at runtime, despite erasure.
        Rx2AndroidNetworking.post(ApiConstant.APPSTUDENT_HOMEWORKDESCRIPTION)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<HomeWorkDetailList>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    /**
     * 学生添加的作业图片
     */
    private void displayHomeworkImgs(List<HomeWorkDetail> images) {
        // A null or empty list hides the picture row and returns early. In that case imageAdapter
        // keeps whatever value it had before.
        if (images == null || images.size() == 0) {
            rvPic.setVisibility(View.GONE);
            return;
        }
        rvPic.setVisibility(View.VISIBLE);
        // Builds a new adapter over the given list on each call, one item layout per
        // HomeWorkDetail.
        imageAdapter = new BaseQuickAdapter<HomeWorkDetail, BaseViewHolder>(R.layout.redo_item_display_image, images) {
            @Override
            protected void convert(BaseViewHolder helper, final HomeWorkDetail detail) {
                ImageView image = helper.getView(R.id.image);
                TextView tv_state = helper.getView(R.id.tv_state);
                tv_state.setVisibility(View.VISIBLE);

                detail.getIscorrect();
                // Every cell gets this same "not corrected" label and background, whatever the
                // item's fields hold.
                tv_state.setText("未批改");
                tv_state.setBackgroundResource(R.drawable.shape_work_state_no);

                ImageLoadUtils.display(image, detail.getAnswerurl());

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ImageBean> imgs;
                        imgs = new ArrayList<>();
                        // The gallery opens with a one-image list at index 0, so only the tapped
                        // picture can be viewed.
                        imgs.add(new ImageBean(detail.getAnswerurl()));
                        Navigate.Companion.gotoImageGalleryActivity(0,imgs);
                    }
                });
            }
        };


        rvPic.setAdapter(imageAdapter);
        // The pictures scroll horizontally.
        rvPic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    }

    /**
     * 收藏
     */
    private void setCollect(final HomeWorkDetail item) {
        // Toggles an item's collect status between "10" and "20". The request asks for the
        // opposite of the current value. When the reply code is 1, the local item flips the same
        // way and the list is redrawn. The reply message is shown as a toast whatever the code.
        DefaultSubscriber<BaseResponse<BaseResponse>> observer = new DefaultSubscriber<BaseResponse<BaseResponse>>(this, true) {

            @Override
            protected void onSafeNext(BaseResponse<BaseResponse> baseResponse) {
                if (baseResponse.getCode() == 1) {
                    item.setIscollect("10".equals(item.getIscollect()) ? "20" : "10");

                    imageAdapter.notifyDataSetChanged();
                }
                ToastUtils.showShort(baseResponse.getMsg());
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdid", item.getSdid());
            // Sends "20" when iscollect is "10". Any other value, null included, sends "10". The
            // success branch applies the same rule, so the server and the local item agree.
            jsonObject.put("status", "10".equals(item.getIscollect()) ? "20" : "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_COLLECTHOMEWORK)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<BaseResponse>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    private void setFlowAdapter() {

        // One tag per entry in mList. Each tag starts unselected with its check icon hidden.
        mFlowLayout.setAdapter(new TagAdapter<Integer>(mList) {
            @Override
            public View getView(FlowLayout parent, int position, Integer item) {
                // mFlowLayout is passed only to supply layout params. Because attachToRoot is
                // false, TagFlowLayout adds the returned view itself.
                LinearLayout ll = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_sroce_select_view, mFlowLayout, false);
                AppCompatTextView tv_questionCount = ll.findViewById(R.id.tv_questionCount);
                tv_questionCount.setText(String.valueOf(item));

                ll.findViewById(R.id.fl_select).setSelected(false);
                ll.findViewById(R.id.iv_select).setVisibility(View.INVISIBLE);
                return ll;
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);

            }
        });


        // Returns true for every tap and takes no other action.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets selectClassNameBean receive events. The unregister in onDestroy keeps
        // the bus from holding on to the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The payload is ignored. The HomeWorkDescription posted on the default bus once a part has
     * been submitted closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectClassNameBean(HomeWorkDescription homeWorkDetailList) {
        finish();
    }
}
