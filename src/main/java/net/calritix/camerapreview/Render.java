package net.calritix.camerapreview;

import android.view.View;

/**
 * A way to show a camera picture in the preview window.
 */
public interface Render {
    void show(CameraPreviewParams params) throws Exception;

    void hide();

    View getView();

    void swapCamera() throws Exception;

    void setDecoderListener(DecoderListener decoderListener);

    void setStateChangeListener(StateChangeListener stateChangeListener);
}
