/*
 * Fits the canvas to a width/height ratio inside the base container size from Config, and returns
 * {width, height, leftMargin, topMargin}. It can write that size back into Config and the layout
 * params of both containers. It also shows a popup edit bar for a canvas object: the action type
 * picks which buttons appear, and each button calls CanvasUtils and then dismisses the popup.
 * Static state is shared between calls: config is refetched on each public entry and read later by
 * the seek bar listener, and objectEditBarWindow holds the popup that button handlers dismiss.
 */
package wkb.core2.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import wkb.core2.R;
import wkb.core2.WkbCore;
import wkb.core2.canvas.CanvasUtils;
import wkb.core2.canvas.action.BaseAction;
import wkb.core2.export.Config;
import wkb.core2.export.Wkb;
import wkb.core2.view.MovableFrameLayout;

public class UIHelper {
    /**
     * Values for ratioMode in setCanvasProp. Each one selects a sizing helper, and any other value
     * keeps the full container.
     */
    public static final int RATIO_FREE = 0;
    public static final int RATIO_FIX = 1;
    public static final int RATIO_43_169_ONLY = 2;

    /**
     * Set by setCanvasProp and showObjectEditbar. The static seek bar listener writes through
     * whichever Config was fetched last.
     */
    private static Config config;

    public static int[] setCanvasProp(FrameLayout baseContainer, MovableFrameLayout movableFrameLayout, double prop) {
        return setCanvasProp(baseContainer, movableFrameLayout, prop, true);
    }

    /**
     * Defaults ratioMode to RATIO_FREE. The shorter overload also defaults resize to true.
     */
    public static int[] setCanvasProp(FrameLayout baseContainer, MovableFrameLayout movableFrameLayout, double prop, boolean resize) {
        return setCanvasProp(baseContainer, movableFrameLayout, prop, resize, RATIO_FREE);
    }


    public static int[] setCanvasProp(FrameLayout baseContainer, MovableFrameLayout movableFrameLayout, double prop, boolean resize, int ratioMode) {
        config = WkbCore.INSTANCE.getConfig();

        int width = config.getBaseContainerWidth();
        int height = config.getBaseContainerHeight();

        int[] newSize;
        // A ratio within 0.01 of 1 skips every mode and uses the whole container with no margins.
        // For example, prop 1.005 gives {width, height, 0, 0}.
        if (Math.abs(prop - 1) < 0.01) {
            newSize = new int[]{width, height, 0, 0};
        } else {
            switch (ratioMode) {
                case RATIO_FREE:
                    newSize = UIHelper.getNewSize(width, height, prop);
                    break;
                case RATIO_FIX:
                    newSize = UIHelper.getFixAspectratioNewSize(width, height, prop);
                    break;
                case RATIO_43_169_ONLY:
                    newSize = UIHelper.get43_169_OnlyAspectratioNewSize(width, height, prop);
                    break;
                default:
                    newSize = new int[]{width, height, 0, 0};
                    break;
            }
        }

        // With resize false the size is only computed and returned, and neither Config nor any
        // view changes.
        if (resize) {
            int nw = newSize[0];
            int nh = newSize[1];

            config.setCanvasContainerWidth(nw);
            config.setCanvasContainerHeight(nh);
            config.setCanvasWidth(nw);
            config.setCanvasHeight(nh);


            // The base container gets the margins that centre it. The movable layout fills it at
            // the same size with no margins.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(nw, nh);
            layoutParams.leftMargin = newSize[2];
            layoutParams.topMargin = newSize[3];
            baseContainer.setLayoutParams(layoutParams);

            // Reads back the values just stored, so this equals nw × nh.
            FrameLayout.LayoutParams canvasLayout = new FrameLayout.LayoutParams(config.getCanvasWidth(), config.getCanvasHeight());
            movableFrameLayout.setLayoutParams(canvasLayout);
        }
        return newSize;
    }

