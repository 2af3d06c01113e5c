// Stand-in for haibin's CalendarView (com.haibin.calendarview): a week-day bar over a month grid
// drawn by the MonthView class named in month_view. Taps select a day (select_mode: default_mode
// always keeps one day selected, single_mode, or range_mode for a first and last day), horizontal
// flings change the month, and showYearSelectLayout() shows the twelve months of a year to pick from.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls onCalendarOutOfRange, because it reads no min or max date; the
         * library calls it when a day outside its min_year/max_year range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final int DEFAULT_MODE = 0;
    private static final int RANGE_MODE = 2;

    private final int mSelectMode;
    private final LinearLayout mWeekBar;
    private final MonthView mMonthView;
    private final YearView mYearView;
    private int mShowYear;
    private int mShowMonth;
    private Calendar mSelected;
    private Calendar mRangeStart;
    private Calendar mRangeEnd;
    private Map<String, Calendar> mSchemes;
    private OnCalendarSelectListener mSelectListener;
    private OnCalendarInterceptListener mInterceptListener;
    private OnMonthChangeListener mMonthListener;
    private OnYearChangeListener mYearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        // This stub reads only select_mode, month_view, calendar_height and the six colours below.
        // Other library attributes, such as min_year, max_year and month_view_show_mode, have no
        // effect here.
        mSelectMode = a.getInt(R.styleable.CalendarView_select_mode, DEFAULT_MODE);
        String monthViewClass = a.getString(R.styleable.CalendarView_month_view);
        try {
            mMonthView = monthViewClass == null ? new DefaultMonthView(context)
                    : (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("month_view " + monthViewClass, e);
        }
        mMonthView.mParent = this;
        mMonthView.mItemHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendar_height,
                (int) (56 * getResources().getDisplayMetrics().density));
        mMonthView.mSelectedPaint.setColor(a.getColor(R.styleable.CalendarView_selected_theme_color, 0x50CFCFCF));
        mMonthView.mSelectTextPaint.setColor(a.getColor(R.styleable.CalendarView_selected_text_color, 0xFF111111));
        mMonthView.mSchemeTextPaint.setColor(a.getColor(R.styleable.CalendarView_scheme_text_color, 0xFF333333));
        mMonthView.mCurDayTextPaint.setColor(a.getColor(R.styleable.CalendarView_current_day_text_color, 0xFFFF5722));
        mMonthView.mCurMonthTextPaint.setColor(a.getColor(R.styleable.CalendarView_current_month_text_color, 0xFF333333));
        mMonthView.mOtherMonthTextPaint.setColor(a.getColor(R.styleable.CalendarView_other_month_text_color, 0xFFBBBBBB));
        a.recycle();

        mWeekBar = new LinearLayout(context);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        // The week bar always starts on Sunday in this stub, matching the Sunday-first grid that
        // showMonth builds. The library's week_start_with attribute, which can start the week on
        // Monday or Saturday, is not read.
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            TextView label = new TextView(context);
            label.setText(weekdays[i]);
            label.setGravity(Gravity.CENTER);
            mWeekBar.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(mWeekBar);
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mYearView = new YearView(context);
        mYearView.setVisibility(GONE);
        addView(mYearView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Calendar today = today();
        if (mSelectMode == DEFAULT_MODE) {
            mSelected = today;
        }
        showMonth(today.getYear(), today.getMonth(), false);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Marks the days whose toString() keys are in the map with the map's scheme. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes;
        mMonthView.invalidate();
    }

    /** Every day from the first to the last day of a completed range (range_mode), else empty. */
    public List<Calendar> getSelectCalendarRange() {
        if (mRangeStart == null || mRangeEnd == null) {
            return Collections.emptyList();
        }
        List<Calendar> days = new ArrayList<>();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(mRangeStart.getTimeInMillis());
        while (c.getTimeInMillis() <= mRangeEnd.getTimeInMillis()) {
            days.add(of(c));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public void clearSingleSelect() {
        mSelected = null;
        mMonthView.invalidate();
    }

    /** Goes to today's month and, unless in range_mode, selects today. */
    public void scrollToCurrent() {
        Calendar today = today();
        boolean changed = mYearView.getVisibility() == VISIBLE || today.getYear() != mShowYear || today.getMonth() != mShowMonth;
        closeYearView();
        showMonth(today.getYear(), today.getMonth(), changed);
        if (mSelectMode != RANGE_MODE) {
            select(today, false);
        }
    }

    /** Shows the twelve months of the year; tapping one shows it, flinging changes the year. */
    public void showYearSelectLayout(int year) {
        mYearView.year = year;
        mWeekBar.setVisibility(GONE);
        mMonthView.setVisibility(GONE);
        mYearView.setVisibility(VISIBLE);
        mYearView.invalidate();
    }

    private void closeYearView() {
        mYearView.setVisibility(GONE);
        mWeekBar.setVisibility(VISIBLE);
        mMonthView.setVisibility(VISIBLE);
    }

    void showMonthBy(int months) {
        int index = mShowYear * 12 + mShowMonth - 1 + months;
        showMonth(index / 12, index % 12 + 1, true);
        if (mSelectMode == DEFAULT_MODE) {
            select(mMonthView.mItems.get(firstDayIndex()), false);
        }
    }

    private int firstDayIndex() {
        for (int i = 0; i < mMonthView.mItems.size(); i++) {
            if (mMonthView.mItems.get(i).isCurrentMonth()) {
                return i;
            }
        }
        return 0;
    }

    private void showMonth(int year, int month, boolean notify) {
        mShowYear = year;
        mShowMonth = month;
        List<Calendar> items = mMonthView.mItems;
        items.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        do {
            Calendar day = of(c);
            day.setCurrentMonth(day.getMonth() == month);
            items.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        } while (items.size() % 7 != 0 || c.get(java.util.Calendar.MONTH) == month - 1);
        mMonthView.requestLayout();
        mMonthView.invalidate();
        if (notify && mMonthListener != null) {
            mMonthListener.onMonthChange(year, month);
        }
    }

    void onDayClick(Calendar day) {
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(day)) {
            mInterceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        if (!day.isCurrentMonth()) {
            showMonth(day.getYear(), day.getMonth(), true);
            day = find(day);
        }
        if (mSelectMode != RANGE_MODE) {
            select(day, true);
        } else if (mRangeStart == null || mRangeEnd != null || day.getTimeInMillis() < mRangeStart.getTimeInMillis()) {
            // A range starts (again) here and is reported; its end is chosen by the next tap.
            mRangeStart = day;
            mRangeEnd = null;
            report(day, true);
        } else {
            mRangeEnd = day;
        }
        mMonthView.invalidate();
    }

    private Calendar find(Calendar day) {
        int index = mMonthView.mItems.indexOf(day);
        return index >= 0 ? mMonthView.mItems.get(index) : day;
    }

    private void select(Calendar day, boolean isClick) {
        mSelected = find(day);
        mMonthView.invalidate();
        report(mSelected, isClick);
    }

    private void report(Calendar day, boolean isClick) {
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(day, isClick);
        }
    }

    boolean isSelected(Calendar day) {
        if (mSelectMode != RANGE_MODE) {
            return day.equals(mSelected);
        }
        if (mRangeStart == null) {
            return false;
        }
        long time = day.getTimeInMillis();
        return mRangeEnd == null ? day.equals(mRangeStart)
                : time >= mRangeStart.getTimeInMillis() && time <= mRangeEnd.getTimeInMillis();
    }

    /** Copies the day's scheme from the scheme map; true when it has one. */
    boolean applyScheme(Calendar day) {
        Calendar scheme = mSchemes == null ? null : mSchemes.get(day.toString());
        day.setScheme(scheme == null ? null : scheme.getScheme());
        return scheme != null;
    }

    private static Calendar of(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    private static Calendar today() {
        return of(java.util.Calendar.getInstance());
    }

    /** Used when no month_view is given: a fill for the selection and the day number. */
    private static final class DefaultMonthView extends MonthView {
        DefaultMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemeTextPaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                    : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, paint);
        }
    }

    /** Twelve month names in four rows of three. */
    private final class YearView extends View {
        int year;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;

        YearView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
            paint.setColor(Color.DKGRAY);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    int month = (int) (e.getY() / (getHeight() / 4f)) * 3 + (int) (e.getX() / (getWidth() / 3f)) + 1;
                    closeYearView();
                    showMonth(year, Math.max(1, Math.min(12, month)), true);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    if (Math.abs(vx) > Math.abs(vy)) {
                        year += vx < 0 ? 1 : -1;
                        invalidate();
                        if (mYearListener != null) {
                            mYearListener.onYearChange(year);
                        }
                    }
                    return true;
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mMonthView.mItemHeight * 4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            String[] months = new DateFormatSymbols().getShortMonths();
            float cellWidth = getWidth() / 3f;
            float cellHeight = getHeight() / 4f;
            for (int i = 0; i < 12; i++) {
                canvas.drawText(months[i], (i % 3 + 0.5f) * cellWidth,
                        (i / 3 + 0.5f) * cellHeight - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event);
        }
    }
}
