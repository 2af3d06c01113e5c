/*
 * Times how long the video actually plays. A play-state listener opens a stretch when playback
 * starts and adds it to duration on pause or completion, passing both values to the controller
 * each time. Back press closes any open stretch and puts the total in whole seconds on the
 * launching intent as the result. The view then gets the back press first, and the activity
 * finishes only if the view does not take it.
 */
package net.sytavex.media.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;

import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.media.controller.FullScreenController;
import net.sytavex.media.videoview.PortraitFullScreenIjkVideoView;

/**
 * Plays the "url" extra in portrait full screen with the speed menu. On leaving, the seconds the
 * video was playing go back to the caller as "witch_time".
 */
@Route(path = ConstantUrl.MEDIA_PORTRAITFULLSCREENVIDEO)
public class PortraitFullScreenVideoPlayActivity extends AppCompatActivity {
    /**
     * startTime opens the current playing stretch; duration sums the closed ones (ms).
     */
    private long startTime;
    private long duration;
    private PortraitFullScreenIjkVideoView ijkVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ijkVideoView = new PortraitFullScreenIjkVideoView(this);
        setContentView(ijkVideoView);
        ijkVideoView.setUrl(getIntent().getStringExtra("url"));
        final FullScreenController controller = new FullScreenController(this, ijkVideoView);
        controller.setTitle(getIntent().getStringExtra("title"));
        ijkVideoView.setVideoController(controller);
        ijkVideoView.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    // State 3 starts a new stretch now. duration is passed on unchanged, and the
                    // last flag is true here and false when a stretch closes.
                    case 3: //播放中
                        startTime = System.currentTimeMillis();
                        controller.setResultValue(startTime, duration, getIntent(), true);
                        break;
                    // Pause and completion both close the stretch, e.g. a start at 10000 ms and a
                    // pause at 25000 ms adds 15000 ms.
                    case 4: //暂停
                    case 5: //播放结束
                        duration += System.currentTimeMillis() - startTime;
                        controller.setResultValue(startTime, duration, getIntent(), false);
                        break;
                    default:
                        break;
                }
            }
        });
        ijkVideoView.start();
    }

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
        // This view releases itself here, unlike the landscape player, which releases through the
        // shared manager.
        ijkVideoView.release();
    }

    @Override
    public void onBackPressed() {
        // An open stretch is counted here; paused or finished ones are already in duration.
        long watched = duration;
        if (ijkVideoView.isPlaying()) {
            watched += System.currentTimeMillis() - startTime;
        }
        // The result rides on the launching intent itself. The integer division drops the
        // remainder, e.g. 15999 ms gives 15.
        setResult(RESULT_OK, getIntent().putExtra("witch_time", watched / 1000));
        // The view handles back first; the activity finishes only when the view returns false.
        if (!ijkVideoView.onBackPressed()) {
            finish();
        }
    }
}