    /**
     * Fits a whprop (width/height) rectangle inside width × height and centres it on the shortened
     * axis.
     */
    private static int[] getNewSize(int width, int height, double whprop) {
        // A landscape container with a ratio more than 0.01 below 4/3 keeps its full size. For
        // example, prop 1.25 on 1920×1080 is returned unchanged, while 1.33 continues because 4/3
        // − 1.33 < 0.01.
        if (4 / 3. - whprop > 0.01 && width > height) {
            return new int[]{width, height, 0, 0};
        }

        int nw, nh, marginleft = 0, marginop = 0;

        nw = width;
        nh = height;
        // Both branches apply the same rule. When the container is relatively narrower than
        // whprop, width is kept and height shrinks; otherwise height is kept and width shrinks.
        // For example, 1000×800 with prop 2 gives {1000, 500, 0, 150}.
        if (width > height) {
            //先处理高度
            if ((double) width / (double) height < whprop) {
                // The int cast truncates, so an odd leftover can make the margin one pixel short
                // of exact centring.
                nh = (int) (width / whprop);
                marginop = (height - nh) / 2;
            } else {
                //再处理宽度
                nw = (int) (height * whprop);
                // For example, 1200×600 with prop 1.5 gives nw 900 and margin (1200−900)/2 = 150.
                marginleft = (width - nw) / 2;
            }
        } else {
            // Portrait or square containers never take the 4/3 early return above, so any ratio is
            // fitted.
            if ((double) width / (double) height < whprop) {

                nh = (int) (width / whprop);
                marginop = (height - nh) / 2;

            } else {
                //再处理宽度
                nw = (int) (height * whprop);
                marginleft = (width - nw) / 2;
            }
        }

        return new int[]{nw, nh, marginleft, marginop};
    }

    /**
     * DisplayUtil decides the match. A ratio recognised as 4:3 or 16:9 is fitted freely, and any
     * other ratio gets the fixed container size.
     */
    private static int[] get43_169_OnlyAspectratioNewSize(int width, int height, double prop) {
        boolean is4_3 = DisplayUtil.is4_3(prop);
        boolean is16_9 = DisplayUtil.is16_9(prop);
        if (!is4_3 && !is16_9) {
            return getFixAspectratioNewSize(width, height, prop);
        } else {
            return getNewSize(width, height, prop);
        }
    }

    /**
     * prop is ignored. The canvas container size reported by Wkb is centred in the base container,
     * and the margins go negative if that size exceeds it.
     */
    private static int[] getFixAspectratioNewSize(int width, int height, double prop) {
        int nw, nh, marginleft, marginop;
        nw = Wkb.getCanvasContainerWidth();
        nh = Wkb.getCanvasContainerHeight();
        marginleft = (width - nw) / 2;
        marginop = (height - nh) / 2;
        return new int[]{nw, nh, marginleft, marginop};
    }

