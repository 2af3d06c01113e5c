package net.calritix.mp4player;

/**
 * A video window over the board: source, tag, place (width 0 until first shown, then
 * initWidth x initHeight), rotation, the playing position and length, the video's own size, the
 * wrapper it may move in, and its options.
 */
public class MP4PlayerParams {
    public String src;
    public String tag;
    public float left, top, width, height;
    public int degree;
    public int msec;
    public int duration;
    public int initWidth = 480, initHeight = 270;
    public int minWidth = 240;
    public int previewWidth, previewHeight;
    public int wrapperWidth, wrapperHeight;
    public boolean autoplay;
    public boolean closeable = true;
    public boolean movable = true;
    public boolean destroyed;
    public boolean fromWebview;
    public boolean useSurfaceView;
}
