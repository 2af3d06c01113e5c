// Stand-in for android-3D-engine's ModelRenderer (org.andresoviedo, vendored engine module). The GL
// renderer is not rebuilt; it only reports the surface size to its listeners.
package org.andresoviedo.android_3d_model_engine.view;

import org.andresoviedo.util.event.EventListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class ModelRenderer {

    private final List<EventListener> listeners = new ArrayList<>();

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Called from ModelSurfaceView.onSizeChanged with the view size rather than from a GL surface,
     * so it takes no GL10 argument.
     */
    void onSurfaceChanged(int width, int height) {
        ViewEvent event = new ViewEvent(this, ViewEvent.Code.SURFACE_CHANGED, width, height);
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event);
        }
    }

    public static class ViewEvent extends EventObject {

        public enum Code {SURFACE_CHANGED}

        private final Code code;
        private final int width;
        private final int height;

        public ViewEvent(Object source, Code code, int width, int height) {
            super(source);
            this.code = code;
            this.width = width;
            this.height = height;
        }

        public Code getCode() {
            return code;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
