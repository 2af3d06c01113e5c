/*
 * Adapts a VideoView from the protyposis mediaplayer library to the Player interface, so play,
 * pause, stop, seekTo and the volume calls pass straight through to the view. setVideoParams
 * installs a set of callbacks and then loads the source. Those callbacks turn each player event
 * into a call on the MP4PlayerListener given to the constructor. The AudioDelegate is held until a
 * source is prepared and only then handed to the view.
 */
package net.calritix.mp4player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import net.protyposis.android.listener.OnCompletionListener;
import net.protyposis.android.listener.OnErrorListener;
import net.protyposis.android.listener.OnFrameChangeListener;
import net.protyposis.android.listener.OnInfoListener;
import net.protyposis.android.listener.OnPreparedListener;
import net.protyposis.android.listener.OnSeekCompleteListener;
import net.protyposis.android.listener.OnSeekListener;
import net.protyposis.android.mediaplayer.AudioDelegate;
import net.protyposis.android.mediaplayer.MediaPlayer;
import net.protyposis.android.mediaplayer.VideoView;

public class VideoSurfaceView implements Player {

    private Context context;
    private VideoView videoView;
    private MP4PlayerListener mp4PlayerListener;
    private AudioDelegate audioDelegate;

    public VideoSurfaceView(Context context, MP4PlayerListener listener, AudioDelegate delegate) {
        this.context = context;
        this.mp4PlayerListener = listener;
        this.audioDelegate = delegate;
        // The view exists from construction on, so getView can hand it to a layout before any
        // source has been set.
        videoView = new VideoView(context);
    }

    @Override
    public void setVideoParams(MP4PlayerParams params) {
        // Callbacks are installed before the path is set so that the events raised while the new
        // source prepares already reach the listener.
        initVideoView();
        videoView.setVideoPath(params.src);
    }

    @Override
    public void play() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void stop() {
        videoView.stopPlayback();
    }

    @Override
    public void seekTo(int msec) {
        // A failing seek is only printed; the caller gets no exception and the listener gets no
        // error callback.
        try {
            videoView.seekTo(msec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        if (videoView != null)
            return videoView.isPlaying();
        else
            return false;
    }

    @Override
    public void setCover(Bitmap bitmap) {
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public int getVolume() {
        return videoView.getVolume();
    }

    @Override
    public void setVolume(int volume) {
        videoView.setVolume(volume);
    }

    @Override
    public void viewport(int width, int height, int degree) {
        videoView.viewport(width, height, degree);
    }

    private void initVideoView() {
        videoView.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The delegate is attached inside the prepared callback, so it is applied each
                // time a source finishes preparing rather than at construction.
                videoView.setAudioDelegate(audioDelegate);
                mp4PlayerListener.onPrepared(mp.getVideoWidth(), mp.getVideoHeight(), mp.getDuration());
            }
        });

        videoView.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Only extra is reported and what is dropped; for example extra -1004 becomes the
                // message "error: -1004".
                mp4PlayerListener.onError("error: " + extra);
                // Returning true tells the player the error was handled here.
                return true;
            }

        });

        videoView.setOnInfoListener(new OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Codes not listed below leave tip empty, and the empty string is still passed to
                // onInfo.
                String tip = "";
                switch (what) {
                    // Example: what 701 sets tip to the buffering-start label; extra is never read
                    // in this callback.
                    case 701:
                        tip = "MEDIA_INFO_BUFFERING_START";
                        break;
                    case 702:
                        tip = "MEDIA_INFO_BUFFERING_END";
                        break;
                    case 700:
                        tip = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                        break;
                    case 3:
                        tip = "MEDIA_INFO_VIDEO_RENDERING_START";
                        break;
                }
                mp4PlayerListener.onInfo(tip);
                return false;
            }

        });

        videoView.setOnSeekListener(new OnSeekListener() {

            @Override
            public void onSeek(MediaPlayer mp) {
                // Reports the position read from the player at the moment the seek callback fires.
                mp4PlayerListener.onSeek(mp.getCurrentPosition());
            }

        });

        videoView.setOnSeekCompleteListener(new OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // The position is read again once the seek has finished, so it reflects where
                // playback landed.
                mp4PlayerListener.onSeekComplete(mp.getCurrentPosition());
            }

        });

        videoView.setOnFrameChangeListener(new OnFrameChangeListener() {

            @Override
            public void onFrameChange(int playedtime) {
                mp4PlayerListener.onFrameChange(playedtime);
            }

        });

        videoView.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp4PlayerListener.onCompletion();
            }

        });
    }

}
