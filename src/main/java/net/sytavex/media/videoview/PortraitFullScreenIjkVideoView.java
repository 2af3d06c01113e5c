/*
 * A VideoView that switches its host activity to portrait and enters full screen whenever playback
 * starts. startPlay calls startFullScreenDirectly before the base class begins playing. Turning to
 * portrait is ignored, and back presses are left unhandled.
 */
package net.sytavex.media.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

/**
 * Portrait counterpart of FullScreenIjkVideoView: every play begins in portrait full screen.
 */
public class PortraitFullScreenIjkVideoView extends VideoView {

    public PortraitFullScreenIjkVideoView(Context context) {
        super(context);
    }

    public PortraitFullScreenIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitFullScreenIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startFullScreenDirectly() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // When no activity is found from the context, neither the orientation nor full screen
        // changes.
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        startFullScreen();
    }

    @Override
    protected void startPlay() {
        startFullScreenDirectly();
        super.startPlay();
    }

    /**
     * Portrait is this view's full screen, so turning to portrait changes nothing.
     */
    @Override
    protected void onOrientationPortrait(Activity activity) {
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the caller instead of consuming it here.
        return false;
    }
}
