package wkb.core2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Filters of placed images (the edit bar's image buttons). Each one changes the given mutable
 * bitmap in place.
 */
public class ImageFilterUtils {

    /** Grey level at and above which a binary pixel turns white. */
    private static final int BINARY_THRESHOLD = 128;

    public ImageFilterUtils(Context context) {
    }

    /**
     * Black and white by brightness, keeping alpha.
     */
    public void binary(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int v = gray(c) >= BINARY_THRESHOLD ? 255 : 0;
            px[i] = Color.argb(Color.alpha(c), v, v, v);
        }
        write(bitmap, px);
    }

    /**
     * Negative colours, keeping alpha.
     */
    public void invert(Bitmap bitmap) {
        int[] px = pixels(bitmap);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c), 255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c));
        }
        write(bitmap, px);
    }

    /**
     * 3x3 median of each channel, which removes speckles of a photographed page.
     */
    public void noiseReduction(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = pixels(bitmap);
        int[] dst = src.clone();
        int[] r = new int[9], g = new int[9], b = new int[9];
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int c = src[(y + dy) * w + x + dx];
                        r[n] = Color.red(c);
                        g[n] = Color.green(c);
                        b[n] = Color.blue(c);
                        n++;
                    }
                }
                dst[y * w + x] = Color.argb(Color.alpha(src[y * w + x]), median(r), median(g), median(b));
            }
        }
        write(bitmap, dst);
    }

    private static int gray(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    private static int median(int[] v) {
        java.util.Arrays.sort(v);
        return v[v.length / 2];
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    private static void write(Bitmap bitmap, int[] px) {
        bitmap.setPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
