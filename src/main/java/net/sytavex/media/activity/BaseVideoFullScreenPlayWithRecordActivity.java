/*
 * Plays one video full screen and reports viewing progress to a helper, which subclasses supply
 * along with the URL and title. The controller's play-state callback drives the helper: prepared
 * calls start, paused calls pause, and playing calls resume except on the first playing after
 * preparation. Completion calls complete with the full duration and true. If the activity is
 * destroyed before completion, complete receives the current position and false instead.
 */
package net.sytavex.media.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dueeeke.videoplayer.player.VideoViewManager;

import net.sytavex.media.controller.HomeworkVideoFullScreenController;
import net.sytavex.media.helper.BaseVideoPlayRecordHepler;
import net.sytavex.media.videoview.FullScreenIjkVideoView;

public abstract class BaseVideoFullScreenPlayWithRecordActivity extends AppCompatActivity {
    private FullScreenIjkVideoView ijkVideoView;
    private BaseVideoPlayRecordHepler homeworkVideoPlayRecordHepler;
    private long duration;
    private boolean isPlayComplete;
    private boolean isPreparedToPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so that subclass fields filled from the Intent are set before
        // getUrl and getVideoTitle read them.
        ARouter.getInstance().inject(this);
        ijkVideoView = new FullScreenIjkVideoView(this);
        setContentView(ijkVideoView);
        ijkVideoView.setUrl(getUrl());
        // The helper must exist before the controller is built, because every state callback uses
        // it.
        homeworkVideoPlayRecordHepler = getVideoPlayRecordHepler();
        HomeworkVideoFullScreenController controller = new HomeworkVideoFullScreenController(this) {

            @Override
            public void setPlayState(int playState) {
                super.setPlayState(playState);
                switch (playState) {
                    // 准备完成
                    case 2:
                        isPreparedToPlaying = true;
                        // The duration is captured at preparation and reused when playback
                        // completes.
                        duration = ijkVideoView.getDuration();
                        homeworkVideoPlayRecordHepler.start();
                        break;
                    // 播放中；首次播放不算恢复
                    case 3:
                        // Tracing states 2, 3, 4, 3 gives start, no resume, pause, then resume.
                        if (!isPreparedToPlaying) {
                            homeworkVideoPlayRecordHepler.resume();
                        }
                        isPreparedToPlaying = false;
                        break;
                    // 暂停
                    case 4:
                        homeworkVideoPlayRecordHepler.pause();
                        break;
                    // 播放完成
                    case 5:
                        homeworkVideoPlayRecordHepler.complete(duration, true);
                        isPlayComplete = true;
                        break;
                    default:
                        break;
                }
            }
        };
        controller.setTitle(getVideoTitle());
        ijkVideoView.setVideoController(controller);
        ijkVideoView.start();
    }

    abstract protected String getUrl();

    abstract protected String getVideoTitle();

    abstract protected BaseVideoPlayRecordHepler getVideoPlayRecordHepler();

    @Override
    protected void onPause() {
        super.onPause();
        ijkVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ijkVideoView != null) {
            if (!isPlayComplete) {
                homeworkVideoPlayRecordHepler.complete(ijkVideoView.getCurrentPosition(), false);
            }
        }
        // Releases the player held by the shared VideoViewManager after progress has been
        // reported.
        VideoViewManager.instance().release();
    }

    @Override
    public void onBackPressed() {
        // The video view handles back first, and the activity closes only when the view declines.
        if (!ijkVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }


}
