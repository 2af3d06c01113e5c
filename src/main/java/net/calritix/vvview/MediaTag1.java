/*
 * Builds a bottom-aligned tag from three children in a fixed order: an ImageView with a drawable
 * background, a text label on the right, and a touch area holding a small animated icon on the
 * left. The type argument picks the background drawable, the text color and the icon frames, and
 * the same type must be passed again to updateUI so the icon margin is recomputed the same way.
 * initialize must run before updateUI, animate or any click, since the children and the icon are
 * created there.
 */
package net.calritix.vvview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.calritix.alertdialog.R;

/**
 * 使用背景图显示标签底色，右侧显示文字，左侧显示可点击的动画图标
 */
public class MediaTag1 extends FrameLayout {

    private AnimView animateIcon;
    private OnIconClickListener onIconClickListener;

    public MediaTag1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaTag1(Context context) {
        this(context, null);
    }

    public void initialize(int client, int type, String text, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.bottomMargin = 0;
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        setBackgroundColor(Color.TRANSPARENT);

        // The call order fixes the child indices (background 0, text 1, touch area 2) that
        // updateUI casts by.
        showBackground(client, type, width, height);
        showText(client, type, text, height);
        showIcon(type, height);
    }

    private void showBackground(int client, int type, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        ImageView background = new ImageView(getContext());
        // Type 702001 selects the green drawable; every other type, whatever the client, gets the
        // blue one.
        if (type == 702001) {
            background.setBackgroundResource(R.drawable.background_green);
        } else {
            if (client == 702004) {
                background.setBackgroundResource(R.drawable.background_blue);
            } else {
                background.setBackgroundResource(R.drawable.background_blue);
            }
        }
        addView(background, params);
    }

    public void updateUI(int type, int width, int height) {
        Log.d("fff", "width=" + width + "height=" + height);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);


        ImageView bg = (ImageView)getChildAt(0);
        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) bg.getLayoutParams();
        bgParams.width = width;
        bgParams.height = height;
        bg.setLayoutParams(bgParams);


        TextView text = (TextView)getChildAt(1);
        FrameLayout.LayoutParams tvParams = (FrameLayout.LayoutParams)text.getLayoutParams();
        // At height 45 the right margin is 9 px and the text size 18 px, the values showText
        // computes.
        tvParams.rightMargin = (int)(height / 4.8f);
        text.setLayoutParams(tvParams);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height / 2.4f));


        LinearLayout touchArea = (LinearLayout)getChildAt(2);
        FrameLayout.LayoutParams taParams = (FrameLayout.LayoutParams)touchArea.getLayoutParams();
        // After updateUI the touch area is 1.2 times the height wide, while showIcon creates it as
        // a square of the height.
        taParams.width = (int)(height * 1.2f);
        taParams.height = height;
        touchArea.setLayoutParams(taParams);

        FrameLayout wrapper = (FrameLayout)touchArea.getChildAt(0);
        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams)wrapper.getLayoutParams();
        ivParams.width = height;
        ivParams.height = height;
        wrapper.setLayoutParams(ivParams);

        View av = wrapper.getChildAt(0);
        FrameLayout.LayoutParams avParams = (FrameLayout.LayoutParams)av.getLayoutParams();
        // Example at height 45: the icon is 18 px square, with a left margin of 18 px for type
        // 702001 and 20 px otherwise.
        avParams.width = (int)(height / 2.5f);
        avParams.height = (int)(height / 2.5f);
        avParams.gravity = Gravity.CENTER_VERTICAL;
        avParams.leftMargin = (int)(type == 702001 ? height / 2.5f : 2 * height / 4.5f);
        av.setLayoutParams(avParams);
    }

    private void showText(int client, int type, String text, int height) {
        TextView tv = new TextView(getContext());

        // Text color follows the same type test as the background; client does not change the
        // result.
        if (type == 702001) {
            tv.setTextColor(Color.parseColor("#5BBD3F"));
        } else if (client == 702004) {
            tv.setTextColor(Color.parseColor("#10A0FA"));
        } else {
            tv.setTextColor(Color.parseColor("#10A0FA"));
        }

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
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(height, height);
        touchArea.setOrientation(LinearLayout.VERTICAL);
        touchArea.setBackgroundColor(Color.TRANSPARENT);
        params2.gravity = Gravity.CENTER_VERTICAL;
        touchArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onIconClickListener != null) {
                    // Passes the type together with the icon's animation flag, read at click time.
                    onIconClickListener.onIconClick(argType, animateIcon.animateState());
                }
            }

        });

        addView(touchArea, params2);

        FrameLayout wrapper = new FrameLayout(touchArea.getContext());
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(height, height);
        params3.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        wrapper.setLayoutParams(params3);
        wrapper.setBackgroundColor(Color.TRANSPARENT);
        touchArea.addView(wrapper);

        animateIcon = new AnimView(wrapper.getContext());
        // Type 702001 gets three distinct frames; other types repeat one drawable, so the fades
        // cycle over identical images.
        if (argType == 702001) {
            animateIcon.initialize(new int[]{R.drawable.audio_anim_1, R.drawable.audio_anim_2, R.drawable.audio_anim_3});
        } else {
            animateIcon.initialize(new int[]{R.drawable.vv_video, R.drawable.vv_video, R.drawable.vv_video});
        }

        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams((int)(height / 2.5f), (int)(height / 2.5f));
        params4.gravity = Gravity.CENTER_VERTICAL;
        // The icon is placed by margin inside the height-square wrapper: height/2.5 for type
        // 702001, 2*height/4.5 otherwise; updateUI repeats this formula.
        params4.leftMargin = (int)(type == 702001 ? height / 2.5f : 2 * height / 4.5f);
        wrapper.addView(animateIcon, params4);
    }

    /**
     * Delegates to the icon, whose flag the click listener reports back.
     */
    public void animate(boolean flag) {
        animateIcon.animate(flag);
    }

    public void setOnIconClickListener(MediaTag1.OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    public interface OnIconClickListener {
        void onIconClick(int type, boolean isAnimate);
    }

}
