// Stand-in for android-3D-engine's TouchController (org.andresoviedo, vendored engine module). The
// 3D engine is not rebuilt: touches are not turned into rotate/zoom events, so no listener is told.
package org.andresoviedo.android_3d_model_engine.controller;

import org.andresoviedo.util.event.EventListener;

public class TouchController {

    public void addListener(EventListener listener) {
    }

    public void setSize(int width, int height) {
    }
}
