/*
 * Shows one question with its paged answers, and lets the user ask a follow-up, mark the question
 * resolved and rate it. initView builds a header for the question and a footer for the rating
 * summary around an answer list, then autoRefresh starts the first load through onRefresh. Each
 * load calls getQaDetail with kPage as the start offset. Its callback fills answerList, the
 * header, the bottom bar and the footer, and the refresh layout's current state decides whether
 * the page replaces the list or is appended to it. markResolved and answerScore post to the server
 * and, on success, update the bottom bar, footer and rating. The EventBus registration held from
 * onCreate to onDestroy lets a submitted answer trigger another load.
 */
package net.sytavex.qa.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.event.QuizEvent;
import com.bilibili.basicbean.event.WiriteAnswerEvent;
import com.bilibili.basicbean.file.VImage;
import com.bilibili.basicbean.img.ImageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.reflect.TypeToken;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.CommonUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.qa.R;
import net.sytavex.qa.adapter.QaDetailAdapter;
import net.sytavex.qa.api.QaApiConstant;
import net.sytavex.qa.bean.QaAnswer;
import net.sytavex.qa.bean.QaDetailBean;
import net.sytavex.qa.bean.QaQuestion;
import net.sytavex.qa.fragment.PleasedDialogFragment;
import net.sytavex.qa.fragment.WriteAnswerFragment;
import net.sytavex.qa.view.MyRecycleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答详情页
 */
public class QaDetailActivity extends BaseActivity implements OnRefreshListener,OnLoadMoreListener, View.OnClickListener {

    private TopBar mTopbar;
    private RecyclerView mRcy;
    private QaDetailAdapter qaDetailAdapter;
    /**
     * Read from the "tag_id" extra in findView, defaulting to 0 when absent, and sent as
     * "questionid" in every request this screen makes.
     */
    int questionId;
    /**
     * Single backing list for the answer adapter. A refresh clears and refills it, a load-more
     * appends to it, and setNewData then hands it to the adapter.
     */
    private List<QaAnswer> answerList = new ArrayList<>();
    /**
     * Becomes true only after markResolved succeeds; onBackPressed checks it to decide whether to
     * post QuizEvent.
     */
    private boolean isResolved = false;
    /**
     * Bottom bar that holds the follow-up and resolve buttons; getQaDetail, markResolved and
     * answerScore each change its visibility.
     */
    private View detail_foot;
    /**
     * Answer count reported by the latest detail response. Comparing it with answerList's size, or
     * with kPage, tells whether every page has been loaded.
     */
    private int total;

    private SmartRefreshLayout srf;

    private SuperTextView tv_subject;
    private TextView tv_user_name,tv_time,tv_quiz;
    private CircleImageView profile_image;
    private ImageView iv_answer_tag;
    private MyRecycleView rcy_imgs;
    private TextView tv_perdure_qa,tv_yet_resolv;
    private LinearLayout ll_item,ll_perdure_qa;

    /**
     * Start offset for the next request. It is reset to 0 on refresh and grows by the size of each
     * non-empty page, so pages of 10 and then 4 answers leave it at 14.
     */
    private int kPage;
    /**
     * Request code checked in onActivityResult; a matching RESULT_OK result with data reloads from
     * the current offset.
     */
    private static final int ANSWER_SUCCESS = 113;
    private static final int CONTINUE_QUERY = 119;
    /**
     * Question from the latest detail response; addFooterData reads its user, time and avatar.
     */
    private QaQuestion question;
    /**
     * Footer container, shown only when the question is resolved and all answers are loaded.
     */
    private View ll_footer_item;
    private CircleImageView profile_foot_image;
    private TextView tv_foot_name,tv_foot_time;
    private SimpleRatingBar sp_foot_rating;
    /**
     * Score shown in the footer's rating bar. The server's score sets it first, then the dialog
     * rating and answerScore's success overwrite it; a value of 0 hides the bar.
     */
    private float ratingNum;


    /**
     * The question id travels under the "tag_id" key, which findView reads back.
     */
    public static Intent getLaunchIntent(Context context,int questionId){
        Intent intent = new Intent(context, QaDetailActivity.class);
        intent.putExtra("tag_id",questionId);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.qa_detail_act;
    }

