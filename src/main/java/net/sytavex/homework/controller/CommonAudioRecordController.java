/*
 * Drives a compact audio row: a tappable area that plays, pauses or restarts audio, a speaker icon
 * animated while playing, a seconds label and an optional delete icon. The views are bound in
 * initView, and visTime and setDeleteVis write to those views. Each play state passed to
 * setPlayState first reaches the base class and then starts or stops the animation and the
 * progress updates. Tapping the row reads that stored state to choose between replay and
 * pause/resume.
 */
package net.sytavex.homework.controller;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import net.sytavex.homework.R;

import timber.log.Timber;

public class CommonAudioRecordController extends BaseAudioController {
    private static final String TAG = "SimpleAudioRecordController";
    private ImageView animPlay;
    private AnimationDrawable anim;
    private AppCompatTextView tv_duration;
    private ImageView iv_delete;

    public CommonAudioRecordController(@NonNull Context context) {
        super(context);
    }

    public CommonAudioRecordController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonAudioRecordController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ho_audio_controller;
    }

    /**
     * Swaps in the animated drawable and keeps a reference to it so animStop can stop it later;
     * the cast assumes that resource is an AnimationDrawable.
     */
    private void animStart() {
        Timber.i("播放动画开始");
        animPlay.setImageResource(R.drawable.anim_voice_play);
        anim = (AnimationDrawable) animPlay.getDrawable();
        anim.start();
    }

    /**
     * Does nothing until animStart has run once, because anim stays null before then; after that
     * it stops the animation and restores the static icon.
     */
    private void animStop() {
        if (anim != null) {
            Timber.i("播放动画停止");
            anim.stop();
            animPlay.setImageResource(R.drawable.audio_voice);
        }
    }

    public void visTime(int duration) {
        // Shows the duration with a trailing double quote as the seconds mark, so 12 becomes 12".
        tv_duration.setText(duration + "\"");
    }

    @Override
    protected void initView() {
        super.initView();
        findView();
        // When no animation has started yet, anim is null and this call leaves the icon from the
        // layout unchanged.
        animStop();
    }

    private void findView() {
        RelativeLayout cl_audio = findViewById(R.id.cl_audio);
        animPlay = findViewById(R.id.iv_volume);
        tv_duration = findViewById(R.id.tv_duration);
        iv_delete = findViewById(R.id.iv_delete);
        cl_audio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放完成(5)或出错(-1)时重新播放
                if (mMediaPlayer != null && (mCurrentPlayState == 5 || mCurrentPlayState == -1)) {
                    mMediaPlayer.replay(true);
                } else {
                    // In any other state the tap toggles between pause and resume through the base
                    // class.
                    doPauseResume();
                }
            }
        });
    }

    /**
     * Showing the delete icon also stops the play animation; hiding it leaves any earlier listener
     * attached.
     */
    public void setDeleteVis(boolean vis, OnClickListener onClickListener) {
        if (vis) {
            iv_delete.setVisibility(VISIBLE);
            animStop();
            iv_delete.setOnClickListener(onClickListener);
        } else {
            iv_delete.setVisibility(GONE);
        }
    }

    @Override
    public void setPlayState(int playState) {
        // Calls super first so mCurrentPlayState, which the click handler reads, is current before
        // the views change.
        super.setPlayState(playState);
        switch (playState) {
            case 0:
                Timber.d("空闲");
                animStop();
                break;
            case 1:
                Timber.d("准备");
                break;
            case 2:
            case 3:
                Timber.d("开始播放");
                animStart();
                // Posting mShowProgress starts the base class's progress runnable; the pause and
                // completed states remove it again.
                post(mShowProgress);
                break;
            case 5:
                Timber.d("STATE_PLAYBACK_COMPLETED");
                animStop();
                removeCallbacks(mShowProgress);
                break;
            case -1:
                Timber.d("错误");
                animStop();
                break;
            case 4:
                Timber.d("暂停");
                animStop();
                removeCallbacks(mShowProgress);
                break;

            // The buffering states 6 and 7 only log, leaving the animation and progress as they
            // were.
            case 6:
                Timber.d("STATE_BUFFERING");
                break;
            case 7:
                Timber.d("STATE_BUFFERED");
                break;
        }

    }
}
