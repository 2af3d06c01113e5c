/*
 * Adapts the video controller base for audio-only playback. Play-state changes are only stored in
 * mCurrentPlayState. The mobile-network warning appears as a dialog rather than an overlay view.
 * Subclasses supply the layout and react to states on top of this behaviour.
 */
package net.sytavex.qa.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.luojilab.component.basiclib.utils.dialog.MaterialDialogUtils;

import net.sytavex.qa.R;

public abstract class BaseAudioController extends BaseVideoController {

    public BaseAudioController(@NonNull Context context) {
        super(context);
    }

    public BaseAudioController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAudioController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the state without touching any views, so subclasses call super first and then update
     * their own UI.
     */
    @Override
    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }

    @Override
    public void showStatusView() {
        // Confirming the tip allows mobile-network playback for every player through the shared
        // VideoViewManager, then starts this player.
        MaterialDialogUtils.warnNoTitle(getContext(), getResources().getString(R.string.dkplayer_wifi_tip), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                mMediaPlayer.start();
            }
        });
    }

    /**
     * Left empty because showStatusView adds no view of its own to remove.
     */
    @Override
    public void hideStatusView() {

    }
}
