// Stand-in for the OnCompletionListener of the app's fork of MediaPlayer-Extended (net.protyposis.android, jcenter only).
package net.protyposis.android.listener;

import net.protyposis.android.mediaplayer.MediaPlayer;

public interface OnCompletionListener {
    void onCompletion(MediaPlayer mp);
}
