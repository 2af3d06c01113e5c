// Stand-in for android-3D-engine's Camera (org.andresoviedo, vendored engine module). The 3D
// engine is not rebuilt: the scene's camera holds no view state here.
package org.andresoviedo.android_3d_model_engine.model;

public class Camera {
}
