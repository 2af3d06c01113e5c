/*
 * A floating camera preview box that hosts a renderer's view in previewImageWrapper. The user can
 * drag the box within wrapperWidth×wrapperHeight, resize it from the bottom-right corner while
 * keeping the frame's aspect ratio, or toggle it to fill that area. show builds the renderer
 * through CameraRenderFactory, and 500 ms later lays out the box from the shared
 * CameraPreviewParams and makes it visible. Drags write the new geometry back into that object,
 * and hide hands it to the CameraPreviewListener. As the renderer's DecoderListener, the view gets
 * onSizeChange and refits the box to the frame's aspect ratio.
 */
package net.calritix.camerapreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.calritix.alertdialog.R;
import net.calritix.camerapreview.listener.CameraPreviewListener;
import net.calritix.listener.OnOperateListener;

/**
 * 相机预览框，支持拖动、右下角缩放和全屏切换
 */

public class CameraView extends FrameLayout implements DecoderListener {
    private Context mContext;

    private CameraPreviewListener cameraPreviewListener;
    private LinearLayout previewOptions;
    private ImageView close, swap, scale;
    private FrameLayout previewImageWrapper;

    /**
     * Touch point of the previous event in view coordinates, updated after each move so moveTo
     * receives per-event deltas.
     */
    private float mLastTouchX;
    private float mLastTouchY;

    /**
     * Touch point of the last ACTION_DOWN, used by moveTo's drag formula.
     */
    private float mLastDownX;
    private float mLastDownY;

    private OnOperateListener onOperateListener;

    private CameraPreviewParams params;

    private Render render;

    /**
     * Set only once show's delayed step has run, and cleared by hide; onTouchEvent ignores input
     * while it is false.
     */
    private boolean visibility;

    /**
     * The active camera's frame size, reloaded from params by checkPreviewSize before each
     * geometry calculation.
     */
    private int previewHeight, previewWidth;
    private int previewButtonsHeight;
    /**
     * close hides the preview, swap asks the renderer to switch cameras, and scale flips
     * params.isFullScreen before applying it; preview_cut has no action.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.preview_close) {
                hide();
            } else if (vid == R.id.preview_swap) {
                try {
                    render.swapCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (vid == R.id.preview_scale) {
                params.isFullScreen = !params.isFullScreen;
                scale(params.isFullScreen);
            } else if (vid == R.id.preview_cut) {
            }
        }
    };
    /**
     * Starts true so that the changeButtonsLayout(false) call in initView does not return early
     * and builds the horizontal order.
     */
    private boolean isVertical = true;

