/*
 * Turns player state codes into callbacks for an audio view. Each state update is first stored by
 * the base class and then logged. Only codes 2 and 3, both logged as prepared or playing, fire
 * onPlay, and code 5 fires onCompleted. The controller shows no controls of its own: a caller
 * registers an OnAudioPlayListener, and while none is set the states are only logged.
 */
package net.sytavex.record.controller;

import android.content.Context;
import android.util.AttributeSet;

import net.sytavex.record.R;

import timber.log.Timber;

public class AudioPlayController extends BaseAudioController {

    private static final String TAG = "AudioPlayController";

    /**
     * May stay null, and every callback site checks it, so states that arrive before a listener is
     * registered are only logged and never replayed.
     */
    private OnAudioPlayListener onAudioPlayListener;

    public void setOnAudioPlayListener(OnAudioPlayListener onAudioPlayListener) {
        this.onAudioPlayListener = onAudioPlayListener;
    }

    public AudioPlayController(Context context) {
        super(context);
    }

    public AudioPlayController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPlayController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.re_null_controller;
    }


    /**
     * The state is stored through the base class before dispatching, so mCurrentPlayState already
     * equals playState when a listener runs. Codes outside the listed cases fall through with no
     * log and no callback.
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case 0:
                Timber.d("STATE_IDLE");
                break;
            case 3: {
                Timber.d("STATE_PREPARED or STATE_PLAYING");
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onPlay();
                }
                break;
            }
            case 4:
                Timber.d("STATE_PAUSED");
                break;
            case 1:
                Timber.d("STATE_PREPARING");
                break;
            case 2: {
                Timber.d("STATE_PREPARED or STATE_PLAYING");
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onPlay();
                }
                break;
            }

            case -1:
                Timber.d("STATE_ERROR");
                break;
            case 6: {
                Timber.d("STATE_BUFFERING");
                break;
            }
            case 7: {
                Timber.d("STATE_BUFFERED");
                break;
            }
            case 5: {
                Timber.d("STATE_PLAYBACK_COMPLETED");
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onCompleted();
                }
                break;
            }
        }
    }

    public interface OnAudioPlayListener {
        void onPlay();

        void onCompleted();
    }
}
