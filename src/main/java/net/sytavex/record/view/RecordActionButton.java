/*
 * Shows a tappable icon: a FrameLayout with one centered AppCompatTextView whose background shows
 * the checked or the unchecked drawable. The cancheck attribute sets the click behaviour. When it
 * is true, a click on an unchecked button checks it and fires onCheckListener, and clicks on an
 * already checked button do nothing. When it is false, every click fires onActionClickListener and
 * the checked state is left alone. HorizRecordActionButton also uses the two listener interfaces
 * declared here.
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

public class RecordActionButton extends FrameLayout {
    private boolean isChecked;
    private OnActionClickListener onActionClickListener;
    private OnCheckListener onCheckListener;
    private int checkRes;
    private int unCheckRes;
    private boolean cancheck;
    private int iconWidth, iconHeight;

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public RecordActionButton(@NonNull Context context) {
        this(context, null);
    }

    public RecordActionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordActionButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Re_Record_ActionButton);
        checkRes = ta.getResourceId(R.styleable.Re_Record_ActionButton_re_check_src, R.mipmap.re_audio_checked);
        unCheckRes = ta.getResourceId(R.styleable.Re_Record_ActionButton_re_uncheck_src, R.mipmap.re_audio_unchecked);
        // The default is true, so a button declared without the attribute behaves as a one-way
        // check and never fires onActionClick.
        cancheck = ta.getBoolean(R.styleable.Re_Record_ActionButton_re_cancheck, true);

        // Sizes are read in pixels and truncated. The default of -2 equals
        // LayoutParams.WRAP_CONTENT, so the icon wraps its background when no size is given.
        iconWidth = (int) ta.getDimension(R.styleable.Re_Record_ActionButton_re_icon_width, -2);
        iconHeight = (int) ta.getDimension(R.styleable.Re_Record_ActionButton_re_icon_height, -2);
        ta.recycle();


        // The child must be added before unCheck reads it through getChildAt(0).
        initCheckBox(context);
        unCheck();
        setListener();

    }

    private void setListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With cancheck true, the early return means onActionClickListener is never
                // called, even after the button is checked.
                if (cancheck) {
                    if (!isChecked()) {
                        check();
                        if (onCheckListener != null) {
                            onCheckListener.onCheck(v);
                        }
                    }
                    return;
                }
                if (onActionClickListener != null) {
                    onActionClickListener.onActionClick(v);
                }
            }
        });
    }


    /**
     * Sets the checked drawable and switches to it immediately without firing onCheck, even when
     * cancheck is false.
     */
    public void setCheckRes(int checkRes) {
        this.checkRes = checkRes;
        check();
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
     * Only clicks fire listeners; calling check or unCheck directly just swaps the drawable and
     * the flag.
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
     * Replaces the icon background with a solid rounded rectangle of corner radius 60 px until the
     * next check or unCheck.
     */
    public void setColor(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(60);
        gradientDrawable.setColor(color);
        getTextView().setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Also the listener type stored by HorizRecordActionButton, so callers of both buttons pass
     * the same implementation.
     */
    public interface OnActionClickListener {
        void onActionClick(View v);
    }


    public interface OnCheckListener {
        void onCheck(View v);
    }
}
