// Stand-in for DKPlayer's VideoViewConfig (com.dueeeke.videoplayer, jcenter only).
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {

    /**
     * Null means every VideoView plays through a plain PlainPlayer.
     */
    public final PlayerFactory mPlayerFactory;

    private VideoViewConfig(Builder builder) {
        mPlayerFactory = builder.mPlayerFactory;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private PlayerFactory mPlayerFactory;

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            mPlayerFactory = playerFactory;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}
