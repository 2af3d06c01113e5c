/*
 * Base for the camera renders. show opens the first camera facing the wanted way, picks the
 * supported preview size whose area is closest to the requested one, and hands the open camera to
 * the subclass's startPreview. It then reports the size actually in use to the decoder listener.
 * show releases any camera already held before opening, so swapCamera just flips the facing flag
 * in the shared params and calls show again. hide stops the preview, clears the frame callback and
 * releases the camera.
 */
package net.calritix.camerapreview;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * What the three camera renders share: opening the front or back camera with the preview size
 * closest to the params, reporting that size, swapping cameras, and releasing the camera.
 */
abstract class CameraRender implements Render {

    protected final Context context;
    protected Camera camera;
    protected CameraPreviewParams params;
    private DecoderListener decoderListener;

    CameraRender(Context context) {
        this.context = context;
    }

    @Override
    public void show(CameraPreviewParams params) throws Exception {
        this.params = params;
        // Releases the camera already open, because Camera.open fails on a camera that is still
        // held.
        hide();
        int facing = params.showFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // If no camera faces the wanted way, id stays 0 and the first camera is opened.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);
        Camera.Parameters p = camera.getParameters();
        // The front and back cameras each have their own requested size in params.
        int wantW = params.showFrontCamera ? params.frontPreviewWidth : params.previewWidth;
        int wantH = params.showFrontCamera ? params.frontPreviewHeight : params.previewHeight;
        Camera.Size size = closest(p.getSupportedPreviewSizes(), wantW, wantH);
        if (size != null) {
            p.setPreviewSize(size.width, size.height);
            camera.setParameters(p);
        }
        startPreview(camera);
        // The size is read back from the camera because setParameters is skipped when no supported
        // sizes are listed.
        Camera.Size used = camera.getParameters().getPreviewSize();
        if (decoderListener != null && used != null) {
            decoderListener.onSizeChange(used.width, used.height);
        }
    }

    private static Camera.Size closest(List<Camera.Size> sizes, int w, int h) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        for (Camera.Size s : sizes) {
            // Sizes are compared by pixel area only, not aspect ratio. For a wanted 1280x720
            // (921600), 1024x768 is off by 135168 and beats 1920x1080, which is off by 1152000. On
            // a tie the earlier size is kept.
            if (Math.abs(s.width * s.height - w * h) < Math.abs(best.width * best.height - w * h)) {
                best = s;
            }
        }
        return best;
    }

    /**
     * Points the opened camera at this render's view and starts it.
     */
    protected abstract void startPreview(Camera camera) throws Exception;

    @Override
    public void hide() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void swapCamera() throws Exception {
        // show must have run first so that params is set. The flag is flipped in the same params
        // object the caller passed in.
        params.showFrontCamera = !params.showFrontCamera;
        show(params);
    }

    @Override
    public void setDecoderListener(DecoderListener decoderListener) {
        this.decoderListener = decoderListener;
    }

    @Override
    public void setStateChangeListener(StateChangeListener stateChangeListener) {
    }
}
