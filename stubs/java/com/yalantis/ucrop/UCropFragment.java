// Stand-in for uCrop's UCropFragment (com.yalantis.ucrop): shows the source image under a crop frame
// (drag to move, pinch to zoom) and writes the framed part to the destination Uri (PNG if its name
// ends in .png, else JPEG), reporting to the host's UCropFragmentCallback.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the source off the main thread and shows it in a CropImageView. It crops with that
 * view's rectangle and reports to the host's callback. Unlike uCrop's fragment, it shows no
 * rotate, scale or aspect-ratio controls.
 */
public class UCropFragment extends Fragment {
    private static final int MAX_SIDE = 2048;

    private UCropFragmentCallback callback;
    private CropImageView cropView;
    private volatile Bitmap bitmap;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof UCropFragmentCallback) {
            callback = (UCropFragmentCallback) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cropView = new CropImageView(inflater.getContext(), requireArguments().getFloat(UCrop.EXTRA_ASPECT_RATIO),
                requireArguments().getBoolean(UCrop.EXTRA_FREE_STYLE_CROP));
        final Uri input = requireArguments().getParcelable(UCrop.EXTRA_INPUT_URI);
        new Thread(() -> {
            try {
                bitmap = decode(input);
            } catch (IOException e) {
                bitmap = null;
            }
            cropView.post(() -> cropView.setBitmap(bitmap));
        }).start();
        return cropView;
    }

    /** Crops what the frame shows and saves it; the result goes to onCropFinish. */
    public void cropAndSaveImage() {
        final Uri output = requireArguments().getParcelable(UCrop.EXTRA_OUTPUT_URI);
        final Bitmap source = bitmap;
        final Rect area = source != null ? cropView.getCropRect() : null;
        if (callback != null) {
            callback.loadingProgress(true);
        }
        new Thread(() -> {
            Intent data = new Intent();
            int code;
            try {
                if (source == null) {
                    throw new IOException("cannot read the source image");
                }
                Bitmap cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                // The format here follows the destination's file name. uCrop takes the compression
                // format and quality from its options, JPEG at 90 by default, whatever the name.
                boolean png = String.valueOf(output.getPath()).toLowerCase().endsWith(".png");
                try (OutputStream out = open(output)) {
                    cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                }
                // Only the output Uri goes into the result here. uCrop also adds the crop's aspect
                // ratio, the output width and height, and the crop offsets.
                data.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
                code = Activity.RESULT_OK;
            } catch (IOException | RuntimeException e) {
                data.putExtra(UCrop.EXTRA_ERROR, e);
                code = UCrop.RESULT_ERROR;
            }
            final UCropResult result = new UCropResult(code, data);
            cropView.post(() -> {
                if (callback != null) {
                    callback.loadingProgress(false);
                    callback.onCropFinish(result);
                }
            });
        }).start();
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = openInput(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = openInput(uri)) {
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            if (decoded == null) {
                throw new IOException("not an image: " + uri);
            }
            return decoded;
        }
    }

    private InputStream openInput(Uri uri) throws FileNotFoundException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : requireContext().getContentResolver().openInputStream(uri);
    }

    private OutputStream open(Uri uri) throws FileNotFoundException {
        return "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
                : requireContext().getContentResolver().openOutputStream(uri);
    }

    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }
}
