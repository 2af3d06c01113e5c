/*
 * Shows one homework task to a student and collects and submits an answer made of images and
 * recorded audio clips. The task id and title come from the launching Intent, and the task id is
 * posted to the detail endpoint. The response fills in the description, the task images, the video
 * lessons and resource files, and any earlier answer. Earlier answer files go into the same
 * needUploadImgs and needUploadAudios lists as newly picked or recorded files, and a file id of 0
 * marks one still to upload. On submit, local images upload first and local audios second, through
 * one shared progress listener, and then the request bean is posted. EventBus events add recorded
 * clips and re-fetch watch records after a video ends.
 */
package net.sytavex.homework.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.event.AudioRecordOverEvent;
import com.bilibili.basicbean.event.DoHomeworkCompleteEvent;
import com.bilibili.basicbean.event.VideoPlayOverEvent;
import com.bilibili.basicbean.file.VAudio;
import com.bilibili.basicbean.file.VFile;
import com.bilibili.basicbean.file.VImage;
import com.bilibili.basicbean.img.ImageBean;
import com.bilibili.basicbean.upload.UploadedAudio;
import com.bilibili.basicbean.upload.UploadedImage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.classic.common.MultipleStatusView;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.builder.MultiUploaderBuilder;
import com.luojilab.component.basiclib.network.upload.upload.IUpload;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.CommonUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.homework.R;
import net.sytavex.homework.api.HomeWorkApiConstant;
import net.sytavex.homework.bean.DoHomeworkDetail;
import net.sytavex.homework.bean.DoHomeworkRequestBean;
import net.sytavex.homework.bean.HomeworkSubmitFile;
import net.sytavex.homework.controller.CommonAudioRecordController;
import net.sytavex.homework.fragment.ContinueDialogFragment;
import net.sytavex.homework.manager.ResItemClickHelper;
import net.sytavex.homework.upload.DoHomeworkUploadProgressListener;
import net.sytavex.homework.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Everything runs on the main thread: network results arrive through RxSchedulers.io_main and the
 * EventBus subscribers use ThreadMode.MAIN, so the shared lists are not touched concurrently.
 */
public class DoHomeworkActivity extends BaseActivity {
    private static final String TAG = "DoHomeworkActivity";

    /**
     * Read from the "taskid" extra, or -1 when the extra is absent, and sent both in the detail
     * request and in the final submission.
     */
    private int taskId;
    private String title;
    /**
     * Set only by onVideoPlayComplete and cleared by the next detail response, which then redraws
     * only lessons and resources.
     */
    private boolean justRefreshLesson;
    private TopBar topBar;
    private AppCompatTextView tvDesc;
    private RecyclerView homeworkImgs;
    private TagFlowLayout homeworkLesson;
    private TagFlowLayout homeworkRes;
    private ImageView addImg;
    private TagFlowLayout submitImgs;
    private ImageView addAudio;
    private TagFlowLayout submitAudios;
    private TagAdapter<VFile> lessonAdapter;
    private TagAdapter<VFile> resAdapter;
    private MultipleStatusView msv;

    private TagAdapter<HomeworkSubmitFile> submitImageAdapter;
    /**
     * Each list holds server files (non-zero file id) and local files (file id 0) together; the
     * submit adapters are built on these same list instances, so adding or removing items and then
     * calling notifyDataChanged is enough to redraw.
     */
    private List<HomeworkSubmitFile> needUploadImgs = new ArrayList<>();
    private List<HomeworkSubmitFile> needUploadAudios = new ArrayList<>();

    private List<VFile> lessonList;
    private List<VFile> resList;
    /**
     * These limits only decide whether the add buttons are shown, in showOrHideSubmitAudios and
     * showOrHideSubmitImages; the add click handlers themselves do not count items.
     */
    private static final int MAX_AUDIO_NUM = 6;
    private static final int MAX_IMG_NUM = 6;
    /**
     * Cleared on every submit click so getUploadListener builds a new listener whose counts and
     * captured request bean belong to that submit.
     */
    private DoHomeworkUploadProgressListener uploadProgressListener;

    private TagAdapter submitAudioAdapter;

