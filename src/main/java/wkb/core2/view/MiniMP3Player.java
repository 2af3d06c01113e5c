/*
 * A small play/pause control placed over the canvas. show stores the playback params, starts in
 * the paused state and positions the view from the params rectangle. Each click toggles play and
 * pause, which update the icon through a handler, notify the state listener with the params tag,
 * record the new state and drive the shared player from Wkb. translate maps the stored rectangle
 * through a matrix and writes the result back to both the layout and the params.
 */
package wkb.core2.view;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.calritix.mp3player.MP3PlayerParams;

import wkb.core2.R;
import wkb.core2.export.Wkb;

public class MiniMP3Player extends LinearLayout {

    private ImageView mCtrl;

    private MP3PlayerParams params;
    private String viewTag;
    private OnStateChangeListener onStateChangeListener;

    private State playerState;
    private enum State {
        PLAYING, SUSPENDED,
    }

    public MiniMP3Player(Context context) {
        this(context, null);
    }

    public MiniMP3Player(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_minimp3, this, true);

        mCtrl = (ImageView) findViewById(R.id.ctrl);
        // ctrlListener is a field initializer, which Java runs before this constructor body, so it
        // is already set here.
        mCtrl.setOnClickListener(ctrlListener);
    }

    private OnClickListener ctrlListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // playerState is set only by show, pause and play, so show must run before the first
            // click.
            switch (playerState) {
                case PLAYING:
                    pause();
                    break;
                case SUSPENDED:
                    play();
                    break;
                default:
                    break;
            }
        }
    };

    public void show(MP3PlayerParams params) {
        this.params = params;

        playerState = State.SUSPENDED;

        resetUIParams(params.left, params.top, params.width, params.height);
    }

    public void pause() {
        ctrlHandler.sendEmptyMessage(0);

        // The state listener is called without a null check, so it must be set before pause or
        // play runs.
        onStateChangeListener.onStop(this.params.tag);

        playerState = State.SUSPENDED;

        Wkb.getUIMP3Player().pause();
    }

    private void play() {
        ctrlHandler.sendEmptyMessage(1);

        onStateChangeListener.onPlay(this.params.tag);

        playerState = State.PLAYING;

        Wkb.getUIMP3Player().playInBackground(this.params.src);
    }

    /**
     * Bound to the looper of the constructing thread; icon changes are queued as message 0 (paused
     * icon) or 1 (playing icon) rather than applied at once.
     */
    private Handler ctrlHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCtrl.setImageResource(R.drawable.media_pause_2);
                    break;
                case 1:
                    mCtrl.setImageResource(R.drawable.media_playing_2);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public void translate(Matrix matrix) {

        float left = params.left;
        float top = params.top;
        float width = params.width;
        float height = params.height;
        float right = left + width;
        float bottom = top + height;
        float src[] = new float[]{left, top, right, bottom};
        float dst[] = new float[4];
        matrix.mapPoints(dst, src);
        left = dst[0];
        top = dst[1];
        // Size comes from the mapped corners: left 10, top 20 and size 100x50 under a 2x scale map
        // to (20,40) and (220,140), giving 200x100.
        width = dst[2] - dst[0];
        height = dst[3] - dst[1];

        resetUIParams(left, top, width, height);
    }

    private void resetUIParams(float left, float top, float width, float height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = (int) left;
        layoutParams.topMargin = (int) top;
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        setLayoutParams(layoutParams);

        // params keeps the unrounded floats while the margins are truncated to int, and because
        // translate starts from params, each call applies its matrix to the result of the previous
        // one.
        params.left = left;
        params.top = top;
        params.width = width;
        params.height = height;
    }

    public void setViewTag(String tag) {
        this.viewTag = tag;
    }

    public String getViewTag() {
        return this.viewTag;
    }


    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        void onPlay(String tag);

        void onStop(String tag);

        void onClose(String tag);
    }

}
