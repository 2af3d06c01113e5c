// Stand-in for android-3D-engine's ModelSurfaceView (org.andresoviedo, vendored engine module). The
// OpenGL view is not rebuilt: a plain View filled with the background colour that reports its size
// changes as the renderer's SURFACE_CHANGED events, to the renderer's listeners and its own.
package org.andresoviedo.android_3d_model_engine.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import org.andresoviedo.android_3d_model_engine.controller.TouchController;
import org.andresoviedo.android_3d_model_engine.services.SceneLoader;
import org.andresoviedo.util.event.EventListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class ModelSurfaceView extends View {

    private final ModelRenderer renderer = new ModelRenderer();
    private final List<EventListener> listeners = new ArrayList<>();
    private TouchController touchController;

    /**
     * backgroundColor is RGBA in 0..1.
     */
    public ModelSurfaceView(Context context, float[] backgroundColor, SceneLoader scene) {
        super(context);
        setBackgroundColor(Color.argb((int) (backgroundColor[3] * 255), (int) (backgroundColor[0] * 255),
                (int) (backgroundColor[1] * 255), (int) (backgroundColor[2] * 255)));
        renderer.addListener(new EventListener() {
            @Override
            public boolean onEvent(EventObject event) {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onEvent(event);
                }
                return true;
            }
        });
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public ModelRenderer getModelRenderer() {
        return renderer;
    }

    public void setTouchController(TouchController touchController) {
        this.touchController = touchController;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderer.onSurfaceChanged(w, h);
    }
}
