/*
 * Shows one message handed over in the launching Intent and tells the server it has been read.
 * goTo stores a Parcelable MessageBean under EXTRA_MESSAGEBEAN, and initView reads it back.
 * initView then sets the top bar title, the month-day date, the content text and a subject icon,
 * and sends readNews with the bean's sanid. The read request runs in the background and does not
 * hold up the screen. A successful response changes nothing on screen, and a failure goes only to
 * the default subscriber handling.
 */
package net.sytavex.coach.activity.message;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.util.TimeUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import net.sytavex.coach.R;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.MessageBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息-详情
 *
 */
@Route(path = "/coach/messagedetail")
public class MessageDetailActivity extends BaseActivity {
    /**
     * All four views are bound in initView, so they stay null until it runs.
     */
    private TopBar topBar;
    private AppCompatTextView tv_time;
    private AppCompatTextView tv_text;
    private AppCompatImageView iv_icon;

    /**
     * goTo and initView both use this key, so the bean only arrives if the two keep the same
     * value.
     */
    public static final String EXTRA_MESSAGEBEAN = "extra_messagebean";

    /**
     * The bean travels as a Parcelable extra, and initView gets it back with getParcelableExtra.
     */
    public static void goTo(Context activity, MessageBean imageBean) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra(EXTRA_MESSAGEBEAN, imageBean);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        tv_time = findViewById(R.id.tv_time);
        tv_text = findViewById(R.id.tv_text);
        iv_icon = findViewById(R.id.iv_icon);
        // The bean is used with no null check, so this screen has to be started with an Intent
        // that carries the extra, as goTo builds it.
        MessageBean messageBean = getIntent().getParcelableExtra(EXTRA_MESSAGEBEAN);

        topBar.setCenterText(messageBean.getTitle());

        // The read request starts before the text fields are filled, but it runs asynchronously,
        // so the fields do not wait on the server.
        readNews(messageBean.getSanid());

        // createtime is turned into text with TimeUtil's month-day pattern.
        tv_time.setText(TimeUtil.getStringByFormat(messageBean.getCreatetime(),TimeUtil.dateFormatM_D));
        tv_text.setText(messageBean.getContent());
        // A null subject skips the switch, leaving whatever background the layout gives iv_icon.
        // Any non-null subject not matched by a case below gets icon_common.
        if (messageBean.getSubject() != null) {
            switch (messageBean.getSubject()) {
                case "语文":
                    iv_icon.setBackgroundResource(R.drawable.icon_chinese);
                    break;
                case "数学":
                    iv_icon.setBackgroundResource(R.drawable.icon_mathematics);
                    break;
                case "英语":
                    iv_icon.setBackgroundResource(R.drawable.icon_english);
                    break;
                case "科学":
                    iv_icon.setBackgroundResource(R.drawable.icon_science);
                    break;
                case "化学":
                    iv_icon.setBackgroundResource(R.drawable.icon_chemistry);
                    break;
                case "物理":
                    iv_icon.setBackgroundResource(R.drawable.icon_physics);
                    break;
                case "生物":
                    iv_icon.setBackgroundResource(R.drawable.icon_biology);
                    break;
                case "奥数":
                    iv_icon.setBackgroundResource(R.drawable.icon_olympiad);
                    break;
                case "思想品德":
                    iv_icon.setBackgroundResource(R.drawable.icon_ideological);
                    break;
                case "历史":
                    iv_icon.setBackgroundResource(R.drawable.icon_history);
                    break;
                case "地理":
                    iv_icon.setBackgroundResource(R.drawable.icon_geography);
                    break;
                default:
                    iv_icon.setBackgroundResource(R.drawable.icon_common);
                    break;
            }
        }
    }

    /**
     * 阅读新闻
     */
    private void readNews(String sanid) {
        // A success needs no UI change, so onSafeNext discards the response.
        DefaultSubscriber<BaseResponse> wrapperSubscriber = new DefaultSubscriber<BaseResponse>(this, false) {
            @Override
            public void onSafeNext(BaseResponse baseResponse) {

            }

            // This override only hands the error to the default DefaultSubscriber handling.
            @Override
            protected void _onError(WrapperException e) {
                super._onError(e);
            }
        };

        // The body is the single field sanid. If put throws, the exception is only logged and the
        // request still goes out with an empty body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sanid", sanid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //发起请求
        addDisposableObserver(wrapperSubscriber);
        // The subscriber is registered with the activity before the request starts. The reply is
        // parsed as a plain BaseResponse through the TypeToken.
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_NEWS_READ).addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(wrapperSubscriber);

    }

}
