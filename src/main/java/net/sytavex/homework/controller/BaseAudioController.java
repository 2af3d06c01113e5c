/*
 * Provides an abstract audio controller on top of the player library's base controller, with the
 * layout left to subclasses. It records the play state, asks the user through a warning dialog
 * before playing on a mobile network, and does nothing when the status view is hidden.
 */
package net.sytavex.homework.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.luojilab.component.basiclib.utils.dialog.MaterialDialogUtils;

import net.sytavex.homework.R;

/**
 * 自定义音频播放器Controller，不要继承StandardVideoController
 */
public abstract class BaseAudioController extends BaseVideoController {

    public BaseAudioController(Context context) {
        super(context);
    }

    public BaseAudioController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAudioController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setPlayState(int playState) {
        // Stores the state in the inherited field and touches no views; subclasses call this
        // through super and then update their own views.
        mCurrentPlayState = playState;
    }

    @Override
    public void showStatusView() {
        MaterialDialogUtils.warnNoTitle(getContext(), getResources().getString(R.string.dkplayer_wifi_tip), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The flag is set on the shared manager instance, so it applies beyond this
                // controller, and playback starts right after the user confirms.
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                mMediaPlayer.start();
            }
        });
    }

    @Override
    public void hideStatusView() {
    }

}
