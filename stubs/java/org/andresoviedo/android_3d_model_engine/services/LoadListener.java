// Stand-in for android-3D-engine's LoadListener (org.andresoviedo, vendored engine module).
package org.andresoviedo.android_3d_model_engine.services;

import org.andresoviedo.android_3d_model_engine.model.Object3DData;

public interface LoadListener {

    void onStart();

    void onLoad(Object3DData data);

    void onLoadComplete();

    void onLoadError(Exception ex);

    void onProgress(String progress);
}
