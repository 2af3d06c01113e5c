/*
 * Shows the preview on an ImageView by turning each frame into a bitmap. Each NV21 frame from the
 * preview callback is compressed to JPEG at quality 80 and decoded back. FIT_XY stretches every
 * frame to the view's bounds whatever its aspect ratio.
 */
package net.calritix.camerapreview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Shows each preview frame as a picture in an ImageView.
 */
public class ImageViewRender extends CameraRender {

    private final ImageView imageView;
    private SurfaceTexture surfaceTexture;

    public ImageViewRender(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    protected void startPreview(Camera camera) throws Exception {
        // The camera needs a target even though frames are taken from the callback.
        surfaceTexture = new SurfaceTexture(0);
        camera.setPreviewTexture(surfaceTexture);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // The size is read on every frame so the width and height match the data buffer.
                Camera.Size size = cam.getParameters().getPreviewSize();
                // NV21 is the camera's default preview format, and the data is read as that
                // format.
                YuvImage yuv = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                yuv.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, out);
                byte[] jpeg = out.toByteArray();
                // A new bitmap is decoded and set for every frame.
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
            }
        });
        camera.startPreview();
    }

    @Override
    public View getView() {
        return imageView;
    }
}
