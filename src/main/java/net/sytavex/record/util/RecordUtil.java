/*
 * Drives a single screen recorder through a three-state machine of STOP, RECORDING and PAUSE, and
 * tells registered listeners about each state change. The public calls start, pauseOrContinue,
 * stop and save are turned into internal button actions. recordStatusChange accepts each action
 * only from one state, calls the matching Recorder operation, writes the volatile state and then
 * notifies listeners. config must run before start, because startScreenCapture reads the
 * projection, the bottom bar location and horizType. Recorder errors are posted to a Handler,
 * which forces STOP and notifies listeners unless the recorder is already stopped.
 */
package net.sytavex.record.util;

import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.luojilab.component.basiclib.constant.VVConfiguration;
import com.luojilab.component.basiclib.utils.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixrono.utils.StringUtils;

import timber.log.Timber;

import wkb.core2.export.Wkb;
import wkb.core2.recorderutil2.CropParams;
import wkb.core2.recorderutil2.OnErrorListener;
import wkb.core2.recorderutil2.Recorder;
import wkb.core2.recorderutil2.VideoEncodeConfig;

public class RecordUtil {
    public enum RecordState {
        RECORDING, PAUSE, STOP
    }

    private enum RecordButtons {
        START, PAUSE, CONTINUE, SAVE, CANCEL
    }

    private static final String TAG = "RecordUtil";

    /**
     * Written both by the public calls and by the error Handler, and read by isRecording; volatile
     * makes each write visible to other threads.
     */
    private volatile RecordState mRecordState = RecordState.STOP;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * error handling runs on that thread and that thread must have a Looper.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Timber.e("record error: %s", msg.getData().getString("msg"));
            // Errors that arrive after a stop are dropped, so listeners get at most one onStop
            // from this path.
            if (mRecordState == RecordState.STOP) {
                return;
            }
            mRecordState = RecordState.STOP;
            if (autoStopWithoutSave()) {
                notifyAllListener(mRecordState);
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    };
    private Recorder mRecorder = new Recorder();
    private MediaProjection mediaProjection;
    /**
     * Only element 1 is read, as the vertical pixel position used to compute the crop offset when
     * horizType is not 1.
     */
    private int[] bottomBarLoc;
    private int horizType;

