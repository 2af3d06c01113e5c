/*
 * Mutable holder of camera-preview state: the preview box's size and position, the area it may
 * move in, the frame sizes of the front and back cameras, and render and camera options.
 * CameraView writes the box position and size back into it as the user drags, and passes it to the
 * renderer's show. swap reorders the width/height pairs to match the orientation.
 */
package net.calritix.camerapreview;

public class CameraPreviewParams {
    /**
     * 第一次打开时的宽高
     */
    public static final int DEFAULT_HEIGHT_43 = 300;
    public static final int DEFAULT_WIDTH_43 = 400;
    /**
     * The 4:3 and 16:9 defaults keep their ratios: 400×300 is 4:3 and 480×270 is 16:9.
     */
    public static final int DEFAULT_MIN_43 = 240;
    public static final int DEFAULT_HEIGHT_169 = 270;
    public static final int DEFAULT_WIDTH_169 = 480;
    public static final int DEFAULT_MIN_169 = 180;
    public static final int RATE_169 = 0;
    public static final int RATE_43 = 1;
    public boolean showFrontCamera;
    public boolean isFullScreen;
    /**
     * 预览框的大小
     */
    public int width, height;
    /**
     * 预览框的位置
     */
    public int left, top;
    /**
     * 预览框能移动的范围
     */
    public int wrapperWidth, wrapperHeight;
    /**
     * 预览框最大最小宽度
     */
    public int maxWidth, minWidth;
    public int screenWidth, screenHeight;
    /**
     * 相机的预览大小
     */
    public int frontPreviewWidth, frontPreviewHeight;
    /**
     * The back camera's frame size; CameraView uses this pair or the front pair depending on
     * showFrontCamera.
     */
    public int previewWidth, previewHeight;
    public String ip;
    /**
     * Holds one of the CameraRenderFactory string keys and selects the renderer in
     * CameraView.show.
     */
    public String renderType;
    public boolean beautyOpen;
    public String flashMode;
    public int cameraRate;
    public boolean portrait;

    /**
     * Orders both size pairs as landscape (width greater than height) or portrait, deciding from
     * the back-camera pair alone. For example, 640×480 with isLandscape false becomes 480×640, and
     * the front pair is swapped with it. Equal sides are left unchanged.
     */
    public void swap(boolean isLandscape) {
        if (isLandscape) {
            if (previewWidth < previewHeight) {
                int temp = previewHeight;
                previewHeight = previewWidth;
                previewWidth = temp;
                temp = frontPreviewHeight;
                frontPreviewHeight = frontPreviewWidth;
                frontPreviewWidth = temp;
            }
        } else {
            if (previewWidth > previewHeight) {
                int temp = previewHeight;
                previewHeight = previewWidth;
                previewWidth = temp;
                temp = frontPreviewHeight;
                frontPreviewHeight = frontPreviewWidth;
                frontPreviewWidth = temp;
            }
        }
    }
}
