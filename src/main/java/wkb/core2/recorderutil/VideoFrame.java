package wkb.core2.recorderutil;

import android.graphics.Bitmap;

/**
 * One picture of the recorded view and its time in nanoseconds since the recording started.
 */
public class VideoFrame {
    public Bitmap mBitmap;
    public long mPresentationTime;
}
