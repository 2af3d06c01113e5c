/*
 * Shows one homework submission: initView reads the smid and title extras, sets the title and
 * calls getData, which posts the smid and fills the fields from the reply. The same reply drives
 * the image row through displayHomeworkImgs and the question grid through setFlowAdapter, which
 * reads mList and wrongquestions that getData has just filled, so both must be filled before
 * setFlowAdapter runs. Tapping an image's collect area posts a toggle through setCollect and, on
 * success, flips that item's state and redraws the row.
 */
package net.sytavex.coach.activity.detail;

import android.content.Context;
import android.content.Intent;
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
import java.util.HashSet;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.R;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.HomeWorkDetail;
import net.sytavex.coach.bean.HomeWorkDetailList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业详情
 */
@Route(path = "/coach/workdetail")
public class WorkDetailActivity extends BaseActivity {
  /**
   * Read from EXTRA_TITLE in initView and shown as the top bar text.
   */
  private String mTitle = "";
  /**
   * Read from EXTRA_SMID; it is the only field in the detail request body.
   */
  private String mSmid = "";
  TagFlowLayout mFlowLayout;
  /**
   * Question numbers 1 to countNum, filled in getData and used as the tag data for mFlowLayout.
   */
  private List<Integer> mList = new ArrayList<>();
  //学生错题数据
  private HashSet<String> wrongquestions = new HashSet<>();
  /**
   * Created only when the reply has images; setCollect calls notifyDataSetChanged on it, which is
   * reachable only from that adapter's own rows.
   */
  private BaseQuickAdapter<HomeWorkDetail, BaseViewHolder> imageAdapter;
  private RecyclerView rvPic;
  //作业详情字段
  private AppCompatTextView tv_time;
  private AppCompatTextView tv_suggestTime;
  private AppCompatTextView tv_content;
  private AppCompatTextView tv_total_score;
  private AppCompatTextView tv_submit_time;
  private AppCompatTextView tv_score;
  private TopBar topBar;

  public static final String EXTRA_TITLE = "extra_title";
  public static final String EXTRA_SMID = "extra_smid";

  /**
   * Starts this screen with the two extras that initView reads; navigation through the route path
   * must supply the same keys.
   */
  public static void goTo(Context context, String smid, String title) {
    Intent intent = new Intent(context, WorkDetailActivity.class);
    intent.putExtra(EXTRA_SMID, smid);
    intent.putExtra(EXTRA_TITLE, title);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_work_detail;
  }

