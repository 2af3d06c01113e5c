/*
 * Holds the settings of each board instance in a static map keyed by instance id. getInstance
 * creates an entry on first request, and destroyInstance drops it. Layout sizes and flags are
 * plain fields that Config stores but never derives. Per-tool settings live in maps keyed by the
 * action type code. Their getters fall back to fixed defaults when a type has no entry. Colours
 * are the exception: each type gets a lazily cloned array of three, addressed through a chosen
 * index.
 */
package wkb.core2.export;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.calritix.camerapreview.CameraPreviewParams;

/**
 * The settings of one board instance, kept per instance id until destroyInstance. Sizes, the
 * current tool, and per tool type: three pen colours with the chosen index, pen width, fill,
 * dotted, slider value, editability and the timeout code of temporary strokes.
 */
public class Config {

    /**
     * ConcurrentHashMap rejects null keys, so a null id makes getInstance and destroyInstance
     * throw NullPointerException.
     */
    private static final Map<String, Config> INSTANCES = new ConcurrentHashMap<>();

    /**
     * Template for each type's three colour slots; it is cloned per type, never written through.
     */
    private static final int[] DEFAULT_COLORS = {Color.BLACK, Color.RED, Color.BLUE};
    /**
     * Width returned for a type with no width set.
     */
    private static final float DEFAULT_PEN_WIDTH = 3;
    /**
     * Slider value returned for a type with no value set.
     */
    private static final int DEFAULT_OBJECT_SEEK = 20;
    /**
     * Timeout code returned for a type with none stored.
     */
    private static final String DEFAULT_TEMP_TIMEOUT = "3s";

    public static Config getInstance(String id) {
        // The first request for an id creates and stores a fresh Config with defaults. Later
        // requests return that same object, so changes made through it are shared by every caller
        // using the id.
        Config config = INSTANCES.get(id);
        if (config == null) {
            config = new Config();
            INSTANCES.put(id, config);
        }
        return config;
    }

    public static void destroyInstance(String id) {
        // After removal, the next getInstance for the id yields a new default Config, not the old
        // settings.
        INSTANCES.remove(id);
    }

    /**
     * These sizes are only stored; they stay 0 until a caller sets them.
     */
    private int screenWidth, screenHeight;
    private int displayWidth, displayHeight;
    private int baseContainerWidth, baseContainerHeight;
    private int canvasContainerWidth, canvasContainerHeight;
    private int canvasWidth, canvasHeight;
    private int canvasAspectRatio;
    private int currentCanvasAspectRatio;
    /**
     * The current tool starts as 100002, the same code Line uses.
     */
    private int actionType = 100002;
    private int lastLineType = 100002;

    /**
     * Per-type maps keyed by action type codes such as 200005. A type without an entry gets the
     * default from its getter.
     */
    private final Map<Integer, int[]> penColors = new HashMap<>();
    /**
     * Which of the type's three colours is in use; an absent entry means 0.
     */
    private final Map<Integer, Integer> penColorIndex = new HashMap<>();
    private final Map<Integer, Float> penWidth = new HashMap<>();
    private final Map<Integer, Boolean> shapeFill = new HashMap<>();
    private final Map<Integer, Boolean> shapeDotted = new HashMap<>();
    private final Map<Integer, Integer> objectSeek = new HashMap<>();
    /**
     * An absent entry counts as editable; only an explicit false turns editing off.
     */
    private final Map<Integer, Boolean> objectEditable = new HashMap<>();
    private final Map<Integer, String> tempActionTimeout = new HashMap<>();

    private int cursorType;
    private boolean cursorMoveup;
    private int pointerColor = Color.RED;
    private boolean pageMovable = true;
    private boolean pageScalable = true;
    private boolean pageRotatable = false;
    private boolean onewaymovement;
    private boolean multiTouchWhenWriting;
    private boolean showPointerWhenWriting;
    private boolean showPointerForeverWhenWriting;
    /**
     * Starts with a default CameraPreviewParams; the setter replaces the object, and the getter
     * returns it as stored.
     */
    private CameraPreviewParams cameraPreviewParams = new CameraPreviewParams();

