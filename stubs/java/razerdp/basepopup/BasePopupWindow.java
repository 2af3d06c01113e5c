// Stand-in for BasePopup 2.x (razerdp.basepopup): a PopupWindow shown on the activity's window.
// The subclass builds its content in onCreateContentView() during construction. Without an anchor
// the popup sits on the window by gravity; with one, gravity names the side of the anchor
// (TOP/BOTTOM: above/below, LEFT/RIGHT: beside, none: aligned with its left edge), then offsets.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    /** Told when the popup has closed. */
    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private final Context mContext;
    private final View mContentView;
    private final Host mPopupWindow;
    private int mWidth;
    private int mHeight;
    private int mGravity = Gravity.CENTER;
    private int mOffsetX;
    private int mOffsetY;
    private boolean mOutSideDismiss = true;
    private boolean mFitSize;
    private boolean mDimBackground = true;
    private boolean mAutoShowInputMethod;
    private boolean mDismissing;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        mContext = context;
        mContentView = onCreateContentView();
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        mWidth = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeight = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupWindow = new Host(mContentView);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (event.getAction() == MotionEvent.ACTION_DOWN && (event.getX() < 0 || event.getY() < 0
                        || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()));
                if (outside && mOutSideDismiss) {
                    dismiss();
                }
                return outside;
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDismissing = false;
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    public abstract View onCreateContentView();

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public Context getContext() {
        return mContext;
    }

    /** A view of the content. */
    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Slides by fractions of the popup's own height, e.g. 1f to 0f rises from below. */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int durationMs) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(durationMs);
        return animation;
    }

    /** Called each time the popup is shown. */
    public void onShowing() {
    }

    /** The back key: closes the popup. Return true without dismissing to keep it open. */
    public boolean onBackPressed() {
        dismiss();
        return true;
    }

    public BasePopupWindow setWidth(int width) {
        mWidth = width;
        return this;
    }

    public BasePopupWindow setHeight(int height) {
        mHeight = height;
        return this;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /** When true the popup is never larger than the room left on the window. */
    public BasePopupWindow setFitSize(boolean fitSize) {
        mFitSize = fitSize;
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        mOutSideDismiss = outSideDismiss;
        return this;
    }

    /** 0 = no dimmed mask behind the popup; any drawable id keeps the plain dim. */
    public BasePopupWindow setBackground(int drawableRes) {
        // The drawable itself is unused: any nonzero id gives the same plain dim, unlike
        // BasePopup, which paints the given drawable as the mask behind the popup.
        mDimBackground = drawableRes != 0;
        return this;
    }

    public BasePopupWindow setOffsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;
    }

    public BasePopupWindow setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    /** Focuses the first EditText and opens the keyboard when shown. */
    public BasePopupWindow setAutoShowInputMethod(boolean autoShow) {
        mAutoShowInputMethod = autoShow;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public void showPopupWindow() {
        show(null, mGravity, mOffsetX, mOffsetY);
    }

    public void showPopupWindow(View anchor) {
        show(anchor, mGravity, mOffsetX, mOffsetY);
    }

    /** Puts the popup's top left corner at (x, y) of the window. */
    public void showPopupWindow(int x, int y) {
        show(null, Gravity.LEFT | Gravity.TOP, x, y);
    }

    public void dismiss() {
        if (!mPopupWindow.isShowing() || mDismissing) {
            return;
        }
        mDismissing = true;
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            mPopupWindow.dismiss();
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWindow.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        mContentView.startAnimation(animation);
    }

    private void show(final View anchor, final int gravity, final int x, final int y) {
        Context context = mContext;
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || mPopupWindow.isShowing()) {
            return;
        }
        final View decor = ((Activity) context).getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            // The window is not attached yet (e.g. called from onCreate): show once it is.
            decor.post(new Runnable() {
                @Override
                public void run() {
                    show(anchor, gravity, x, y);
                }
            });
            return;
        }
        int roomHeight = decor.getHeight();
        int[] at = new int[2];
        if (anchor != null) {
            anchor.getLocationInWindow(at);
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            roomHeight = vertical == Gravity.TOP ? at[1] : roomHeight - at[1] - anchor.getHeight();
        }
        mContentView.measure(spec(mWidth, decor.getWidth(), true), spec(mHeight, roomHeight, mFitSize));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(mFitSize && height >= roomHeight ? roomHeight : mHeight);
        if (anchor == null) {
            mPopupWindow.showAtLocation(decor, gravity, x, y);
        } else {
            int left;
            switch (Gravity.getAbsoluteGravity(gravity, decor.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT: left = at[0] - width; break;
                case Gravity.RIGHT: left = at[0] + anchor.getWidth(); break;
                case Gravity.CENTER_HORIZONTAL: left = at[0] + (anchor.getWidth() - width) / 2; break;
                default: left = at[0];
            }
            int top;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP: top = at[1] - height; break;
                case Gravity.CENTER_VERTICAL: top = at[1] + (anchor.getHeight() - height) / 2; break;
                default: top = at[1] + anchor.getHeight();
            }
            mPopupWindow.showAtLocation(decor, Gravity.LEFT | Gravity.TOP, left + x, top + y);
        }
        if (mDimBackground) {
            View root = mContentView.getRootView();
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                // The dim is the platform's FLAG_DIM_BEHIND at a fixed 0.5 over the whole window,
                // not a separate mask view as in BasePopup, so no mask colour, blur or mask
                // animation applies.
                params.dimAmount = 0.5f;
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, params);
            }
        }
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            mContentView.startAnimation(animation);
        }
        onShowing();
        if (mAutoShowInputMethod) {
            final EditText edit = findEditText(mContentView);
            if (edit != null) {
                edit.post(new Runnable() {
                    @Override
                    public void run() {
                        edit.requestFocus();
                        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        }
    }

    private static int spec(int size, int room, boolean fit) {
        if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(fit ? Math.min(size, room) : size, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(room, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(room, fit ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = findEditText(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    /** The PopupWindow closes itself only on the back key; that goes through onBackPressed(). */
    private final class Host extends PopupWindow {
        Host(View content) {
            super(content);
        }

        @Override
        public void dismiss() {
            if (mDismissing) {
                super.dismiss();
            } else if (isShowing()) {
                onBackPressed();
            }
        }
    }
}
