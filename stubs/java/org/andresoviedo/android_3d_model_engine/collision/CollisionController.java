// Stand-in for android-3D-engine's CollisionController (org.andresoviedo, vendored engine module).
// The 3D engine is not rebuilt, so no touch ever hits a model: no listener is ever told.
package org.andresoviedo.android_3d_model_engine.collision;

import org.andresoviedo.android_3d_model_engine.services.SceneLoader;
import org.andresoviedo.android_3d_model_engine.view.ModelSurfaceView;
import org.andresoviedo.util.event.EventListener;

import java.util.EventObject;

public class CollisionController implements EventListener {

    public CollisionController(ModelSurfaceView view, SceneLoader scene) {
    }

    public void addListener(EventListener listener) {
    }

    @Override
    public boolean onEvent(EventObject event) {
        return false;
    }
}
