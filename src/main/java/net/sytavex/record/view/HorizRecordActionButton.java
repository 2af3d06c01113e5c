/*
 * Shows a tappable icon: a FrameLayout with one centered AppCompatTextView whose background shows
 * either the checked or the unchecked drawable. While the button is unchecked, a click switches it
 * to checked and fires onCheckListener. Once it is checked, every click fires
 * onActionClickListener instead. No click ever unchecks it, so only an outside call to unCheck
 * returns it to the first step. Its listener fields use the interfaces nested in
 * RecordActionButton.
 */
package net.sytavex.record.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import net.sytavex.record.R;

public class HorizRecordActionButton extends FrameLayout {
    private boolean isChecked;
    private RecordActionButton.OnActionClickListener onActionClickListener;
    private RecordActionButton.OnCheckListener onCheckListener;
    /**
     * Both drawables fall back to the audio checked and unchecked mipmaps when the layout does not
     * set the attributes.
     */
    private int checkRes;
    private int unCheckRes;
    private boolean cancheck;
    /**
     * getDimension returns a float in pixels, truncated by the int cast. The default of -2 equals
     * LayoutParams.WRAP_CONTENT, so the icon wraps its background when no size is given.
     */
    private int iconWidth, iconHeight;

    public void setOnActionClickListener(RecordActionButton.OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public void setOnCheckListener(RecordActionButton.OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public HorizRecordActionButton(@NonNull Context context) {
        this(context, null);
    }

    public HorizRecordActionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizRecordActionButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Re_Horiz_Record_ActionButton);
        checkRes = ta.getResourceId(R.styleable.Re_Horiz_Record_ActionButton_re_horiz_check_src, R.mipmap.re_audio_checked);
        unCheckRes = ta.getResourceId(R.styleable.Re_Horiz_Record_ActionButton_re_horiz_uncheck_src, R.mipmap.re_audio_unchecked);

        cancheck = ta.getBoolean(R.styleable.Re_Horiz_Record_ActionButton_re_horiz_cancheck, true);

        iconWidth = (int) ta.getDimension(R.styleable.Re_Horiz_Record_ActionButton_re_horiz_icon_width, -2);
        iconHeight = (int) ta.getDimension(R.styleable.Re_Horiz_Record_ActionButton_re_horiz_icon_height, -2);
        ta.recycle();


        // initCheckBox must run before unCheck, because unCheck reaches the text view through
        // getChildAt(0), which would be null without the child.
        initCheckBox(context);
        unCheck();
        setListener();

    }

    private void setListener() {
        // The checked flag alone picks the branch, so the first click on an unchecked button never
        // reaches onActionClick.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked()) {
                    if (onActionClickListener != null) {
                        onActionClickListener.onActionClick(v);
                    }
                } else {
                    check();
                    if (onCheckListener != null) {
                        onCheckListener.onCheck(v);
                    }

                }
            }
        });
    }

    /**
     * The icon must stay at child index 0, because getTextView casts whatever view is there.
     */
    private void initCheckBox(Context context) {
        AppCompatTextView appCompatTextView = new AppCompatTextView(context);
        LayoutParams layoutParams = new LayoutParams(iconWidth, iconHeight);
        layoutParams.gravity = Gravity.CENTER;
        addView(appCompatTextView, layoutParams);
    }

    public AppCompatTextView getTextView() {
        return ((AppCompatTextView) getChildAt(0));
    }


    /**
     * Applies the new drawable at once by calling check, which sets the checked state without
     * firing onCheck.
     */
    public void setCheckRes(int checkRes) {
        this.checkRes = checkRes;
        check();
    }

    /**
     * Changes only the drawable and the flag; only a click fires the listeners.
     */
    public void check() {
        AppCompatTextView appCompatTextView = getTextView();
        appCompatTextView.setBackgroundResource(checkRes);
        isChecked = true;
    }

    public void unCheck() {
        AppCompatTextView appCompatTextView = getTextView();
        appCompatTextView.setBackgroundResource(unCheckRes);
        isChecked = false;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Replaces the icon background with a solid rounded rectangle of corner radius 60 px. The
     * checked flag is unchanged, and the next check or unCheck brings a drawable back.
     */
    public void setColor(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(60);
        gradientDrawable.setColor(color);
        getTextView().setBackgroundDrawable(gradientDrawable);
    }

    public interface OnActionClickListener {
        void onActionClick(View v);
    }


    public interface OnCheckListener {
        void onCheck(View v);
    }
}
