// Stand-in for DKPlayer's OnVideoViewStateChangeListener (com.dueeeke.videoplayer, jcenter only).
package com.dueeeke.videoplayer.listener;

/**
 * Told of every state change of a VideoView. Play states: -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused, 5 completed, 6 buffering, 7 buffered. Player states: 10 normal,
 * 11 full screen.
 */
public interface OnVideoViewStateChangeListener {

    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
