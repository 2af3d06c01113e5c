/*
 * Acts as a full-screen controller that handles lock, play/pause, replay and close taps itself,
 * closing by finishing the host Activity. When the player state is 11, it hides the full-screen
 * button and pads the bottom bar.
 */
package net.sytavex.media.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.util.PlayerUtils;

import net.sytavex.media.R;

public class HomeworkVideoFullScreenController extends StandardVideoController {

    public HomeworkVideoFullScreenController(@NonNull Context context) {
        super(context);
    }

    public HomeworkVideoFullScreenController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeworkVideoFullScreenController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.lock) {
            doLockUnlock();
        } else if (i == R.id.iv_play) {
            doPauseResume();
        } else if (i == R.id.iv_replay) {
            mMediaPlayer.replay(true);
        } else if (i == R.id.back || i == R.id.stop_fullscreen) {
            // Back and stop-full-screen both end the screen without setting an Activity result.
            PlayerUtils.scanForActivity(getContext()).finish();
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case 11:
                // Makes the same adjustment as FullScreenController: the full-screen button is
                // hidden and the bottom bar gains 10 dp of right padding.
                mFullScreenButton.setVisibility(GONE);
                mBottomContainer.setPadding(0, 0, PlayerUtils.dp2px(getContext(), 10), 0);
                break;
            default:
                break;
        }
    }

}