  @Override
  protected void initView() {
    tv_time = findViewById(R.id.tv_time);
    tv_suggestTime = findViewById(R.id.tv_suggestTime);
    tv_content = findViewById(R.id.tv_content);
    tv_total_score = findViewById(R.id.tv_total_score);
    tv_submit_time = findViewById(R.id.tv_submit_time);
    tv_score = findViewById(R.id.tv_score);
    topBar = findViewById(R.id.topbar);
    mFlowLayout = findViewById(R.id.flow_layout);
    rvPic = findViewById(R.id.rv_pic);

    // The title is read before the request so it shows while the data loads.
    mTitle = getIntent().getStringExtra(EXTRA_TITLE);
    mSmid = getIntent().getStringExtra(EXTRA_SMID);
    topBar.setCenterText(mTitle);
    getData();
  }
  /**
   * Splits a count by 60 into quotient and remainder, so 125 gives "2'5''"; zero or a negative
   * value gives an empty string.
   */
  private String getTime(Long time){
    if(time>0){
        Long m=time/60;
        Long s=time%60;
        return m+"'"+s+"''";
    }else {
      return "";
    }
  }
  private void getData() {
    // Everything that fills the views runs in onSafeNext, after the scheduler compose below has
    // moved the result off the IO thread.
    DefaultSubscriber<BaseResponse<HomeWorkDetailList>> observer = new DefaultSubscriber<BaseResponse<HomeWorkDetailList>>(this, true) {
      @Override
      protected void onSafeNext(BaseResponse<HomeWorkDetailList> response) {
        tv_total_score.setText("(\u6ee1\u5206\uFF1A" + response.getData().getTotalScore() + "\u5206)");
        HomeWorkDetailList workDetailList = response.getData();
        // Long.parseLong needs the time string to hold digits only.
        tv_time.setText(getTime(Long.parseLong(workDetailList.getTime())));
        // Integer division drops the remainder, so 900 shows 15 and 90 shows 1.
        tv_suggestTime.setText("\uFF08\u5efa\u8bae\u7528\u65F6\uFF1A" + Long.parseLong(response.getData().getSuggestTime())/60 + "\u5206\u949F\uFF09");
          // An empty description leaves the text unset and shows a hint instead.
          if(TextUtils.isEmpty(response.getData().getDescription())){
            tv_content.setHint("老师暂时没有填写作业说明，有问题要及时向老师提问哦");
          }else {
            tv_content.setText(response.getData().getDescription());
          }
        tv_submit_time.setText(workDetailList.getCreatetime() + "提交");
        // With a countNum of 5 this adds 1, 2, 3, 4 and 5.
        for (int i = 0; i < workDetailList.getCountNum(); i++) {
          mList.add(i + 1);
        }
        // With wrong questions 2 and 4, tags 2 and 4 are drawn selected with their mark visible.
        for (Integer wrongquestion : workDetailList.getWrongquestions()) {
          wrongquestions.add(String.valueOf(wrongquestion));
        }
        tv_score.setText(workDetailList.getScore());
        displayHomeworkImgs(workDetailList.getList());
        // Runs last because the tag adapter reads mList and wrongquestions, which are now filled.
        setFlowAdapter();
      }

      @Override
      protected void _onError(WrapperException ex) {
        super._onError(ex);
      }
    };
    // The observer is handed to BaseActivity's addDisposableObserver before it is subscribed
    // below.
    addDisposableObserver(observer);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("smid", mSmid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The reply is parsed into BaseResponse<HomeWorkDetailList> using the TypeToken, then
    // delivered on the main thread.
    Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_HOMEWORKDETAIL)
            .addJSONObjectBody(jsonObject)
            .build().getParseObservable(new TypeToken<BaseResponse<HomeWorkDetailList>>() {
    }).compose(RxSchedulers.io_main())
            .subscribe(observer);
  }

