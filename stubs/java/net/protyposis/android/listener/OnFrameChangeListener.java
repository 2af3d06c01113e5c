// Stand-in for the OnFrameChangeListener of the app's fork of MediaPlayer-Extended (net.protyposis.android, jcenter only).
package net.protyposis.android.listener;

/**
 * Called for each frame time while playing, with the played position in ms.
 */
public interface OnFrameChangeListener {
    void onFrameChange(int playedTime);
}
