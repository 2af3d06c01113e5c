// Stand-in for the OnInfoListener of the app's fork of MediaPlayer-Extended (net.protyposis.android, jcenter only).
package net.protyposis.android.listener;

import net.protyposis.android.mediaplayer.MediaPlayer;

public interface OnInfoListener {
    boolean onInfo(MediaPlayer mp, int what, int extra);
}
