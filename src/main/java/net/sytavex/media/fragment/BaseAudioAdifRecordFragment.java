/*
 * Drives a one-screen voice recorder. A tap on iv_action asks for the microphone permission,
 * starts a RecordingService writing a new .m4a file in the audio cache, and starts a one-second
 * tick that counts time into tv_time; a second tap stops both and loads the file into the
 * VideoView. curState, set only through switchState, decides what a tap does and whether the
 * record panel or the player shows. The player's controller offers close and delete, both
 * confirmed by dialog, and complete, which posts an AudioRecordOverEvent with the path and counted
 * time.
 */
package net.sytavex.media.fragment;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.basicbean.event.AudioRecordOverEvent;
import com.dueeeke.videoplayer.player.VideoView;
import com.luojilab.component.basiclib.baseUI.BaseFragment;
import com.luojilab.component.basiclib.constant.VVConfiguration;
import com.luojilab.component.basiclib.utils.dialog.MaterialDialogUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtil;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.sytavex.media.R;
import net.sytavex.media.controller.AudioRecordController;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAudioAdifRecordFragment extends BaseFragment {

    /**
     * Values of curState; iv_action taps act only in STATE_RECORD_START and STATE_RECORDING, and
     * the controller's buttons cover playback.
     */
    private static final int STATE_RECORD_START = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PLAY = 2;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_PLAYING = 4;
    private RelativeLayout rl_record;
    private ImageView iv_action;
    private AppCompatTextView tv_time;
    private AppCompatTextView tv_tips;
    private View iv_close;
    private int curState = STATE_RECORD_START;
    /**
     * Built by initTimer and dropped by destroyTimer; a shut-down executor rejects new tasks, so
     * each recording needs a fresh one.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private TimerTask timerTask;
    /**
     * The current recording, replaced on each start and read by playback, completion and deletion.
     */
    private File file;

    /**
     * Milliseconds added to time per tick, matching the one-second period in startRecord.
     */
    private static final int GAP_TIME = 1000;
    private VideoView player;
    /**
     * Elapsed time in milliseconds, counted by ticks rather than measured: after three ticks it is
     * 3000. Only entering STATE_RECORD_START resets it.
     */
    private long time = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.media_audio_record;
    }

    @Override
    protected void initView(View v) {
        findView(v);
        initPlayer();
    }

    /**
     * Routes the controller's close and delete through the same confirmation dialogs as the close
     * icon; complete reports the recording and removes the fragment.
     */
    private void initPlayer() {
        AudioRecordController controller = new AudioRecordController(getActivity());
        controller.setOnElementClickListener(new AudioRecordController.OnElementClickListener() {
            @Override
            public void onClose(View view) {
                ensureExit();
            }

            @Override
            public void onDelete(View view) {
                ensureDelete();
            }

            @Override
            public void onComplete(View view) {
                // Uses the file and tick count from the last recording, so this assumes a
                // recording has finished.
                EventBus.getDefault().post(new AudioRecordOverEvent(file.getPath(), time));
                removeMyself();
            }
        });
        player.setVideoController(controller);
    }

    /**
     * Besides looking up views it installs the click handlers; initView calls it before
     * initPlayer, which needs player.
     */
    private void findView(View v) {
        rl_record = (RelativeLayout) v.findViewById(R.id.rl_record);
        iv_action = (ImageView) v.findViewById(R.id.iv_action);
        tv_time = (AppCompatTextView) v.findViewById(R.id.tv_time);
        tv_tips = (AppCompatTextView) v.findViewById(R.id.tv_tips);
        iv_close = v.findViewById(R.id.iv_close);
        player = (VideoView) v.findViewById(R.id.player);

        iv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In any state other than these two a tap does nothing.
                if (curState == STATE_RECORD_START) {
                    checkPermmssion();
                } else if (curState == STATE_RECORDING) {
                    // Showing the player first, then stopping recorder and timer before the path
                    // is set on the player.
                    switchState(STATE_PLAY);
                    stopRecord();
                    setUpPlayUrl();
                }

            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureExit();
            }
        });
    }

    /**
     * On confirm, a running recording is stopped before its file is deleted, then the subclass
     * removes the fragment.
     */
    public void ensureExit() {
        MaterialDialogUtils.warn(getActivity(), getString(R.string.cancle_audio_record), getString(R.string.ensure_to_cancel_audio_record), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (curState == STATE_RECORDING) {
                    stopRecord();
                }
                deleteTempFile();
                removeMyself();
            }
        });
    }

    /**
     * Releases the player before deleting the file it plays, then returns to STATE_RECORD_START,
     * which also shows 00:00 again.
     */
    private void ensureDelete() {
        MaterialDialogUtils.warn(getActivity(), getString(R.string.delete), getString(R.string.ensure_to_delete_this_audio), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                destroyPlayer();
                deleteTempFile();
                switchState(STATE_RECORD_START);
            }
        });

    }

    private void destroyPlayer() {
        if (player != null) {
            player.release();
        }

    }

    private void setUpPlayUrl() {
        player.setUrl(file.getPath(), null);
    }

    /**
     * The result arrives asynchronously; only a grant enters STATE_RECORDING, and initTimer runs
     * before checkRecord because startRecord schedules on its executor. A denial only shows a
     * toast.
     */
    private void checkPermmssion() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            switchState(STATE_RECORDING);
                            initTimer();
                            checkRecord();
                        } else {
                            ToastUtils.showShort(R.string.permission_denied);
                        }
                    }
                });
    }

    /**
     * Creates executor and task only when missing, so after destroyTimer the next recording gets
     * new ones.
     */
    private void initTimer() {
        if (scheduledExecutorService == null) {
            scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The tick runs on the executor's thread, so the label update is posted to the
                    // UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_time == null) {
                                return;
                            }
                            // one tick per second adds one second to the shown time
                            time += GAP_TIME;
                            tv_time.setText(TimeUtil.formatTime(time));
                        }
                    });
                }
            };
        }
    }

    /**
     * Created per recording in startRecord; stopping it does not clear the field.
     */
    private RecordingService recordingService;

    /**
     * The timer goes first so no more ticks add to time after the stop.
     */
    private void stopRecord() {
        destroyTimer();
        if (recordingService != null) {
            recordingService.stopRecording();
        }


    }

    private void cancelTimer() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * Nulling both fields makes initTimer rebuild them next time.
     */
    public void destroyTimer() {
        cancelTimer();
        scheduledExecutorService = null;
        timerTask = null;
    }


    /**
     * The name comes from the current milliseconds, so each start gets a new file. On IOException
     * the trace is printed and startRecord is skipped, so nothing is scheduled.
     */
    private void checkRecord() {
        file = new File(VVConfiguration.getAudioCachePath() + "/" + System.currentTimeMillis() + ".m4a");
        deleteTempFile();
        try {
            file.createNewFile();
            startRecord(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Null-safe and a no-op when the file is gone, so exit can call it even if nothing was
     * recorded.
     */
    private void deleteTempFile() {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    private void startRecord(File file) {
        recordingService = new RecordingService(file);
        recordingService.startRecording();
        // The initial delay is one second, so the first tick runs after one second and then one
        // runs every second.
        scheduledExecutorService.scheduleAtFixedRate(timerTask, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * curState is set before the views change. STATE_PAUSE shows the same views as STATE_PLAY.
     */
    private void switchState(int toState) {
        curState = toState;
        switch (curState) {
            case STATE_RECORD_START:
                resetTime();
                rl_record.setVisibility(View.VISIBLE);
                player.setVisibility(View.GONE);
                iv_action.setImageResource(R.mipmap.record_play_start);
                tv_tips.setText(getString(R.string.click_to_record_audio));
                break;
            case STATE_RECORDING:
                rl_record.setVisibility(View.VISIBLE);
                player.setVisibility(View.GONE);
                iv_action.setImageResource(R.mipmap.record_end);
                tv_tips.setText(getString(R.string.click_to_completer_record_audio));
                break;
            case STATE_PLAY:
                rl_record.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                break;
            case STATE_PAUSE:
                rl_record.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Both counter and label are cleared, since ticks add to time rather than overwrite it.
     */
    private void resetTime() {
        time = 0;
        tv_time.setText("00:00");
    }

    private void destroyRecorder() {
        if (recordingService != null) {
            recordingService.stopRecording();
        }
    }

    /**
     * Stops the tick, releases the player and stops the last recording service when the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyTimer();
        destroyPlayer();
        destroyRecorder();
    }

    /**
     * Keeps playback in step with the lifecycle; player is null-checked in case initView has not
     * run.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Subclasses remove the fragment through the FragmentManager that holds it; called after exit
     * confirmation and after complete.
     */
    protected abstract void removeMyself();
}
