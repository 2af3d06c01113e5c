// Stand-in for DKPlayer's PlayerFactory (com.dueeeke.videoplayer, jcenter only).
package com.dueeeke.videoplayer.player;

import android.content.Context;

/**
 * Makes the player a VideoView plays through; set globally with VideoViewConfig.
 */
public abstract class PlayerFactory {

    public abstract PlainPlayer createPlayer(Context context);
}
