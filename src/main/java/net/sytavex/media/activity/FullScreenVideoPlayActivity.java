/*
 * Builds its player view in code, with no layout file. The view gets the url and a controller that
 * shows the title, then starts playing at once. onPause and onResume pause and resume playback,
 * and onDestroy releases the player through the shared manager.
 */
package net.sytavex.media.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dueeeke.videoplayer.player.VideoViewManager;

import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.media.controller.HomeworkVideoFullScreenController;
import net.sytavex.media.videoview.FullScreenIjkVideoView;

/**
 * Plays the "url" extra (video or audio) in landscape full screen under the "title" extra.
 */
@Route(path = ConstantUrl.MEDIA_SCREEN_VIDEO)
public class FullScreenVideoPlayActivity extends AppCompatActivity {
    private FullScreenIjkVideoView ijkVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ijkVideoView = new FullScreenIjkVideoView(this);
        setContentView(ijkVideoView);
        ijkVideoView.setUrl(getIntent().getStringExtra("url"));
        HomeworkVideoFullScreenController controller = new HomeworkVideoFullScreenController(this);
        controller.setTitle(getIntent().getStringExtra("title"));
        ijkVideoView.setVideoController(controller);
        ijkVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume stops playback while the activity is hidden.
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
        // Releases through the VideoViewManager singleton, not through the view. The portrait
        // player releases its own view instead.
        VideoViewManager.instance().release();
    }
}
