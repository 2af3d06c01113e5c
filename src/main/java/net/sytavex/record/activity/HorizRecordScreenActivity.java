/*
 * Runs a landscape screen recording over a drawing board that is hosted in wkbwraper. initView
 * wires the views and asks for runtime permissions. Once they are granted, the board is set up
 * after layout. The start button asks for capture consent; the granted MediaProjection configures
 * RecordUtil once and starts the timer. The action button pauses or continues both RecordUtil and
 * TimingUtil, and end saves, keeps the duration and offers a dialog whose confirm returns the
 * duration and save path through setResult. Tool tabs are mutually exclusive and each sets a Wkb
 * action type, while the pen popup and the exit dialog pause capture and resume it on dismiss.
 */
package net.sytavex.record.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.utils.util.TimeUtil;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.record.R;
import net.sytavex.record.popwindow.HorizChoosePenColorPopWindow;
import net.sytavex.record.util.RecordUtil;
import net.sytavex.record.util.TimingUtil;
import net.sytavex.record.view.HorizRecordActionButton;
import net.sytavex.record.view.RecordActionButton;

import razerdp.basepopup.BasePopupWindow;

import wkb.core2.export.Wkb;

@Route(path = ConstantUrl.RECORD_HORIZRECORDSCREEN)
public class HorizRecordScreenActivity extends BaseActivity {
    private static final String TAG = "CorrectOnPictureActivity";
    /**
     * Built on the first back press during recording and reused afterwards by ensureToExit.
     */
    private MaterialDialog exitDialog;
    /**
     * True while the exit confirmation is up, so further back presses during recording do nothing
     * until it is dismissed.
     */
    private boolean exitDialogShow;
    /**
     * Set only by the dialog's positive button, so the dismiss listener skips resuming capture
     * while the screen is finishing.
     */
    private boolean isFinish;

    @Override
    protected int getLayoutResId() {
        return R.layout.re_horiz_record_screen;
    }

    /**
     * Optional image from the launching intent; when present it is placed on the board at init and
     * the cursor tab is selected instead of the pen.
     */
    private Uri cutImageUri;
    private LinearLayout ll_back;

    @Override
    protected void initView() {
        // Color applied by the poly tab until a pen color is picked in the popup.
        tempColor = ContextCompat.getColor(this,R.color.re_pen_color_blue);
        // Views must be looked up before listeners and tabs are wired, since those dereference
        // these fields.
        findView();
        getInTentData();
        setListeners();
        initTab();
        // The board is only initialized after the grant; a refusal closes the screen.
        checkNeedPermission();
        recordDefaultUI();
    }

    private void getInTentData() {
        Bundle bundle = getIntent().getExtras();
        // A missing key leaves the field null, which selects the pen tab when the board is set up.
        cutImageUri = bundle.getParcelable("cutImageUri");
    }


    private HorizRecordActionButton horiz_action_pen;
    private RecordActionButton actionErasear;
    private RecordActionButton actionHand;
    private RecordActionButton actionUndo;
    private View bottomLine;
    private RecordActionButton action_redo;
    private RecordActionButton action_poly;
    private RecordActionButton action_cursor;
    private ImageView iv_action;
    private AppCompatTextView tv_time;
    private View iv_start;
    private View ll_end;
    //全屏录屏fileId
    private final String WKBID = "2";
    /**
     * Its size is read only inside a post in initWkbCore, after layout.
     */
    private FrameLayout wkbwraper;
    /**
     * Both are set only after capture consent; once both exist, later starts reuse them without
     * prompting again.
     */
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mediaProjection;

    @Override
    protected boolean fitsSystemWindows() {
        return false;
    }

