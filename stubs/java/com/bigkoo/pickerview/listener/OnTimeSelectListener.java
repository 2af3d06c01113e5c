// Stand-in for Android-PickerView (com.bigkoo.pickerview): told the time picked on confirm.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v is the view given to show(View), or null. */
    void onTimeSelect(Date date, View v);
}
