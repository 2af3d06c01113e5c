/*
 * Shows one homework item to a student and handles its answer, switching on the item's source:
 * source 3 is video homework that the student watches, and any other source is image homework that
 * the student answers with uploaded pictures. initView reads the arguments, binds the views, sets
 * up the draggable picture grid backed by mList and loads the detail. For image homework, a picked
 * image goes through compressImage, then uploadImage, then into mList. When the host calls
 * fragmentSendData, showSubmitDialog leads to submitData, which then reloads with isGetData set so
 * the page switches to its read-only state. For video homework, the full-screen player returns the
 * watched time, which upDataViewingDuration posts. The host activity must implement IChildWork and
 * receives every submit-style code.
 */
package net.sytavex.coach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.img.ImageBean;
import com.bilibili.basicbean.upload.UploadImg;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseFragment;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.builder.SingleUploaderBuilder;
import com.luojilab.component.basiclib.network.upload.dialog.DefaultUploadProgressListener;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.R;
import net.sytavex.coach.activity.submitwork.ChildHomeWorkFullScreenVideoPlayActivity;
import net.sytavex.coach.activity.temp.TempListActivity;
import net.sytavex.coach.adapter.ChildTitleNumberAdapter;
import net.sytavex.coach.adapter.RecyclerSubmitHomeWorkAdapter;
import net.sytavex.coach.bean.Answer;
import net.sytavex.coach.bean.ChildWork;
import net.sytavex.coach.bean.HomeWorkDescription;
import net.sytavex.coach.bean.InMagicWindow;
import net.sytavex.coach.bean.VideoHomeWorkBean;
import net.sytavex.coach.helper.OnStartDragListener;
import net.sytavex.coach.helper.SimpleItemTouchHelperCallback;
import net.sytavex.coach.options.PopupUseTimeViewOption;
import net.sytavex.coach.options.PopupWorkSubmitViewOption;
import net.sytavex.coach.utils.EditNumberUtil;
import net.sytavex.coach.utils.IChildWork;
import net.sytavex.coach.utils.ISendData;
import net.sytavex.coach.utils.PreViewUtil;
import net.sytavex.coach.utils.ViewBackground;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChildWorkFragment extends BaseFragment implements OnStartDragListener, View.OnClickListener, ISendData {

    /**
     * Argument keys for the item's position and, through FRAGMENT_COUNT, the item count; initView
     * reads both with a default of 0.
     */
    private static final String CHILD_WORK_POSITION = "CHILD_WORK_POSITION";
    /**
     * Key of the Parcelable ChildWork in the arguments; initView dereferences it without a check,
     * so every instance must be created with it.
     */
    public static final String CHILD_WORK_STATUS = "CHILD_WORK_STATUS";
    public static final String EXTRA_TITLE = "extra_title";
    /**
     * Request code for the image picker; onActivityResult reads "cutImageUri" only when this code
     * arrives together with RESULT_OK.
     */
    private static final int REQUEST_CHOOSE_ME_IMAGE = 8;
    public static final String EXTRA_WORKID = "extra_workid";
    public static final String EXTRA_HTID = "extra_htid";
    public static final String EXTRA_SMID = "extra_smid";
    public static final String EXTRA_DURATION = "extra_duration";

    /**
     * The item from the arguments; its id becomes currentChildWorkId and its source becomes
     * workSource.
     */
    private ChildWork childWork;
    FrameLayout frame_child_video; //视频展示frameLayout
    private RecyclerView recyclerView;
    private ItemTouchHelper mItemTouchHelper;
    private AppCompatTextView tv_sort;
    private AppCompatTextView tvCrop, tv_redo, tv_score, tv_time, tv_content, tv_studentTime, tv_suggestTime, tv_submit_time;
    private LinearLayout linearTextContent, linearVideoContent;//判断文本还是视频作业的来展示相应的布局
    private TextView tv_total_duration; //视频总时长
    private AppCompatEditText et_minute, et_second;
    /**
     * Sent as "id" in every request body: detail, upload and video_time.
     */
    private int currentChildWorkId;
    private PopupWorkSubmitViewOption popupSubmit;
    private PopupUseTimeViewOption popupUseTime;
    /**
     * Configured in initView to limit et_minute to 0..300 and et_second to 0..60.
     */
    private EditNumberUtil editNumberUtil;
    LinearLayout linearWrong;
    private LinearLayout Linear_un_currect_time, linear_currected_time, linear_wrong_question, linear_work_score, linear_beaten_back;
    private TextView tv_completed_work;
    private TagFlowLayout mFlowLayout;
    private ImageView imgPreView;
    private LinearLayout ll_temp_detail;
    /**
     * Replaced by displayHomeworkImgs, which swaps the editable grid adapter for a read-only one
     * once the work is submitted or marked.
     */
    private BaseQuickAdapter<Answer, BaseViewHolder> imageAdapter;
    private int mPosition;
    private ViewBackground viewBackground;
    /**
     * The host activity, cast in onAttach; it receives style codes 0 to 3 for the item's state.
     */
    private IChildWork iChildWork;
    /**
     * The value 3 selects the video layout and getVideoData; any other value selects the image
     * layout and getData.
     */
    private int workSource; //作业的来源

    private PreViewUtil preViewUtil;
    /**
     * Filled from the "witch_time" extra of the player's result and passed to
     * upDataViewingDuration, either at once or from the submit popup.
     */
    private long s; //观看视频的时长
    /**
     * resource_time from the video detail, forwarded to the player under VIDEO_TIME.
     */
    private long videoTime; //视频总时长
    private String videoUrl;
    private RecyclerView rvChildTitleNumber;
    private ChildTitleNumberAdapter numberAdapter;
    VideoView mVideoView;
    private int workCount;
    VideoHomeWorkBean workDetailList;
    private int subCount = 3;
    HomeWorkDescription homeWorkDescription;
    private String url = "http://media.example/uploads/20201022/2dd814eb3ad4a50335346f29306204e4.mp4";

    private int workId;
    List<ChildWork> works = new ArrayList<>();
    private HashSet<String> wrongquestions = new HashSet<>();

    private final int FULL_RESULT_CODE = 1;

    /**
     * submitData sets this before it calls getData again, so the callback only shows the submitted
     * images and then clears the flag. A full rebind would append the questions to wrongList a
     * second time.
     */
    private boolean isGetData = false;

    /**
     * 创建Fragment 的个数
     */
    private String FRAGMENT_COUNT = "FRAGMENT_COUNT";

    /**
     * Kept by onHiddenChanged; onActivityResult compresses a picked image only while this is true.
     */
    private boolean isFragmentVisible = true;
    /**
     * Paths of the uploaded images, in list order; the same instance is given to
     * RecyclerSubmitHomeWorkAdapter, so an append followed by notify shows the new image, and
     * submitData sends the entries in this order.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * One entry per question, taken from the detail; setFlowAdapter draws an entry equal to 1 as
     * selected, with its icon shown.
     */
    private List<Integer> wrongList = new ArrayList<>();
    private int mSid;
    private String mSmid = "";
    private String mTitle = "";
    /**
     * Total seconds computed from the two inputs in showSubmitDialog and sent as "time" by
     * submitData.
     */
    private long mTime = 0;
    /**
     * The hid from whichever detail loaded last; the template-detail click passes it as text, so
     * before any load it is sent as "0".
     */
    private int mHtid;

    /**
     * Extra key under which the video duration goes to the full-screen player.
     */
    private final String VIDEO_TIME = "VIDEO_TIME";


    /**
     * Luban leaves images at or below 100 KB uncompressed and writes its output into the folder
     * from getPath; launch runs asynchronously, and a successful result goes straight to
     * uploadImage.
     */
    private void compressImage(String imagePath) {
        Luban.with(getActivity()).load(imagePath).ignoreBy(100).setTargetDir(getPath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                uploadImage(file);
            }

            @Override
            public void onError(Throwable e) {
                // The callback can arrive after the fragment has detached, when getActivity is
                // null, so the toast is skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "图片压缩失败，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }


        }).launch();
    }

    /**
     * Called only for show and hide transactions on this fragment, not for the ordinary lifecycle.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //显示了
            isFragmentVisible = true;
        } else {
            isFragmentVisible = false;
        }
    }

    /**
     * Uploads one JPG using the signature endpoint; for each finished file the JSON result is
     * parsed into UploadImg, its path is appended to mList and the grid is refreshed.
     */
    private void uploadImage(final File file) {
        SingleUploaderBuilder singleUploaderBuilder = new SingleUploaderBuilder();
        singleUploaderBuilder.setFile(file).setFileType(FileType.JPG).setSignatureUrl("https://schoolapi.example/common/upload/signature")
                .setOnUploadListener(new DefaultUploadProgressListener(getActivity()) {
                    @Override
                    public void onUploadSingleFinish(int index, FileType fileType, String result) {
                        super.onUploadSingleFinish(index, fileType, result);
                        UploadImg data = new Gson().fromJson(result, new TypeToken<UploadImg>() {
                        }.getType());
                        mList.add(data.getPath());
                        // The refresh is queued through the view's post, so notifyDataSetChanged
                        // runs on the UI thread's message queue whatever thread delivers the
                        // listener callback.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        });

                    }

                    @Override
                    public void onUploadFinish() {
                        super.onUploadFinish();
                    }
                });
        singleUploaderBuilder.build().upload();
    }

    /**
     * Builds a folder below the external storage root and creates it, with any missing parents;
     * the trailing slash lets Luban write its files into it.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }


    /**
     * Loads the image-homework detail and binds it according to status: 0 is open, 1 is submitted
     * but not marked, 2 is marked and 3 is sent back for redo.
     */
    private void getData() {
        DefaultSubscriber<BaseNetResponse<HomeWorkDescription>> observer = new DefaultSubscriber<BaseNetResponse<HomeWorkDescription>>(getActivity(), true) {
            @Override
            protected void onSafeNext(BaseNetResponse<HomeWorkDescription> response) {
                // When the configuration's text contains the marker string from isPXWorld, an
                // InMagicWindow event with its flag set to true goes out on the default EventBus
                // before binding.
                if (isPXWorld()) {
                    InMagicWindow inMagicWindow = new InMagicWindow();
                    inMagicWindow.setInMagicWindow(true);
                    EventBus.getDefault().post(inMagicWindow);
                }

                homeWorkDescription = response.getData();

                // Reload after submit: show the answer images read-only and stop, leaving the rest
                // of the page as it was bound the first time.
                if (isGetData) {
                    setSubmited(homeWorkDescription.getAnswer());
                    isGetData = false;
                    return;
                }

                // Kept for the template-detail click; the score is shown as a plain number.
                mHtid = homeWorkDescription.getHid();
                tv_score.setText(String.valueOf(homeWorkDescription.getScore()));
                //设置作业说明内容
                if (!TextUtils.isEmpty(response.getData().getDescription())) {
                    // An empty description leaves the text unset and shows a hint prompting the
                    // student to ask the teacher.
                    tv_content.setText(response.getData().getDescription());
                } else {
                    tv_content.setHint("老师暂时没有填写作业说明，有问题要及时向老师提问哦");
                }
                //设置建议用时
                tv_studentTime.setText("（建议用时：" + response.getData().getSuggest_time() / 60 + "分钟）");

                // Each question adds its wrong value in order, so the flow tags are numbered 1..n
                // in question order.
                if (homeWorkDescription.getQuestion() != null && homeWorkDescription.getQuestion().size() > 0) {
                    for (int i = 0; i < homeWorkDescription.getQuestion().size(); i++) {
                        wrongList.add(homeWorkDescription.getQuestion().get(i).getWrong());
                    }
                }
                // The sort hint is visible only for status 0.
                setSortVisibility(homeWorkDescription.getStatus());
                switch (homeWorkDescription.getStatus()) {
                    // Open work: inputs and grid stay editable, and the host gets style 0.
                    case 0: // 未提交
                        iChildWork.setSubmitStyle(0);//0未提交,1已提交,未批改,2已批改
                        break;
                    case 1: //已提交 未批改
                        // Submitted work: answers are shown read-only, and the stored seconds are
                        // split into the inputs in grey, for example 125 gives 2 and 5.
                        setSubmited(homeWorkDescription.getAnswer());
                        et_minute.setTextColor(Color.parseColor("#B5BABE"));
                        et_second.setTextColor(Color.parseColor("#B5BABE"));
                        et_minute.setText(response.getData().getTime() / 60 + "");
                        et_second.setText(response.getData().getTime() % 60 + "");
                        break;
                    // Marked work shows score, question tags, the marked images, the formatted
                    // time and the submit time, and the host gets style 2.
                    case 2:
                        //已批改作业
                        linear_work_score.setVisibility(View.VISIBLE);
                        //设置错题
                        linearWrong.setVisibility(View.VISIBLE);
                        //设置已批改的作业
                        displayHomeworkImgs(homeWorkDescription.getAnswer());
                        //设置用时
                        Linear_un_currect_time.setVisibility(View.GONE);
                        linear_currected_time.setVisibility(View.VISIBLE);
                        // getTime formats the stored seconds, for example 125 gives 2'5''; zero or
                        // a negative number gives an empty string.
                        tv_time.setText(getTime(homeWorkDescription.getTime()));
                        // suggest_time is in seconds and divided by integer division, for example
                        // 150 shows as 2 minutes; tv_studentTime above uses the same formula.
                        tv_suggestTime.setText("（建议用时：" + response.getData().getSuggest_time() / 60 + "分钟）");
                        //设置提交时间
                        tv_submit_time.setText(homeWorkDescription.getSubmit_time() + "提交");
                        iChildWork.setSubmitStyle(2);
                        break;
                    // Redo: the inputs stay editable in black and hold the previous time, and the
                    // previous answer images are appended to mList so they reappear in the
                    // editable grid and are submitted again unless changed.
                    case 3:
                        //已重做 未提交的状态
                        iChildWork.setSubmitStyle(3);
                        et_minute.setText(homeWorkDescription.getTime() / 60 + "");
                        et_second.setText(homeWorkDescription.getTime() % 60 + "");
                        et_minute.setTextColor(Color.BLACK);
                        et_second.setTextColor(Color.BLACK);
                        List<Answer> answerList = homeWorkDescription.getAnswer();
                        for (int i = 0; i < answerList.size(); i++) {
                            mList.add(answerList.get(i).getResource());
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // The redo block with the reason is shown, and the score and question tags
                        // are hidden.
                        linear_currected_time.setVisibility(View.GONE);
                        Linear_un_currect_time.setVisibility(View.VISIBLE);
                        linear_beaten_back.setVisibility(View.VISIBLE);
                        linear_work_score.setVisibility(View.GONE);
                        linearWrong.setVisibility(View.GONE);
                        //设置重做文案
                        tv_redo.setText(homeWorkDescription.getReason());
                        break;
                    default:
                        break;
                }

                //设置错题
                setFlowAdapter();
            }


            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        // Registers the observer with the base fragment before subscribing.
        addDisposableObserver(observer);
        // Body is {"id": currentChildWorkId}; JSONObject.put declares JSONException, which is only
        // printed here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", currentChildWorkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response is parsed into the generic type named by the anonymous TypeToken subclass;
        // io_net_main from RxSchedulers sets the schedulers the chain runs on.
        Rx2AndroidNetworking.post("https://schoolapi.example/app/student/homework/detail")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse<HomeWorkDescription>>() {
                })
                .compose(RxSchedulers.<BaseNetResponse<HomeWorkDescription>>io_net_main())
                .subscribe(observer);
    }

    /**
     * Video items call the same detail endpoint as getData but parse the response as
     * VideoHomeWorkBean, binding the duration, URL, title, hid, cover and status.
     */
    private void getVideoData() { //视频作业的数据获取
        DefaultSubscriber<BaseNetResponse<VideoHomeWorkBean>> observer = new DefaultSubscriber<BaseNetResponse<VideoHomeWorkBean>>(getActivity(), true) {
            @Override
            protected void onSafeNext(BaseNetResponse<VideoHomeWorkBean> response) {
                workDetailList = response.getData();
                // Stored for onClick, which hands it to the player.
                videoTime = workDetailList.getResource_time();
                // resource_time is in seconds and only the seconds are zero-padded, e.g. 125 shows
                // as "2:05".
                String strMinute = String.valueOf(workDetailList.getResource_time() / 60);
                String strSecond = String.format(Locale.getDefault(), "%02d", workDetailList.getResource_time() % 60);
                tv_total_duration.setText(strMinute + ":" + strSecond);

                // The URL is kept for the player, and the cover preview is loaded from the same
                // URL.
                videoUrl = workDetailList.getResource();
                mTitle = workDetailList.getTitle();
                // Overwrites mHtid and mTitle, which the template-detail click uses.
                mHtid = workDetailList.getHid();
                preViewUtil.loadCover(imgPreView, videoUrl, ChildWorkFragment.this.getContext());

                //设置作业说明内容
                if (!TextUtils.isEmpty(response.getData().getDescription())) {
                    tv_content.setText(response.getData().getDescription());
                } else {
                    tv_content.setHint("老师暂时没有填写作业说明，有问题要及时向老师提问哦");
                }

                // Video statuses: 0 is to watch, 1 is watched, 2 is marked and 3 is redo; each is
                // forwarded to the host through setSubmitVideoStyle.
                switch (workDetailList.getStatus()) {
                    case 0:
                        //待观看作业
                        tv_completed_work.setVisibility(View.VISIBLE);
                        // Status 0 shows the completed-work button and tells the host the video is
                        // still to be watched.
                        iChildWork.setSubmitVideoStyle(0);//0待观看,1已观看
                        break;
                    // Status 1 hides the completed-work button because the watch record already
                    // exists.
                    case 1:
                        //已观看作业
                        tv_completed_work.setVisibility(View.GONE);
                        //设置提交用时的 样式
                        iChildWork.setSubmitVideoStyle(1);//0待观看,1已观看
                        break;

                    // Marked video work hides the completed-work button and shows the question
                    // block and the marked-time row.
                    case 2:
                        //已批改作业
                        tv_completed_work.setVisibility(View.GONE);
                        //设置错题
                        linearWrong.setVisibility(View.VISIBLE);
                        //设置用时
                        Linear_un_currect_time.setVisibility(View.GONE);
                        linear_currected_time.setVisibility(View.VISIBLE);
                        //设置提交用时的 样式
                        iChildWork.setSubmitVideoStyle(2);//0待观看,1已观看 未批改,2已批改
                        break;
                    // Redo only forwards style 3; the layout stays as initView left it.
                    case 3:
                        //重做作业
                        iChildWork.setSubmitVideoStyle(3);//0待观看,1已观看 未批改,2已批改，3重做
                        break;
                    default:
                        break;
                }

                //设置错题
                setFlowAdapter();
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", currentChildWorkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Rx2AndroidNetworking.post("https://schoolapi.example/app/student/homework/detail")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse<VideoHomeWorkBean>>() {
                })
                .compose(RxSchedulers.<BaseNetResponse<VideoHomeWorkBean>>io_net_main())
                .subscribe(observer);
    }

    /**
     * Minutes and seconds are not padded, for example 65 gives 1'5'' and 600 gives 10'0''.
     */
    private String getTime(Long time) {
        if (time > 0) {
            Long mm = time / 60;
            Long ss = time % 60;
            return mm + "'" + ss + "''";
        } else {
            return "";
        }
    }

    /**
     * With images, the draggable grid adapter and its GridLayoutManager are replaced by a
     * horizontal list of the given answers. With null or an empty list the list becomes INVISIBLE,
     * so it keeps its space.
     */
    private void displayHomeworkImgs(List<Answer> images) {
        if (images != null && images.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter holds the passed list, not mList, so later changes to mList do not reach
            // this display.
            imageAdapter = new BaseQuickAdapter<Answer, BaseViewHolder>(R.layout.work_item_display_image, images) {
                @Override
                protected void convert(BaseViewHolder helper, final Answer detail) {
                    ImageView image = helper.getView(R.id.image);
                    TextView tv_state = helper.getView(R.id.tv_state);
                    ImageView ivCollect = helper.getView(R.id.iv_collect);
                    TextView tvCollect = helper.getView(R.id.tv_collect);
                    tv_state.setVisibility(View.VISIBLE);
                    // Status 1 gets the work_y label and background; every other value gets the
                    // work_d pair.
                    String auditstatus = String.valueOf(detail.getStatus());
                    if ("1".equals(auditstatus)) {
                        tv_state.setText(getSafeString(R.string.work_y));
                        tv_state.setBackgroundResource(R.drawable.shape_work_state_yet);
                    } else {
                        tv_state.setText(getSafeString(R.string.work_d));
                        tv_state.setBackgroundResource(R.drawable.shape_work_state_no);
                    }
                    ImageLoadUtils.display(image, detail.getResource());

                    // Without audit data, a tap opens the gallery on this one image at index 0;
                    // with audit data, it opens the preview screen for that data.
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(detail.getAudit_data())) {
                                List<ImageBean> imgs = new ArrayList<>();
                                imgs.add(new ImageBean(detail.getResource()));
                                Navigate.Companion.gotoImageGalleryActivity(0, imgs);
                            } else {
                                Navigate.Companion.gotoPreviewWorkActivity(detail.getAudit_data());
                            }
                        }
                    });

                }
            };
            // The adapter is set before the horizontal layout manager; both replace the grid setup
            // from initView.
            recyclerView.setAdapter(imageAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            // INVISIBLE here, not GONE, so the empty list still takes its place in the layout.
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles two results: the cropped image from the picker, and the watched time from the video
     * player opened with code 113.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_ME_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The picker returns the cropped image as a Uri extra; only its path is passed on
                // to compressImage.
                Uri cutImageUri = data.getParcelableExtra("cutImageUri");
                // A picked image that arrives while the fragment is hidden is dropped.
                if (isFragmentVisible) {
                    compressImage(cutImageUri.getPath());
                }
            }
        } else if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            //接受 播放完毕的观看时长
            s = data.getLongExtra("witch_time", 0);
            // The watched time is always stored. It is posted here only when the video is no
            // longer in status 0, because status 0 posts it from the submit popup.
            if (workDetailList.getStatus() != 0) {
                upDataViewingDuration(s);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_child_work;
    }

    /**
     * The host context must implement IChildWork, or the cast throws ClassCastException when the
     * fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        iChildWork = (IChildWork) context;
    }

    /**
     * Order matters: arguments first, then the views, the layout branch by source, the editable
     * grid, the detail request and finally the submit popup that the later callbacks rely on.
     */
    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        // The item's id and source decide the endpoint body and which of the two layouts is used.
        childWork = bundle.getParcelable(CHILD_WORK_STATUS);
        workCount = bundle.getInt(FRAGMENT_COUNT, 0);
        mPosition = bundle.getInt(CHILD_WORK_POSITION, 0);
        currentChildWorkId = childWork.getId();
        workSource = childWork.getSource();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        ll_temp_detail = view.findViewById(R.id.ll_temp_detail);
        tv_sort = (AppCompatTextView) view.findViewById(R.id.tv_sort);
        editNumberUtil = new EditNumberUtil();
        linear_beaten_back = view.findViewById(R.id.linear_beaten_back);
        tv_redo = view.findViewById(R.id.tv_redo);
        tv_completed_work = view.findViewById(R.id.tv_completed_work);
        mFlowLayout = view.findViewById(R.id.flow_layout);
        linear_wrong_question = view.findViewById(R.id.linear_wrong_question);
        tvCrop = view.findViewById(R.id.tv_crop);
        tv_content = view.findViewById(R.id.tv_content);
        tv_studentTime = view.findViewById(R.id.tv_studentTime);
        et_minute = view.findViewById(R.id.et_minute);
        et_second = view.findViewById(R.id.et_second);
        linearVideoContent = view.findViewById(R.id.lin_video_content);
        linearTextContent = view.findViewById(R.id.lin_text_content);
        tv_total_duration = view.findViewById(R.id.tv_total_duration);

        linearWrong = view.findViewById(R.id.linear_wrong);
        Linear_un_currect_time = view.findViewById(R.id.Linear_un_currect_time);
        linear_currected_time = view.findViewById(R.id.linear_currected_time);
        linear_work_score = view.findViewById(R.id.linear_work_score);
        tv_score = view.findViewById(R.id.tv_work_score);
        tv_time = view.findViewById(R.id.tv_time);
        tv_suggestTime = view.findViewById(R.id.tv_suggestTime);
        tv_submit_time = view.findViewById(R.id.tv_submit_time);

        // Bounds passed to EditNumberUtil for the minute and second inputs.
        editNumberUtil.setEditTextRange(et_minute, 0, 300);
        editNumberUtil.setEditTextRange(et_second, 0, 60);

        // Video layout: the question, text and time rows are hidden, and the cover frame opens the
        // player through onClick.
        if (workSource == 3) {
            //视频来源的作业
            //布局显示
            linear_wrong_question.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
            linearTextContent.setVisibility(View.GONE);
            Linear_un_currect_time.setVisibility(View.GONE);
            linear_currected_time.setVisibility(View.GONE);
            linearVideoContent.setVisibility(View.VISIBLE);//视频作业的布局显示

            preViewUtil = new PreViewUtil();
            imgPreView = view.findViewById(R.id.img_preview);
            frame_child_video = view.findViewById(R.id.frame_child_video);
            frame_child_video.setOnClickListener(this);
        } else {
            // Image layout: the sort hint follows the status from the arguments until
            // setSortVisibility repeats the rule with the loaded status.
            linearTextContent.setVisibility(View.VISIBLE);//文本作业的布局展示
            linearVideoContent.setVisibility(View.GONE);
            if (childWork.getStatus() == 0) {
                tv_sort.setVisibility(View.VISIBLE);
            } else {
                tv_sort.setVisibility(View.GONE);
            }
        }
        // The grid adapter shares mList, and this fragment is its drag listener; tapping its add
        // control opens the picker, whose result returns under REQUEST_CHOOSE_ME_IMAGE.
        RecyclerSubmitHomeWorkAdapter adapter = new RecyclerSubmitHomeWorkAdapter(getActivity(), this, mList);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigate.Companion.gotoImagePickActivity(getActivity(), 0, REQUEST_CHOOSE_ME_IMAGE);
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Three-column grid for the picked images.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3)); //设置可拖拽的条目的布局管理器
        // The callback is built from the adapter, and the helper attached here is the one
        // onStartDrag uses, so items can be dragged to reorder.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        ll_temp_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is empty for image homework, because only getVideoData sets mTitle.
                TempListActivity.goTo(v.getContext(), mHtid + "", mTitle);
            }
        });

        // The detail request starts only after all views exist, because its callbacks write into
        // them.
        if (workSource == 3) {
            //视频来源的作业
            getVideoData();
        } else {
            getData();
        }

        //提交框
        popupSubmit = new PopupWorkSubmitViewOption(getActivity());
        // Width -1 and height -2 are the layout constants for match-parent and wrap-content, and
        // the popup is centred.
        popupSubmit.setWidth(-1).setHeight(-2).setPopupGravity(Gravity.CENTER);
        popupSubmit.setFitSize(true);
        // Confirming the popup posts the watched time for a video still in status 0, or the
        // answers for any other source.
        popupSubmit.setOnClickListener(v -> {
            if (workSource == 3) {
                double progress = (double) s / workDetailList.getResource_time();
                if (workDetailList.getStatus() == 0) {
                    upDataViewingDuration(s);
                }
            } else {
                submitData();
            }
        });
    }

    /**
     * Called by the grid adapter to let mItemTouchHelper start dragging the given row.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Opens the full-screen player with title, URL, id and duration; its result comes back to
     * onActivityResult under code 113.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frame_child_video) {
            Intent intent = new Intent(getActivity(), ChildHomeWorkFullScreenVideoPlayActivity.class);
            intent.putExtra("title", mTitle);
            intent.putExtra("videoUrl", videoUrl);
            intent.putExtra("currentChildWorkId", currentChildWorkId);
            intent.putExtra(VIDEO_TIME, videoTime);
            startActivityForResult(intent, 113);
        }
    }

    /**
     * Sums the inputs into mTime, for example "2" and "30" give 150. A total of zero or less on
     * image homework first shows the use-time popup, and its confirm opens the submit popup;
     * otherwise the submit popup opens directly.
     */
    public void showSubmitDialog() {
        String minute = et_minute.getText().toString().trim();
        String second = et_second.getText().toString().trim();
        // Reset on each call so the total reflects only what the inputs hold now; an empty input
        // counts as zero.
        mTime = 0;
        if (!"".equals(minute)) {
            mTime = Long.parseLong(minute) * 60;
        }
        if (!"".equals(second)) {
            mTime = mTime + Long.parseLong(second);
        }
        if (mTime <= 0 && workSource != 3) {
            popupUseTime = new PopupUseTimeViewOption(getActivity());
            popupUseTime.setWidth(-1).setHeight(-2).setPopupGravity(Gravity.CENTER);
            popupUseTime.setFitSize(true);
            popupUseTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupSubmit.showPopupWindow();
                }
            });
            popupUseTime.showPopupWindow();
        } else {
            popupSubmit.showPopupWindow();
        }

    }

    /**
     * Draws one tag per wrongList entry, labelled position + 1, for example entries {0, 1} give
     * tags "1" and "2" with only the second selected.
     */
    private void setFlowAdapter() {
        mFlowLayout.setAdapter(new TagAdapter<Integer>(wrongList) {
            @Override
            public View getView(FlowLayout parent, int position, Integer s) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_sroce_select_view, mFlowLayout, false);
                AppCompatTextView tv_questionCount = (AppCompatTextView) ll.findViewById(R.id.tv_questionCount);
                tv_questionCount.setText(String.valueOf(position + 1));
                //设置题目状态
                if (s == 1) {
                    // The selected state and the visible icon come only from the stored value, not
                    // from what the user taps.
                    ll.findViewById(R.id.fl_select).setSelected(true);
                    ll.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
                } else {
                    ll.findViewById(R.id.fl_select).setSelected(false);
                    ll.findViewById(R.id.iv_select).setVisibility(View.INVISIBLE);
                }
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
        // Every tag tap returns true and does nothing else.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

    }

    /**
     * Posts the answers as {"id", "time": mTime, "content": [paths in mList order]}. On success it
     * posts an empty HomeWorkDescription on EventBus, sets style 1, locks the inputs in grey and
     * reloads in isGetData mode.
     */
    private void submitData() {
        DefaultSubscriber<BaseResponse> observer = new DefaultSubscriber<BaseResponse>(getActivity(), true) {
            @Override
            protected void onSafeNext(BaseResponse listBaseResponse) {
                EventBus.getDefault().post(new HomeWorkDescription());
                iChildWork.setSubmitStyle(1);
                et_minute.setEnabled(false);
                et_second.setEnabled(false);
                // Must be set before getData so the reload callback only shows the submitted
                // images.
                isGetData = true;
                getData();
                et_minute.setTextColor(Color.parseColor("#B5BABE"));
                et_second.setTextColor(Color.parseColor("#B5BABE"));
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Each mList path becomes one string element of the content array, keeping the grid
            // order.
            for (int i = 0; i < mList.size(); i++) {
                //循环遍历list集合
                JSONObject jsonObjects = new JSONObject();
                jsonArray.put(mList.get(i));
            }

            jsonObject.put("id", currentChildWorkId);
            jsonObject.put("time", mTime);
            jsonObject.put("content", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This request uses io_main rather than io_net_main and expects a plain BaseResponse.
        Rx2AndroidNetworking.post("https://schoolapi.example/app/student/homework/upload")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    /**
     * Posts {"id", "time"} for the watched seconds. On success it hides the completed-work button,
     * sends style 1 and sets the local status to 1, so later results from the player are posted
     * straight from onActivityResult.
     */
    public void upDataViewingDuration(long time) { //上传观看的时长的方法
        DefaultSubscriber<BaseNetResponse> observer = new DefaultSubscriber<BaseNetResponse>(getActivity(), true) {
            @Override
            protected void onSafeNext(BaseNetResponse response) {
                Toast.makeText(ChildWorkFragment.this.getActivity(), "提交观看记录成功", Toast.LENGTH_SHORT).show();
                tv_completed_work.setVisibility(View.GONE);
                iChildWork.setSubmitStyle(1);
                // Only the local copy of the status changes; no new detail is loaded.
                workDetailList.setStatus(1);
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", currentChildWorkId);
            jsonObject.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Rx2AndroidNetworking.post("https://schoolapi.example/app/student/homework/video_time")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse>() {
                })
                .compose(RxSchedulers.<BaseNetResponse>io_net_main())
                .subscribe(observer);
    }

    /**
     * Pause, resume and release of the video view are each guarded by a null check on mVideoView.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    //已经提交作业的处理逻辑
    private void setSubmited(List<Answer> answerList) {
        // Sends style 1, locks both time inputs and shows the given answers read-only in place of
        // the editable grid.
        iChildWork.setSubmitStyle(1);
        et_minute.setEnabled(false);
        et_second.setEnabled(false);

        displayHomeworkImgs(answerList);
    }

    /**
     * The host triggers submission through this, which runs the same steps as the in-page flow.
     */
    @Override
    public void fragmentSendData() {
        showSubmitDialog();
    }

    /**
     * Only status 0 shows the sort hint; every other status hides it.
     */
    private void setSortVisibility(int status) {
        if (status == 0) { //未提交
            tv_sort.setVisibility(View.VISIBLE);
        } else {
            tv_sort.setVisibility(View.GONE);
        }
    }

    //设置重做对应的布局信息
    private void displayReDoHomeworkImgs(List<Answer> images) {
        // Like displayHomeworkImgs, but every image carries the fixed not-marked label and opens
        // in the gallery, and an empty list hides the view with GONE instead of INVISIBLE.
        if (images != null && images.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            imageAdapter = new BaseQuickAdapter<Answer, BaseViewHolder>(R.layout.redo_item_display_image, images) {
                @Override
                protected void convert(BaseViewHolder helper, final Answer detail) {
                    ImageView image = helper.getView(R.id.image);
                    TextView tv_state = helper.getView(R.id.tv_state);

                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("未批改");
                    tv_state.setBackgroundResource(R.drawable.shape_work_state_no);
                    ImageLoadUtils.display(image, detail.getResource());

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<ImageBean> imgs = new ArrayList<>();
                            imgs.add(new ImageBean(detail.getResource()));
                            Navigate.Companion.gotoImageGalleryActivity(0, imgs);
                        }
                    });

                }
            };
            recyclerView.setAdapter(imageAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private boolean isPXWorld() {
        // Reports true when the current configuration's text contains the marker string, which
        // decides whether getData posts the InMagicWindow event.
        boolean isInMagicWindow = getResources().getConfiguration().toString().contains("zui-magic-windows");
        return isInMagicWindow;
    }
}
