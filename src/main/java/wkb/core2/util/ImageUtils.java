/*
 * Bitmap helpers for writing a PNG to a file path and for scaling, either by a factor or to a
 * fixed size. Both scaling methods use filtered sampling through Bitmap.createBitmap or
 * createScaledBitmap.
 */
package wkb.core2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Writes the bitmap as PNG to the path (a plain path or a file:// URI), creating its folder.
     */
    public static void saveImageToSD(Context context, String path, Bitmap bitmap, int quality) throws IOException {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality does not change the pixels. compress returning false
            // becomes an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)) {
                throw new IOException("Cannot write " + path);
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio: a factor of 0.5 turns 800x600 into
        // 400x300.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // Width and height are set separately, so a target with a different ratio stretches the
        // image.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
