/*
 * Hosts a Wkb drawing board inside a screen-recording session. Once the requested permissions are
 * granted, the board is set up in the wrapper view, with an optional image from the intent, and
 * the tool buttons change its action type and pen color. Tapping start asks the system for a
 * MediaProjection; RecordUtil is then configured once and started together with a TimingUtil that
 * drives the on-screen clock. The end button saves and offers preview, re-record or returning the
 * duration and video path to the caller. The popup and exit dialog pause video while shown and
 * resume it when dismissed without finishing.
 */
package net.sytavex.record.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.utils.util.TimeUtil;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import net.calritix.vvview.VVTagListener;
import net.calritix.vvview.VVTagParams;
import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.record.R;
import net.sytavex.record.popwindow.ChoosePenColorPopWindow;
import net.sytavex.record.util.RecordUtil;
import net.sytavex.record.util.TimingUtil;
import net.sytavex.record.view.RecordActionButton;

import razerdp.basepopup.BasePopupWindow;

import wkb.core2.export.Wkb;

/**
 * Registers the activity under ConstantUrl.RECORD_RECORDSCREEN so it can be opened through ARouter
 * navigation.
 */
@Route(path = ConstantUrl.RECORD_RECORDSCREEN)
public class RecordScreenActivity extends BaseActivity {
    private static final String TAG = "CorrectOnPictureActivity";
    private FrameLayout wkbwraper;
    private View iv_start;
    private View ll_end;
    private AppCompatTextView tv_time;
    private ImageView iv_action;
    private TopBar topBar;

    private RecordActionButton actionPen;
    private RecordActionButton actionColor;
    private RecordActionButton actionErasear;
    private RecordActionButton actionHand;
    private RecordActionButton actionUndo;

    private View bottomLine;

    /**
     * Read from the "cutImageUri" extra; when non-null it is added to the board once initWkbCore
     * runs.
     */
    private Uri cutImageUri;

    /**
     * Stamped at the end of startRecording; the end button ignores taps within 1000 ms of it.
     */
    private long startTime;

    /**
     * Kept together with mediaProjection so that later starts can reuse the grant instead of
     * prompting the user again.
     */
    private MediaProjectionManager mMediaProjectionManager;
    private MaterialDialog exitDialog;
    /**
     * True from a back press during recording until the exit dialog is dismissed without
     * finishing; a second back press in that window does nothing.
     */
    private boolean exitDialogShow;
    /**
     * Set by the exit dialog's positive button so its dismiss listener does not resume the video
     * on the way out.
     */
    private boolean isFinish;
    private ChoosePenColorPopWindow changePenColorpopWindow;
    private TimingUtil timingUtil;
    /**
     * RecordUtil.config runs only on the first start; later starts reuse the projection and
     * bottom-line location passed then.
     */
    private boolean isRecordUtilConfig;
    private MediaProjection mediaProjection;
    /**
     * Captured from the timer in endRecord before the reset, then returned by recordComplete.
     */
    private long duration;

    @Override
    protected int getLayoutResId() {
        return R.layout.re_record_screen;
    }

    @Override
    protected void initView() {
        // findView must run first because every later step dereferences the view fields;
        // recordDefaultUI runs last to leave only the start button visible.
        findView();
        getInTentData();
        setListeners();
        initTorBar();
        initTab();
        checkNeedPermission();
        recordDefaultUI();
    }

    private void getInTentData() {
        // Requires the launching intent to carry extras; if the uri itself is absent the field
        // stays null and no image is added.
        cutImageUri = getIntent().getExtras().getParcelable("cutImageUri");
    }

