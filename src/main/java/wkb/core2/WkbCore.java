/*
 * Keeps one process-wide whiteboard core that is bound to an instance id, fills that instance's
 * Config with screen, display and container sizes, and builds the whiteboard view tree. bind must
 * come before init, since init rejects an unbound core and initConfig writes through the config
 * that bind fetches. resize later reuses the stored screen and display sizes and replaces only the
 * container sizes.
 */
package wkb.core2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.calritix.mp3player.UIMP3Player;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.export.Config;
import wkb.core2.view.CanvasBaseContainer;
import wkb.core2.view.ColorPicker;

public enum WkbCore {
    INSTANCE;


    private String instanceId;

    /**
     * Switches the core to another instance, so later config reads and writes go to the Config
     * registered under this id.
     */
    public void bind(String instanceId) {
        this.instanceId = instanceId;
        this.config = Config.getInstance(instanceId);
    }

    /**
     * Only destroys the Config kept under the given id; the bound id and the config field are left
     * as they are.
     */
    public void unbind(String instanceId) {
        Config.destroyInstance(instanceId);
    }

    private Config config;
    private Context mContext;


    public void init(Context context, ViewGroup whiteBoardContainer, int screenWidth, int screenHeight, int displayWidth, int displayHeight, int canvasBaseContainerWidth, int canvasBaseContainerHeight, Handler handler) {
        if (instanceId == null) {
            throw new RuntimeException("Unbound instance");
        }

        // The stored context is the application context, while the views below are built with the
        // container's own context.
        mContext = context.getApplicationContext();
        initConfig(screenWidth, screenHeight, displayWidth, displayHeight, canvasBaseContainerWidth, canvasBaseContainerHeight);

        // Clears earlier children so that calling init again does not stack a second set of views.
        whiteBoardContainer.removeAllViews();

        UIMP3Player mp3Player = new UIMP3Player(whiteBoardContainer.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mp3Player.setLayoutParams(layoutParams);
        mp3Player.setVisibility(View.GONE);
        CanvasUtils.getInstance().addMP3Player(mp3Player);


        ColorPicker colorPicker = new ColorPicker(whiteBoardContainer.getContext());
        colorPicker.setVisibility(View.GONE);
        CanvasUtils.getInstance().addColorPicker(colorPicker);


        CanvasBaseContainer canvasBaseContainer = new CanvasBaseContainer(whiteBoardContainer, handler);

        // Children are drawn in the order they are added, so the player and color picker, both
        // hidden at first, sit above the canvas when shown.
        whiteBoardContainer.addView(canvasBaseContainer);
        whiteBoardContainer.addView(mp3Player);
        whiteBoardContainer.addView(colorPicker);

    }

    public void resize(int canvasBaseContainerWidth, int canvasBaseContainerHeight) {
        initConfig(config.getScreenWidth(), config.getScreenHeight(), config.getDisplayWidth(), config.getDisplayHeight(), canvasBaseContainerWidth, canvasBaseContainerHeight);
        CanvasUtils.getInstance().resize();
    }

    public Config getConfig(){
        return this.config = Config.getInstance(instanceId);
    }

    public String currentInstanceId(){
        return this.instanceId;
    }

    public Context getContext(){
        return this.mContext;
    }

    public Resources getResources(){
        return getContext().getResources();
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics; at density
     * 2.0, 10 becomes 20. This needs init first, since the context is set there.
     */
    public float applyDimension(float size){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    /**
     * The canvas container and the canvas are both given the base container's size, so all three
     * match after every init or resize.
     */
    public void initConfig(int screenWidth, int screenHeight, int displayWidth, int displayHeight, int canvasBaseContainerWidth, int canvasBaseContainerHeight){
        config.setScreenWidth(screenWidth);
        config.setScreenHeight(screenHeight);
        config.setDisplayWidth(displayWidth);
        config.setDisplayHeight(displayHeight);


        config.setBaseContainerWidth(canvasBaseContainerWidth);
        config.setBaseContainerHeight(canvasBaseContainerHeight);


        config.setCanvasContainerWidth(canvasBaseContainerWidth);
        config.setCanvasContainerHeight(canvasBaseContainerHeight);
        config.setCanvasWidth(canvasBaseContainerWidth);
        config.setCanvasHeight(canvasBaseContainerHeight);
    }
}
