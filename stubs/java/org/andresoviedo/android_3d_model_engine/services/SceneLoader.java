// Stand-in for android-3D-engine's SceneLoader (org.andresoviedo, vendored engine module). The 3D
// engine is not rebuilt: the scene keeps its models and texture but nothing draws them.
package org.andresoviedo.android_3d_model_engine.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.andresoviedo.android_3d_model_engine.model.Camera;
import org.andresoviedo.android_3d_model_engine.model.Object3DData;
import org.andresoviedo.android_3d_model_engine.view.ModelSurfaceView;
import org.andresoviedo.util.event.EventListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class SceneLoader implements EventListener {

    private final Camera camera = new Camera();
    private final List<Object3DData> objects = new ArrayList<>();
    private ModelSurfaceView view;
    private Bitmap texture;

    public void init(List<Object3DData> objects) {
        this.objects.clear();
        if (objects != null) this.objects.addAll(objects);
    }

    public void setView(ModelSurfaceView view) {
        this.view = view;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Reads the texture image at uri (android:// URLs included) for obj, or for every model when
     * obj is null.
     */
    public void loadTexture(Object3DData obj, Uri uri) throws IOException {
        try (InputStream in = new URL(uri.toString()).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("Not an image: " + uri);
            texture = bitmap;
        }
    }

    @Override
    public boolean onEvent(EventObject event) {
        return false;
    }
}
