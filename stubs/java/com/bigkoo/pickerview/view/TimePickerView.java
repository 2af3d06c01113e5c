// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog at the bottom of the screen
// with one wheel (NumberPicker) per shown field, kept inside the range; confirm reports the time.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Built from a platform Dialog with one NumberPicker per shown field, where the library draws its
 * own wheel views.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder mBuilder;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final Dialog mDialog;
    private final Calendar mDate = Calendar.getInstance();
    private View mClickView;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        mDialog = new Dialog(builder.context);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(builder.context);
        Button cancel = new Button(builder.context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> mDialog.dismiss());
        Button ok = new Button(builder.context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            mDialog.dismiss();
            if (mBuilder.listener != null) {
                mBuilder.listener.onTimeSelect(mDate.getTime(), mClickView);
            }
        });
        bar.addView(cancel);
        bar.addView(new View(builder.context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            mWheels[i] = new NumberPicker(builder.context);
            mWheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> readWheels());
            if (builder.type[i]) {
                wheels.addView(mWheels[i]);
                TextView label = new TextView(builder.context);
                label.setText(builder.labels[i]);
                wheels.addView(label);
            }
        }
        root.addView(wheels);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setDate(Calendar.getInstance());
    }

    /** Preselects this time (moved into the range). */
    public void setDate(Calendar date) {
        mDate.setTimeInMillis(date.getTimeInMillis());
        clampAndShow();
    }

    /**
     * Only this show() exists here, so onTimeSelect always gets a null view; the library also
     * offers show(View), whose view it hands to the listener.
     */
    public void show() {
        mClickView = null;
        mDialog.show();
    }

    private void readWheels() {
        int day = mBuilder.type[2] ? mWheels[2].getValue() : mDate.get(Calendar.DAY_OF_MONTH);
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (mBuilder.type[i] && i != 2) {
                mDate.set(FIELDS[i], mWheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampAndShow();
    }

    private void clampAndShow() {
        if (mBuilder.startDate != null && mDate.before(mBuilder.startDate)) {
            mDate.setTimeInMillis(mBuilder.startDate.getTimeInMillis());
        }
        if (mBuilder.endDate != null && mDate.after(mBuilder.endDate)) {
            mDate.setTimeInMillis(mBuilder.endDate.getTimeInMillis());
        }
        int firstYear = mBuilder.startDate != null ? mBuilder.startDate.get(Calendar.YEAR) : mDate.get(Calendar.YEAR) - 100;
        int lastYear = mBuilder.endDate != null ? mBuilder.endDate.get(Calendar.YEAR) : mDate.get(Calendar.YEAR) + 100;
        int[][] bounds = {{firstYear, lastYear}, {1, 12}, {1, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = mWheels[i];
            wheel.setMinValue(bounds[i][0]);
            wheel.setMaxValue(bounds[i][1]);
            wheel.setWrapSelectorWheel(mBuilder.cyclic);
            wheel.setValue(mDate.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }
}
