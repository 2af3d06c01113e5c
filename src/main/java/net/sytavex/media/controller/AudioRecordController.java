/*
 * Drives an audio playback panel on top of the player it is attached to. It shows play/pause and
 * replay icons, a seek bar, and elapsed and total times, and it forwards complete, delete and
 * close taps to an OnElementClickListener. Play-state changes from the player swap the icons and
 * start or stop the inherited mShowProgress callback. setProgress copies position, duration and
 * buffer level into the views. While the user drags, mIsDragging keeps setProgress from moving the
 * bar, and releasing the thumb seeks the player to the matching position.
 */
package net.sytavex.media.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import net.sytavex.media.R;

import timber.log.Timber;

public class AudioRecordController extends BaseVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "AudioRecordController";

    private ImageView ivClose;
    private SeekBar seekbar;
    private AppCompatTextView tvTime;
    private AppCompatTextView tvAllTime;
    private ImageView ivAction;
    private ImageView iv_replay;
    /**
     * True between touch start and release on the seek bar; setProgress returns early while it is
     * set, so periodic updates don't fight the user's drag.
     */
    private boolean mIsDragging;
    private AppCompatTextView tvComplete;
    private AppCompatTextView tvDelete;

    /**
     * Receives complete, delete and close taps; each of those taps is ignored while this is null.
     */
    private OnElementClickListener onElementClickListener;

    public void setOnElementClickListener(OnElementClickListener onElementClickListener) {
        this.onElementClickListener = onElementClickListener;
    }

    public AudioRecordController(@NonNull Context context) {
        super(context);
    }

    public AudioRecordController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_record_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // Views are looked up only after the base class has run its own initView, so the layout
        // from getLayoutId() is already in place.
        findView();
    }

    private void findView() {
        ivClose = findViewById(R.id.iv_close);
        seekbar = findViewById(R.id.seekbar);
        tvTime = findViewById(R.id.tv_time);
        tvAllTime = findViewById(R.id.tv_all_time);
        ivAction = findViewById(R.id.iv_action);
        tvDelete = findViewById(R.id.tv_delete);
        tvComplete = findViewById(R.id.tv_complete);
        iv_replay = findViewById(R.id.iv_replay);
        iv_replay.setOnClickListener(this);
        ivAction.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        tvComplete.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Play and replay act on the player directly; the other three buttons only notify the
        // listener.
        if (R.id.iv_action == v.getId()) {
            doPauseResume();
        } else if (R.id.iv_replay == v.getId()) {
            mMediaPlayer.replay(true);
        } else if (R.id.tv_delete == v.getId()) {
            if (onElementClickListener != null) {
                onElementClickListener.onDelete(v);
            }
        } else if (R.id.iv_close == v.getId()) {
            if (onElementClickListener != null) {
                onElementClickListener.onClose(v);
            }
        } else if (R.id.tv_complete == v.getId()) {
            if (onElementClickListener != null) {
                onElementClickListener.onComplete(v);
            }
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Idle and completed both reset the bar and times to zero. Prepared and playing restart
        // progress updates and hide the replay icon, while paused and completed stop the updates.
        switch (playState) {
            case -1:
                Timber.d("STATE_ERROR");
                break;
            case 0:
                Timber.d("STATE_IDLE");
                ivAction.setImageResource(R.mipmap.record_play_start);
                iv_replay.setImageResource(R.mipmap.record_play_start);
                resetAllView();
                break;
            case 1:
                Timber.d("STATE_PREPARING");
                break;
            case 2:
            case 3:
                Timber.d("STATE_PREPARED or STATE_PLAYING");
                post(mShowProgress);
                ivAction.setImageResource(R.mipmap.record_play_pause);
                iv_replay.setImageResource(R.mipmap.record_play_pause);
                ivAction.setVisibility(VISIBLE);
                iv_replay.setVisibility(INVISIBLE);
                break;
            case 4:
                Timber.d("STATE_PAUSED");
                removeCallbacks(mShowProgress);
                ivAction.setImageResource(R.mipmap.record_play_start);
                ivAction.setImageResource(R.mipmap.record_play_start);
                break;
            case 5:
                Timber.d("STATE_PLAYBACK_COMPLETED");
                removeCallbacks(mShowProgress);
                // On completion the action icon is hidden and the replay icon shown; the
                // prepared/playing case reverses this.
                ivAction.setVisibility(INVISIBLE);
                iv_replay.setVisibility(VISIBLE);
                ivAction.setImageResource(R.mipmap.record_play_start);
                iv_replay.setImageResource(R.mipmap.record_play_start);
                resetAllView();
                break;
            case 6:
                Timber.d("STATE_BUFFERING");
                break;
            case 7:
                Timber.d("STATE_BUFFERED");
                break;
            default:
                break;
        }
    }

    /**
     * Zeroes both progress layers and both time labels, so the total reads 00:00 until the next
     * setProgress or setAllTime.
     */
    private void resetAllView() {
        seekbar.setProgress(0);
        seekbar.setSecondaryProgress(0);
        tvTime.setText("00:00");
        tvAllTime.setText("00:00");
    }

    /**
     * Lets a caller show a known total before playback reports one; it does nothing if called
     * before the views are found.
     */
    public void setAllTime(String duration) {
        if (tvAllTime != null) {
            tvAllTime.setText(duration);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here; programmatic progress changes come from
        // setProgress, which writes the time itself.
        if (!fromUser) {
            return;
        }

        long duration = mMediaPlayer.getDuration();
        // The product is taken in long so a long duration times the progress can't overflow int.
        // For example, 60000 ms at progress 500 of a max of 1000 gives 30000, which is shown as
        // the elapsed time.
        long newPosition = (duration * progress) / seekBar.getMax();

        if (tvTime != null) {
            tvTime.setText(stringForTime((int) newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mMediaPlayer.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / seekBar.getMax();
        // Uses the same formula as onProgressChanged, so the seek lands where the label pointed
        // during the drag.
        mMediaPlayer.seekTo((int) newPosition);
        mIsDragging = false;
        post(mShowProgress);
        show();
    }

    @Override
    protected int setProgress() {
        // Returns 0 without touching the views when there is no player or a drag is in progress.
        if (mMediaPlayer == null || mIsDragging) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (seekbar != null) {
            if (duration > 0) {
                // 计算进度
                seekbar.setEnabled(true);
                // Computed in double because int division of position by duration would give 0
                // until the end. For example, 30000 of 60000 ms with a max of 1000 gives 500.
                int pos = (int) (1.0 * position / duration * seekbar.getMax());
                seekbar.setProgress(pos);
            } else {
                // A zero or unknown duration disables dragging, since there is no length to scale
                // the bar against.
                seekbar.setEnabled(false);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            if (percent >= 95) { //缓冲达到95%以上时显示满格
                seekbar.setSecondaryProgress(seekbar.getMax());
            } else {
                // Below 95 the buffered percentage is scaled by 10, so 40 percent becomes 400,
                // which is the matching share of a bar whose max is 1000.
                seekbar.setSecondaryProgress(percent * 10);
            }
        }

        if (tvAllTime != null)
            tvAllTime.setText(stringForTime(duration));
        if (tvTime != null)
            tvTime.setText(stringForTime(position));

        return position;
    }

    /**
     * Implemented by the screen hosting the panel; each method receives the tapped view.
     */
    public interface OnElementClickListener {
        void onComplete(View view);

        void onDelete(View view);

        void onClose(View view);
    }
}