    /**
     * Order matters: findView binds srf before initSmartRefreshLayout uses it, and initRcy creates
     * the header and footer views that the first load's callback writes into.
     */
    @Override
    protected void initView() {
        findView();
        initTopView();
        initRcy();
        initSmartRefreshLayout();
    }

    private void findView() {
        questionId = getIntent().getIntExtra("tag_id",0);

        mTopbar = findViewById(R.id.topbar);
        mRcy = findViewById(R.id.rcy);
        detail_foot = findViewById(R.id.detail_foot);
        srf = findViewById(R.id.srf);

        tv_perdure_qa = (TextView) findViewById(R.id.tv_perdure_qa);
        tv_yet_resolv = (TextView) findViewById(R.id.tv_yet_resolv);
        ll_perdure_qa = (LinearLayout) findViewById(R.id.ll_perdure_qa);
        // Both buttons share onClick, which tells them apart by view id.
        tv_perdure_qa.setOnClickListener(this);
        tv_yet_resolv.setOnClickListener(this);
    }

    private void initSmartRefreshLayout() {
        srf.setRefreshHeader(new MaterialHeader(this));
        srf.setRefreshFooter(new ClassicsFooter(this));
        srf.setOnRefreshListener(this);
        srf.setOnLoadMoreListener(this);
        // Puts the layout into its Refreshing state and fires onRefresh, so the first response
        // takes the replace branch in getQaDetail's callback.
        srf.autoRefresh();
    }

    private void initTopView() {
        mTopbar.setCenterText(getSafeString(R.string.quiz_detail));
    }



    /**
     * After a successful re-login, reloads everything from the first page.
     */
    @Override
    protected void reLoginSuccess() {
        super.reLoginSuccess();
        if (srf != null) {
            srf.autoRefresh();
        }
    }

    private void initRcy(){
        qaDetailAdapter = new QaDetailAdapter(R.layout.qa_item_detail);
        mRcy.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        mRcy.setAdapter(qaDetailAdapter);
        // Header and footer are adapter parts that scroll with the answers; their widgets are
        // cached in fields for setHeaderData and addFooterData.
        qaDetailAdapter.addHeaderView(addHeader());
        qaDetailAdapter.addFooterView(addFooter());
    }

    private View addHeader() {
        // Inflated without a parent because the adapter attaches the view itself.
        @SuppressLint("InflateParams") View headerView = getLayoutInflater().inflate(R.layout.qa_detail_header, null);
        ll_item = (LinearLayout)headerView.findViewById(R.id.ll_item);
        tv_subject = (SuperTextView)headerView.findViewById(R.id.tv_subject);
        profile_image = (CircleImageView)headerView.findViewById(R.id.profile_image);
        tv_user_name = (TextView)headerView.findViewById(R.id.tv_user_name);
        tv_time = (TextView)headerView.findViewById(R.id.tv_time);
        tv_quiz = (TextView)headerView.findViewById(R.id.tv_quiz);
        rcy_imgs = headerView.findViewById(R.id.rcy_imgs);
        iv_answer_tag = (ImageView)headerView.findViewById(R.id.iv_answer_tag);
        return headerView;
    }

