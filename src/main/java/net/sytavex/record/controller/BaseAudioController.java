/*
 * Base for audio-only controllers that keeps only the bare player state, leaving out the parent's
 * state handling. It also replaces the status view with a warning dialog that resumes playback on
 * a mobile network once the user confirms.
 */
package net.sytavex.record.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.luojilab.component.basiclib.utils.dialog.MaterialDialogUtils;

import net.sytavex.record.R;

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
        // Only records the state and does not call the parent's version, so subclasses call this
        // to keep mCurrentPlayState current.
        mCurrentPlayState = playState;
    }


    @Override
    public void showStatusView() {
        MaterialDialogUtils.warnNoTitle(getContext(), getResources().getString(R.string.dkplayer_wifi_tip), new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // The permission is set on the shared VideoViewManager instance before playback
                // restarts, so it applies beyond this controller.
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                mMediaPlayer.start();
            }
        });
    }

    @Override
    public void hideStatusView() {
    }
}