    /**
     * Landscape always returns true, and portrait returns true only when width/height < 1. For
     * example, 1080×1920 gives 0.5625, which is true, and 1920×1080 is false; a zero height gives
     * infinity or NaN, which is false.
     */
    public static boolean resize(boolean portrait, float width, float height) {
        if (portrait) {
            if (width / height < 1) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }


    /**
     * Replaced on each showObjectEditbar call. Click handlers read it at click time, so they
     * dismiss the most recently created popup.
     */
    private static PopupWindow objectEditBarWindow;

    /**
     * Builds the bar, shows the buttons for the action's type, wires them, and opens the popup at
     * the top-left of the action's rectangle. Five of the type cases check
     * CanvasUtils.getObjectEditable first and return before any popup exists. Type 400004 and the
     * default case do no such check.
     */
    public static void showObjectEditbar(final FrameLayout baseContainer, final BaseAction action) {
        config = WkbCore.INSTANCE.getConfig();

        final Context context = baseContainer.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = new LinearLayout(context);
        // With a non-null root, inflate attaches the layout to linearLayout and returns that root.
        // editbar is therefore the wrapper, and the lookups below search inside it.
        View editbar = inflater.inflate(R.layout.popup_object_editbar, linearLayout);

        SeekBar seekBar = (SeekBar) editbar.findViewById(R.id.object_editbar_axis_step);
        TextView edit = (TextView) editbar.findViewById(R.id.object_editbar_edit);
        TextView spear0 = (TextView) editbar.findViewById(R.id.object_editbar_separator_0);
        TextView eImage = (TextView) editbar.findViewById(R.id.object_editbar_image);
        TextView spear1 = (TextView) editbar.findViewById(R.id.object_editbar_separator_1);
        TextView eImageSharpen = (TextView) editbar.findViewById(R.id.object_editbar_image_sharpen);
        TextView spear2 = (TextView) editbar.findViewById(R.id.object_editbar_separator_2);
        TextView eImageBlock = (TextView) editbar.findViewById(R.id.object_editbar_image_block);

        TextView spear3 = (TextView) editbar.findViewById(R.id.object_editbar_separator_3);
        TextView delete = (TextView) editbar.findViewById(R.id.object_editbar_delete);
        TextView spear4 = (TextView) editbar.findViewById(R.id.object_editbar_separator_4);
        TextView copy = (TextView) editbar.findViewById(R.id.object_editbar_copy);
        TextView spear5 = (TextView) editbar.findViewById(R.id.object_editbar_separator_5);
        TextView copy2next = (TextView) editbar.findViewById(R.id.object_editbar_copy2next);
        TextView spear6 = (TextView) editbar.findViewById(R.id.object_editbar_separator_6);
        TextView saveCrop = (TextView) editbar.findViewById(R.id.object_editbar_savecrop);
        // Cases only switch views to VISIBLE. Any view a case does not name keeps the visibility
        // set in the layout, so a button can only be shown here, never hidden.
        switch (action.getActionType()) {
            case 200010:
                if (!CanvasUtils.getInstance().getObjectEditable(200010)) {
                    return;
                }
                seekBar.setVisibility(View.VISIBLE);
                spear3.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                spear4.setVisibility(View.VISIBLE);
                copy.setVisibility(View.VISIBLE);
                spear5.setVisibility(View.VISIBLE);
                copy2next.setVisibility(View.VISIBLE);
                break;
            case 200026:
                if (!CanvasUtils.getInstance().getObjectEditable(200026)) {
                    return;
                }
                delete.setVisibility(View.VISIBLE);
                spear4.setVisibility(View.VISIBLE);
                copy.setVisibility(View.VISIBLE);
                spear5.setVisibility(View.VISIBLE);
                copy2next.setVisibility(View.VISIBLE);
                break;
            case 300001:
                if (!CanvasUtils.getInstance().getObjectEditable(300001)) {
                    return;
                }
                eImage.setVisibility(View.VISIBLE);
                spear1.setVisibility(View.VISIBLE);
                eImageSharpen.setVisibility(View.VISIBLE);
                spear2.setVisibility(View.VISIBLE);
                eImageBlock.setVisibility(View.VISIBLE);
                spear3.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                spear4.setVisibility(View.VISIBLE);
                copy.setVisibility(View.VISIBLE);
                spear5.setVisibility(View.VISIBLE);
                copy2next.setVisibility(View.VISIBLE);
                spear6.setVisibility(View.VISIBLE);
                saveCrop.setVisibility(View.VISIBLE);
                break;
            case 300003:
                if (!CanvasUtils.getInstance().getObjectEditable(300003)) {
                    return;
                }
                edit.setVisibility(View.VISIBLE);
                spear0.setVisibility(View.VISIBLE);
                spear4.setVisibility(View.VISIBLE);
                copy.setVisibility(View.VISIBLE);
                spear5.setVisibility(View.VISIBLE);
                copy2next.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                break;
            case 400003:
                if (!CanvasUtils.getInstance().getObjectEditable(400003)) {
                    return;
                }
                spear5.setVisibility(View.VISIBLE);
                copy2next.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                break;
            // No editable check, so this bar opens whenever this type is selected.
            case 400004:
                copy.setVisibility(View.VISIBLE);
                spear5.setVisibility(View.VISIBLE);
                copy2next.setVisibility(View.VISIBLE);
                spear6.setVisibility(View.VISIBLE);
                saveCrop.setVisibility(View.VISIBLE);
                break;
            default:
                delete.setVisibility(View.VISIBLE);
                spear4.setVisibility(View.VISIBLE);
                copy.setVisibility(View.VISIBLE);
                spear5.setVisibility(View.VISIBLE);
                copy2next.setVisibility(View.VISIBLE);
                break;
        }

        // Every handler performs its CanvasUtils call first and then dismisses the shared window.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanvasUtils.getInstance().hideAction(action);
                objectEditBarWindow.dismiss();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanvasUtils.getInstance().editText(action);
                objectEditBarWindow.dismiss();
            }
        });
        // All three image buttons make the same call and differ only by the String tag of the
        // clicked view. Any exception from the call or the cast is swallowed, so the popup still
        // closes.
        eImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CanvasUtils.getInstance().editImage(action, (String) v.getTag());
                }catch (Exception e)
                {}
                objectEditBarWindow.dismiss();
            }
        });
        eImageSharpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CanvasUtils.getInstance().editImage(action, (String) v.getTag());
                }catch (Exception e)
                {}
                objectEditBarWindow.dismiss();
            }
        });
        eImageBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CanvasUtils.getInstance().editImage(action, (String) v.getTag());
                }catch (Exception e)
                {}
                objectEditBarWindow.dismiss();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanvasUtils.getInstance().copyAction(action);
                objectEditBarWindow.dismiss();
            }
        });
        copy2next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanvasUtils.getInstance().copy2next(action);
                objectEditBarWindow.dismiss();
            }
        });
        // An IOException from saving is ignored, and the popup is dismissed either way.
        saveCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CanvasUtils.getInstance().saveCrop(action);
                } catch (IOException e) {
                }
                objectEditBarWindow.dismiss();
            }
        });

        // Restores the stored value keyed by the type of CanvasUtils' current action, not the
        // action parameter.
        seekBar.setProgress(config.getObjectSeek(CanvasUtils.getInstance().getAction().getActionType()));
        // Attached after setProgress, so restoring the stored value does not call
        // editorSeekBarChange.
        seekBar.setOnSeekBarChangeListener(objetEditBarListener);

        objectEditBarWindow = new PopupWindow(editbar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With a non-null background drawable, even a transparent one, a focusable popup can close
        // on an outside touch or back, and older Android versions require the background for that.
        objectEditBarWindow.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0);//0表示透明色,0xb0000000为半透明
        objectEditBarWindow.setBackgroundDrawable(dw);
        objectEditBarWindow.setAnimationStyle(R.style.popwindow_anim_style);

        // The container's screen position plus the action rectangle's offset gives screen
        // coordinates. showAtLocation with NO_GRAVITY treats those as absolute offsets for the
        // popup's top-left.
        int[] location = new int[2];
        baseContainer.getLocationOnScreen(location);
        int left = location[0] + (int) action.getRectF().left;
        int top = location[1] + (int) action.getRectF().top;

        objectEditBarWindow.showAtLocation(baseContainer, Gravity.NO_GRAVITY, left, top);


        //添加pop窗口关闭事件
        objectEditBarWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }


    /**
     * Shared by every bar that is shown. It pushes each progress change to CanvasUtils and saves
     * the final value when a drag ends.
     */
    private static SeekBar.OnSeekBarChangeListener objetEditBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so programmatic setProgress calls made after attachment
            // also reach CanvasUtils.
            CanvasUtils.getInstance().editorSeekBarChange(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            config.setObjectSeek(CanvasUtils.getInstance().getAction().getActionType(), seekBar.getProgress());
        }
    };
}
