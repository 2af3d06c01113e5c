package net.calritix.mp3player;

/**
 * Place of an audio player over the board (left, top, width, height inside a wrapper), its source
 * and the tag its view is found by.
 */
public class MP3PlayerParams {
    public String src;
    public String tag;
    public float left, top, width, height;
    public int wrapperWidth, wrapperHeight;
}
