package net.calritix.widgets.planet;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.EventObject;
import java.util.List;

import net.calritix.widgets.Widget;
import net.calritix.widgets.WidgetParams;

import org.andresoviedo.android_3d_model_engine.camera.CameraController;
import org.andresoviedo.android_3d_model_engine.collision.CollisionController;
import org.andresoviedo.android_3d_model_engine.controller.TouchController;
import org.andresoviedo.android_3d_model_engine.model.Object3DData;
import org.andresoviedo.android_3d_model_engine.services.SceneLoader;
import org.andresoviedo.android_3d_model_engine.services.wavefront.WavefrontLoader;
import org.andresoviedo.android_3d_model_engine.view.ModelRenderer;
import org.andresoviedo.android_3d_model_engine.view.ModelSurfaceView;
import org.andresoviedo.util.android.AndroidURLStreamHandlerFactory;
import org.andresoviedo.util.android.ContentUtils;
import org.andresoviedo.util.event.EventListener;

public class PlanetView extends Widget implements EventListener, Controller.OperationListener {

    /**
     * Model and texture locations are formed by appending a file name to this prefix.
     */
    private static final String modelsPath = "android://com.example.app/assets/models/";

    private float[] backgroundColor = new float[]{0.0f, 0.1f, 0.2f, 0.0f};

    private Controller controller;
    // The fields below are used for 3D movements and animations.
    private TouchController touchController;
    private CollisionController collisionController;
    private CameraController cameraController;
    private SceneLoader scene;
    private ModelSurfaceView gLView;
    private Context context;

    /**
     * The Handler uses the Looper of the thread that constructs the view, so scene.init runs there
     * rather than on the loader thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            scene.init(object3DDataList);
            return false;
        }
    });

    private List<Object3DData> object3DDataList;

    static {
        // Java allows this factory to be set only once per JVM, and the static block runs once,
        // when the class is initialized.
        URL.setURLStreamHandlerFactory(new AndroidURLStreamHandlerFactory());// Set support for assets URLs
    }

    public PlanetView(Context context) {
        this(context, null);
    }

    public PlanetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ContentUtils.setThreadActivity(context);
        setBackgroundColor(Color.TRANSPARENT);
        initRes();
    }

    private void initRes() {
        try {
            AssetManager assetManager = context.getAssets();
            // Each asset is registered under two keys, with and without the /models/ prefix; an
            // IOException is only printed, and registration stops.
            String[] mls = assetManager.list("models");
            for (String m : mls) {
                ContentUtils.addUri("/models/" + m, Uri.parse("android://" + context.getPackageName() + "/assets/models/" + m));
                ContentUtils.addUri(m, Uri.parse("android://" + context.getPackageName() + "/assets/models/" + m));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initialize(WidgetParams params) {
        params.fullscreen = true;
        setLayout(params);
        // The GL view is added here, before the Controller adds its overlays, so the overlays draw
        // on top of it.
        initModelViewer();
        initController();
    }

    private void initController() {
        controller = new Controller();
        controller.initialize(this);
    }

    @Override
    public void cleverLayout(WidgetParams params) {
    }

    @Override
    public void endSignal() {
    }

    // Create 3D scene
    private void initModelViewer() {
        scene = new SceneLoader();
        // Create main GLSurfaceView
        try {
            gLView = new ModelSurfaceView(getContext(), backgroundColor, scene);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(gLView, layoutParams);
            gLView.addListener(this);
            scene.setView(gLView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Create view controllers
        try {
            // Each setup step has its own try, so a failure is printed and the following steps are
            // still attempted.
            touchController = new TouchController();
            touchController.addListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            collisionController = new CollisionController(gLView, scene);
            // Touch events fan out to the collision controller, the scene and, below, the camera
            // controller; collision results go to the scene.
            collisionController.addListener(scene);
            touchController.addListener(collisionController);
            touchController.addListener(scene);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            cameraController = new CameraController(scene.getCamera());
            // Besides touch, the camera controller also listens to renderer events.
            gLView.getModelRenderer().addListener(cameraController);
            touchController.addListener(cameraController);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentUtils.setThreadActivity(context);
                int loaderMode = 6;
                // Runs off the UI thread; the parsed list is stored in object3DDataList, and the
                // empty message makes the Handler pass it to scene.init.
                WavefrontLoader wfl = new WavefrontLoader(loaderMode, new ModelLoadListener());
                URI uri = URI.create(modelsPath + "earth.obj");
                object3DDataList = wfl.load(uri);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void onTextureChange(String name) {
        try {
            // The texture is loaded from modelsPath plus the file name chosen in Controller; an
            // IOException is only printed.
            scene.loadTexture(null, Uri.parse(modelsPath + name));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void translate(Matrix matrix) {

    }

    @Override
    public boolean onEvent(EventObject event) {
        if (event instanceof ModelRenderer.ViewEvent) {
            ModelRenderer.ViewEvent viewEvent = (ModelRenderer.ViewEvent) event;
            // On each surface change the touch controller gets the new surface size and is
            // attached to the GL view; every event returns true.
            if (viewEvent.getCode() == ModelRenderer.ViewEvent.Code.SURFACE_CHANGED) {

                // Tell the touch controller the new viewport size
                touchController.setSize(viewEvent.getWidth(), viewEvent.getHeight());
                gLView.setTouchController(touchController);
            }
        }
        return true;
    }

}
