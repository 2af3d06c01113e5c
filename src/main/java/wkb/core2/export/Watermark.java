package wkb.core2.export;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.List;

/**
 * Pictures drawn over a recording, each in its rectangle (left, top, right, bottom as fractions
 * of the video, from the top left). A GIF watermark is one picture in frames: each drawn frame
 * takes the next one, round and round.
 */
public class Watermark {

    private final List<Bitmap> bitmaps;
    private final List<RectF> rects;
    private final boolean gif;
    private int frame;

    public Watermark(List<Bitmap> bitmaps, List<RectF> rects, boolean gif) {
        this.bitmaps = bitmaps;
        this.rects = rects;
        this.gif = gif;
    }

    public int size() {
        return bitmaps.size();
    }

    public boolean isGif() {
        return gif;
    }

    public Bitmap getBitmap(int index) {
        return bitmaps.get(index);
    }

    public RectF getRectf(int index) {
        return rects.get(index);
    }

    /** The rectangle of the frame nextBitmap gives next. */
    public RectF nextRectF() {
        return rects.get(frame % rects.size());
    }

    public Bitmap nextBitmap() {
        Bitmap bitmap = bitmaps.get(frame % bitmaps.size());
        frame = (frame + 1) % bitmaps.size();
        return bitmap;
    }

    public void release() {
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