  //作业图片列表
  private void displayHomeworkImgs(List<HomeWorkDetail> images) {
    // A null or empty list hides the row, and no adapter is created.
    if (images == null || images.size() == 0) {
      rvPic.setVisibility(View.GONE);
      return;
    } else {
      rvPic.setVisibility(View.VISIBLE);
      imageAdapter = new BaseQuickAdapter<HomeWorkDetail, BaseViewHolder>(R.layout.work_item_display_image, images) {
        @Override
        protected void convert(BaseViewHolder helper, HomeWorkDetail detail) {
          ImageView image = helper.getView(R.id.image);
          TextView tv_state = helper.getView(R.id.tv_state);
          ImageView iv_collect = helper.getView(R.id.iv_collect);
          LinearLayout ll_collect = helper.getView(R.id.ll_collect);
          TextView tv_collect = helper.getView(R.id.tv_collect);
          tv_state.setVisibility(View.VISIBLE);
          // "20" picks the work_y text and shape_work_state_yet background; any other value, null
          // included, picks work_d with shape_work_state_no.
          String auditstatus = detail.getIscorrect();
          if ("20".equals(auditstatus)) {
            tv_state.setText(getSafeString(R.string.work_y));
            tv_state.setBackgroundResource(R.drawable.shape_work_state_yet);
          } else {
            tv_state.setText(getSafeString(R.string.work_d));
            tv_state.setBackgroundResource(R.drawable.shape_work_state_no);
          }
          // "20" picks the work_collected text and icon_collect_added; any other value shows
          // work_collect and icon_collect_add.
          if ("20".equals(detail.getIscollect())) {
            tv_collect.setText(getSafeString(R.string.work_collected));
            iv_collect.setBackgroundResource(R.drawable.icon_collect_added);
          } else {
            tv_collect.setText(getSafeString(R.string.work_collect));
            iv_collect.setBackgroundResource(R.drawable.icon_collect_add);
          }
          ImageLoadUtils.display(image, detail.getAnswerurl());
          image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Without audit data, a one-image gallery opens at index 0; with audit data, the
              // preview screen receives that data instead.
              if (TextUtils.isEmpty(detail.getAuditdata())) {
                List<ImageBean> imgs = new ArrayList<>();
                imgs.add(new ImageBean(detail.getAnswerurl()));
                Navigate.Companion.gotoImageGalleryActivity(0,imgs);
              } else {
                Navigate.Companion.gotoPreviewWorkActivity(detail.getAuditdata());
              }
            }
          });
          ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              setCollect(detail);
            }
          });
        }
      };
      rvPic.setAdapter(imageAdapter);
      // Images scroll sideways in one row.
      rvPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }
  }

  //收藏作业
  private void setCollect(HomeWorkDetail item) {
    // Sends "20" when the item's state is "10" and "10" otherwise, so "10" gives "20" and "20"
    // gives "10".
    String uncollectStatus = "10";
    DefaultSubscriber<BaseResponse<BaseResponse>> observer = new DefaultSubscriber<BaseResponse<BaseResponse>>(this, true) {
      @Override
      protected void onSafeNext(BaseResponse<BaseResponse> baseResponse) {
        // Only code 1 changes local state; the server message is shown as a toast either way.
        if (baseResponse.getCode() == 1) {
          // Flips the same way as the request, so after the item goes from "10" to "20", the
          // redraw shows the collected label and icon.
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
      // A null state counts as not "10", so it also sends "10".
      jsonObject.put("status", "10".equals(item.getIscollect()) ? "20" : uncollectStatus);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_COLLECTHOMEWORK)
            .addJSONObjectBody(jsonObject)
            .build().getParseObservable(new TypeToken<BaseResponse<BaseResponse>>() {
    }).compose(RxSchedulers.io_main())
            .subscribe(observer);
  }


  private void setFlowAdapter() {
    // Each tag is one question number from mList; the selection look is set in getView, not by
    // user taps.
    mFlowLayout.setAdapter(new TagAdapter<Integer>(mList) {

      @Override
      public void onSelected(int position, View view) {
        super.onSelected(position, view);
      }

      @Override
      public void unSelected(int position, View view) {
        super.unSelected(position, view);
      }

      @Override
      public View getView(FlowLayout parent, int position, Integer count) {
        // Inflated against mFlowLayout with attachToRoot false, so the layout params apply but
        // TagFlowLayout adds the view itself.
        LinearLayout ll =
                (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_sroce_select_view,
                        mFlowLayout, false);
        AppCompatTextView tv_questionCount = ll.findViewById(R.id.tv_questionCount);
        tv_questionCount.setText(String.valueOf(count));
        // The fl_select selected state and the iv_select mark come only from the wrong-question
        // set, and INVISIBLE keeps the space for the mark.
        if (wrongquestions.contains(String.valueOf(count))) {
          ll.findViewById(R.id.fl_select).setSelected(true);
          ll.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
          ll.findViewById(R.id.fl_select).setSelected(false);
          ll.findViewById(R.id.iv_select).setVisibility(View.INVISIBLE);
        }
        return ll;
      }
    });
    //点击监听
    mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
      // Tag taps do nothing here beyond returning true.
      @Override
      public boolean onTagClick(View view, int position, FlowLayout parent) {
        return true;
      }
    });
  }
}
