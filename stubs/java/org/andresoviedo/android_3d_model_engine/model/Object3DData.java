// Stand-in for android-3D-engine's Object3DData (org.andresoviedo, vendored engine module).
package org.andresoviedo.android_3d_model_engine.model;

/**
 * A loaded model: its vertex positions, x, y, z per vertex.
 */
public class Object3DData {

    public final float[] vertices;

    public Object3DData(float[] vertices) {
        this.vertices = vertices;
    }
}