    /**
     * 设置默认事件监听
     */
    private void setListeners() {
        iv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RecordUtil's state decides the direction: while recording the tap pauses,
                // otherwise it resumes.
                if (RecordUtil.getInstance().isRecording()) {
                    pauseAll();
                } else {
                    startAll();
                }
            }
        });
        iv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canStart is false from an end tap until the save dialog is dismissed, so start
                // cannot fire behind the dialog.
                if (canStart) {
                    requestScreenCapturePermission();
                }
            }
        });
        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, an end tap 800 ms after recording began returns here without
                // saving.
                if (System.currentTimeMillis() - startTime < 1000) {
                    return;
                }
                // endRecord saves and resets timer and UI before the save dialog opens.
                canStart = false;
                endRecord();
                showSaveDialog();
            }
        });
    }

    private void requestScreenCapturePermission() {
        // After the first grant, a later start, such as after "record new", goes straight to
        // startRecording without a system prompt.
        if (mMediaProjectionManager != null && mediaProjection != null) {
            startRecording();
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                // 5.0 之后才允许使用屏幕截图
                if (Build.VERSION.SDK_INT >= 21) {
                    mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                    try {
                        // Request code 106 must match the check in onActivityResult, which
                        // receives the grant.
                        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(),
                                106);
                    } catch (ActivityNotFoundException e) {
                        // Shown when no activity can handle the capture intent on this device.
                        ToastUtils.showShort(R.string.re_device_do_not_support_screen_rec);
                    }
                } else {
                    ToastUtils.showShort(R.string.re_screen_cut_need_above_5_0);
                }
            } else {
                ToastUtils.showShort(R.string.re_screen_cut_need_above_5_0);
            }
        }
    }

    /**
     * Uses the same toggle as pauseAll, so it must only run when RecordUtil is not recording; the
     * click handler guarantees that.
     */
    private void startAll() {
        RecordUtil.getInstance().pauseOrContinue();
        // The timer resumes in step with the recorder, so the clock counts only recorded time.
        getTimingUtil().start();
        pauseUI();
    }

    private void videoPause() {
        RecordUtil.getInstance().videoPause();
    }

    private void videoContinue() {
        RecordUtil.getInstance().videoContinue();
    }

    private void pauseAll() {
        RecordUtil.getInstance().pauseOrContinue();
        getTimingUtil().pause();
        continueUI();
    }

    private void stop() {
        RecordUtil.getInstance().stop();
    }

    private boolean canStart = true;

    /**
     * The dialog cannot be cancelled by an outside touch, so the user leaves it through its
     * buttons.
     */
    private void showSaveDialog() {
        View view = View.inflate(BaseApplication.getAppContext(), R.layout.re_record_save, null);
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .canceledOnTouchOutside(false)
                .build();
        final AppCompatTextView tvPreview = (AppCompatTextView) view.findViewById(R.id.tv_preview);
        final AppCompatTextView tvRecordNew = (AppCompatTextView) view.findViewById(R.id.tv_record_new);
        final AppCompatTextView tvEnsure = (AppCompatTextView) view.findViewById(R.id.tv_ensure);
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview plays the saved file without dismissing the dialog, so the user can
                // still choose afterwards.
                Navigate.Companion.gotoPortraitFullScreenVideoPlayActivity("", RecordUtil.getInstance().getSavePath());
            }
        });
        tvRecordNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // endRecord already reset UI and timer; this repeats it, and the dismissal then
                // re-enables start so the kept projection is reused.
                recordDefaultUI();
                getTimingUtil().pause();
                getTimingUtil().reset();
                dialog.dismiss();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first re-enables start through the listener before recordComplete
                // finishes the activity.
                dialog.dismiss();
                recordComplete();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every way out of the dialog, including the ensure button, re-enables the start
                // button.
                canStart = true;
            }
        });
        dialog.show();
    }

    /**
     * The caller receives the timer value as "duration" and RecordUtil's save path as "videopath"
     * with RESULT_OK.
     */
    private void recordComplete() {
        Intent intent = new Intent();
        intent.putExtra("duration", duration);
        intent.putExtra("videopath", RecordUtil.getInstance().getSavePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The icon shows the action the next tap performs: pause while recording, continue while
     * paused.
     */
    private void pauseUI() {
        iv_action.setImageResource(R.mipmap.re_record_pause);
    }

    private void continueUI() {
        iv_action.setImageResource(R.mipmap.re_record_continue);
    }

    private void endRecord() {
        // The timer value is read after saving but before reset, otherwise the returned duration
        // would be lost.
        RecordUtil.getInstance().save();
        duration = getTimingUtil().getTime();
        recordDefaultUI();
        getTimingUtil().reset();
    }

    private void stopMediaProjection() {
        if (mediaProjection != null) {
            // Nulling the field makes the next start request a fresh grant from the system.
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    private void startRecord() {
        // The bottom line's screen location is measured at the first start, when layout has long
        // finished, and passed to config with 0.
        if (!isRecordUtilConfig) {
            int[] bottomBarLoc = new int[2];
            bottomLine.getLocationOnScreen(bottomBarLoc);
            RecordUtil.getInstance().config(mediaProjection, bottomBarLoc, 0);
            isRecordUtilConfig = true;
        }
        RecordUtil.getInstance().start();
    }

    private void recordDefaultUI() {
        ll_end.setVisibility(View.GONE);
        iv_action.setVisibility(View.GONE);
        iv_start.setVisibility(View.VISIBLE);
        tv_time.setText("00:00");
    }

    private void recordingUI() {
        ll_end.setVisibility(View.VISIBLE);
        iv_action.setVisibility(View.VISIBLE);
        iv_start.setVisibility(View.GONE);
    }

    /**
     * Created lazily; each tick writes TimeUtil.formatTime of the elapsed value into tv_time,
     * skipping ticks once the view field is null.
     */
    private TimingUtil getTimingUtil() {
        if (timingUtil == null) {
            timingUtil = new TimingUtil();
            timingUtil.setOnTimingListener(new TimingUtil.OnTimingListener() {
                @Override
                public void onTick(long time) {
                    if (tv_time == null) return;
                    tv_time.setText(TimeUtil.formatTime(time));
                }
            });
        }
        return timingUtil;
    }

    /**
     * 检查权限
     */
    private void checkNeedPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only if all four are granted; any denial closes the
        // activity without setting up the board.
        rxPermissions.request("android.permission.RECORD_AUDIO", "android.permission.INTERNET",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            initWkbCore();
                        } else {
                            finish();
                        }
                    }
                });
    }

    /**
     * Bound in initWkbCore and again on every onResume.
     */
    private final String WKBID = "2";

    private void initWkbCore() {
        // Posting defers setup until the wrapper has been laid out, so its width and height are
        // its real size, not zero.
        wkbwraper.post(new Runnable() {
            @Override
            public void run() {
                Display display = getWindowManager().getDefaultDisplay();
                Point outPoint = new Point();
                // 可能有虚拟按键的情况
                display.getRealSize(outPoint);
                Wkb.bind(WKBID);
                // Passes the full display size, then the wrapper size twice, plus the message
                // handler.
                Wkb.init(BaseApplication.getAppContext(), wkbwraper, outPoint.x, outPoint.y,
                        wkbwraper.getWidth(), wkbwraper.getHeight(),
                        wkbwraper.getWidth(), wkbwraper.getHeight(),
                        wkbMsgHandler);
                Wkb.setMultiTouchWhenWriting(true);
                Wkb.setVVTagsEditable(true);
                Wkb.ignoreLongPress(true);
                // Red by default, matching the swatch set on actionColor in initTab.
                Wkb.setPenColor(0xFFFF0000);
                Wkb.setVVTagListener(new VVTagListener() {
                    @Override
                    public void onClose(VVTagParams tagParams) {
                    }

                    @Override
                    public void onTagClick(VVTagParams tagParams, boolean isAnimated) {
                        // Clicking a tag animates it; closing a tag has no handling.
                        Wkb.vvTagAnimate(tagParams.tagid, true);
                    }
                });
                if (cutImageUri != null) {
                    // The image is placed at offset 10, 10 on the board, and the action type is
                    // switched right after.
                    Wkb.addImage(cutImageUri, 10, 10);
                    Wkb.setCurActionType(400002);
                }
            }
        });
    }

    private void findView() {
        topBar = findViewById(R.id.topBar);
        wkbwraper = findViewById(R.id.wkbwraper);
        iv_start = findViewById(R.id.iv_start);
        ll_end = findViewById(R.id.ll_end);
        tv_time = findViewById(R.id.tv_time);
        iv_action = findViewById(R.id.iv_action);
        actionPen = findViewById(R.id.action_pen);
        actionColor = findViewById(R.id.action_color);
        actionErasear = findViewById(R.id.action_erasear);
        actionHand = findViewById(R.id.action_hand);
        actionUndo = findViewById(R.id.action_undo);
        bottomLine = findViewById(R.id.bottomLine);
    }

    private void initTorBar() {
        topBar.setCenterText(getSafeString(R.string.re_record));
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Pen, eraser and hand act as one exclusive group through unCheckOther; color opens only while
     * the pen is checked; undo steps back only while the action index is above 0.
     */
    private void initTab() {
        actionPen.setOnCheckListener(new RecordActionButton.OnCheckListener() {
            @Override
            public void onCheck(View view) {
                unCheckOther(view);
                Wkb.setCurActionType(100002);
            }
        });
        actionColor.setColor(0xFFFF0000);
        actionColor.setOnActionClickListener(new RecordActionButton.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                if (actionPen.isChecked()) {
                    showChoosePenColorPop(view);
                }
            }
        });
        actionErasear.setOnCheckListener(new RecordActionButton.OnCheckListener() {
            @Override
            public void onCheck(View view) {
                unCheckOther(view);
                Wkb.setCurActionType(900001);
            }
        });
        actionHand.setOnCheckListener(new RecordActionButton.OnCheckListener() {
            @Override
            public void onCheck(View view) {
                unCheckOther(view);
                Wkb.setCurActionType(3000004);
            }
        });
        actionUndo.setOnActionClickListener(new RecordActionButton.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                if (Wkb.getActionIndex() > 0) {
                    Wkb.preStep();
                }
            }
        });
    }

    /**
     * Identifies the tapped button by view id, so the three buttons need distinct ids; every other
     * one is unchecked.
     */
    private void unCheckOther(View view) {
        int checkId = view.getId();
        if (checkId != actionPen.getId()) {
            actionPen.unCheck();
        }
        if (checkId != actionErasear.getId()) {
            actionErasear.unCheck();
        }
        if (checkId != actionHand.getId()) {
            actionHand.unCheck();
        }
    }

    private void showChoosePenColorPop(View view) {
        // Video stays paused while the popup is open; its dismiss listener resumes it.
        videoPause();
        // Built once and reused, so its listeners and offset are set only on the first show.
        if (changePenColorpopWindow == null) {
            changePenColorpopWindow = new ChoosePenColorPopWindow(RecordScreenActivity.this);
            changePenColorpopWindow.setPopupGravity(Gravity.TOP);
            // If px106 resolves to 100 px and the button measures 60 px, the offset is -20,
            // shifting the popup 20 px left so it is centred over the button.
            changePenColorpopWindow.setOffsetX(-(int) ((getResources().getDimension(R.dimen.px106) - view.getMeasuredWidth()) / 2));
            changePenColorpopWindow.setOnItemClickListener(new ChoosePenColorPopWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int color) {
                    actionColor.setColor(color);
                    Wkb.setPenColor(color);
                }
            });
            changePenColorpopWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    videoContinue();
                }
            });
        }
        changePenColorpopWindow.showPopupWindow(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds on every resume so the board id is current again after another screen may have
        // bound a different one.
        Wkb.bind(WKBID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recorder, releases the projection and destroys the timer, in that order.
        stop();
        // 取消截屏
        stopMediaProjection();
        getTimingUtil().destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 接收屏幕截图回传信息
        if (requestCode == 106 && resultCode == RESULT_OK) {
            // The manager is non-null here because requestScreenCapturePermission set it before
            // launching the capture intent.
            mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            startRecording();
        }
    }

    /**
     * Starts recorder and timer together, switches to the recording buttons with the pause icon,
     * and stamps startTime last for the end-tap guard.
     */
    private void startRecording() {
        startRecord();
        getTimingUtil().start();
        recordingUI();
        pauseUI();
        startTime = System.currentTimeMillis();
    }

    /**
     * Handed to Wkb.init; it returns false, so no message is consumed here.
     */
    private Handler wkbMsgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    public void onBackPressed() {
        // Three cases: recording with no dialog shows the exit dialog and pauses video; not
        // recording finishes; recording with the dialog up does nothing.
        if (!exitDialogShow && RecordUtil.getInstance().isRecording()) {
            ensureToExit();
            videoPause();
            exitDialogShow = true;
        } else if (!RecordUtil.getInstance().isRecording()) {
            finish();
        }
    }

    /**
     * 确认退出当前录制
     */
    public void ensureToExit() {
        // The first call builds and shows the dialog and attaches its dismiss listener; later
        // calls only re-show it.
        if (exitDialog == null) {
            exitDialog = new MaterialDialog.Builder(RecordScreenActivity.this)
                    .content(getSafeString(R.string.re_ensure_to_exit_record))
                    .negativeText(getSafeString(R.string.cancel))
                    .negativeColor(ContextCompat.getColor(RecordScreenActivity.this, R.color.app_main_color))
                    .positiveText(getSafeString(R.string.ensure))
                    .canceledOnTouchOutside(false)
                    .positiveColor(ContextCompat.getColor(RecordScreenActivity.this, R.color.common_gray))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Set before dismiss so the dismiss listener neither resumes the video
                            // nor clears exitDialogShow.
                            isFinish = true;
                            dialog.dismiss();
                            RecordScreenActivity.this.finish();
                        }
                    })
                    .show();
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFinish) {
                        videoContinue();
                        exitDialogShow = false;
                    }
                }
            });
        } else {
            exitDialog.show();
        }
    }
}
