// Stand-in for the AudioDelegate of the app's fork of MediaPlayer-Extended (net.protyposis.android,
// jcenter only).
package net.protyposis.android.mediaplayer;

/**
 * Receives the decoded PCM of the playing video. The stand-in decodes nothing, so it is never fed.
 */
public interface AudioDelegate {

    void onPlayerWriteData(byte[] data, int offset, int size);
}
