/*
 * Shows one student class report: it reads a ttid from the launching intent, posts it as a JSON
 * body to the student report detail endpoint, and fills the subject badge, title, time range,
 * averages, ranks and two score charts from the parsed reply. initView runs view lookup, top bar
 * setup, intent read and request in that order, because getData needs both the looked-up views and
 * ttid. The MultipleStatusView moves from loading to content or empty. A non-null reply also posts
 * a ClassReportReadEvent carrying the same ttid over the default EventBus.
 */
package net.sytavex.mine.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bilibili.basicbean.event.ClassReportReadEvent;
import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.utils.util.TimeUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.text.SimpleDateFormat;

import net.sytavex.mine.R;
import net.sytavex.mine.api.MineApiConstant;
import net.sytavex.mine.bean.StuClassReportDetail;
import net.sytavex.mine.view.CircleProgressView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassReportDetailActivity extends BaseActivity {
    private MultipleStatusView msv;
    private TopBar topBar;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvTime;
    private CircleProgressView inChart;
    private AppCompatTextView tvInAva;
    private AppCompatTextView tvInSort;
    private CircleProgressView outChart;
    private AppCompatTextView tvOutAva;
    private AppCompatTextView tvOutSort;
    private String ttid;
    private AppCompatTextView tvSubject;

    @Override
    protected int getLayoutResId() {
        return R.layout.mi_act_class_report_detail;
    }

    @Override
    protected void initView() {
        // Must come first: every later step uses the fields assigned here, and calling them
        // earlier would hit null views.
        findView();
        initTopBar();
        // getData sends ttid, so it has to be read before the request is built.
        getIntentData();
        getData();
    }

    private void initTopBar() {
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setCenterText(getSafeString(R.string.my_class_report));
    }

    private void getIntentData() {
        // Null when the launcher put no "ttid" extra.
        ttid = getIntent().getStringExtra("ttid");
    }

    private void getData() {
        msv.showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ttid", ttid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Content is shown only for a non-null payload; a null payload shows the empty state and
        // posts no event.
        DefaultSubscriber<BaseResponse<StuClassReportDetail>> observer = new DefaultSubscriber<BaseResponse<StuClassReportDetail>>(this, false) {
            @Override
            protected void onSafeNext(BaseResponse<StuClassReportDetail> stuClassReportDetailBaseResponse) {
                StuClassReportDetail data = stuClassReportDetailBaseResponse.getData();
                if (data != null) {
                    msv.showContent();
                    showDetail(data);
                    EventBus.getDefault().post(new ClassReportReadEvent(ttid));
                } else {
                    msv.showEmpty();
                }
            }
        };
        addDisposableObserver(observer);
        // The TypeToken keeps the generic argument that erasure would drop, so the parser can
        // build a StuClassReportDetail inside the BaseResponse.
        Rx2AndroidNetworking.post(MineApiConstant.STU_CLASS_REPORT_DETAIL)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<StuClassReportDetail>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    private void showDetail(StuClassReportDetail data) {
        // Only the first character of the subject is shown, so "Maths" becomes "M"; this needs a
        // non-empty subject.
        tvSubject.setText(data.getSubject().substring(0, 1));
        tvTitle.setText(data.getClassname() + getSafeString(R.string.my_class_report));
        // Built as the start date, two spaces, start time, a dash and end time; the end's date is
        // never shown, so a class ending on a later day reads as ending on its start day.
        tvTime.setText(TimeUtils.date2String(TimeUtils
                .string2Date(data.getStarttime()), new SimpleDateFormat("yyyy-MM-dd")) + "  " +

                TimeUtils.date2String(
                        TimeUtils.string2Date(data.getStarttime()), new SimpleDateFormat("HH:mm"))
                + "-" +
                TimeUtils.date2String(
                        TimeUtils.string2Date(data.getEndtime()), new SimpleDateFormat("HH:mm")));
        // A null average or rank shows "--" in place of a number.
        tvInAva.setText(data.getAvginscore() == null ? "--" : data.getAvginscore());
        tvInSort.setText(data.getInscorerank() == null ? "--" : data.getInscorerank());
        tvOutAva.setText(data.getAvgoutscore() == null ? "--" : data.getAvgoutscore());
        tvOutSort.setText(data.getOutscorerank() == null ? "--" : data.getOutscorerank());

        // A null score becomes -1 before reaching the chart. Scores and the full score are parsed
        // with Float.valueOf, so they must hold numeric text, and the full score must not be null.
        float classin = data.getInscore() == null ? -1 : Float.valueOf(data.getInscore());
        inChart.setCurNum(classin, Float.valueOf(data.getFullscore()));
        float classout = data.getOutscore() == null ? -1 : Float.valueOf(data.getOutscore());
        outChart.setCurNum(classout, Float.valueOf(data.getFullscore()));
    }

    private void findView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        tvTitle = (AppCompatTextView) findViewById(R.id.tv_title);
        tvTime = (AppCompatTextView) findViewById(R.id.tv_time);
        inChart = (CircleProgressView) findViewById(R.id.in_chart);
        tvInAva = (AppCompatTextView) findViewById(R.id.tv_in_ava);
        tvInSort = (AppCompatTextView) findViewById(R.id.tv_in_sort);
        outChart = (CircleProgressView) findViewById(R.id.out_chart);
        tvOutAva = (AppCompatTextView) findViewById(R.id.tv_out_ava);
        tvOutSort = (AppCompatTextView) findViewById(R.id.tv_out_sort);
        msv = (MultipleStatusView) findViewById(R.id.msv);
        tvSubject = (AppCompatTextView) findViewById(R.id.tv_subject);
    }
}
