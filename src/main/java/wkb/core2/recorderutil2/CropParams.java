package wkb.core2.recorderutil2;

/**
 * The part of the screen a recording or a live capture takes: the screen's size and density, the
 * region as fractions of the screen (x, y from the bottom left, as GL counts; width, height),
 * and for the live captures the size in pixels the region is drawn at (cutWidth, cutHeight).
 */
public class CropParams {
    public int screenWidth;
    public int screenHeight;
    public int screenDensityDpi;
    public float x;
    public float y;
    public float width;
    public float height;
    public int cutWidth;
    public int cutHeight;
}
