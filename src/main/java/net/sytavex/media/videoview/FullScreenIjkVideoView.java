/*
 * Video view that always plays in full-screen landscape: each start of playback first asks the
 * hosting activity for landscape and enters full screen, then runs the base start. The portrait
 * callback is overridden with an empty body, and every back press returns false.
 */
package net.sytavex.media.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

public class FullScreenIjkVideoView extends VideoView {

    public FullScreenIjkVideoView(Context context) {
        super(context);
    }

    public FullScreenIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void startFullScreenDirectly() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // When the context wraps no Activity, neither the orientation nor the full-screen state is
        // changed.
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        startFullScreen();
    }

    @Override
    protected void startPlay() {
        // Full screen is requested before the base start runs, not after it.
        startFullScreenDirectly();
        super.startPlay();
    }

    @Override
    protected void onOrientationPortrait(Activity activity) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
