// The app's player factory for DKPlayer (com.dueeeke.factory). Its ijk player is a native decoder
// that is not rebuilt, so the factory makes DKPlayer stand-in's plain PlainPlayer.
package com.dueeeke.factory;

import android.content.Context;

import com.dueeeke.videoplayer.player.PlainPlayer;
import com.dueeeke.videoplayer.player.PlayerFactory;

public class CustomIjkPlayerFactory extends PlayerFactory {

    public static CustomIjkPlayerFactory create(Context context) {
        return new CustomIjkPlayerFactory();
    }

    @Override
    public PlainPlayer createPlayer(Context context) {
        return new PlainPlayer();
    }
}