    /**
     * Answer from the latest detail response, stored by disPlayLessonAndRes and read by getDesc
     * and hasWatchRecord.
     */
    private DoHomeworkDetail.Answer answer;
    /**
     * One audio controller per adapter position, kept across redraws so an item rebuilt by the
     * flow layout reuses its controller instead of creating another.
     */
    private SparseArray<CommonAudioRecordController> controllerSparseArray = new SparseArray<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.ho_do_homework;
    }

    @Override
    protected void initView() {
        // Views must be found before listeners are set, and the intent must be read before getData
        // because the request body uses taskId.
        findView();
        setListener();
        getIntentData();
        displayTopBar();
        getData();
        // The request is asynchronous and its result is delivered later on the main thread, so the
        // loading state set here stays until onSafeNext shows content or the empty view.
        msv.showLoading();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, and the request is still sent.
            jsonObject.put("taskid", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseResponse<DoHomeworkDetail>> detailObserver =
                new DefaultSubscriber<BaseResponse<DoHomeworkDetail>>(DoHomeworkActivity.this, false) {
                    @Override
                    public void onSafeNext(BaseResponse<DoHomeworkDetail> homeworkDetailBaseResponse) {
                        Timber.d("onNext() homeworkDetailBaseResponse");
                        DoHomeworkDetail data = homeworkDetailBaseResponse.getData();
                        // A response without data shows the empty state and leaves the rest of the
                        // screen untouched.
                        if (data == null) {
                            msv.showEmpty();
                            return;
                        }
                        // The partial branch exists because the full branch appends earlier answer
                        // files to needUploadImgs and needUploadAudios without clearing them, so a
                        // second full pass would list those files twice.
                        if (justRefreshLesson) {
                            disPlayLessonAndRes(data);
                            justRefreshLesson = false;
                        } else {
                            // First full load: updateUIBySubmitedState runs before the display
                            // methods so submit and add handlers are in place before the lists are
                            // shown.
                            updateUIBySubmitedState(data);
                            showRedoTip(data);
                            displayHomeworkDec(data);
                            displayHomeworkImgs(data);
                            disPlayLessonAndRes(data);
                            displayLastSubmitImgs(data);
                            displayLastSubmitAudio(data);
                            msv.showContent();
                        }

                    }

                    @Override
                    protected void _onError(WrapperException ex) {
                        super._onError(ex);
                        // Error code 9 closes the screen; any other error is left to the base
                        // handling in super._onError.
                        if (ex.getCode() == 9) {
                            finish();
                        }
                    }
                };
        addDisposableObserver(detailObserver);
        Rx2AndroidNetworking.post(HomeWorkApiConstant.HOMEWORK_DETAIL)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<DoHomeworkDetail>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(detailObserver);
    }

    /**
     * When the task is committed or expired, both add buttons are hidden and no submit action or
     * add click listeners are installed, so the screen stays read-only.
     */
    private void updateUIBySubmitedState(DoHomeworkDetail data) {
        boolean isSubmited = isHomeworkComitted(data);
        boolean homeworkExpired = isHomeworkExpired(data);
        addImg.setVisibility((isSubmited || homeworkExpired) ? View.INVISIBLE : View.VISIBLE);
        addAudio.setVisibility((isSubmited || homeworkExpired) ? View.INVISIBLE : View.VISIBLE);

        if (isSubmited || homeworkExpired) return;
        topBar.setRightText(getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting with no image and no audio is still allowed when hasWatchRecord finds
                // a watched lesson video.
                if (needUploadImgs.size() == 0 && needUploadAudios.size() == 0 && !hasWatchRecord(data)) {
                    ToastUtils.showShort(getString(R.string.ho_no_file_submit));
                    return;
                }
                DoHomeworkRequestBean requestBean = new DoHomeworkRequestBean();
                // From here on, data inside this click handler names the request payload, not the
                // homework detail captured above.
                DoHomeworkRequestBean.Data data = new DoHomeworkRequestBean.Data();
                requestBean.setData(data);
                uploadProgressListener = null;
                // Starts the chain: images upload, then audios upload, then submit, each upload
                // stage being skipped when its list has no file with id 0.
                uploadImageAndAudio(requestBean);
            }
        });

        addAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment comes from the navigation module and may be null, in which case the
                // tap does nothing.
                Fragment audioRecordFragment = Navigate.Companion.getAudioRecordFragment();
                if (audioRecordFragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, audioRecordFragment, "AudioRecordFragment")
                            .show(audioRecordFragment).commit();
                }
            }
        });
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 102 is the one onActivityResult matches to add the picked image.
                Navigate.Companion.gotoImagePickActivity(DoHomeworkActivity.this, 0, 102);
            }
        });
    }

    /**
     * Returns true only when the task contains at least one type "30" item and the stored answer
     * has a watch record with a positive watch length. For example, a task with one lesson and a
     * record whose watchlen is 0 gives false. It reads the answer field, which disPlayLessonAndRes
     * sets, not data.getAnswer().
     */
    private boolean hasWatchRecord(DoHomeworkDetail data) {
        List<VFile> files = data.getData();
        if (files == null || files.size() == 0) return false;
        boolean hasVideo = false;
        for (VFile vFile : files) {
            if ("30".equals(vFile.getType())) {
                hasVideo = true;
                break;
            }
        }
        if (answer == null) return false;
        if (hasVideo) {
            List<DoHomeworkDetail.WatchRecord> videos = answer.getVideos();
            if (videos != null && videos.size() > 0) {
                for (int i = 0; i < videos.size(); i++) {
                    DoHomeworkDetail.WatchRecord watchRecord = videos.get(i);
                    if (watchRecord.getWatchlen() > 0) return true;
                }
            }
        }

        return false;
    }

    private void showRedoTip(DoHomeworkDetail data) {
        // Audit status "06" shows a one-button dialog whose text is the redo description from the
        // response.
        if ("06".equals(data.getAuditstatus())) {
            ContinueDialogFragment continueDialogFragment = ContinueDialogFragment.newInstance();
            continueDialogFragment.setTv_Bt(getSafeString(R.string.ok));
            continueDialogFragment.setTv_Title(getSafeString(R.string.homework_be_redo));
            continueDialogFragment.setTv_content(data.getRedo().getRedodescription());
            getSupportFragmentManager().beginTransaction().add(continueDialogFragment, "ContinueDialogFragment")
                    .show(continueDialogFragment).commit();
        }
    }

    /**
     * Converts each earlier answer clip into a HomeworkSubmitFile carrying its server file id, URL
     * as path and length as duration. These clips are appended before any clip recorded on this
     * screen, which the audio upload callback depends on when it maps upload indexes back to list
     * positions.
     */
    private void displayLastSubmitAudio(DoHomeworkDetail data) {
        DoHomeworkDetail.Answer answer = data.getAnswer();
        final boolean isSubmited = isHomeworkComitted(data);
        if (answer != null) {
            List<VAudio> files = answer.getAudios();
            if (files != null && files.size() > 0) {
                for (int i = 0; i < files.size(); i++) {
                    VAudio vAudio = files.get(i);
                    HomeworkSubmitFile homeworkSubmitFile = new HomeworkSubmitFile();
                    homeworkSubmitFile.setFileid(vAudio.getFileid());
                    homeworkSubmitFile.setPath(vAudio.getUrl());
                    homeworkSubmitFile.setDuration(vAudio.getLength());
                    needUploadAudios.add(homeworkSubmitFile);
                }
            }
        }
        // The adapter is built on needUploadAudios itself, so later additions in onAudioRecordOver
        // only need notifyDataChanged.
        submitAudioAdapter = new TagAdapter<HomeworkSubmitFile>(needUploadAudios) {
            @Override
            public View getView(FlowLayout parent, int position, final HomeworkSubmitFile homeworkSubmitAudio) {
                View itemView = LayoutInflater.from(DoHomeworkActivity.this).inflate(R.layout.ho_item_delete_audio, parent, false);
                final VideoView player = itemView.findViewById(R.id.player);
                String path = homeworkSubmitAudio.getPath();
                int duration = homeworkSubmitAudio.getDuration();
                // An item with an empty path is shown without a URL or controller, and so without
                // a delete button.
                if (!TextUtils.isEmpty(path)) {
                    player.setUrl(path);
                    CommonAudioRecordController controller = (CommonAudioRecordController) getController(position, duration);
                    player.setVideoController(controller);
                    // The delete button shows only while the task is not committed; deleting
                    // releases this item's player before the clip leaves the list, then redraws
                    // and rechecks the add button.
                    controller.setDeleteVis(!isSubmited, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            player.release();
                            needUploadAudios.remove(homeworkSubmitAudio);
                            notifyDataChanged();
                            showOrHideSubmitAudios(data);
                        }
                    });
                }
                return itemView;
            }
        };
        submitAudios.setAdapter(submitAudioAdapter);
        showOrHideSubmitAudios(data);
    }

    private boolean isHomeworkComitted(DoHomeworkDetail data) {
        if (data == null) return false;
        return "1".equals(data.getCommitflag());
    }

    private boolean isHomeworkExpired(DoHomeworkDetail data) {
        if (data == null) return false;
        return "1".equals(data.getExpireflag());
    }

    /**
     * Reuses the cached controller for this position when there is one. It first removes the
     * controller from its previous parent, because an Android View can be attached under only one
     * parent. Positions, not clips, are the cache key: after a deletion, position 1 reuses its
     * controller for whichever clip now sits there, which is why visTime is refreshed with the new
     * duration on both paths.
     */
    private BaseVideoController getController(int position, int duration) {
        CommonAudioRecordController controller = null;
        if (controllerSparseArray.get(position) != null) {
            controller = controllerSparseArray.get(position);
            ViewGroup viewParent = (ViewGroup) controller.getParent();
            if (viewParent != null) {
                viewParent.removeView(controller);
            }
            controller.visTime(duration);
        } else {
            controller = new CommonAudioRecordController(this);
            controller.visTime(duration);
            controllerSparseArray.put(position, controller);
        }
        return controller;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the shared players when the screen leaves the foreground so playback does not
        // continue behind it.
        VideoViewManager.instance().release();
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the back press first; the activity handles it only when the
        // manager returns false.
        if (!VideoViewManager.instance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Called with null from onAudioRecordOver; both flags are then false, so the add button
     * depends on the count alone. With 6 clips it is hidden and with 5 it is shown. An empty list
     * only hides the clip list and leaves the add button as it was.
     */
    private void showOrHideSubmitAudios(DoHomeworkDetail data) {
        if (needUploadAudios.size() == 0) {
            submitAudios.setVisibility(View.GONE);
        } else {
            boolean homeworkExpired = isHomeworkExpired(data);
            boolean homeworkComitted = isHomeworkComitted(data);
            if (homeworkExpired || homeworkComitted) {
                addAudio.setVisibility(View.INVISIBLE);
            } else {
                if (needUploadAudios.size() >= MAX_AUDIO_NUM) {
                    addAudio.setVisibility(View.INVISIBLE);
                } else {
                    addAudio.setVisibility(View.VISIBLE);
                }
            }
            submitAudios.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same conversion as for audio, carrying file id, width, height and URL. Earlier answer images
     * therefore come before images picked on this screen.
     */
    private void displayLastSubmitImgs(DoHomeworkDetail data) {
        boolean isSubmited = isHomeworkComitted(data);
        DoHomeworkDetail.Answer answer = data.getAnswer();
        if (answer != null) {
            List<VImage> images = answer.getImages();
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    VImage vImage = images.get(i);
                    HomeworkSubmitFile homeworkSubmitFile = new HomeworkSubmitFile();
                    homeworkSubmitFile.setFileid(vImage.getFileid());
                    homeworkSubmitFile.setWidth(vImage.getWidth());
                    homeworkSubmitFile.setHeight(vImage.getHeigth());
                    homeworkSubmitFile.setPath(vImage.getUrl());
                    needUploadImgs.add(homeworkSubmitFile);
                }
            }
        }
        submitImageAdapter = new TagAdapter<HomeworkSubmitFile>(needUploadImgs) {
            @Override
            public View getView(FlowLayout parent, final int position, final HomeworkSubmitFile homeworkSubmitFile) {
                View itemView = LayoutInflater.from(DoHomeworkActivity.this).inflate(R.layout.ho_item_delete_image, parent, false);
                ImageView image = itemView.findViewById(R.id.image);
                View iv_delete = itemView.findViewById(R.id.iv_delete);
                // Only the committed flag hides the delete button; an expired but uncommitted task
                // still shows it.
                iv_delete.setVisibility(isSubmited ? View.INVISIBLE : View.VISIBLE);
                ImageLoadUtils.display(image, homeworkSubmitFile.getPath());
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        needUploadImgs.remove(homeworkSubmitFile);
                        notifyDataChanged();
                        showOrHideSubmitImages(data);
                    }
                });
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery opens at this item's position over the current
                        // needUploadImgs paths, local and uploaded alike.
                        Navigate.Companion.gotoImageGalleryActivity(position, getImages());
                    }
                });
                int margin = (int) getResources().getDimension(R.dimen.px60);
                // Each item is sized through ViewUtils.resizeViewByDivide with px60 margins on
                // both sides and a divisor of 3.
                return ViewUtils.resizeViewByDivide(itemView, margin, margin, 3);
            }
        };
        submitImgs.setAdapter(submitImageAdapter);
        showOrHideSubmitImages(data);
    }

    /**
     * Builds gallery beans from the paths of needUploadImgs, in list order.
     */
    private List<ImageBean> getImages() {
        List<ImageBean> list = new ArrayList<>();
        if (needUploadImgs != null && needUploadImgs.size() > 0) {
            for (int i = 0; i < needUploadImgs.size(); i++) {
                list.add(new ImageBean(needUploadImgs.get(i).getPath()));
            }
        }
        return list;
    }

    /**
     * Same rules as showOrHideSubmitAudios, applied to images and MAX_IMG_NUM; onActivityResult
     * also passes null here, so the count alone decides.
     */
    private void showOrHideSubmitImages(DoHomeworkDetail data) {
        if (needUploadImgs.size() == 0) {
            submitImgs.setVisibility(View.GONE);
        } else {
            boolean homeworkComitted = isHomeworkComitted(data);
            boolean homeworkExpired = isHomeworkExpired(data);
            if (homeworkComitted || homeworkExpired) {
                addImg.setVisibility(View.INVISIBLE);
            } else {
                if (needUploadImgs.size() >= MAX_IMG_NUM) {
                    addImg.setVisibility(View.INVISIBLE);
                } else {
                    addImg.setVisibility(View.VISIBLE);
                }
            }
            submitImgs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the task items into video lessons (type "30") and resource files (type "80"); items
     * of other types are shown in neither list. The two lists are cleared and refilled in place
     * rather than replaced, because the adapters hold these same instances, and on a refresh
     * notifyDataChanged alone then redraws them.
     */
    private void disPlayLessonAndRes(final DoHomeworkDetail data) {
        final boolean homeworkComitted = isHomeworkComitted(data);
        List<VFile> vFiles = data.getData();
        // With no task items both sections are hidden and the method returns early, before the
        // answer field is updated.
        if (vFiles == null || vFiles.size() == 0) {
            homeworkLesson.setVisibility(View.GONE);
            homeworkRes.setVisibility(View.GONE);
            return;
        }

        if (lessonList == null) {
            lessonList = new ArrayList<>();
        } else {
            lessonList.clear();
        }
        if (resList == null) {
            resList = new ArrayList<>();
        } else {
            resList.clear();
        }
        for (VFile vFile : vFiles) {
            if ("30".equals(vFile.getType())) {
                lessonList.add(vFile);
            }
            if ("80".equals(vFile.getType())) {
                resList.add(vFile);
            }
        }

        // Stored before the lesson adapter draws so getDesc shows watch counts from this response.
        answer = data.getAnswer();
        if (lessonList.size() == 0) {
            homeworkLesson.setVisibility(View.GONE);
        } else {
            if (lessonAdapter == null) {
                // Built only on the first call; homeworkComitted is captured at that point and
                // later refreshes keep it.
                lessonAdapter = new TagAdapter<VFile>(lessonList) {
                    @Override
                    public View getView(FlowLayout parent, int position, VFile vFile) {
                        View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ho_item_micro_lesson, parent, false);
                        ImageView cover = itemView.findViewById(R.id.cover);
                        AppCompatTextView name = itemView.findViewById(R.id.name);
                        AppCompatTextView desc = itemView.findViewById(R.id.desc);
                        ImageLoadUtils.display(cover, vFile.getThumbnail());
                        name.setText(vFile.getTitle());
                        desc.setText(getDesc(vFile));
                        return itemView;
                    }

                    // Both selection and deselection open the video, so every tap on a lesson
                    // plays it whatever the tag's toggle state.
                    @Override
                    public void onSelected(int position, View view) {
                        super.onSelected(position, view);
                        seeVideo(position, lessonList, homeworkComitted);
                    }

                    @Override
                    public void unSelected(int position, View view) {
                        super.unSelected(position, view);
                        seeVideo(position, lessonList, homeworkComitted);
                    }
                };
                homeworkLesson.setAdapter(lessonAdapter);
            } else {
                lessonAdapter.notifyDataChanged();
            }
        }

        if (resList.size() == 0) {
            homeworkRes.setVisibility(View.GONE);
        } else {
            if (resAdapter == null) {
                // Each resource row shows an icon chosen from the file extension, and a tap goes
                // through seeRes whichever way the tag toggles.
                resAdapter = new TagAdapter<VFile>(resList) {
                    @Override
                    public View getView(FlowLayout parent, int position, VFile vFile) {
                        View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ho_item_res, parent, false);
                        AppCompatTextView name = itemView.findViewById(R.id.name);
                        name.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawableByExtension(vFile.getExtension()), 0, 0, 0);
                        name.setText(vFile.getTitle());
                        return itemView;
                    }

                    @Override
                    public void onSelected(int position, View view) {
                        super.onSelected(position, view);
                        seeRes(position, resList);
                    }

                    @Override
                    public void unSelected(int position, View view) {
                        super.unSelected(position, view);
                        seeRes(position, resList);
                    }
                };
                homeworkRes.setAdapter(resAdapter);
            } else {
                resAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * Returns "" when there is no answer, and the "played 0 times" text when the answer has no
     * watch records or none matches this file's resid. Progress is watchlen / totallen as a
     * percentage, capped at 100. For example, 45 of 60 gives 75 and 90 of 60 gives 100. With
     * totallen 0 the float division gives Infinity, capped to 100, or NaN for 0/0, which casts to
     * 0.
     */
    private String getDesc(VFile vFile) {
        if (answer == null) return "";
        List<DoHomeworkDetail.WatchRecord> videos = answer.getVideos();
        String playZeroStr = getSafeString(R.string.play) + "0" + getSafeString(R.string.times);
        if (videos == null || videos.size() == 0) {
            return playZeroStr;
        }
        for (int i = 0; i < videos.size(); i++) {
            DoHomeworkDetail.WatchRecord watchRecord = videos.get(i);
            if (vFile.getResid() == watchRecord.getResid()) {
                int progress;
                float v = watchRecord.getWatchlen() * 1f / watchRecord.getTotallen();
                if (v * 100 > 100) {
                    progress = 100;
                } else {
                    progress = (int) (v * 100);
                }
                return String.format(getSafeString(R.string.play_record), watchRecord.getWatchcount(), progress);
            }
        }
        return playZeroStr;
    }


    /**
     * The list passed here is the lesson list. A committed task uses the plain preview with the
     * resid as a string, while an open task passes taskId and the numeric resid.
     */
    private void seeVideo(int position, List<VFile> resList, boolean homeworkComitted) {
        if (homeworkComitted) {
            ResItemClickHelper.getPreviewVideoUrl(DoHomeworkActivity.this,
                    resList.get(position).getResid() + "", resList.get(position).getTitle());
        } else {
            ResItemClickHelper.getStuHomeWorkPreviewVideoUrl(DoHomeworkActivity.this, taskId,
                    resList.get(position).getResid(), resList.get(position).getTitle());
        }
    }

    private void seeRes(int position, List<VFile> resList) {
        VFile diskFile = resList.get(position);
        // The extension is lowercased first, so "PDF" and "pdf" take the same branch; extensions
        // not listed show an error toast.
        final String id = diskFile.getExtension().toLowerCase();
        switch (id) {
            case "doc":
            case "ppt":
            case "pdf":
            case "docx":
            case "pptx":
                ResItemClickHelper.getPreviewResourceUrl(DoHomeworkActivity.this, diskFile.getResid() + "", diskFile.getTitle());
                break;
            case "jpg":
            case "jpeg":
            case "png":
                ResItemClickHelper.getPreviewImgUrl(DoHomeworkActivity.this, diskFile.getResid() + "", diskFile.getTitle());
                break;
            case "mp4":
                ResItemClickHelper.getPreviewVideoUrl(DoHomeworkActivity.this, diskFile.getResid() + "", diskFile.getTitle());
                break;
            case "mp3":
                ResItemClickHelper.getPreviewMP3Url(DoHomeworkActivity.this, diskFile.getResid() + "", diskFile.getTitle());
                break;
            default:
                ToastUtils.showShort(R.string.res_read_error);
                break;
        }
    }

    /**
     * An empty task image list hides the strip, but the adapter and horizontal layout manager are
     * still set.
     */
    private void displayHomeworkImgs(final DoHomeworkDetail data) {
        final List<VImage> images = data.getImages();
        if (images == null || images.size() == 0) {
            homeworkImgs.setVisibility(View.GONE);
        }
        BaseQuickAdapter imgAdapter = new BaseQuickAdapter<VImage, BaseViewHolder>(R.layout.ho_item_display_iamge, images) {
            @Override
            protected void convert(BaseViewHolder helper, final VImage vImage) {
                ImageView image = helper.getView(R.id.image);
                ImageLoadUtils.display(image, vImage.getUrl());
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ImageBean> images =
                                getHomeworkImages(data.getImages());
                        // The gallery opens at the clicked image's index in the task image list
                        // and receives every task image URL.
                        Navigate.Companion.gotoImageGalleryActivity(data.getImages().indexOf(vImage), images);
                    }
                });
            }
        };
        homeworkImgs.setAdapter(imgAdapter);
        homeworkImgs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private List<ImageBean> getHomeworkImages(List<VImage> images) {
        List<ImageBean> list = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                list.add(new ImageBean(images.get(i).getUrl()));
            }
        }
        return list;
    }

    private void displayTopBar() {
        topBar.setCenterText(title);
    }

    private void displayHomeworkDec(DoHomeworkDetail data) {
        String description = data.getDescription();
        // An empty description hides the text view; otherwise it keeps its layout visibility.
        if (TextUtils.isEmpty(description)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setText(description);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        taskId = intent.getIntExtra("taskid", -1);
        title = intent.getStringExtra("title");
    }

    private void findView() {
        topBar = findViewById(R.id.topBar);
        tvDesc = findViewById(R.id.tv_desc);
        homeworkImgs = findViewById(R.id.homework_imgs);
        homeworkLesson = findViewById(R.id.homework_lesson);
        homeworkRes = findViewById(R.id.homework_res);
        addImg = findViewById(R.id.add_img);
        submitImgs = findViewById(R.id.submit_imgs);
        addAudio = findViewById(R.id.add_audio);
        submitAudios = findViewById(R.id.submit_audios);
        msv = findViewById(R.id.msv);
    }

    private void setListener() {
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The request starts with fresh lists seeded with files already on the server, so that each
     * upload callback only appends the newly uploaded ones. Local images, meaning those with file
     * id 0, are uploaded as JPG; if there are none, the audio stage starts directly.
     */
    private void uploadImageAndAudio(DoHomeworkRequestBean requestBean) {
        DoHomeworkRequestBean.Data data = requestBean.getData();
        data.setImages(new ArrayList<DoHomeworkRequestBean.Image>());
        data.setAudios(new ArrayList<DoHomeworkRequestBean.Audio>());
        data.getImages().addAll(getNoNeedUploadImages(needUploadImgs));
        data.getAudios().addAll(getNoNeedUploadAudios(needUploadAudios));
        if (needUploadImgs != null && needUploadImgs.size() > 0 && hasNeedUploadFile(needUploadImgs)) {
            new MultiUploaderBuilder()
                    .setFilePathList(getFilePathList(needUploadImgs))
                    .setAllFileType(FileType.JPG)
                    .setSignatureUrl(HomeWorkApiConstant.STU_DO_HOMEWORK_IMAGE_SIGNATURE)
                    .setOnUploadListener(getUploadListener(requestBean))
                    .build()
                    .upload();
        } else {
            uploadAudio(requestBean);
        }
    }

    /**
     * Second stage: uploads local clips when any exist, otherwise goes straight to submit.
     */
    private void uploadAudio(DoHomeworkRequestBean requestBean) {
        if (needUploadAudios != null && needUploadAudios.size() > 0 && hasNeedUploadFile(needUploadAudios)) {
            new MultiUploaderBuilder()
                    .setFilePathList(getFilePathList(needUploadAudios))
                    .setAllFileType(FileType.AUDIO)
                    .setSignatureUrl(HomeWorkApiConstant.STU_DO_HOMEWORK_AUDIO_SIGNATURE)
                    .setOnUploadListener(getUploadListener(requestBean))
                    .build()
                    .upload();
        } else {
            submit(requestBean);
        }
    }

    /**
     * The listener is built once per submit and reused for its image and audio uploads. The counts,
     * the requestBean it captures, and the completion callbacks all come from that submit.
     */
    private IUpload.OnUploadListener getUploadListener(final DoHomeworkRequestBean requestBean) {
        if (uploadProgressListener == null) {
            // Both counts are files whose id is 0, meaning those about to be uploaded, for images
            // and for audio.
            uploadProgressListener = new DoHomeworkUploadProgressListener(this,
                    getNoNeedUploadICount(needUploadImgs), getNoNeedUploadICount(needUploadAudios),
                    new DoHomeworkUploadProgressListener.OnDoHomeworkUploadListener() {
                        @Override
                        public void onImageUploadFinish() {
                            uploadAudio(requestBean);
                        }

                        @Override
                        public void onAllUploadFinish() {
                            Timber.d("onAllUploadFinish");
                            submit(requestBean);
                        }
                    }) {
                @Override
                public void onUploadSingleFinish(int index, FileType fileType, String result) {
                    super.onUploadSingleFinish(index, fileType, result);
                    switch (fileType) {
                        case JPG:
                            Timber.d("uploaded JPG");
                            BaseResponse<UploadedImage> imagBaseResponse = new Gson().fromJson(result,
                                    new TypeToken<BaseResponse<UploadedImage>>() {
                                    }.getType());
                            UploadedImage uploadedImage = imagBaseResponse.getData();
                            List<DoHomeworkRequestBean.Image> images = requestBean.getData().getImages();
                            DoHomeworkRequestBean.Image image = new DoHomeworkRequestBean.Image();
                            image.setFileid(Integer.valueOf(uploadedImage.getFileid()));
                            image.setHeight(uploadedImage.getHeight());
                            image.setWidth(uploadedImage.getWidth());
                            image.setUrl(uploadedImage.getPath());
                            images.add(image);
                            break;
                        case AUDIO:
                            Timber.d("uploaded AUDIO");
                            Timber.d(result);
                            BaseResponse<UploadedAudio> audioBaseResponse = new Gson().fromJson(result,
                                    new TypeToken<BaseResponse<UploadedAudio>>() {
                                    }.getType());
                            UploadedAudio uploadedAudio = audioBaseResponse.getData();
                            // The length comes from needUploadAudios at the upload index, counted past
                            // the clips already on the server, which come first. The uploaded audio's
                            // path and id come from the server response.
                            HomeworkSubmitFile homeworkSubmitFile = needUploadAudios.get(index + getNoNeedUploadAudios(needUploadAudios).size());

                            // Example: with needUploadAudios holding two server clips followed by
                            // two recorded ones, the two skipped clips make upload index 0 map to
                            // list position 2 and index 1 to position 3.
                            List<DoHomeworkRequestBean.Audio> audios = requestBean.getData().getAudios();
                            DoHomeworkRequestBean.Audio audio = new DoHomeworkRequestBean.Audio();
                            audio.setFileid(Integer.valueOf(uploadedAudio.getFileid()));
                            // The length is the duration stored on the local item, in seconds as
                            // set by onAudioRecordOver.
                            audio.setLength(homeworkSubmitFile.getDuration());
                            audio.setUrl(uploadedAudio.getPath());
                            audios.add(audio);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return uploadProgressListener;
    }

    /**
     * Posts the assembled bean as JSON with the task id set. On success it shows the server
     * message, broadcasts DoHomeworkCompleteEvent so other screens can react, and closes this one.
     */
    private void submit(DoHomeworkRequestBean requestBean) {
        requestBean.setTaskid(taskId);
        DefaultSubscriber<BaseResponse> observer = new DefaultSubscriber<BaseResponse>(DoHomeworkActivity.this, true) {
            @Override
            public void onSafeNext(BaseResponse baseResponse) {
                Timber.i(baseResponse.getMsg());
                ToastUtils.showShort(baseResponse.getMsg());
                EventBus.getDefault().post(new DoHomeworkCompleteEvent());
                finish();
            }
        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(HomeWorkApiConstant.STU_DO_HOMEWORK_SUBMIT)
                .addApplicationJsonBody(requestBean)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    // A file id of 0 marks a local file that has not been uploaded yet
    private boolean hasNeedUploadFile(List<HomeworkSubmitFile> needUploadImgs) {
        // Used for both images and audios despite the parameter name.
        for (int i = 0; i < needUploadImgs.size(); i++) {
            HomeworkSubmitFile homeworkSubmitFile = needUploadImgs.get(i);
            if (homeworkSubmitFile.getFileid() == 0) return true;
        }
        return false;
    }

    /**
     * Collects paths of files with id 0 only, in list order, so upload index i matches the i-th
     * local file.
     */
    private List<String> getFilePathList(List<HomeworkSubmitFile> homeworkSubmitFiles) {
        List<String> list = new ArrayList<>();
        if (homeworkSubmitFiles.size() >= 0) {
            for (int i = 0; i < homeworkSubmitFiles.size(); i++) {
                HomeworkSubmitFile homeworkSubmitFile = homeworkSubmitFiles.get(i);
                if (homeworkSubmitFile.getFileid() == 0)
                    list.add(homeworkSubmitFile.getPath());
            }
        }
        return list;
    }

    /**
     * Turns files with a non-zero id into request images carrying URL, size and id, so they are
     * submitted again without re-uploading.
     */
    private List<DoHomeworkRequestBean.Image> getNoNeedUploadImages(List<HomeworkSubmitFile> homeworkSubmitFiles) {
        List<DoHomeworkRequestBean.Image> list = new ArrayList<>();
        if (homeworkSubmitFiles.size() >= 0) {
            for (int i = 0; i < homeworkSubmitFiles.size(); i++) {
                HomeworkSubmitFile homeworkSubmitFile = homeworkSubmitFiles.get(i);
                if (homeworkSubmitFile.getFileid() != 0) {
                    DoHomeworkRequestBean.Image image = new DoHomeworkRequestBean.Image();
                    image.setUrl(homeworkSubmitFile.getPath());
                    image.setWidth(homeworkSubmitFile.getWidth());
                    image.setHeight(homeworkSubmitFile.getHeight());
                    image.setFileid(homeworkSubmitFile.getFileid());
                    list.add(image);
                }
            }
        }
        return list;
    }

    /**
     * Counts the files with id 0, meaning those the upload will send.
     */
    private int getNoNeedUploadICount(List<HomeworkSubmitFile> homeworkSubmitFiles) {
        int count = 0;
        if (homeworkSubmitFiles.size() >= 0) {
            for (int i = 0; i < homeworkSubmitFiles.size(); i++) {
                HomeworkSubmitFile homeworkSubmitFile = homeworkSubmitFiles.get(i);
                if (homeworkSubmitFile.getFileid() == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Audio counterpart of getNoNeedUploadImages, carrying URL, id and length; its size is also
     * the offset used in the audio upload callback.
     */
    private List<DoHomeworkRequestBean.Audio> getNoNeedUploadAudios(List<HomeworkSubmitFile> homeworkSubmitFiles) {
        List<DoHomeworkRequestBean.Audio> list = new ArrayList<>();
        if (homeworkSubmitFiles.size() >= 0) {
            for (int i = 0; i < homeworkSubmitFiles.size(); i++) {
                HomeworkSubmitFile homeworkSubmitFile = homeworkSubmitFiles.get(i);
                if (homeworkSubmitFile.getFileid() != 0) {
                    DoHomeworkRequestBean.Audio audio = new DoHomeworkRequestBean.Audio();
                    audio.setUrl(homeworkSubmitFile.getPath());
                    audio.setFileid(homeworkSubmitFile.getFileid());
                    audio.setLength(homeworkSubmitFile.getDuration());
                    list.add(audio);
                }
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets any running upload listener release what it holds, then unregisters from EventBus
        // to undo the registration in onCreate.
        if (uploadProgressListener != null) uploadProgressListener.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 102 matches the image picker launched by addImg. The cropped image's path
        // is stored with id 0, so the next submit uploads it.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            Uri cutImageUri = data.getParcelableExtra("cutImageUri");
            HomeworkSubmitFile homeworkSubmitFile = new HomeworkSubmitFile();
            homeworkSubmitFile.setPath(cutImageUri.getPath());
            needUploadImgs.add(homeworkSubmitFile);
            submitImageAdapter.notifyDataChanged();
            showOrHideSubmitImages(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods below receive
        // events for as long as the activity exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordOver(AudioRecordOverEvent audioRecordOverEvent) {
        String audioPath = audioRecordOverEvent.getPath();
        long duration = audioRecordOverEvent.getDuration();
        Timber.d(audioPath);
        HomeworkSubmitFile homeworkSubmitFile = new HomeworkSubmitFile();
        homeworkSubmitFile.setPath(audioPath);
        // The event duration is in milliseconds and is stored as whole seconds, truncated: 12,750
        // ms becomes 12.
        homeworkSubmitFile.setDuration((int) (duration / 1000));
        needUploadAudios.add(homeworkSubmitFile);
        submitAudioAdapter.notifyDataChanged();
        showOrHideSubmitAudios(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayComplete(VideoPlayOverEvent videoPlayOverEvent) {
        Timber.d("onVideoPlayComplete");
        // Setting the flag before the request makes the response take the partial branch, so only
        // the lesson descriptions, with their watch counts and progress, are refreshed.
        justRefreshLesson = true;
        getData();
    }

}
