package net.calritix.camerapreview.listener;

import net.calritix.camerapreview.CameraPreviewParams;

/**
 * Hears the preview window's place and size when it closes.
 */
public interface CameraPreviewListener {
    void onParamsChange(CameraPreviewParams params);
}
