// Stand-in for android-3D-engine's CameraController (org.andresoviedo, vendored engine module). The
// 3D engine is not rebuilt, so it moves no camera and leaves every event unhandled.
package org.andresoviedo.android_3d_model_engine.camera;

import org.andresoviedo.android_3d_model_engine.model.Camera;
import org.andresoviedo.util.event.EventListener;

import java.util.EventObject;

public class CameraController implements EventListener {

    public CameraController(Camera camera) {
    }

    @Override
    public boolean onEvent(EventObject event) {
        return false;
    }
}
