/*
 * Lets a reviewer mark up a picture with the Wkb engine, attach audio and screen-recording tags to
 * it, and send the result as audit data for one answer. Intent extras supply the answer id, the
 * picture paths, any earlier audit JSON and existing file ids. The engine starts only after
 * permissions are granted and the wrapper has been laid out. Recorded files are tracked in
 * CorrectOnPictureHelper. The complete button first uploads pending files, then exports the
 * project JSON, rewrites it off the main thread, posts it with all file ids, broadcasts completion
 * and closes.
 */
package net.sytavex.record.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.basicbean.event.AudioRecordOverEvent;
import com.bilibili.basicbean.event.CorrectOnPicCompleteEvent;
import com.bilibili.basicbean.upload.UploadedAudio;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.dialog.DefaultUploadProgressListener;
import com.luojilab.component.basiclib.utils.dialog.MaterialDialogUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import net.calritix.vvview.VVTagListener;
import net.calritix.vvview.VVTagParams;
import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.record.R;
import net.sytavex.record.api.RecordApiConstant;
import net.sytavex.record.bean.CorrectOnPictureRequestBean;
import net.sytavex.record.controller.AudioPlayController;
import net.sytavex.record.helper.CorrectOnPictureHelper;
import net.sytavex.record.view.RecordActionButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import wkb.core2.export.Wkb;

@Route(path = ConstantUrl.RECORD_CORRECTONPICTURE)
public class CorrectOnPictureActivity extends BaseActivity {
    /**
     * The same id is bound before init, on every resume and before a screen-recording tag is
     * imported.
     */
    private final String WKBID = "1";
    private static final String TAG = "CorrectOnPictureActivity";

    private TopBar topBar;
    private FrameLayout wkbwraper;
    private VideoView player;
    private RecordActionButton actionPen;
    private RecordActionButton actionErasear;
    private RecordActionButton actionRight;
    private RecordActionButton actionWrong;
    private RecordActionButton actionAudio;
    private RecordActionButton actionRecord;
    private String answerid;
    private String netImgUrl;
    private String localImgUrl;
    private String auditdata;
    /**
     * Ids of files attached before this screen opened. submit sends them after the ids from this
     * session's uploads.
     */
    private List<Integer> fileidlist;
    /**
     * Tag last clicked. It is checked to stop playback when that tag is closed and to stop its
     * animation when playback completes.
     */
    private VVTagParams curPlayTag;
    private AudioPlayController audioPlayController;
    /**
     * Tracks files added in this session: audio recordings as type 0 and screen recordings as type
     * 1, plus their uploaded urls and file ids.
     */
    private CorrectOnPictureHelper helper;


    @Override
    protected int getLayoutResId() {
        return R.layout.re_correct_on_picture;
    }

    @Override
    protected void initView() {
        // findView must come first because every later step uses the views. The engine itself is
        // set up only after checkNeedPermission succeeds.
        findView();
        getIntentData();
        initTorBar();
        initTab();
        initHelper();
        checkNeedPermission();
    }

