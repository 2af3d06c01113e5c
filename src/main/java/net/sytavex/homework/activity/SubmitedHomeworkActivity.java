/*
 * Shows one submitted homework task: linked lesson videos, images with their correction state,
 * recorded audio and a score, all loaded in one POST request keyed by the task id from the
 * launching intent. initView finds views, reads the intent, sets the title and then starts the
 * request. The response callback posts a SeeSubmitedHomeworkEvent and fills each section, and each
 * section hides itself when its list is empty. Audio items play through VideoView players tracked
 * in lists so they can be paused in onPause, resumed in onResume and released in onDestroy, and
 * their controllers are cached per position.
 */
package net.sytavex.homework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.event.SeeSubmitedHomeworkEvent;
import com.bilibili.basicbean.file.VAudio;
import com.bilibili.basicbean.img.ImageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.classic.common.MultipleStatusView;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.homework.R;
import net.sytavex.homework.api.HomeWorkApiConstant;
import net.sytavex.homework.bean.CorrectedHomeworkDetail;
import net.sytavex.homework.controller.CommonAudioRecordController;
import net.sytavex.homework.manager.ResItemClickHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitedHomeworkActivity extends BaseActivity {
    private TagFlowLayout homeworkLesson;
    private RecyclerView homeworkImgs;
    private TagFlowLayout homeworkAudio;
    private TopBar topBar;
    private AppCompatTextView tvScore;
    private View tv_imgs_guide;
    private View tv_audio_guide;
    private View tv_video_guide;

    private String title;
    private int taskId;
    /**
     * Controllers keyed by item position; getController reuses the entry for a position instead of
     * creating a new one each time getView runs.
     */
    private SparseArray<CommonAudioRecordController> controllerSparseArray = new SparseArray<>();
    private MultipleStatusView msv;
    /**
     * players holds every player given a URL; pausedPlayers holds only those that were playing
     * when the activity paused.
     */
    private List<VideoView> players = new ArrayList<>();
    private List<VideoView> pausedPlayers = new ArrayList<>();

    @Override
    protected void onPause() {
        super.onPause();
        for (VideoView player : players) {
            // Only players playing at pause time are recorded, so onResume does not start one that
            // the user had stopped.
            if (player.isPlaying()) {
                player.pause();
                pausedPlayers.add(player);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (VideoView player : pausedPlayers) {
            player.resume();
        }
        // Cleared so that the next pause and resume cycle does not resume the same players again.
        pausedPlayers.clear();
    }

    @Override
    protected void onDestroy() {
        // Every tracked player is released and both lists are emptied before super.onDestroy, so
        // no list still refers to a released player.
        for (VideoView player : players) {
            player.release();
        }
        players.clear();
        pausedPlayers.clear();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ho_submited_homework;
    }

    @Override
    protected void initView() {

        findView();
        // Must run before displayTopBar and getData, which use title and taskId.
        getIntentData();
        displayTopBar();
        getData();
    }

    private void getData() {

        // The loading state stays on until onSafeNext runs. A null data payload there shows the
        // empty state and returns early.
        msv.showLoading();

        JSONObject jsonObject = new JSONObject();

        try {
            // Sends a body such as {"taskid": 42}; taskId can also be 0 or -1, as set by
            // getIntentData.
            jsonObject.put("taskid", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseResponse<CorrectedHomeworkDetail>> observer = new DefaultSubscriber<BaseResponse<CorrectedHomeworkDetail>>(this, false) {
            @Override
            public void onSafeNext(BaseResponse<CorrectedHomeworkDetail> correctedHomeworkDetailBaseResponse) {
                CorrectedHomeworkDetail data = correctedHomeworkDetailBaseResponse.getData();

                if (data == null) {
                    msv.showEmpty();
                    return;
                }

                // The event is posted only when the response carries data, before any section is
                // filled.
                EventBus.getDefault().post(new SeeSubmitedHomeworkEvent(taskId));

                disPlayLessonAndRes(data);

                displayHomeworkImgs(data);

                displayLastSubmitAudio(data);

                displayScore(data.getScore());

                // Each display method has already hidden its own empty section, so the content
                // state shows only the sections that have items.
                msv.showContent();
            }
        };
        addDisposableObserver(observer);

        // The TypeToken subclass keeps the generic type BaseResponse<CorrectedHomeworkDetail>
        // available at runtime so the parser can build that type.
        Rx2AndroidNetworking.post(HomeWorkApiConstant.STU_API_HOMEWORK_CORRECTED)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<CorrectedHomeworkDetail>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    private void displayScore(int score) {
        // Example: a score of 85 shows as "85" followed by the ho_score string.
        tvScore.setText(score + getSafeString(R.string.ho_score));
    }

    private void displayLastSubmitAudio(CorrectedHomeworkDetail data) {
        List<VAudio> audios = data.getAudios();

        if (audios == null || audios.size() == 0) {
            homeworkAudio.setVisibility(View.GONE);
            tv_audio_guide.setVisibility(View.GONE);
            return;
        }

        TagAdapter<VAudio> submitAudioAdapter = new TagAdapter<VAudio>(audios) {

            @Override
            public View getView(FlowLayout parent, int position, VAudio vAudio) {
                View itemView = LayoutInflater.from(SubmitedHomeworkActivity.this).inflate(R.layout.ho_item_delete_audio, parent, false);
                VideoView player = itemView.findViewById(R.id.player);

                String path = vAudio.getUrl();
                int duration = vAudio.getLength();

                // An item with an empty URL is still inflated but gets no URL or controller and is
                // not added to players.
                if (!TextUtils.isEmpty(path)) {
                    player.setUrl(path);
                    players.add(player);
                    CommonAudioRecordController controller = (CommonAudioRecordController) getController(position, duration);
                    player.setVideoController(controller);
                    controller.setDeleteVis(false, null);
                }

                return itemView;
            }
        };
        homeworkAudio.setAdapter(submitAudioAdapter);
    }

    private BaseVideoController getController(int position, int duration) {
        CommonAudioRecordController controller = null;
        int mPos = position;
        // A cached controller may still be attached to an earlier player view; it is removed from
        // that parent first, because a View can have only one parent and adding it again would
        // throw IllegalStateException.
        if (controllerSparseArray.get(mPos) != null) {

            controller = controllerSparseArray.get(mPos);
            ViewGroup viewParent = (ViewGroup) controller.getParent();
            if (viewParent != null) {
                viewParent.removeView(controller);
            }
            // The duration is set in both branches so the controller shows this item's length.
            controller.visTime(duration);
        } else {
            controller = new CommonAudioRecordController(this);
            controller.visTime(duration);
            controllerSparseArray.put(mPos, controller);
        }
        return controller;
    }

    private void disPlayLessonAndRes(CorrectedHomeworkDetail data) {
        final List<CorrectedHomeworkDetail.Video> videos = data.getVideos();

        if (videos == null || videos.size() == 0) {
            homeworkLesson.setVisibility(View.GONE);
            tv_video_guide.setVisibility(View.GONE);
            return;
        }

        TagAdapter<CorrectedHomeworkDetail.Video> tagAdapter = new TagAdapter<CorrectedHomeworkDetail.Video>(videos) {
            @Override
            public View getView(FlowLayout parent, int position, CorrectedHomeworkDetail.Video video) {
                View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ho_item_micro_lesson, parent, false);

                ImageView cover = itemView.findViewById(R.id.cover);
                AppCompatTextView name = itemView.findViewById(R.id.name);
                AppCompatTextView desc = itemView.findViewById(R.id.desc);

                ImageLoadUtils.display(cover, video.getThumbnail());
                name.setText(video.getTitle());
                // The last-watch time string is parsed to milliseconds by TimeUtils and shown
                // again in MM/dd HH:mm form, month/day then hour:minute.
                desc.setText(TimeUtils.millis2String(TimeUtils.string2Millis(video.getLastwatchtime()), new SimpleDateFormat("MM/dd HH:mm")));
                return itemView;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Selecting and unselecting both call seeVideo, so each tap on a lesson tag opens
                // it whatever its toggle state is.
                seeVideo(position, videos);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                seeVideo(position, videos);
            }
        };
        homeworkLesson.setAdapter(tagAdapter);
    }

    private void seeVideo(int position, List<CorrectedHomeworkDetail.Video> resList) {
        // The resid is turned into a String by concatenating it with an empty string.
        ResItemClickHelper.getPreviewVideoUrl(this, resList.get(position).getResid() + "", resList.get(position).getTitle());
    }

    private void displayHomeworkImgs(CorrectedHomeworkDetail data) {
        final List<CorrectedHomeworkDetail.Image> images = data.getImages();

        if (images == null || images.size() == 0) {
            homeworkImgs.setVisibility(View.GONE);
            tv_imgs_guide.setVisibility(View.GONE);
            return;
        }

        BaseQuickAdapter<CorrectedHomeworkDetail.Image, BaseViewHolder> imageAdapter = new BaseQuickAdapter<CorrectedHomeworkDetail.Image, BaseViewHolder>(R.layout.ho_item_corrected_display_iamge, images) {
            @Override
            protected void convert(BaseViewHolder helper, final CorrectedHomeworkDetail.Image vImage) {

                ImageView image = helper.getView(R.id.image);
                final TextView tv_state = helper.getView(R.id.tv_state);

                // audit status "10" marks an image that has been corrected
                final String auditstatus = vImage.getAuditstatus();

                // Corrected images show a visible state label; other images keep the label
                // INVISIBLE, which still holds its layout space, with different text and
                // background.
                if ("10".equals(auditstatus)) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText(getSafeString(R.string.work_y));
                    tv_state.setBackgroundResource(R.drawable.shape_work_state_yet);
                } else {
                    tv_state.setVisibility(View.INVISIBLE);
                    tv_state.setText(getSafeString(R.string.click_work_img));
                    tv_state.setBackgroundResource(R.drawable.shape_work_state_no);
                }

                ImageLoadUtils.display(image, vImage.getUrl());

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A corrected image opens the correction preview for its answer id; any
                        // other opens a gallery of only the uncorrected images, starting at this
                        // one.
                        if ("10".equals(auditstatus)) {
                            Navigate.Companion.gotoPreviewCorrectActivity(vImage.getAnswerid());

                        } else {
                            List<ImageBean> noAuditImages = getImages(images);
                            // position of this image among the not yet corrected ones
                            int index = 0;
                            // Example: statuses [10, 0, 10, 0] and a tap on the fourth image: only
                            // the second image is counted before the reference match stops the
                            // loop, giving index 1, its place in the list from getImages.
                            for (CorrectedHomeworkDetail.Image item : images) {
                                if (item == vImage) {
                                    break;
                                }
                                if (!"10".equals(item.getAuditstatus())) {
                                    index++;
                                }
                            }

                            Navigate.Companion.gotoImageGalleryActivity(index, (ArrayList) noAuditImages);
                        }
                    }
                });
            }
        };
        homeworkImgs.setAdapter(imageAdapter);
        // The images scroll horizontally.
        homeworkImgs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    // collects the images that are not yet corrected
    private List<ImageBean> getImages(List<CorrectedHomeworkDetail.Image> images) {
        List<ImageBean> list = new ArrayList<>();
        // Returns an empty list for null or empty input, and keeps the input order so the index
        // computed in the click handler lines up with this list.
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                CorrectedHomeworkDetail.Image image = images.get(i);
                if (!"10".equals(image.getAuditstatus())) {
                    list.add(new ImageBean(image.getUrl()));
                }
            }
        }
        return list;
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras at all, taskId stays 0 and title stays null.
        if (extras == null) {
            return;
        }

        // Defaults to -1 when extras exist but hold no taskid.
        taskId = intent.getIntExtra("taskid", -1);
        title = intent.getStringExtra("title");
    }

    private void displayTopBar() {
        topBar.setCenterText(title);
    }

    private void findView() {
        topBar = findViewById(R.id.topBar);
        homeworkLesson = findViewById(R.id.homework_lesson);
        homeworkImgs = findViewById(R.id.homework_imgs);
        homeworkAudio = findViewById(R.id.homework_audio);
        tvScore = findViewById(R.id.tv_score);
        tv_imgs_guide = findViewById(R.id.tv_imgs_guide);
        tv_audio_guide = findViewById(R.id.tv_audio_guide);
        tv_video_guide = findViewById(R.id.tv_video_guide);
        msv = findViewById(R.id.msv);
    }
}
