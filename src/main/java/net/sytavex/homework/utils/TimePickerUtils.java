/*
 * Opens a month-day-hour-minute picker whose range runs from the current moment, optionally
 * shifted, to a fixed end day, and hands the chosen time to the caller's OnTimeSelectListener. All
 * three overloads build the same picker; they differ only in how the start is taken and whether a
 * preset selection is applied before show().
 */
package net.sytavex.homework.utils;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerUtils {

    public static void showTimePicker(Context context, OnTimeSelectListener listener) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The start is the present moment; re-setting its fields down to the minute keeps seconds
        // and milliseconds as read, and nothing earlier can be picked.
        startDate.setTime(new Date(System.currentTimeMillis()));
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH),
                startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        // Only year, month and day are set, so the end keeps the hour and minute at which
        // getInstance ran; Calendar months are zero-based.
        endDate.set(2028, 11, 31);
        TimePickerView pvTime = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("", "-", " ", ":", " ", "")
                .isCyclic(false)//是否循环滚动
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();
        pvTime.show();

    }

    public static void showTimePicker(Context context, long time, OnTimeSelectListener listener) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The offset is in milliseconds and moves the lower bound: time = 3600000 makes the
        // earliest pickable moment one hour from now.
        startDate.setTime(new Date(System.currentTimeMillis() + time));
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH),
                startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        endDate.set(2028, 11, 31);
        TimePickerView pvTime = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("", "-", " ", ":", " ", "")
                .isCyclic(false)//是否循环滚动
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();
        pvTime.show();

    }

    public static void showTimePicker(Context context, Calendar calendar, OnTimeSelectListener listener) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.setTime(new Date(System.currentTimeMillis()));
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH),
                startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        endDate.set(2028, 11, 31);
        TimePickerView pvTime = new TimePickerBuilder(context, listener)
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLabel("", "-", " ", ":", " ", "")
                .isCyclic(false)//是否循环滚动
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .build();
        // A null calendar keeps the picker's own default selection.
        if (calendar != null) {
            pvTime.setDate(calendar);
        }
        pvTime.show();

    }
}