    /**
     * Puts the recorder's message into the Bundle under the key "msg", which handleMessage reads
     * back, so the state change runs on the Handler's thread whichever thread reports the error.
     */
    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(String msg) {
            Message message = messageHandler.obtainMessage();
            Bundle bundle = message.getData();
            bundle.putString("msg", msg);
            messageHandler.sendMessage(message);
        }
    };

    /**
     * Chosen again on every start and read by generateSavePath, so getSavePath always names the
     * file of the most recent start; before any start it is null.
     */
    private String curVideoName;
    private List<RecordStateChangeListener> recordStateChangeListeners = new ArrayList<>();

    private RecordUtil() {
    }

    /**
     * INSTANCE is created once, when getInstance first loads this holder class.
     */
    private static class RecordUtilHolder {
        private static final RecordUtil INSTANCE = new RecordUtil();
    }

    public static final RecordUtil getInstance() {
        return RecordUtilHolder.INSTANCE;
    }


    /**
     * Only stores the values; they are read on the next start, so calling config while recording
     * does not affect the capture in progress.
     */
    public void config(MediaProjection mediaProjection, int[] bottomBarloc, int horizType) {
        this.mediaProjection = mediaProjection;
        this.bottomBarLoc = bottomBarloc;
        this.horizType = horizType;
    }

    public void start() {
        recordStatusChange(RecordButtons.START);
    }


    public void pauseOrContinue() {
        if (mRecordState == RecordState.PAUSE) {
            recordStatusChange(RecordButtons.CONTINUE);
        } else {
            recordStatusChange(RecordButtons.PAUSE);
        }
    }

    /**
     * Calls the recorder directly and bypasses recordStatusChange, so mRecordState does not change
     * and no listener is notified.
     */
    public void videoPause() {
        if (mRecorder == null) {
            return;
        }
        mRecorder.videoPause();
    }

    public void videoContinue() {
        if (mRecorder == null) {
            return;
        }
        mRecorder.videoContinue();
    }


    /**
     * PAUSE runs first because CANCEL is accepted only from PAUSE. If the recorder is already
     * paused, PAUSE does nothing, and if it is stopped, both calls do nothing.
     */
    public void stop() {
        recordStatusChange(RecordButtons.PAUSE);
        recordStatusChange(RecordButtons.CANCEL);
    }

    public boolean isRecording() {
        return mRecordState == RecordState.RECORDING;
    }

    /**
     * Pauses first for the same reason as stop, because SAVE is accepted only from PAUSE.
     */
    public void save() {
        recordStatusChange(RecordButtons.PAUSE);
        recordStatusChange(RecordButtons.SAVE);
    }


    /**
     * Each case returns without any effect unless mRecordState is the one state that case accepts,
     * so a repeated or out-of-order call does nothing.
     */
    private void recordStatusChange(RecordButtons recordButtons) {
        switch (recordButtons) {
            case START:
                if (mRecordState != RecordState.STOP) {
                    return;
                }
                // startScreenCapture sets RECORDING and notifies listeners itself.
                startScreenCapture();
                break;
            case PAUSE:
                if (mRecordState != RecordState.RECORDING) {
                    return;
                }
                // pauseRecord returns true on every path, so this branch always sets PAUSE and
                // sends onPause.
                if (pauseRecord()) {
                    mRecordState = RecordState.PAUSE;
                    notifyAllListener(mRecordState);
                }
                break;
            case CONTINUE:
                if (mRecordState != RecordState.PAUSE) {
                    return;
                }
                if (continueRecord()) {
                    mRecordState = RecordState.RECORDING;
                    notifyAllListener(mRecordState);
                }
                break;
            case SAVE:
                if (mRecordState != RecordState.PAUSE) {
                    return;
                }
                //先设置状态，再停止录制
                mRecordState = RecordState.STOP;
                // autoStopRecord always returns true, so listeners always receive onStop after a
                // save.
                if (autoStopRecord()) {
                    notifyAllListener(mRecordState);
                }
                break;
            // CANCEL first resumes through CONTINUE, which sends onRecording, and then stops. A
            // stop() from RECORDING therefore gives listeners onPause, onRecording and onStop in
            // that order.
            case CANCEL:
                if (mRecordState != RecordState.PAUSE) {
                    return;
                }
                //继续
                recordStatusChange(RecordButtons.CONTINUE);
                //先设置状态，再停止录制
                mRecordState = RecordState.STOP;
                if (autoStopWithoutSave()) {
                    notifyAllListener(mRecordState);
                }
                break;
        }
    }

    /**
     * Maps the state to one callback and calls it on every registered listener, in the order they
     * were added.
     */
    private void notifyAllListener(RecordState status) {
        for (RecordStateChangeListener listener : recordStateChangeListeners) {
            switch (status) {
                case STOP:
                    listener.onStop();
                    break;
                case PAUSE:
                    listener.onPause();
                    break;
                case RECORDING:
                    listener.onRecording();
                    break;
            }
        }
    }


    /**
     * 已处于暂停状态时不再重复暂停
     */

    private boolean pauseRecord() {
        if (mRecorder.isPause()) {
            return true;
        }
        mRecorder.pause();
        return true;
    }


    /**
     * The recorder is resumed only if it reports that it is paused; both paths return true, so
     * CONTINUE always moves the state to RECORDING.
     */
    private boolean continueRecord() {
        if (mRecorder.isPause()) {
            mRecorder.contine();
            return true;
        } else {
            return true;
        }
    }


    private boolean autoStopWithoutSave() {
        mRecorder.stop();
        return true;
    }

    private boolean autoStopRecord() {
        long duration = mRecorder.getDuration() / 1000 / 1000;
        mRecorder.stop();
        Timber.d("autoStopRecord");
        return true;
    }

    /**
     * Crop values are fractions of the screen. For example, on a 1080x2340 screen with
     * bottomBarLoc[1] = 2200 and horizType 0, y = (2340 - 2200) / 2340 ≈ 0.060. A 1080x2000 canvas
     * gives width 1.0 and height ≈ 0.855, and the bitrate is 1080 * 2340 * 2 = 5,054,400.
     */
    private void startScreenCapture() {

        int deviceWidth = ScreenUtils.getScreenWidth();
        int deviceHeight = ScreenUtils.getScreenHeight();
        int dpi = ScreenUtils.getScreenDensityDpi();

        int width = Wkb.getCanvasContainerWidth();
        int height = Wkb.getCanvasContainerHeight();
        int bitrate = deviceWidth * deviceHeight * 2;

        CropParams cropParams = new CropParams();
        cropParams.screenWidth = deviceWidth;
        cropParams.screenHeight = deviceHeight;
        cropParams.screenDensityDpi = dpi;
        cropParams.x = 0;

        if (horizType == 1) {
            cropParams.y = 0;
        } else {
            cropParams.y = (deviceHeight - bottomBarLoc[1]) * 1.0f / deviceHeight;
        }
        cropParams.width = (float) width / (float) cropParams.screenWidth;
        cropParams.height = (float) height / (float) cropParams.screenHeight;
        VideoEncodeConfig videoConfig = new VideoEncodeConfig(width, height, 1616, bitrate, cropParams, true);
        // The error listener is attached before start, and curVideoName is set before
        // generateSavePath reads it for the output file.
        mRecorder.prepare(mediaProjection, videoConfig, 1);

        mRecorder.setOnErrorListener(onErrorListener);
        curVideoName = StringUtils.getCurTimeStr2();
        mRecorder.start(generateSavePath(), null);
        mRecordState = RecordState.RECORDING;
        notifyAllListener(mRecordState);
    }


    /**
     * Builds the video cache directory, then a slash, then curVideoName, then ".mp4".
     */
    private String generateSavePath() {
        String savePath = VVConfiguration.getVideoCachePath();
        return savePath + "/" + curVideoName + ".mp4";
    }


    /**
     * Returns the recorder's raw duration value without converting it.
     */
    public long getDuration() {
        return mRecorder.getDuration();
    }

    public String getSavePath() {
        return generateSavePath();
    }

    /**
     * Duplicates are ignored, so a listener added twice is still notified once per change.
     */
    public void addRecordStateChangeListener(RecordStateChangeListener listener) {
        if (recordStateChangeListeners.contains(listener)) {
            return;
        }
        recordStateChangeListeners.add(listener);
    }


    public void removeRecordStateChangeListener(RecordStateChangeListener listener) {
        if (!recordStateChangeListeners.contains(listener)) {
            return;
        }
        recordStateChangeListeners.remove(listener);
    }


    public interface RecordStateChangeListener {
        void onStop();

        void onRecording();

        void onPause();
    }


}