    public CameraView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public CameraView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_camera_, this, true);
        setVisibility(GONE);
        visibility = false;
        previewImageWrapper = findViewById(R.id.preview_image_wrapper);
        previewOptions = findViewById(R.id.preview_options);
        close = findViewById(R.id.preview_close);
        close.setOnClickListener(onClickListener);
        swap = findViewById(R.id.preview_swap);
        swap.setOnClickListener(onClickListener);
        scale = findViewById(R.id.preview_scale);
        scale.setOnClickListener(onClickListener);
        ImageView cut = findViewById(R.id.preview_cut);
        cut.setOnClickListener(onClickListener);
        // onNoOperate hides the options row; INVISIBLE keeps its space in the layout.
        onOperateListener = new OnOperateListener(2000) {
            @Override
            public void onNoOperate() {
                showOptions(false);
            }
        };
        changeButtonsLayout(false);
    }


    /**
     * Any earlier renderer is hidden and its view removed before the new one is added, so only one
     * render view sits in the wrapper.
     */
    public void show(CameraPreviewParams params) throws Exception {
        this.params = params;
        if (null != render) {
            render.hide();
        }
        previewImageWrapper.removeAllViews();
        render = CameraRenderFactory.getRender(previewImageWrapper.getContext(), params.renderType);
        render.setDecoderListener(this);
        View v = render.getView();
        previewImageWrapper.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        render.show(params);
        // The Runnable reads the field CameraView.this.params when it runs. If show is called
        // twice within 500 ms, both delayed steps therefore use the latest params.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                initUI();
                scale(CameraView.this.params.isFullScreen);
                setVisibility(VISIBLE);
                visibility = true;
            }
        }, 500);
    }

    /**
     * 隐藏预览
     */
    public void hide() {
        // The view goes GONE first. If render.hide() throws, the flag reset, view removal and
        // listener callback are skipped.
        try {
            setVisibility(GONE);
            render.hide();
            visibility = false;
            previewImageWrapper.removeAllViews();
            if (null != cameraPreviewListener) {
                // The listener receives params holding the last dragged position and size.
                cameraPreviewListener.onParamsChange(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 暂停预览
     */
    public void pausePreview() {
        render.hide();
    }

    /**
     * 重新显示预览
     */
    public void resumePreview() {
        try {
            render.show(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fits the box to the frame's aspect ratio: width is the current width capped at the wrapper
     * width, and height follows from the ratio. If the height is too tall, it is capped and the
     * width shrinks. With a wrapper of 1000×600, a width of 800 and a 480×640 frame (ratio 0.75),
     * hL is 1066, so it is capped to 600 and wL becomes 450. params.width and params.height are
     * not changed here, so zoomIn restores the stored size.
     */
    @Override
    public void onSizeChange(int width, int height) {
        //计算应该显示的像素
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The cast requires the parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
        int wL = layoutParams1.width;
        if (wL > params.wrapperWidth) {
            wL = params.wrapperWidth;
        }
        float au = (float) width / (float) height;
        int hL = (int) (wL / au);
        if (hL > params.wrapperHeight) {
            hL = params.wrapperHeight;
            wL = (int) (hL * au);
        }
        layoutParams1.width = wL;
        layoutParams1.height = hL;
        // Passes the frame's orientation so both preview size pairs match it before
        // checkPreviewSize reads them.
        params.swap(width > height);
        checkPreviewSize();
        setLayoutParams(layoutParams1);
    }

    @Override
    public void onCommand(int command) {

    }


    /**
     * Rebuilds the options row only when the orientation changes. Vertical lists close, swap,
     * scale; horizontal reverses that order.
     */
    private void changeButtonsLayout(boolean newVertical) {
        if (isVertical == newVertical) {
            return;
        }
        isVertical = newVertical;
        previewOptions.setOrientation(newVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        previewOptions.removeAllViews();
        if (newVertical) {
            previewOptions.addView(close);
            previewOptions.addView(swap);
            previewOptions.addView(scale);
        } else {
            previewOptions.addView(scale);
            previewOptions.addView(swap);
            previewOptions.addView(close);
        }
    }

    /**
     * 宽高设置为wrap_content
     *
     * @return 获取标准视图宽
     */
    private int getViewWidth(LinearLayout v) {
        v.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return v.getMeasuredWidth();
    }

    /**
     * 宽高设置为wrap_content
     *
     * @return 获取标准视图高
     */
    private int getViewHeight(LinearLayout v) {
        v.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return v.getMeasuredHeight();
    }

    /**
     * Button layout is set before the options row is measured, and checkPreviewSize runs before
     * the stored box geometry is applied.
     */
    private void initUI() {
        changeButtonsLayout(params.portrait);
        checkPreviewSize();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = params.left;
        layoutParams.topMargin = params.top;
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        setLayoutParams(layoutParams);
        previewButtonsHeight = getViewHeight(previewOptions);
        scale.setImageResource(params.isFullScreen ? R.drawable.camera_zoom_in : R.drawable.camera_zoom_out);
        showOptions(true);
        onOperateListener.onOperate();
    }

    private void showOptions(boolean show) {
        previewOptions.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public boolean isFrontCamera() {
        return params.showFrontCamera;
    }

    /**
     * true fills the movable area (zoomOut) and false restores the stored box (zoomIn).
     */
    public void scale(boolean isMax) {
        if (isMax) {
            zoomOut();
        } else {
            zoomIn();
        }
    }

    /**
     * 放大预览框（全屏）
     */
    private void zoomOut() {
        // Letterboxes the box in the wrapper at the frame's ratio. vW2 is the height at full
        // wrapper width. With a 1000×600 wrapper and a 640×480 frame, vW2 is 750, which is at
        // least 600. So the height is 600, vH2 is 800, and the left margin is (1000−800)/2 = 100.
        checkPreviewSize();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        float vW = params.wrapperWidth;
        float vH = params.wrapperHeight;
        float vW2 = previewHeight * vW / previewWidth;
        if (vW2 < vH) {
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = (int) ((vH - vW2) / 2);
            layoutParams.width = (int) vW;
            layoutParams.height = (int) vW2;
        } else {
            float vH2 = previewWidth * vH / previewHeight;
            layoutParams.leftMargin = (int) ((vW - vH2) / 2);
            layoutParams.topMargin = 0;
            layoutParams.width = (int) vH2;
            layoutParams.height = (int) vH;
        }
        setLayoutParams(layoutParams);
        scale.setImageResource(R.drawable.camera_zoom_in);
    }

    /**
     * 缩小原先预览框
     */
    private void zoomIn() {
        // Restores the box from params, which moveTo keeps current, without changing params.
        checkPreviewSize();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = params.left;
        layoutParams.topMargin = params.top;
        layoutParams.width = params.width;
        layoutParams.height = params.height;
        setLayoutParams(layoutParams);
        scale.setImageResource(R.drawable.camera_zoom_out);
    }

    public void setCameraPreviewListener(CameraPreviewListener l) {
        this.cameraPreviewListener = l;
    }

    /**
     * Corner code from inCorner at the start of the current gesture; 2 makes moveTo resize instead
     * of drag.
     */
    private int inCorner = -1;

    /**
     * Consumes every event. Any touch shows the options and calls onOperate, but a full-screen box
     * cannot be moved. Only pointer 0 is tracked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!visibility) {
            return true;
        }
        showOptions(true);
        onOperateListener.onOperate();
        if (params.isFullScreen) {
            return true;
        }
        float curX;
        float curY;
        float moveX;
        float moveY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                curX = event.getX(0);
                curY = event.getY(0);
                mLastTouchX = curX;
                mLastTouchY = curY;

                mLastDownX = curX;
                mLastDownY = curY;
                // The corner is decided once at ACTION_DOWN and kept for the whole gesture.
                inCorner = inCorner(curX, curY);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                curX = event.getX(0);
                curY = event.getY(0);
                moveX = curX - mLastTouchX;
                moveY = curY - mLastTouchY;
                moveTo(moveX, moveY);
                mLastTouchX = curX;
                mLastTouchY = curY;
                break;
            }
            default: {
                break;
            }
        }
        return true;
    }

    /**
     * In corner 2, the width grows by x and the height follows the frame ratio. For example, a
     * 640×480 frame gives ratio 0.75, so width 400 plus x 20 becomes 420×315. The step is dropped
     * if the box would leave the wrapper or fall below minWidth. Otherwise the box is dragged, and
     * the result is clamped to [0, wrapper − size] and stored in both the layout and params.
     */
    private void moveTo(float x, float y) {
        checkPreviewSize();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        float vW = params.wrapperWidth - layoutParams.width;
        float vH = params.wrapperHeight - layoutParams.height;
        float left = layoutParams.leftMargin;
        float top = layoutParams.topMargin;
        float vW2 = layoutParams.width;
        float vH2 = layoutParams.height;
        float newLeft = left;
        float newTop = top;
        float newWidth = vW2;
        float newHeight = vH2;
        float ratio = (float) previewHeight / previewWidth;
        if (inCorner == 2) {
            newWidth = vW2 + x;
            newHeight = newWidth * ratio;
            int threshold = params.minWidth;
            if (newLeft + newWidth > params.wrapperWidth || newTop + newHeight > params.wrapperHeight
                    || newWidth < threshold || newHeight < threshold * ((float) previewHeight / previewWidth)) {
                return;
            }
        } else {
            // Computes newLeft = left + x + (mLastTouchX − mLastDownX). For example, left 100,
            // down at 50, last touch at 60 and x 5 give 115.
            newLeft = mLastTouchX + left + x - mLastDownX;
            newTop = mLastTouchY + top + y - mLastDownY;
        }
        // The clamp bounds vW and vH use the width and height from before this step.
        newLeft = newLeft < 0 ? 0 : newLeft;
        newLeft = newLeft > vW ? vW : newLeft;
        newTop = newTop < 0 ? 0 : newTop;
        newTop = newTop > vH ? vH : newTop;
        layoutParams.leftMargin = (int) newLeft;
        layoutParams.topMargin = (int) newTop;
        layoutParams.width = (int) newWidth;
        layoutParams.height = (int) newHeight;
        setLayoutParams(layoutParams);
        params.left = (int) newLeft;
        params.top = (int) newTop;
        params.width = (int) newWidth;
        params.height = (int) newHeight;
    }

    /**
     * 判断触点所在的角：0左上，1右上，2右下，3左下，-1不在角上
     */
    private int inCorner(float x, float y) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        float vW = layoutParams.width;
        float vH = layoutParams.height;
        int h = 100;
        if (x < h && y < h) {
            return 0;
        }
        if (vW - x < h && y < h) {
            return 1;
        }
        if (vW - x < h && vH - y < h) {
            return 2;
        }
        if (x < h && vH - y < h) {
            return 3;
        }
        return -1;
    }

    /**
     * 根据是否前置摄像头，设置预览的宽高
     */
    private void checkPreviewSize() {
        // Picks the front or back frame size so ratios follow the camera currently shown.
        if (params.showFrontCamera) {
            previewWidth = params.frontPreviewWidth;
            previewHeight = params.frontPreviewHeight;
        } else {
            previewWidth = params.previewWidth;
            previewHeight = params.previewHeight;
        }
    }

    /**
     * Updates only the movable area and does nothing before the first show. The box is not relaid
     * out until the next drag, zoom or size change.
     */
    public void canvasAspectratioChange(int width, int height) {
        if (null == params) {
            return;
        }
        params.wrapperHeight = height;
        params.wrapperWidth = width;
    }
}
