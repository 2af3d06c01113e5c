/*
 * Builds a bottom-aligned tag whose rounded background is painted once into a cached bitmap and
 * copied to the screen in onDraw, with a text label on the right and a clickable animated icon on
 * the left. initialize must run first: it creates the paint, the bitmap and the children, in the
 * order text then touch area. updateUI finds the children by those indices and rescales them from
 * the new height, but it only widens the destination rectangle, so the cached background is
 * stretched instead of redrawn.
 */
package net.calritix.vvview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.calritix.alertdialog.R;

/**
 * 圆角背景缓存在位图中绘制，右侧显示文字，左侧显示可点击的动画图标
 */
public class MediaTag extends FrameLayout {

    private static final float RADIUS = 7;
    private static final String BORDERCOLOR = "#66EEEEEE";
    private static final String BGCOLOR = "#10A0FA";

    private Paint paint;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Rect src, dst;

    private OnIconClickListener onIconClickListener;
    private AnimView animateIcon;

    public MediaTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaTag(Context context) {
        this(context, null);
    }

    public void initialize(int from, int argType, String text, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.bottomMargin = 0;
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        // A non-null background also clears the skip-draw state of this ViewGroup, which lets
        // onDraw paint the cached bitmap.
        setBackgroundColor(Color.TRANSPARENT);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The bitmap is sized to the initial width and height and is never reallocated, so later
        // sizes only scale it.
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        src = new Rect(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight());
        dst = new Rect(0, 0, width, height);

        draw(width, height);
        showText(text, height);
        showIcon(argType, height);
    }

    public void updateUI(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);

        // src still covers the whole bitmap, so drawing it into the larger dst stretches it; a
        // 200x40 tag resized to 400x80 shows its corners with twice the radius.
        dst.right = width;
        dst.bottom = height;

        TextView text = (TextView)getChildAt(0);
        FrameLayout.LayoutParams tvParams = (FrameLayout.LayoutParams)text.getLayoutParams();
        // Sizes follow the height: at height 48 the margin is 10 px and the text 20 px, matching
        // showText.
        tvParams.rightMargin = (int)(height / 4.8f);
        text.setLayoutParams(tvParams);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height / 2.4f));


        LinearLayout touchArea = (LinearLayout)getChildAt(1);
        FrameLayout.LayoutParams taParams = (FrameLayout.LayoutParams)touchArea.getLayoutParams();
        taParams.width = (int)(height * 1.2f);
        taParams.height = height;
        touchArea.setLayoutParams(taParams);

        LinearLayout iconWrapper = (LinearLayout)touchArea.getChildAt(0);
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams)iconWrapper.getLayoutParams();
        ivParams.width = height;
        ivParams.height = height;
        iconWrapper.setLayoutParams(ivParams);
        // At height 48 the padding is 8 px on each side, leaving a 32 px square for the icon.
        int padding = (int)(height / 6f);
        iconWrapper.setPadding(padding, padding, padding, padding);
    }

    private void showText(String text, int height) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height / 2.4f));
        tv.setText(text);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(-2, -2);
        params1.rightMargin = (int)(height / 4.8f);
        params1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(params1);
        addView(tv);
    }

    private void showIcon(int type, int height) {
        final int argType = type;
        LinearLayout touchArea = new LinearLayout(getContext());
        // 触摸区域会大于显示区域
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams((int)(height * 1.2f), height);
        touchArea.setOrientation(LinearLayout.VERTICAL);
        touchArea.setBackgroundColor(Color.TRANSPARENT);
        params2.gravity = Gravity.CENTER_VERTICAL;
        touchArea.setLayoutParams(params2);
        touchArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onIconClickListener != null) {
                    // The icon's animation flag is read at click time, so the listener receives
                    // whether the icon is running at the moment of the click.
                    onIconClickListener.onIconClick(argType, animateIcon.animateState());
                }
            }

        });
        // Added after the text view, so it is child 1, the index updateUI casts to LinearLayout.
        addView(touchArea);

        LinearLayout wrapper = new LinearLayout(touchArea.getContext());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(height, height);
        params3.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        wrapper.setLayoutParams(params3);
        int padding = (int)(height / 6f);
        wrapper.setPadding(padding, padding, padding, padding);
        wrapper.setBackgroundColor(Color.TRANSPARENT);
        touchArea.addView(wrapper);

        animateIcon = new AnimView(wrapper.getContext());
        // Type 702001 gets three distinct frames; any other type repeats one drawable three times,
        // so the fades run over identical images.
        if (argType == 702001) {
            animateIcon.initialize(new int[]{R.drawable.audio_anim_1, R.drawable.audio_anim_2, R.drawable.audio_anim_3});
        } else {
            animateIcon.initialize(new int[]{R.drawable.vv_video, R.drawable.vv_video, R.drawable.vv_video});
        }
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(-1, -1);
        animateIcon.setLayoutParams(params4);
        wrapper.addView(animateIcon);
    }

    public void animate(boolean flag) {
        animateIcon.animate(flag);
    }

    private void draw(float scaleWidth, float scaleHeight) {
        // Clearing to transparent first keeps the corners outside the rounded rectangle
        // see-through.
        cacheBitmap.eraseColor(Color.TRANSPARENT);

        paint.setColor(Color.parseColor(BORDERCOLOR));
        RectF rectf = new RectF(0, 0, scaleWidth, scaleHeight);
        cacheCanvas.drawRoundRect(rectf, RADIUS, RADIUS, paint);

        paint.setColor(Color.parseColor(BGCOLOR));
        // The fill is inset 1.75 px, leaving a ring of the border color around it; both layers use
        // the radius 7.
        rectf = new RectF(1.75f, 1.75f, scaleWidth-1.75f, scaleHeight-1.75f);
        cacheCanvas.drawRoundRect(rectf, RADIUS, RADIUS, paint);

        dst.right = (int)scaleWidth;
        dst.bottom = (int)scaleHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before initialize the bitmap is null and nothing is drawn.
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, src, dst, paint);
        }
    }

    public void setOnIconClickListener(MediaTag.OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public interface OnIconClickListener {
        void onIconClick(int type, boolean isAnimate);
    }

}