    private void setListeners() {
        iv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles: while RecordUtil reports recording it pauses, otherwise it
                // continues, and the icon is swapped to match.
                if(RecordUtil.getInstance().isRecording()){
                    pauseAll();
                }else{
                    startAll();
                }
            }
        });
        iv_start.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // Stays false from the end tap until the save dialog is dismissed, so no new take
                // can start while saving is pending.
                if(canStart){
                    requestScreenCapturePermission();
                }
            }
        });
        ll_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores end taps within one second of starting, e.g. started at 10 000 ms, a tap
                // at 10 700 ms gives 700 < 1000 and returns.
                if(System.currentTimeMillis() - startTime < 1000){
                    return;
                }
                canStart = false;
                // endRecord must run first: it saves and takes the duration, and the dialog's
                // preview reads the resulting save path.
                endRecord();
                showSaveDialog();
            }
        });
    }



    /**
     * Gate for the start button; cleared on end and restored by the save dialog's dismiss
     * listener.
     */
    private boolean canStart = true;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void requestScreenCapturePermission() {
        // An existing projection is reused so consent is asked only once; stopMediaProjection
        // nulls it in onDestroy.
        if(mMediaProjectionManager != null && mediaProjection != null){
            startRecording();
        }else{
            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mMediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                    //核心获取权限方法
                    try{
                        // The consent outcome arrives in onActivityResult under request code 106,
                        // not here.
                        startActivityForResult(
                                mMediaProjectionManager.createScreenCaptureIntent(),
                                106);
                    }catch (ActivityNotFoundException e){
                        // If no activity can handle the capture intent, only a toast is shown and
                        // nothing starts.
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
  //开始、继续录制

    private void startAll() {
        // Both this and pauseAll call the same pauseOrContinue; the click handler picks one by
        // isRecording, and each moves the timer and the icon the matching way.
        RecordUtil.getInstance().pauseOrContinue();
        getTimingUtil().start();
        pauseUI();
    }
    //暂停录制
    private void videoPause() {
        // Used around the pen popup and the exit dialog to pause capture without touching the
        // timer or the action icon.
        RecordUtil.getInstance().videoPause();
    }
    //继续录制
    private void videoContinue() {
        RecordUtil.getInstance().videoContinue();
    }

    //全屏录屏暂停
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void pauseAll() {
        RecordUtil.getInstance().pauseOrContinue();
        getTimingUtil().pause();
        continueUI();
    }

    //全屏录屏停止
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void stop() {
        RecordUtil.getInstance().stop();
    }

    /**
     * Shown after a take ends with three choices: preview the saved file, discard to a fresh idle
     * state, or confirm and return to the caller. Outside touches cannot cancel it, and any
     * dismissal re-enables the start button.
     */
    private void showSaveDialog() {
        View view = View.inflate(BaseApplication.getAppContext(),
                R.layout.re_record_save,null);
        MaterialDialog dialog = new MaterialDialog
                .Builder(this)
                .customView(view,false)
                .canceledOnTouchOutside(false)
                .build();
        AppCompatTextView tvPreview = (AppCompatTextView)view.findViewById(R.id.tv_preview);
        AppCompatTextView tvRecordNew = (AppCompatTextView)view.findViewById(R.id.tv_record_new);
        AppCompatTextView tvEnsure = (AppCompatTextView)view.findViewById(R.id.tv_ensure);
        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the file at the current save path full screen; the dialog stays open so a
                // choice can still be made afterwards.
                Navigate.Companion.gotoFullScreenVideoPlayActivity("",
                        RecordUtil.getInstance().getSavePath());
            }
        });
        tvRecordNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the screen back to idle with the clock at 00:00 before the next take; the
                // dismiss then restores canStart.
                recordDefaultUI();
                getTimingUtil().pause();
                getTimingUtil().reset();
                dialog.dismiss();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                recordComplete();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                canStart = true;
            }
        });
        dialog.show();
    }


    //完成
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void recordComplete() {
        // Returns the take to the caller: "duration" is the timer reading kept by endRecord and
        // "videopath" is RecordUtil's save path.
        Intent intent = new Intent();
        intent.putExtra("duration",duration);
        intent.putExtra("videopath",RecordUtil.getInstance().getSavePath());
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Shows the icon for the next tap's effect, pause while recording; continueUI shows continue
     * while paused.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void pauseUI() {
        iv_action.setImageResource(R.mipmap.re_new_record_pause);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void continueUI() {
        iv_action.setImageResource(R.mipmap.re_new_record_continue);
    }
    /**
     * Timer reading captured in endRecord before the timer is reset.
     */
    private long duration;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void endRecord() {
        RecordUtil.getInstance().save();
        // Read before reset, since after reset the timer no longer holds this take's time.
        duration = getTimingUtil().getTime();
        recordDefaultUI();
        getTimingUtil().reset();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void stopMediaProjection() {
        // The null check lets this run when consent was never granted; nulling makes the next
        // start ask for consent again.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * Ensures RecordUtil is configured only once per screen; later starts skip config and reuse
     * the first projection and location.
     */
    private boolean isRecordUtilConfig;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startRecord() {
        if(!isRecordUtilConfig){
            int[] location = new int[2];
            // Fills x then y of bottomLine's top-left corner on screen; that pair, the projection
            // and 1 go to config unchanged.
            bottomLine.getLocationOnScreen(location);
            RecordUtil.getInstance().config(mediaProjection,location,1);
            isRecordUtilConfig = true;
        }
        RecordUtil.getInstance().start();
    }

    /**
     * Idle state: only the start button shows and the clock reads 00:00.
     */
    private void recordDefaultUI() {
        ll_end.setVisibility(View.GONE);
        iv_action.setVisibility(View.GONE);
        iv_start.setVisibility(View.VISIBLE);
        tv_time.setText("00:00");
    }

    /**
     * Recording state: end and pause/continue show and start hides; the clock text is left to the
     * timer's ticks.
     */
    private void recordingUI() {
        ll_end.setVisibility(View.VISIBLE);
        iv_action.setVisibility(View.VISIBLE);
        iv_start.setVisibility(View.GONE);
    }

    private TimingUtil timingUtil;
    /**
     * Created on first use and kept for the screen's life; each tick writes the formatted time
     * into tv_time, skipped if that view is not bound yet.
     */
    private TimingUtil getTimingUtil(){
        if(timingUtil == null){
            timingUtil = new TimingUtil();
            timingUtil.setOnTimingListener(new TimingUtil.OnTimingListener() {
                @Override
                public void onTick(long time) {
                    if(tv_time == null){
                        return;
                    }
                    tv_time.setText(TimeUtil.formatTime(time));
                }
            });
        }
        return timingUtil;
    }

    private void checkNeedPermission() {
        //申请权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits true only when every listed permission is granted; anything else
        // closes the screen.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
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


    private void initWkbCore() {
        // Posting defers setup until wkbwraper is laid out, so its width and height are measured
        // values.
        wkbwraper.post(new Runnable() {
            @Override
            public void run() {
                Display display = getWindowManager().getDefaultDisplay();
                Point outPoint = new Point();
                // getRealSize includes system bar areas, so init gets the full physical display
                // size along with the container size, passed twice.
                display.getRealSize(outPoint);
                // The board id is bound before init so the following Wkb calls act on this
                // screen's board.
                Wkb.bind(WKBID);
                Wkb.init(BaseApplication.getAppContext(), wkbwraper,
                        outPoint.x,
                        outPoint.y,
                        wkbwraper.getWidth(), wkbwraper.getHeight(),
                        wkbwraper.getWidth(), wkbwraper.getHeight(), wkbMsgHandler);
                Wkb.setMultiTouchWhenWriting(true);
                Wkb.ignoreLongPress(true);
                Wkb.setPenColor(ContextCompat.getColor(HorizRecordScreenActivity.this,R.color.re_pen_color_blue));
                // With an image, it is added at offset (10, 10) and the cursor tab is checked;
                // otherwise the pen tab is checked.
                if (cutImageUri != null) {
                    Wkb.addImage(cutImageUri, 10, 10);
                    Wkb.setCurActionType(400002);
                    action_cursor.check();
                } else {
                    horiz_action_pen.check();
                    Wkb.setCurActionType(100002);
                }
            }
        });

    }

    /**
     * Receives board messages; returning false leaves each one unhandled here.
     */
    private Handler wkbMsgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    private void findView() {
        ll_back = findViewById(R.id.ll_back);
        wkbwraper = findViewById(R.id.wkbwraper);
        iv_start = findViewById(R.id.iv_start);
        ll_end = findViewById(R.id.ll_end);
        tv_time = findViewById(R.id.tv_time);
        iv_action = findViewById(R.id.iv_action);
        actionErasear = findViewById(R.id.action_erasear);
        actionHand = findViewById(R.id.action_hand);
        actionUndo = findViewById(R.id.action_undo);
        bottomLine  = findViewById(R.id.bottomLine);
        action_redo  = findViewById(R.id.action_redo);
        action_poly  = findViewById(R.id.action_poly);
        action_cursor  = findViewById(R.id.action_cursor);
        horiz_action_pen =  findViewById(R.id.horiz_action_pen);
        // The on-screen back control goes through onBackPressed, so it gets the same
        // confirm-while-recording handling.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Each selectable tab clears the others through unCheckOther and sets its own Wkb action type;
     * undo and redo only react to clicks and never take the checked state.
     */
    private void initTab() {
        horiz_action_pen.setOnCheckListener(new RecordActionButton.OnCheckListener() {
            @Override
            public void onCheck(View view) {
                unCheckOther(view);
                Wkb.setCurActionType(100002);
            }
        });
        horiz_action_pen.setOnActionClickListener(new RecordActionButton.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // Tapping the pen's action part opens the color popup anchored to the pen.
                showChoosePenColorPop(view);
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
        action_poly.setOnCheckListener(new RecordActionButton.OnCheckListener() {
            @Override
            public void onCheck(View view) {
                unCheckOther(view);
                Wkb.setCurActionType(200024);
                // Applies tempColor, the last color picked in the popup or blue by default.
                Wkb.setPenColor(tempColor);
                Wkb.setCurActionType(200024);
            }
        });

        action_cursor.setOnCheckListener(new RecordActionButton.OnCheckListener() {
            @Override
            public void onCheck(View view) {
                unCheckOther(view);
                Wkb.setCurActionType(400002);
            }
        });
        actionUndo.setOnActionClickListener(new RecordActionButton.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // Undo runs only when the action index is above 0, so at the first position
                // nothing happens.
                if(Wkb.getActionIndex() > 0){
                    Wkb.preStep();
                }
            }
        });
        action_redo.setOnActionClickListener(new RecordActionButton.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // Redo runs only below the last position; e.g. with 5 actions and index 3, 3 < 4
                // so nextStep runs, while at index 4 it is skipped.
                if(Wkb.getActionIndex() < Wkb.getCurActionSize() - 1){
                    Wkb.nextStep();
                }
            }
        });
    }

    /**
     * Unchecks each of the five tool tabs except the one whose id matches, which relies on the
     * tabs having distinct view ids.
     */
    private void unCheckOther(View view) {
        int viewId = view.getId();
        if(viewId != horiz_action_pen.getId()){
            horiz_action_pen.unCheck();
        }
        if(viewId != actionErasear.getId()){
            actionErasear.unCheck();
        }
        if(viewId != actionHand.getId()){
            actionHand.unCheck();
        }
        if(viewId != action_poly.getId()){
            action_poly.unCheck();
        }
        if(viewId != action_cursor.getId()){
            action_cursor.unCheck();
        }
    }


    private HorizChoosePenColorPopWindow changePenColorpopWindow;
    private  int tempColor;
    /**
     * Same value the poly tab passes to setCurActionType.
     */
    private static final int PATH_TYPE_SMARTPEN = 200024;
    /**
     * -1 until a color is picked, then the list position of the last choice.
     */
    private int tempAdapterPosition = -1;
    /**
     * Capture pauses while the popup is open and continues on dismiss. The popup and its listeners
     * are built once and reused, so the horizontal offset comes from the first anchor's measured
     * width.
     */
    private void showChoosePenColorPop(final View view) {
        videoPause();
        if (changePenColorpopWindow == null) {
            changePenColorpopWindow = new HorizChoosePenColorPopWindow(this);
            changePenColorpopWindow.setPopupGravity(Gravity.BOTTOM);
            // Centers the popup under the anchor, e.g. a 200 px dimension and a 60 px anchor give
            // (int)(-(200 - 60) / 2) = -70.
            changePenColorpopWindow.setOffsetX((int) (-(getResources().getDimension(R.dimen.px106) - view.getMeasuredWidth()) / 2));
            changePenColorpopWindow.setOnItemClickListener(new HorizChoosePenColorPopWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int color, int adapterPosition) {
                    tempColor = color;
                    tempAdapterPosition = adapterPosition;
                    // Positions 0, 1 and 2 pick the blue, red and black pen icons; any other
                    // position keeps the icon but still applies the color.
                    if(adapterPosition == 0){
                        horiz_action_pen.setCheckRes(R.mipmap.action_pen_blue);
                    }else if(adapterPosition == 1){
                        horiz_action_pen.setCheckRes(R.mipmap.action_pen_red);
                    }else if(adapterPosition == 2){
                        horiz_action_pen.setCheckRes(R.mipmap.action_pen_black);
                    }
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
        Wkb.bind(WKBID);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        // Runs even if no take was started, since stopMediaProjection tolerates a null projection.
        super.onDestroy();
        stop();
        stopMediaProjection();
        getTimingUtil().destroy();
    }

    private long startTime;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here.
        if (requestCode != 106) {
            return;
        }
        // A refused or cancelled consent leaves mediaProjection null, so the next start tap
        // prompts again.
        if (resultCode == RESULT_OK) {
            mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
            startRecording();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startRecording() {
        startRecord();
        getTimingUtil().start();
        recordingUI();
        pauseUI();
        startTime = System.currentTimeMillis();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBackPressed() {
        // The first back press during recording pauses capture and asks for confirmation; when
        // RecordUtil does not report recording, the screen finishes directly.
        if(!exitDialogShow && RecordUtil.getInstance().isRecording()){
            ensureToExit();
            videoPause();
            exitDialogShow = true;
        } else if(!RecordUtil.getInstance().isRecording()){
            finish();
        }
    }


    /**
     * The first call builds and shows the dialog; later calls reshow the same instance, so its
     * listeners are attached only once.
     */
    public void ensureToExit() {
        if(exitDialog == null){
            exitDialog = new MaterialDialog.Builder(this)
                    .content(getSafeString(R.string.re_ensure_to_exit_record))
                    .negativeText(getSafeString(R.string.cancel))
                    .negativeColor(ContextCompat.getColor(this,R.color.app_main_color))
                    .positiveText(getSafeString(R.string.ensure))
                    .canceledOnTouchOutside(false)
                    .positiveColor(ContextCompat.getColor(this,R.color.common_gray))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Set before dismiss so the dismiss listener sees it and skips
                            // resuming capture.
                            isFinish = true;
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .show();
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On cancel, capture resumes and the flag clears so the next back press can
                    // ask again.
                    if(!isFinish){
                        videoContinue();
                        exitDialogShow = false;
                    }
                }
            });
        }else{
            exitDialog.show();
        }
    }


}
