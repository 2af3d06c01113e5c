package net.sytavex.media.helper;

/**
 * The server's record of one play, opened by the play-start report; its serialid closes it.
 */
public class PlayRecode {
    private int serialid;

    public int getSerialid() {
        return serialid;
    }

    @Override
    public String toString() {
        return "PlayRecode{serialid=" + serialid + '}';
    }
}
