package net.calritix.mp4player;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A video engine behind MP4Player.
 */
public interface Player {
    void setVideoParams(MP4PlayerParams params);

    void play();

    void pause();

    void stop();

    void seekTo(int msec);

    boolean isPlaying();

    void setCover(Bitmap bitmap);

    View getView();

    int getVolume();

    void setVolume(int volume);

    void viewport(int width, int height, int degree);
}
