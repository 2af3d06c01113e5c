/*
 * A draggable pointer image over the canvas container. show toggles visibility and, when showing,
 * picks the image for the Config pointer color, sizes the view to its measured layout and places
 * it at the container center. Drags move it by rewriting its FrameLayout margins, clamped to the
 * container, and every touch is passed to a long-press listener whose onLongPress opens a popup
 * edit bar. The edit bar sets the pointer color in both the image and Config, or hides the
 * pointer.
 */
package wkb.core2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.calritix.listener.OnLongPressListener;

import wkb.core2.R;
import wkb.core2.WkbCore;
import wkb.core2.export.Config;

public class PointerView extends FrameLayout {
    private ImageView mImageView;


    private Context mContext;
    private View mBaseView;
    private Config config;
    /**
     * Created in the constructor, so onTouchEvent calls it without a null check.
     */
    private OnLongPressListener onLongPressListener;

    private PopupWindow popupWindow;

    private float mLastTouchX, mLastTouchY;
    private float mLastDownX, mLastDownY;

    public PointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseView = LayoutInflater.from(context).inflate(R.layout.view_pointer_, this, true);
        mContext = context;
        config = WkbCore.INSTANCE.getConfig();
        mImageView = (ImageView) findViewById(R.id.pointer_image);


        // 长按显示操作栏
        onLongPressListener = new OnLongPressListener() {
            @Override
            public void onLongPress(float x, float y) {
                showPopupMenu();
            }
        };
    }

    public void show() {
        if (getVisibility() != View.VISIBLE) {
            initUI();
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void initUI() {
        int colorIndex = config.getPointerColor();
        // Only black, white and red have images; any other color keeps the current image.
        switch (colorIndex) {
            case Color.BLACK:
                mImageView.setImageResource(R.drawable.cursor_black_2);
                break;
            case Color.WHITE:
                mImageView.setImageResource(R.drawable.cursor_white_2);
                break;
            case Color.RED:
                mImageView.setImageResource(R.drawable.cursor_red_2);
                break;
        }

        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // The inflated layout is measured and its size copied into the layout params, so moveTo
        // clamps against this width and height.
        int width = getViewWidth(mBaseView);
        int height = getViewHeight(mBaseView);
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);

        // This puts the pointer's top-left corner, not its center, at the container center: a
        // 1280x720 container gives margins 640 and 360.
        int left = config.getCanvasContainerWidth() / 2;
        int top = config.getCanvasContainerHeight() / 2;
        showTo(left, top);
    }

    private int getViewWidth(View view) {
        view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return view.getMeasuredWidth();
    }

    private int getViewHeight(View view) {
        view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return view.getMeasuredHeight();
    }

    /**
     * Returns true for every action so the rest of each gesture keeps arriving; moveTo runs before
     * mLastTouch is updated because it reads the previous position.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curTouchX = event.getX(0);
        float curTouchY = event.getY(0);
        float dx, dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = curTouchX;
                mLastTouchY = curTouchY;
                mLastDownX = curTouchX;
                mLastDownY = curTouchY;
                onLongPressListener.onTouchDown(curTouchX, curTouchY);
                break;
            case MotionEvent.ACTION_UP:
                onLongPressListener.onTouchUp(curTouchX, curTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                dx = curTouchX - mLastTouchX;
                dy = curTouchY - mLastTouchY;
                moveTo(dx, dy);
                mLastTouchX = curTouchX;
                mLastTouchY = curTouchY;
                onLongPressListener.onTouchMove(curTouchX, curTouchY);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    private void moveTo(float dx, float dy) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        final float maxLeft = config.getCanvasContainerWidth() - layoutParams.width;
        final float maxTop = config.getCanvasContainerHeight() - layoutParams.height;
        float left = layoutParams.leftMargin;
        float top = layoutParams.topMargin;
        // This reduces to margin + current touch - down touch in view-local coordinates:
        // leftMargin 300, down at x 10 and a move to x 16 give 306.
        float nl = mLastTouchX + left + dx - mLastDownX;
        float nt = mLastTouchY + top + dy - mLastDownY;
        // The clamps keep the pointer within 0 to the container size minus the view size; if the
        // view is larger than the container, the upper bound is applied last and wins.
        if (nl < 0) nl = 0;
        if (nl > maxLeft) nl = maxLeft;
        if (nt < 0) nt = 0;
        if (nt > maxTop) nt = maxTop;
        layoutParams.leftMargin = (int) nl;
        layoutParams.topMargin = (int) nt;
        setLayoutParams(layoutParams);
    }


    private void showTo(int x, int y) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        setLayoutParams(layoutParams);
    }

    private void showPopupMenu() {
        // A new edit bar and popup are built on each long press; the popupWindow field then refers
        // to the newest one, which the button handlers dismiss when clicked.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View editbar = inflater.inflate(R.layout.popup_pointer_editbar, null);

        TextView black = (TextView) editbar.findViewById(R.id.pointer_editbar_black);
        TextView white = (TextView) editbar.findViewById(R.id.pointer_editbar_white);
        TextView red = (TextView) editbar.findViewById(R.id.pointer_editbar_red);
        TextView delete = (TextView) editbar.findViewById(R.id.pointer_editbar_delete);

        black.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mImageView.setImageResource(R.drawable.cursor_black_2);
                // Storing the color in Config lets the next initUI pick the same image.
                config.setPointerColor(Color.BLACK);
            }
        });

        white.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mImageView.setImageResource(R.drawable.cursor_white_2);
                config.setPointerColor(Color.WHITE);
            }
        });

        red.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mImageView.setImageResource(R.drawable.cursor_red_2);
                config.setPointerColor(Color.RED);
            }
        });

        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                show();
            }
        });

        int[] location = new int[2];
        // The popup opens above and left of the pointer: with the pointer at screen (500,300) and
        // measuring 40x40, it opens at (460,260).
        getLocationOnScreen(location);

        // Wrap-content size and a transparent background leave only the edit bar's own drawing
        // visible.
        popupWindow = new PopupWindow(editbar, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.showAtLocation(mBaseView, Gravity.NO_GRAVITY, location[0] - getMeasuredWidth(), location[1] - getMeasuredHeight());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }
}
