/*
 * Drives a list item that plays an audio clip. Tapping the item either restarts playback or
 * toggles pause and resume. Each state passed to setPlayState starts or stops a frame animation on
 * the speaker icon and posts or removes the progress runnable. The animation is built on first
 * play and reused afterwards. visTime fills the duration label independently of playback.
 */
package net.sytavex.qa.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import net.sytavex.qa.R;
import net.sytavex.qa.utils.AnimationsContainer;
import net.sytavex.qa.utils.ViewUtils;

import timber.log.Timber;

public class ListAudioRecordController extends BaseAudioController {
    private static final String TAG = "ListAudioRecordController";

    private AnimationsContainer.FramesSequenceAnimation animation;
    private ImageView img_audio;
    private AppCompatTextView tv_duration;

    public ListAudioRecordController(@NonNull Context context) {
        super(context);
    }

    public ListAudioRecordController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAudioRecordController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qa_list_audio;
    }

    @Override
    protected void initView() {
        super.initView();
        findView( );
    }

    /**
     * Only img_audio and tv_duration are kept as fields because the animation and label methods
     * need them later; the item container is used just to attach the click handler.
     */
    private void findView( ) {
        RelativeLayout fl_item = (RelativeLayout) findViewById(R.id.fl_item);
        img_audio = (ImageView) findViewById(R.id.img_audio);
        tv_duration = (AppCompatTextView) findViewById(R.id.tv_duration);

        fl_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5 = playback completed, -1 = error: start over instead of toggling
                if (mMediaPlayer != null
                        && (mCurrentPlayState == 5
                        || mCurrentPlayState == -1)) {
                    mMediaPlayer.replay(true);
                } else {
                    doPauseResume();
                }
            }
        });
    }

    /**
     * Builds the frame animation only on the first call, from the qa_voice_anim frame array, and
     * resizes the icon to the px160 by px60 dimensions; later calls restart the same animation.
     */
    private void animStart() {
        Timber.i("播放动画开始");
        if(animation == null){
            AnimationsContainer instance = AnimationsContainer.getInstance();
            instance.setResId(R.array.qa_voice_anim,15,true);
            animation = instance.createProgressDialogAnim(img_audio);
            int width = (int) getResources().getDimension(R.dimen.px160);
            int height = (int) getResources().getDimension(R.dimen.px60);
            ViewUtils.resizeViewByDivide(img_audio,width,height);
        }
        animation.start();
    }

    /**
     * Does nothing before the first play, because no animation exists yet; otherwise it halts the
     * frames and restores the static play icon.
     */
    private void animStop() {
        if(animation != null) {
            Timber.i("播放动画停止");
            animation.stop();
            img_audio.setImageResource(R.mipmap.play);
        }
    }

    /**
     * Appends a double quote to the number, so a duration of 12 is shown as 12".
     */
    public void visTime(int duration){
        tv_duration.setText(duration+"\"");
    }

    @Override
    public void setPlayState(int playState) {
        // Recording the state first matters because the click handler reads mCurrentPlayState to
        // choose between replay and pause/resume.
        super.setPlayState(playState);
        switch (playState) {
            case 0://空闲
                Timber.d("空闲");
                animStop( );
                break;
            // States 2 and 3 share one branch, so either one animates the icon and begins posting
            // progress updates.
            case 2:
            case 3://开始播放中
                Timber.d("开始播放");
                animStart();
                post(mShowProgress);
                break;
            case 4://暂停播放
                Timber.d("暂停");
                animStop();
                removeCallbacks(mShowProgress);
                break;
            case 1://准备中
                Timber.d("准备");
                break;
            case -1: //播放错误
                Timber.d("错误");
                animStop();
                break;
            case 6://缓冲中
                Timber.d("STATE_BUFFERING");
                break;
            case 7://缓冲结束
                Timber.d("STATE_BUFFERED");
                break;
            // Completion stops both the animation and the progress updates, and the click handler
            // will then take the replay path.
            case 5:
                Timber.d("STATE_PLAYBACK_COMPLETED");
                animStop();
                removeCallbacks(mShowProgress);
                break;
        }
    }
}