    /**
     * Private so every instance comes from getInstance and is registered under an id.
     */
    private Config() {
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public int getBaseContainerWidth() {
        return baseContainerWidth;
    }

    public void setBaseContainerWidth(int baseContainerWidth) {
        this.baseContainerWidth = baseContainerWidth;
    }

    public int getBaseContainerHeight() {
        return baseContainerHeight;
    }

    public void setBaseContainerHeight(int baseContainerHeight) {
        this.baseContainerHeight = baseContainerHeight;
    }

    public int getCanvasContainerWidth() {
        return canvasContainerWidth;
    }

    public void setCanvasContainerWidth(int canvasContainerWidth) {
        this.canvasContainerWidth = canvasContainerWidth;
    }

    public int getCanvasContainerHeight() {
        return canvasContainerHeight;
    }

    public void setCanvasContainerHeight(int canvasContainerHeight) {
        this.canvasContainerHeight = canvasContainerHeight;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    /**
     * The saved default ratio code (43, 169, 1; 0 keeps the container's own shape).
     */
    public int getCanvasAspectRatio() {
        return canvasAspectRatio;
    }

    public void setCanvasAspectRatio(int canvasAspectRatio) {
        this.canvasAspectRatio = canvasAspectRatio;
    }

    public int getCurrentCanvasAspectRatio() {
        return currentCanvasAspectRatio;
    }

    public void setCurrentCanvasAspectRatio(int currentCanvasAspectRatio) {
        this.currentCanvasAspectRatio = currentCanvasAspectRatio;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getLastLineType() {
        return lastLineType;
    }

    public void setLastLineType(int lastLineType) {
        this.lastLineType = lastLineType;
    }

    /**
     * Returns the type's live array, creating it from the defaults on first use. Writes through
     * the setters therefore persist, and no type shares an array with another type.
     */
    private int[] colors(int type) {
        int[] c = penColors.get(type);
        if (c == null) {
            c = DEFAULT_COLORS.clone();
            penColors.put(type, c);
        }
        return c;
    }

    /**
     * The colour at the type's chosen index.
     */
    public int getPenColor(int type) {
        // The index is not checked: with the default index 0, a new type returns Color.BLACK. An
        // index outside 0 to 2 makes this throw ArrayIndexOutOfBoundsException.
        return colors(type)[getPenColorIndex(type)];
    }

    public void setPenColor(int type, int color) {
        // Overwrites whichever slot is currently chosen. With index 1, for example, this replaces
        // the default Color.RED.
        colors(type)[getPenColorIndex(type)] = color;
    }

    public void setPenColor(int type, int index, int color) {
        // Writes the given slot regardless of the chosen index, which stays as it was.
        colors(type)[index] = color;
    }

    public int[] getPenColor3(int type) {
        // Returns a copy, so changing the returned array does not change the settings.
        return colors(type).clone();
    }

    public int getPenColorIndex(int type) {
        Integer index = penColorIndex.get(type);
        return index == null ? 0 : index;
    }

    public void setPenColorIndex(int type, int index) {
        penColorIndex.put(type, index);
    }

    public float getPenWidth(int type) {
        Float width = penWidth.get(type);
        // Falls back to DEFAULT_PEN_WIDTH, 3, for a type with no width set.
        return width == null ? DEFAULT_PEN_WIDTH : width;
    }

    public void setPenWidth(int type, float width) {
        penWidth.put(type, width);
    }

    public boolean getShapeFill(int type) {
        // An absent or false entry both mean outline, not fill.
        return Boolean.TRUE.equals(shapeFill.get(type));
    }

    public void setShapeFill(int type, boolean fill) {
        shapeFill.put(type, fill);
    }

    public boolean getShapeDotted(int type) {
        // Dotted only after an explicit true.
        return Boolean.TRUE.equals(shapeDotted.get(type));
    }

    public void setShapeDotted(int type, boolean dotted) {
        shapeDotted.put(type, dotted);
    }

    public int getObjectSeek(int type) {
        Integer seek = objectSeek.get(type);
        // Falls back to 20 for a type with no slider value.
        return seek == null ? DEFAULT_OBJECT_SEEK : seek;
    }

    public void setObjectSeek(int type, int seek) {
        objectSeek.put(type, seek);
    }

    public boolean getObjectEditable(int type) {
        // True for both an absent entry and an explicit true.
        return !Boolean.FALSE.equals(objectEditable.get(type));
    }

    public void setObjectEditable(int type, boolean editable) {
        objectEditable.put(type, editable);
    }

    /**
     * A key of Constants.tempActionTimeout.
     */
    public String getTempActionTiomeout(int type) {
        // Falls back to the "3s" code when the type has none.
        String code = tempActionTimeout.get(type);
        return code == null ? DEFAULT_TEMP_TIMEOUT : code;
    }

    /**
     * Stored as given; nothing here checks the code against the known keys.
     */
    public void setTempActionTimeout(int type, String hmsCode) {
        tempActionTimeout.put(type, hmsCode);
    }

    public int getCursorType() {
        return cursorType;
    }

    public void setCursorType(int cursorType) {
        this.cursorType = cursorType;
    }

    public boolean getCursorMoveup() {
        return cursorMoveup;
    }

    public void setCursorMoveup(boolean cursorMoveup) {
        this.cursorMoveup = cursorMoveup;
    }

    public int getPointerColor() {
        return pointerColor;
    }

    public void setPointerColor(int pointerColor) {
        this.pointerColor = pointerColor;
    }

    public boolean getPageMovable() {
        return pageMovable;
    }

    public void setPageMovable(boolean pageMovable) {
        this.pageMovable = pageMovable;
    }

    public boolean getPageScalable() {
        return pageScalable;
    }

    public void setPageScalable(boolean pageScalable) {
        this.pageScalable = pageScalable;
    }

    public boolean getPageRotatable() {
        return pageRotatable;
    }

    public void setPageRotatable(boolean pageRotatable) {
        this.pageRotatable = pageRotatable;
    }

    public boolean geOnewaymovement() {
        return onewaymovement;
    }

    public void setOnewaymovement(boolean onewaymovement) {
        this.onewaymovement = onewaymovement;
    }

    public boolean getMultiTouchWhenWriting() {
        return multiTouchWhenWriting;
    }

    public void setMultiTouchWhenWriting(boolean multiTouchWhenWriting) {
        this.multiTouchWhenWriting = multiTouchWhenWriting;
    }

    public boolean getShowPointerWhenWriting() {
        return showPointerWhenWriting;
    }

    public void setShowPointerWhenWriting(boolean showPointerWhenWriting) {
        this.showPointerWhenWriting = showPointerWhenWriting;
    }

    public boolean getShowPointerForeverWhenWriting() {
        return showPointerForeverWhenWriting;
    }

    public void setShowPointerForeverWhenWriting(boolean showPointerForeverWhenWriting) {
        this.showPointerForeverWhenWriting = showPointerForeverWhenWriting;
    }

    public CameraPreviewParams getCameraPreviewParams() {
        return cameraPreviewParams;
    }

    public void setCameraPreviewParams(CameraPreviewParams cameraPreviewParams) {
        this.cameraPreviewParams = cameraPreviewParams;
    }
}