    /**
     * A null question leaves the header exactly as it was inflated.
     */
    private void setHeaderData(QaQuestion quest){
        if(quest!=null) {
            ll_item.setVisibility(View.VISIBLE);
            tv_user_name.setText(quest.getUsername());
            tv_subject.setText(quest.getSubject());
            ImageLoadUtils.display(profile_image, quest.getUseravatar(), R.mipmap.def_user_icon);

            String createtime = quest.getCreatetime();
            if (!TextUtils.isEmpty(createtime)) {
                // Parses the server's time string to milliseconds and reformats it as month-day
                // hour:minute; an empty string leaves the time view untouched.
                String s = TimeUtils.millis2String(TimeUtils.string2Millis(createtime), new SimpleDateFormat("MM-dd HH:mm"));
                tv_time.setText(s);
            }

            tv_quiz.setText(quest.getDescription());

            displayQaImgs(quest.getImages());

            // The subject label's background color is chosen from the subject text through
            // CommonUtils.getSectionColor.
            tv_subject.setSolid(ContextCompat.getColor(BaseApplication.getAppContext(), CommonUtils.getSectionColor(quest.getSubject())));

        }
    }
    /**
     * A null or empty list hides the grid. Otherwise the images show in a three-column grid, and
     * tapping one opens the gallery at that position with every image in the list.
     */
    private void displayQaImgs(final List<VImage> imgs){
        if( imgs == null ||imgs.size()==0){
            rcy_imgs.setVisibility(View.GONE);
            return;
        }
        rcy_imgs.setVisibility(View.VISIBLE);

        BaseQuickAdapter imgsAdapter = new BaseQuickAdapter<VImage,BaseViewHolder>(R.layout.qa_item_display_iamge,imgs) {
            @Override
            protected void convert(BaseViewHolder helper, VImage item) {
                ImageView image = helper.getView(R.id.image);
                ImageLoadUtils.display(image,item.getUrl());
            }
        };
        rcy_imgs.setAdapter(imgsAdapter);
        rcy_imgs.setLayoutManager(new GridLayoutManager(this,3));
        imgsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The gallery list is rebuilt from imgs on each tap.
                Navigate.Companion.gotoImageGalleryActivity(position,getImages(imgs));
            }
        });
    }

    /**
     * Copies each image URL into an ImageBean in order; null or empty input gives an empty list.
     */
    private List<ImageBean> getImages(List<VImage> vImages){
        List<ImageBean> list = new ArrayList<>();
        if(vImages!=null && vImages.size()>0){
            for (int i = 0; i < vImages.size(); i++) {
                list.add(new ImageBean(vImages.get(i).getUrl()));
            }
        }
        return list;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases any playing video whenever the screen leaves the foreground.
        VideoViewManager.instance().release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onsubmitAnswer would never receive
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The video manager gets the back press first, and the activity only finishes when the manager
     * does not consume it.
     */
    @Override
    public void onBackPressed() {
        if (isResolved) {
            // Posted on every back press while resolved, including one the video player consumes.
            EventBus.getDefault().post(new QuizEvent());
        }

        if (!VideoViewManager.instance().onBackPressed()) {
            super.onBackPressed();
        }
    }




    /**
     * Posts questionid and the start offset; io_main delivers the callback on the main thread,
     * where it updates views directly.
     */
    private void getQaDetail(int questionid,int start) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("questionid", questionid);
            jsonObject.put("start", start);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseResponse<QaDetailBean>> subscriber = new DefaultSubscriber<BaseResponse<QaDetailBean>>(this,false) {
            @Override
            public void onSafeNext(BaseResponse<QaDetailBean> baseResponse) {
                QaDetailBean data = baseResponse.getData();
                total = baseResponse.getTotal();

                question = data.getQuestion();
                setHeaderData(question);

                String resolvedflag = question.getResolvedflag();
                final int score = question.getScore();
                ratingNum = score;
                List<QaAnswer> dataList = data.getAnswer();

                //分页
                if(srf!=null) {
                    // Refreshing means this is the first page requested by onRefresh, so it
                    // replaces the list. Any other state counts as a load-more and appends,
                    // relying on setNewData below to redraw.
                    if (srf.getState() == RefreshState.Refreshing) {
                        srf.finishRefresh();
                        answerList.clear();
                        answerList.addAll(dataList);
                        qaDetailAdapter.notifyDataSetChanged();
                    }else {
                        srf.finishLoadMore();
                        answerList.addAll(dataList);
                    }
                }

                //已解决状态
                if("1".equals(resolvedflag)){
                    iv_answer_tag.setVisibility(View.VISIBLE);
                    // Resolved but unrated: the follow-up button is hidden and the resolve button
                    // becomes a rating prompt. Because onClick checks that ll_perdure_qa is GONE,
                    // the next tap on that button opens the rating dialog. Once rated, the whole
                    // bar is hidden.
                    if(score==0) {
                        ll_perdure_qa.setVisibility(View.GONE);
                        tv_yet_resolv.setText(getSafeString(R.string.qa_go_score));
                        detail_foot.setVisibility(View.VISIBLE);
                    }else{
                        detail_foot.setVisibility(View.GONE);
                    }
                }else{
                    detail_foot.setVisibility(View.VISIBLE);
                    iv_answer_tag.setVisibility(View.GONE);
                }

                // All answers are loaded when the counts match, for example total 14 with 14
                // answers in the list. A resolved question then shows the rating footer and stops
                // further load-more; otherwise the footer stays hidden.
                if(total==answerList.size()){
                    if("1".equals(resolvedflag)){
                        ll_footer_item.setVisibility(View.VISIBLE);
                        srf.setEnableLoadMore(false);
                        addFooterData();
                    }else{
                        ll_footer_item.setVisibility(View.GONE);
                    }
                }

                // Only a non-empty page advances the offset and refreshes the adapter. An empty
                // response with no answers at all hides the bottom bar and falls back to the plain
                // background.
                if(dataList!=null && dataList.size()>0 && qaDetailAdapter != null) {
                    kPage += dataList.size();
                    mRcy.setBackgroundResource(R.drawable.shape_commit_bg);
                    qaDetailAdapter.setNewData(answerList);
                }else{
                    if(answerList.size()==0){
                        detail_foot.setVisibility(View.GONE);
                        mRcy.setBackgroundColor(getResources().getColor(R.color.common_bg));
                    }
                }
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
                handleError();
            }
        };

        addDisposableObserver(subscriber);

        Rx2AndroidNetworking.post(QaApiConstant.TEA_API_QUESTION_DETAIL)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<QaDetailBean>>(){})
                .compose(RxSchedulers.io_main())
                .subscribe(subscriber);
    }

    /**
     * Only the active state is finished; in any other state the call does nothing.
     */
    protected void handleError() {
        if (srf == null) {
            return;
        }
        if (srf.getState() == RefreshState.Refreshing) {
            srf.finishRefresh();
        } else if (srf.getState() == RefreshState.Loading) {
            srf.finishLoadMore();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the answer screen reports success, loading from kPage fetches just the answers
        // past those already shown. Since the layout is not refreshing, the callback appends them.
        if(requestCode==ANSWER_SUCCESS && resultCode==RESULT_OK && data!=null){
            getQaDetail(questionId,kPage);
        }else if(getSupportFragmentManager().findFragmentByTag("df") instanceof WriteAnswerFragment){
            // The follow-up dialog starts the image picker through this activity.
            getSupportFragmentManager().findFragmentByTag("df").onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * A submitted answer triggers a load-more from kPage, which appends the new answer to the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsubmitAnswer(WiriteAnswerEvent wiriteAnswerEvent){
        srf.autoLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting the offset makes the request return the first page, which the Refreshing
        // branch then uses to replace the list.
        kPage = 0;
        getQaDetail(questionId,kPage);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        getQaDetail(questionId,kPage);
    }


    /**
     * Opens the rating dialog under the "df" tag. Confirming stores the rating and sends it with
     * its fraction dropped, so 3.5 stars is sent as 3.
     */
    private void showPop(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        PleasedDialogFragment pleasedDialogFragment = PleasedDialogFragment.newInstance();
        pleasedDialogFragment.setTv_Title(getSafeString(R.string.answer_pleased));
        pleasedDialogFragment.setTv_Bt(getSafeString(R.string.ok));
        pleasedDialogFragment.show(ft, "df");

        pleasedDialogFragment.setOnDefiniteClickListener(new PleasedDialogFragment.OnClickListener() {
            @Override
            public void setDefiniteListener(float rating) {
                ratingNum = rating;
                answerScore((int)rating);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The follow-up button opens WriteAnswerFragment under "df", the tag onActivityResult uses
        // to find it again.
        if(v.getId()==R.id.tv_perdure_qa){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            WriteAnswerFragment.newInstance(questionId).show(ft,"df");
        }else if(v.getId()==R.id.tv_yet_resolv){
            // A GONE follow-up button means the question is already resolved, so the tap asks for
            // a rating; otherwise the question is marked resolved first.
            if(ll_perdure_qa.getVisibility()==View.GONE){
                showPop();
            }else {
                markResolved();
            }
        }
    }


    /**
     * Posts questionid to the mark endpoint. On success the bar switches to its rating-prompt
     * form, isResolved is set for onBackPressed, and the rating dialog opens right away.
     */
    private void markResolved() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("questionid", questionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseResponse> subscriber = new DefaultSubscriber<BaseResponse>(this,true) {
            @Override
            public void onSafeNext(BaseResponse baseResponse) {
                ll_perdure_qa.setVisibility(View.GONE);
                tv_yet_resolv.setText(getSafeString(R.string.qa_go_score));
                isResolved = true;

                // When the offset equals total, every answer is loaded: the footer is shown and
                // autoLoadMore triggers another load whose callback can fill the footer.
                if(kPage==total){
                    ll_footer_item.setVisibility(View.VISIBLE);
                    srf.autoLoadMore();
                }else{
                    ll_footer_item.setVisibility(View.GONE);
                }
                showPop();
            }
        };

        addDisposableObserver(subscriber);

        Rx2AndroidNetworking.post(QaApiConstant.STU_QUESTION_MARK)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>(){})
                .compose(RxSchedulers.io_main())
                .subscribe(subscriber);
    }

    /**
     * Caches the footer's widgets in fields; addFooterData fills them later, once the question is
     * known to be resolved.
     */
    private View addFooter() {
        @SuppressLint("InflateParams") View headerView = getLayoutInflater().inflate(R.layout.qa_score_footer, null);
        ll_footer_item = headerView.findViewById(R.id.ll_footer_item);
        profile_foot_image = (CircleImageView)headerView.findViewById(R.id.profile_foot_image);
        tv_foot_name = (TextView)headerView.findViewById(R.id.tv_foot_name);
        tv_foot_time = (TextView)headerView.findViewById(R.id.tv_foot_time);
        TextView tv_quiz = (TextView)headerView.findViewById(R.id.tv_quiz_foot);
        sp_foot_rating = (SimpleRatingBar)headerView.findViewById(R.id.sp_foot_rating);

        return headerView;
    }

    /**
     * Does nothing until a question has been loaded. The rating bar appears only for a non-zero
     * ratingNum.
     */
    private void addFooterData(){
        if(question!=null) {
            ImageLoadUtils.display(profile_foot_image, question.getUseravatar(), R.mipmap.def_user_icon);
            tv_foot_name.setText(question.getUsername());
            String createtime = question.getCreatetime();
            if (!TextUtils.isEmpty(createtime)) {
                String s = TimeUtils.millis2String(TimeUtils.string2Millis(createtime), new SimpleDateFormat("MM-dd HH:mm"));
                tv_foot_time.setText(s);
            }

            if(ratingNum==0){
                sp_foot_rating.setVisibility(View.GONE);
            }else{
                sp_foot_rating.setVisibility(View.VISIBLE);
                sp_foot_rating.setRating(ratingNum);
            }
        }
    }

    /**
     * Sends the whole-number score. On success the bottom bar is hidden and the footer's rating
     * bar shows the new score, or is hidden for a score of 0.
     */
    private void answerScore(final int rating){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("questionid", questionId);
            jsonObject.put("score", rating);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseResponse> subscriber = new DefaultSubscriber<BaseResponse>(this,true) {
            @Override
            public void onSafeNext(BaseResponse baseResponse) {
                detail_foot.setVisibility(View.GONE);
                ratingNum = rating;

                if(ratingNum==0){
                    sp_foot_rating.setVisibility(View.GONE);
                }else{
                    sp_foot_rating.setVisibility(View.VISIBLE);
                    sp_foot_rating.setRating(ratingNum);
                }

            }
        };

        addDisposableObserver(subscriber);

        Rx2AndroidNetworking.post(QaApiConstant.STU_ANSWER_SCORE)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>(){})
                .compose(RxSchedulers.io_main())
                .subscribe(subscriber);
    }
}
