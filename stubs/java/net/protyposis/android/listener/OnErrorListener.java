// Stand-in for the OnErrorListener of the app's fork of MediaPlayer-Extended (net.protyposis.android, jcenter only).
package net.protyposis.android.listener;

import net.protyposis.android.mediaplayer.MediaPlayer;

public interface OnErrorListener {
    boolean onError(MediaPlayer mp, int what, int extra);
}
