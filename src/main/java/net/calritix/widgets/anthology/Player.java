/*
 * A play/pause button that only tracks state and notifies a PlayerListener; it plays no audio
 * itself. show() stores a source and arms the button as SUSPENDED. Clicks then alternate between
 * play and pause, and each switch posts a Handler message that swaps the icon: message 1 shows the
 * pause icon, message 0 the play icon.
 */
package net.calritix.widgets.anthology;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.calritix.alertdialog.R;

public class Player extends LinearLayout {

    /**
     * Source handed to the listener on each play; every show() replaces it.
     */
    private String src;

    /**
     * Null until the first show().
     */
    private State playerState;
    private PlayerListener playerListener;

    public Player(Context context) {
        this(context, null);
    }

    public Player(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Field initializers such as ctrlListener run before this body, so the listener is ready
        // when it is registered below.
        mCtrl = new ImageView(getContext());
        mCtrl.setImageResource(R.drawable.media_play_new);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addView(mCtrl, layoutParams);

        /**
         * interaction
         */
        setOnClickListener(ctrlListener);
    }

    private ImageView mCtrl;

    private OnClickListener ctrlListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Clicks before show() are ignored, because playerState is null until then and a
            // switch on null throws.
            if (playerState == null) {
                return;
            }
            switch (playerState) {
                case PLAYING:
                    pause();
                    break;

                case SUSPENDED:
                    play();
                    break;
            }
        }
    };

    /**
     * A Handler built this way uses the constructing thread's Looper, so icon changes run there
     * whichever thread calls pause.
     */
    private Handler ctrlHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    mCtrl.setImageResource(R.drawable.media_play_new);
                    break;
                case 1:
                    mCtrl.setImageResource(R.drawable.media_pause_new);
                    break;
            }

            return false;
        }
    });

    public void show(String src) {
        this.src = src;
        // Only arms the button; playback starts on the next click.
        this.playerState = State.SUSPENDED;
    }

    /**
     * Public so the owner can stop playback from outside; it notifies the listener even when
     * nothing was playing.
     */
    public void pause() {
        ctrlHandler.sendEmptyMessage(0);
        playerState = State.SUSPENDED;
        if (playerListener != null) {
            playerListener.pause();
        }
    }

    private void play() {
        // Reached only through a click while SUSPENDED.
        ctrlHandler.sendEmptyMessage(1);
        playerState = State.PLAYING;
        if (playerListener != null) {
            playerListener.play(src);
        }
    }

    public void setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
    }

    private enum State {
        PLAYING,
        SUSPENDED;
    }

    public interface PlayerListener {
        void play(String source);
        void pause();
    }
}
