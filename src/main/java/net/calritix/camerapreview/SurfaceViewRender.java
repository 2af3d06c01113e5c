package net.calritix.camerapreview;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Shows the preview on a SurfaceView, starting it once the surface exists.
 */
public class SurfaceViewRender extends CameraRender implements SurfaceHolder.Callback {

    private final SurfaceView surfaceView;
    private boolean surfaceReady;

    public SurfaceViewRender(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void startPreview(Camera camera) throws Exception {
        if (surfaceReady) {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        }
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            try {
                startPreview(camera);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
