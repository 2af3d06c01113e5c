// Stand-in for the OnSeekCompleteListener of the app's fork of MediaPlayer-Extended (net.protyposis.android, jcenter only).
package net.protyposis.android.listener;

import net.protyposis.android.mediaplayer.MediaPlayer;

public interface OnSeekCompleteListener {
    void onSeekComplete(MediaPlayer mp);
}
