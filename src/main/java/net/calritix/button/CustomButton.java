/*
 * A button that centres its text and draws its background as a rounded GradientDrawable, chosen by
 * a numeric style code. The constructor reads text size, style code and a corner-radius factor
 * from XML attributes and applies the text size at once. It defers the style to a posted Runnable
 * because building the background reads getLayoutParams().height, which the posted call can read
 * once the view has been added to its parent. setBtnType maps codes 1–4 to a filled background
 * with white text, and codes 5–8 to a white background whose text and 1-pixel border share the
 * style colour.
 */
package net.calritix.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import net.calritix.alertdialog.R;
import net.calritix.common.DisplayUtil;

/**
 * 自定义按钮
 */
public class CustomButton extends AppCompatButton {
    /**
     * 红色背景
     */
    public static final int BTN_TYPE_RED = 1;
    /**
     * 绿色背景
     */
    public static final int BTN_TYPE_GREEN = 2;
    /**
     * 灰色背景
     */
    public static final int BTN_TYPE_GREY = 3;
    /**
     * 黄色背景
     */
    public static final int BTN_TYPE_YELLOW = 4;
    /**
     * 白色背景，红色字
     */
    public static final int BTN_TYPE_RED_EMPTY = 5;
    /**
     * 白色背景，绿色字
     */
    public static final int BTN_TYPE_GREEN_EMPTY = 6;
    /**
     * 白色背景，灰色字
     */
    public static final int BTN_TYPE_GREY_EMPTY = 7;
    /**
     * 白色背景，黄色字
     */
    public static final int BTN_TYPE_YELLOW_EMPTY = 8;
    /**
     * Text size in sp, used when the txtSize attribute is absent.
     */
    private int dftTxtSize = 14;
    /**
     * Opaque white in ARGB, used as the text colour of the four filled styles.
     */
    private int dftTxtColor = 0xffffffff;
    private int dftResId = R.drawable.theme2_button_green;
    /**
     * Corner radius as a fraction of the layout height, replaced by the radius attribute when
     * present; a result of 0 makes getDrawable fall back to 4dp.
     */
    private float dftRadius = 0;

    /**
     * With null attrs, obtainStyledAttributes yields the defaults, so a button built in code gets
     * 14sp text and the green style.
     */
    public CustomButton(Context context) {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        // txtSize is read as a plain integer, not a dimension, and setTxtSize treats it as sp.
        int txtSize = attributes.getInteger(R.styleable.CustomButton_txtSize, dftTxtSize);
        setTxtSize(txtSize);
        // bgResId holds one of the BTN_TYPE codes rather than a drawable resource, and falls back
        // to green when absent.
        final int resId = attributes.getInteger(R.styleable.CustomButton_bgResId, BTN_TYPE_GREEN);
        dftRadius = attributes.getFloat(R.styleable.CustomButton_radius, dftRadius);
        // resId is captured in a final local, so the posted call does not need the TypedArray
        // recycled just below.
        post(new Runnable() {
            @Override
            public void run() {
                setBtnType(resId);
            }
        });
        attributes.recycle();
    }

    public void setTxtSize(int txtSize) {
        // Using sp means the size follows the user's font-scale setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);
    }

    /**
     * Codes outside 1–8 match no case, leaving the text colour and background as they were.
     */
    public void setBtnType(int btnType) {
        int bgColor = Color.WHITE;
        switch (btnType) {
            case BTN_TYPE_RED:
                setTextColor(dftTxtColor);
                bgColor = getResources().getColor(R.color.alert_dialog_red);
                // Fill and border get the same colour here, so the 1-pixel stroke blends into the
                // fill.
                setBackground(getDrawable(bgColor, bgColor));
                break;
            case BTN_TYPE_GREEN:
                setTextColor(dftTxtColor);
                bgColor = getResources().getColor(R.color.alert_dialog_green);
                setBackground(getDrawable(bgColor, bgColor));
                break;
            case BTN_TYPE_GREY:
                setTextColor(dftTxtColor);
                bgColor = getResources().getColor(R.color.alert_dialog_grey);
                setBackground(getDrawable(bgColor, bgColor));
                break;
            case BTN_TYPE_YELLOW:
                setTextColor(dftTxtColor);
                bgColor = getResources().getColor(R.color.alert_dialog_yellow);
                setBackground(getDrawable(bgColor, bgColor));
                break;
            case BTN_TYPE_RED_EMPTY:
                // In the outline styles the text and the border share the colour, and the fill is
                // white.
                setTextColor(getResources().getColor(R.color.alert_dialog_red));
                bgColor = getResources().getColor(R.color.alert_dialog_red);
                setBackground(getDrawable(Color.WHITE, bgColor));
                break;
            case BTN_TYPE_GREEN_EMPTY:
                setTextColor(getResources().getColor(R.color.alert_dialog_green));
                bgColor = getResources().getColor(R.color.alert_dialog_green);
                setBackground(getDrawable(Color.WHITE, bgColor));
                break;
            case BTN_TYPE_GREY_EMPTY:
                setTextColor(getResources().getColor(R.color.alert_dialog_grey));
                bgColor = getResources().getColor(R.color.alert_dialog_grey);
                setBackground(getDrawable(Color.WHITE, bgColor));
                break;
            case BTN_TYPE_YELLOW_EMPTY:
                setTextColor(getResources().getColor(R.color.alert_dialog_yellow));
                bgColor = getResources().getColor(R.color.alert_dialog_yellow);
                setBackground(getDrawable(Color.WHITE, bgColor));
                break;
        }
    }

    /**
     * The radius is the layout-parameter height times dftRadius, truncated to int. For example, a
     * height of 120px with a factor of 0.5 gives 60px, a pill shape. A height of 30 with 0.02
     * gives 0.6, which truncates to 0 and so falls back to 4dp.
     */
    private Drawable getDrawable(int bgColor, int bdColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int height = getLayoutParams().height;
        int radius = (int) (height * dftRadius);
        if (radius == 0) {
            radius = DisplayUtil.dip2px(getContext(), 4);
        }
        gradientDrawable.setCornerRadius(radius);
        // The stroke width is 1 raw pixel, not 1dp.
        gradientDrawable.setStroke(1, bdColor);
        gradientDrawable.setColor(bgColor);
        return gradientDrawable;
    }

    /**
     * A no-argument click callback, separate from View.OnClickListener.
     */
    public interface OnClickListener {
        void onClick();
    }
}
