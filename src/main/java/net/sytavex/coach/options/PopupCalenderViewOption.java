/*
 * Shows a calendar popup whose OK button reports a time range in milliseconds to a listener. The
 * popup registers itself as the CalendarView's intercept, select, month and year listener.
 * Selecting a day records mBeginTime and echoes the date in tv_time, while month and year changes
 * keep the header texts and mYear in step. On OK it sends the first and last day of the view's
 * selected range; with no range it sends mBeginTime for both ends, or zeros when no day is chosen.
 * Clear resets that state.
 */
package net.sytavex.coach.options;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.List;

import net.sytavex.coach.R;

import razerdp.basepopup.BasePopupWindow;

public class PopupCalenderViewOption extends BasePopupWindow implements CalendarView.OnCalendarInterceptListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener {

    TextView mTextMonthDay;
    TextView mTextYear;
    TextView mTextCurrentDay;
    private int mYear;
    private CalendarView mCalendarView;
    private AppCompatTextView tv_time;
    private AppCompatTextView tv_clear;
    private AppCompatTextView tv_cancel;
    private AppCompatTextView tv_ok;
    private OnItemClickListener onItemClickListener;
    /**
     * Milliseconds of the last selected day; 0 means none, and that is the value the OK button
     * tests.
     */
    private long mBeginTime = 0;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PopupCalenderViewOption(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_calender_option_view);
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);

        mTextMonthDay = (TextView)view. findViewById(R.id.tv_month_day);
        mTextCurrentDay = (TextView)view. findViewById(R.id.tv_current_day);
        mTextYear = (TextView) view.findViewById(R.id.tv_year);
        tv_time = view.findViewById(R.id.tv_time);
        tv_clear = view.findViewById(R.id.tv_clear);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(v -> {

            // Example: a range from the 3rd to the 7th sends the 3rd's millis as begin and the
            // 7th's as end. With no range but a single day picked, both ends equal that day. With
            // neither, (0, 0) is sent.
            List<Calendar> calendars = mCalendarView.getSelectCalendarRange();
            if (calendars == null || calendars.size() == 0) {
                if (onItemClickListener != null) {
                    if (mBeginTime > 0) {
                        onItemClickListener.onItemClick(mBeginTime,mBeginTime);
                    } else {
                        onItemClickListener.onItemClick(0,0);
                    }
                }
            } else if (onItemClickListener != null) {
                onItemClickListener.onItemClick(calendars.get(0).getTimeInMillis(),calendars.get(calendars.size() - 1).getTimeInMillis());
            }
            // The popup closes whether or not a listener is set.
            dismiss();
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the single selection and the remembered begin time, so a following OK
                // sends (0, 0) unless a range is still selected or another day is picked.
                mCalendarView.clearSingleSelect();
                mBeginTime = 0;
                tv_time.setText("");
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the year picker at mYear and hides the separate year label; onYearChange
                // uses that hidden state to tell that the picker is open.
                mCalendarView.showYearSelectLayout(mYear);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        view.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the calendar back to today's month.
                mCalendarView.scrollToCurrent();
            }
        });

        // The header starts with today's year, a month-and-day label and the day number, and mYear
        // starts at the current year so the year picker opens there.
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

        mYear = mCalendarView.getCurYear();
        return view;
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning false intercepts no day, so every date can be selected.
        return false;
    }


    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Any month change shows the year label again, even if the year picker hid it, and
        // switches the header to a month label.
        mYear = year;
        mTextYear.setVisibility(View.VISIBLE);
        mTextYear.setText(String.valueOf(mYear));
        mTextMonthDay.setText(String.valueOf(month) + "月");
    }

    @Override
    public void onYearChange(int year) {
        // The header follows the scrolled year only while the year picker is open, which is when
        // the year label is hidden.
        if (mTextYear.getVisibility() == View.GONE) {
            mYear = year;
            mTextMonthDay.setText(String.valueOf(year));
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Each selection overwrites the begin time, so only the latest day is kept. tv_time shows
        // it as year-month-day with a trailing range separator.
        mBeginTime = calendar.getTimeInMillis();

        tv_time.setText(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " 至 ");
    }

    /**
     * beginTime and endTime are milliseconds from Calendar.getTimeInMillis, or 0 when nothing is
     * chosen.
     */
    public interface OnItemClickListener {
        void onItemClick(long beginTime, long endTime);
    }
}