    private void initHelper() {
        helper = new CorrectOnPictureHelper();
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null){
            return;
        }
        // answerid must be a numeric string, because submit and the completion event parse it with
        // Integer.valueOf.
        answerid = extras.getString("answerid");
        netImgUrl = extras.getString("netImgUrl");
        localImgUrl = extras.getString("localImgUrl");
        auditdata = extras.getString("auditdata");
        fileidlist = extras.getIntegerArrayList("fileidlist");
    }

    private void initTorBar() {
        topBar.setCenterText(getSafeString(R.string.re_correct_homework));
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.setRightText(getSafeString(R.string.re_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending local recordings are uploaded first, and the JSON is rewritten only in
                // onUploadFinish once all uploads are done. With nothing to upload, the rewrite
                // starts at once.
                if (helper == null) return;
                if (helper.hasFileToUpload()) {
                    helper.upload(new DefaultUploadProgressListener(CorrectOnPictureActivity.this){
                        @Override
                        public void onUploadSingleFinish(int index, FileType type, String result) {
                            super.onUploadSingleFinish(index, type, result);
                            // Each upload response is parsed as BaseResponse<UploadedAudio>. The
                            // returned path and file id are stored in the helper at the index the
                            // listener reports for that file.
                            BaseResponse<UploadedAudio> baseResponse = new Gson().fromJson(result, new TypeToken<BaseResponse<UploadedAudio>>() {
                            }.getType());
                            UploadedAudio data = baseResponse.getData();
                            helper.updateUrlAndFileIdByIndex(index,data.getPath(),data.getFileid());
                        }

                        @Override
                        public void onUploadFinish() {
                            super.onUploadFinish();
                            modifyJsonLinkToNetUrl();
                        }
                    });
                }else {
                    modifyJsonLinkToNetUrl();
                }
            }
        });
    }

    private void modifyJsonLinkToNetUrl() {
        showLoading();
        // Exporting and rewriting the project run on an io thread; submit runs back on the main
        // thread. Errors are logged and close the loading dialog.
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String jsonStr = Wkb.project2Json();
                Timber.d(jsonStr);
                // The exported project JSON and netImgUrl go to the helper, and its returned
                // string becomes the audit data that is submitted.
                String finalJson = helper.replaceLocalPathToNetUrl(jsonStr, netImgUrl);
                Timber.d(finalJson);
                // Emits exactly one value and then completes, so observer.onNext, and therefore
                // submit, runs once per tap.
                emitter.onNext(finalJson);
                emitter.onComplete();
            }
        });

        Observer<String> observer = new DefaultObserver<String>() {
            @Override
            public void onNext(String finalJson) {
                submit(finalJson);
            }

            @Override
            public void onError(Throwable e) {
                Timber.d(e.getMessage());
                // Only the loading dialog is closed; the page stays open, so complete can be
                // pressed again.
                cancelLoading();
            }

            @Override
            public void onComplete() {

            }
        };

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void submit(String finalJson) {
        CorrectOnPictureRequestBean bean = new CorrectOnPictureRequestBean();
        bean.setFileids(new ArrayList<>());
        bean.setAnswerid(Integer.valueOf(answerid));
        bean.setAuitdata(finalJson);
        // File ids are collected from two sources: first those returned by this session's uploads,
        // then those passed in the intent. Either list may be null and is then skipped.
        List<Integer> fileIdList = helper.getFileIdList();
        List<Integer> fileids = bean.getFileids();
        if (fileIdList != null){
            fileids.addAll(fileIdList);
        }
        if (fileidlist != null){
            fileids.addAll(fileidlist);
        }
        DefaultSubscriber<BaseResponse> observer = new DefaultSubscriber<BaseResponse>(this,false) {
            @Override
            public void onSafeNext(BaseResponse baseResponse) {
                cancelLoading();
                Timber.d("" + baseResponse.getMsg());
                // Subscribers to CorrectOnPicCompleteEvent receive the answer id before the page
                // finishes, and loading was closed just before.
                EventBus.getDefault().post(new CorrectOnPicCompleteEvent(Integer.valueOf(answerid)));
                finish();
            }
        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(RecordApiConstant.HOMEWORK_AUDIT_PICTURE)
                .addApplicationJsonBody(bean)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {})
                .compose(RxSchedulers.io_main())
                .subscribe(observer);

    }

    private void checkNeedPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one combined boolean for the whole request, true only if all four
        // are granted. Any refusal finishes the page, so the engine is never initialised without
        // them.
        rxPermissions.request(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    initWkbCore();
                }else {
                    finish();
                }
            }
        });
    }

    private void initWkbCore() {
        // Posted to the wrapper so it runs after layout, when getWidth and getHeight return the
        // measured size instead of 0.
        wkbwraper.post(new Runnable() {
            @Override
            public void run() {
                Display display = getWindowManager().getDefaultDisplay();
                Point res = new Point();
                display.getRealSize(res);
                // The id is bound before init. The real display size, which includes system bars,
                // is passed along with the wrapper's width and height, given twice.
                Wkb.bind(WKBID);
                Wkb.init(CorrectOnPictureActivity.this, wkbwraper, res.x, res.y, wkbwraper.getWidth(), wkbwraper.getHeight(), wkbwraper.getWidth(), wkbwraper.getHeight(), wkbMsgHandler);
                //多指点击进入编辑状态
                Wkb.setMultiTouchWhenWriting(true);
                Wkb.setVVTagsEditable(true);
                Wkb.ignoreLongPress(true);

                Wkb.setVVTagListener(new VVTagListener() {
                    @Override
                    public void onClose(VVTagParams params) {
                        // Closing the tag that is playing releases the player. In every case the
                        // tag's target path is removed from the helper's tracked files.
                        if (curPlayTag != null && params.tagid.equals(curPlayTag.tagid)) {
                            releasePlayer();
                        }
                        removeFromHelper(params.target);
                    }

                    @Override
                    public void onTagClick(VVTagParams params, boolean isResume) {
                        //boolean isResume:是否恢复显示，当从文字编辑状态返回时为true，一般可以忽略
                        curPlayTag = params;
                        switch (params.type) {
                            case 702001://本地音频播放
                                // A playable tag first starts its animation, then any earlier
                                // playback is released and its target is played through the shared
                                // audio controller.
                                if (!TextUtils.isEmpty(params.target)) {
                                    Wkb.vvTagAnimate(params.tagid, true);
                                    releasePlayer();
                                    player.setUrl(params.target);//设置视频地址
                                    player.setVideoController(getController());
                                    player.start();
                                } else {
                                    ToastUtils.showShort(getSafeString(R.string.play_url_null));
                                }
                                break;
                            case 702002://全屏播放
                                if (!TextUtils.isEmpty(params.target)) {
                                    Navigate.Companion.gotoPortraitFullScreenVideoPlayActivity("", params.target);
                                } else {
                                    ToastUtils.showShort(getSafeString(R.string.play_url_null));
                                }
                                break;
                        }
                    }
                });
                // Saved audit data takes priority: if present, the earlier annotated project is
                // restored and the picture is not added again. Otherwise the local picture is
                // placed at (10, 10). Both branches set action type 400002, and a parse failure is
                // only printed, which skips that call.
                if (!TextUtils.isEmpty(auditdata)){
                    try {
                        Wkb.projectParseJson(auditdata);
                        Wkb.setCurActionType(400002);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (!TextUtils.isEmpty(localImgUrl)) {
                    Wkb.addImage(Uri.fromFile(new File(localImgUrl)), 10, 10);
                    Wkb.setCurActionType(400002);
                }
            }
        });
    }

    private void releasePlayer() {
        player.release();
    }

    private BaseVideoController getController() {
        // Built once and reused for every playback. On completion it stops the animation of
        // whichever tag curPlayTag holds at that moment.
        if (audioPlayController == null) {
            audioPlayController = new AudioPlayController(this);
            audioPlayController.setOnAudioPlayListener(new AudioPlayController.OnAudioPlayListener() {
                @Override
                public void onPlay() {

                }

                @Override
                public void onCompleted() {
                    if (curPlayTag != null) {
                        Wkb.vvTagAnimate(curPlayTag.tagid, false);
                    }
                }
            });
        }
        return audioPlayController;
    }

    //WkbCore消息
    private Handler wkbMsgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });



    private void initTab() {
        // The four drawing tools act as a radio group: checking one unchecks the other three
        // through unCheckOther and then sets the engine's action type. Pen and eraser turn
        // multi-touch while writing on, and the two mark buttons turn it off.
        actionPen.setOnCheckListener(new RecordActionButton.OnCheckListener() {
            @Override
            public void onCheck(View view) {
                unCheckOther(view);
                Wkb.setMultiTouchWhenWriting(true);
                Wkb.setCurActionType(100002);
            }
        });
        actionErasear.setOnCheckListener(new RecordActionButton.OnCheckListener() {
            @Override
            public void onCheck(View view) {
                unCheckOther(view);
                Wkb.setMultiTouchWhenWriting(true);
                Wkb.setCurActionType(900001);
            }
        });
        actionRight.setOnCheckListener(new RecordActionButton.OnCheckListener() {
            @Override
            public void onCheck(View view) {
                unCheckOther(view);
                Wkb.setMultiTouchWhenWriting(false);
                Wkb.setCurActionType(701001);
            }
        });
        actionWrong.setOnCheckListener(new RecordActionButton.OnCheckListener() {
            @Override
            public void onCheck(View view) {
                unCheckOther(view);
                Wkb.setMultiTouchWhenWriting(false);
                Wkb.setCurActionType(701002);
            }
        });
        actionAudio.setOnActionClickListener(new RecordActionButton.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // Each click adds the fragment returned by Navigate into the container under the
                // tag AudioRecordFragment. A null fragment does nothing.
                Fragment fragment = Navigate.Companion.getAudioRecordFragment();
                if (fragment != null){
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .add(R.id.container,fragment,"AudioRecordFragment")
                            .show(fragment)
                            .commit();
                }
            }
        });
        actionRecord.setOnActionClickListener(new RecordActionButton.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // Screen recording starts with a crop step: request 107 opens the crop screen for
                // the local picture, and its result in onActivityResult leads on to request 105.
                // Without a local picture the click does nothing.
                if (!TextUtils.isEmpty(localImgUrl)){
                    Navigate.Companion.gotoFreeStyleImageCropActivity(CorrectOnPictureActivity.this,107,localImgUrl);
                }
            }
        });
    }

    /**
     * Unchecks every drawing tool whose id differs from the clicked view, leaving only that one
     * checked. The audio and record buttons are not touched.
     */
    private void unCheckOther(View view) {
        int id = view.getId();
        if (id != actionPen.getId()){
            actionPen.unCheck();
        }
        if (id != actionErasear.getId()){
            actionErasear.unCheck();
        }
        if (id != actionRight.getId()){
            actionRight.unCheck();
        }
        if (id != actionWrong.getId()){
            actionWrong.unCheck();
        }
    }

    private void findView() {
        topBar = findViewById(R.id.topBar);
        wkbwraper = findViewById(R.id.wkbwraper);
        player = findViewById(R.id.player);
        actionPen = findViewById(R.id.action_pen);
        actionErasear = findViewById(R.id.action_erasear);
        actionRight = findViewById(R.id.action_right);
        actionWrong = findViewById(R.id.action_wrong);
        actionAudio = findViewById(R.id.action_audio);
        actionRecord = findViewById(R.id.action_record);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the engine whenever the page returns to the foreground.
        Wkb.bind(WKBID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 105 turns the returned video path and duration into a 702002 tag and registers
        // the path in the helper as type 1. Duration defaults to 0 when absent.
        if (requestCode == 105 && resultCode == RESULT_OK && data != null) {
            //录屏结果回调
            Wkb.bind(WKBID);
            String videopath = data.getStringExtra("videopath");
            long duration = data.getLongExtra("duration", 0);
            Timber.d(videopath);
            VVTagParams vvTagParams = new VVTagParams(702002, formatDuration(duration), videopath);
            Wkb.importVVTags(vvTagParams);
            addToHelper(1,videopath);
        } else if (requestCode == 107 && resultCode == RESULT_OK && data != null) {
            // Request 107 forwards the cropped image uri to RecordScreenActivity under request
            // 105. The crop screen must return cutImageUri, since getPath is called on it
            // directly.
            Uri cutImageUrl = data.getParcelableExtra("cutImageUri");
            Timber.d(cutImageUrl.getPath());
            Bundle bundle = new Bundle();
            bundle.putParcelable("cutImageUri",cutImageUrl);
            readyGoForResult(RecordScreenActivity.class,105,bundle);
        }
    }

    /**
     * Builds a label from the minute and second fields of the duration in milliseconds. Only the
     * minute formatter is set to UTC.
     */
    private String formatDuration(long duration) {
        String format1 = "mm";
        String format2 = "ss";
        SimpleDateFormat minuteFormat = new SimpleDateFormat(format1);
        minuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String minute = TimeUtils.millis2String(duration, minuteFormat);
        String second = TimeUtils.millis2String(duration, new SimpleDateFormat(format2));
        // A leading zero causes every 0 in that part to be removed: "05" becomes "5" and "00"
        // becomes empty, which drops that part, while "10" has no leading zero and is kept. So
        // 65000 ms gives 1'5" and 60000 ms gives 1'.
        if (minute.startsWith("0")) {
            minute = minute.replaceAll("0", "");
        }
        if (second.startsWith("0")) {
            second = second.replaceAll("0", "");
        }
        //总时长
        return (TextUtils.isEmpty(minute) ? "" : minute + "'") + (TextUtils.isEmpty(second) ? "" : second + "\"");
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, and EventBus is unregistered after it,
        // pairing with the registration in onCreate.
        releasePlayer();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordOver(AudioRecordOverEvent audioRecordOverEvent){
        String path = audioRecordOverEvent.getPath();
        long duration = audioRecordOverEvent.getDuration();
        Timber.d(path);
        VVTagParams vvTagParams = new VVTagParams(702001, formatDuration(duration), path);
        Wkb.importVVTags(vvTagParams);
        addToHelper(0,path);
    }

    /**
     * Both helper calls do nothing while helper is still null.
     */
    private void addToHelper(int type,String path) {
        if (helper != null) {
            helper.add(type,path);
        }
    }

    private void removeFromHelper(String path) {
        if (helper != null) {
            helper.remove(path);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only opens a confirmation dialog. finish runs only from the dialog callback, so
        // pressing back alone never closes the page.
        MaterialDialogUtils.warnNoTitle(this, getSafeString(R.string.ensure_to_exit_correct), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finish();
            }
        });
    }
}
