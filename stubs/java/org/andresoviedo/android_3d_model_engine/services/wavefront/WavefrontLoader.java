// Stand-in for android-3D-engine's WavefrontLoader (org.andresoviedo, vendored engine module): reads
// only the vertex positions ("v x y z" lines) of a Wavefront .obj file.
package org.andresoviedo.android_3d_model_engine.services.wavefront;

import org.andresoviedo.android_3d_model_engine.model.Object3DData;
import org.andresoviedo.android_3d_model_engine.services.LoadListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WavefrontLoader {

    private final LoadListener listener;

    /**
     * mode is the GL draw mode the model is meant for; nothing is drawn by the stand-in.
     */
    public WavefrontLoader(int mode, LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the file at uri as one model. On failure the listener gets onLoadError and the list is
     * empty.
     */
    public List<Object3DData> load(URI uri) {
        List<Object3DData> models = new ArrayList<>();
        listener.onStart();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(uri.toURL().openStream()))) {
            float[] vertices = new float[3 * 1024];
            int count = 0;
            for (String line; (line = in.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 4 || !parts[0].equals("v")) continue;
                if (count + 3 > vertices.length) vertices = Arrays.copyOf(vertices, vertices.length * 2);
                for (int i = 1; i <= 3; i++) {
                    vertices[count++] = Float.parseFloat(parts[i]);
                }
            }
            Object3DData data = new Object3DData(Arrays.copyOf(vertices, count));
            models.add(data);
            listener.onLoad(data);
            listener.onLoadComplete();
        } catch (Exception e) {
            listener.onLoadError(e);
        }
        return models;
    }
}
