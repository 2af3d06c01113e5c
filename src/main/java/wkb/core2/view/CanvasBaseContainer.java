package wkb.core2.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.calritix.camerapreview.CameraView;

import wkb.core2.R;
import wkb.core2.WkbCore;
import wkb.core2.canvas.CanvasUtils;
import wkb.core2.export.Config;

/**
 * The board's root view, the size of the base container. It holds, bottom to top: the movable
 * layer with the canvas view (which pages, pictures and documents share), the camera preview, the
 * pointer and the cursor; then it hands itself to the bound CanvasUtils, which finds these views by
 * their tags and id.
 */
public class CanvasBaseContainer extends FrameLayout {

    public CanvasBaseContainer(ViewGroup parent, Handler handler) {
        super(parent.getContext());
        Context context = parent.getContext();
        Config config = WkbCore.INSTANCE.getConfig();
        setLayoutParams(new FrameLayout.LayoutParams(config.getBaseContainerWidth(), config.getBaseContainerHeight()));

        MovableFrameLayout movableFrameLayout = new MovableFrameLayout(context);
        movableFrameLayout.setTag("VIEW_TAG_MOVABLEVIEW");
        CanvasView canvasView = new CanvasView(context);
        canvasView.setId(R.id.view_canvas);
        movableFrameLayout.addView(canvasView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(movableFrameLayout, new FrameLayout.LayoutParams(config.getCanvasWidth(), config.getCanvasHeight()));

        CameraView cameraView = new CameraView(context);
        cameraView.setTag("VIEW_TAG_CAMERAVIEW");
        addView(cameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        PointerView pointerView = new PointerView(context, null);
        pointerView.setTag("VIEW_TAG_POINTERVIEW");
        pointerView.setVisibility(View.GONE);
        addView(pointerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        CursorView cursorView = new CursorView(context);
        cursorView.setTag("VIEW_TAG_CUSORVIEW");
        addView(cursorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        CanvasUtils.getInstance().initialization(this, handler);
    }
}
