/*
 * Draws each day cell of a haibin CalendarView month grid. For every cell, MonthView calls
 * onDrawSelected, then onDrawScheme when the day has a scheme, then onDrawText, each with the
 * cell's top-left x and y. The current day is handled entirely in onDrawText, which fills a
 * rounded rectangle and draws its own point, so the other two hooks skip it. The point and
 * today-fill paints are set up once in init, while the selected and text paints and the cell sizes
 * come from MonthView.
 */
package net.sytavex.coach.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.content.ContextCompat
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import net.sytavex.coach.R

class ScheduleMonthView(context: Context) : MonthView(context) {

    companion object {
        @JvmField
        val `$stable`: Int = `LiveLiterals$ScheduleMonthViewKt`.`Int$class-ScheduleMonthView`()
    }

    /**
     * Fill paint for the scheme point. Both onDrawScheme and today's branch in onDrawText use it,
     * so every point looks the same.
     */
    private val mPointPaint = Paint()
    /**
     * Fill paint for today's rounded background, drawn in onDrawText.
     */
    private val mCurrentDayPaint = Paint()
    /**
     * 标记圆点的半径
     */
    private var mPointRadius = 3f

    /**
     * Outlines only non-today cells, with a rounded rect over the whole mItemWidth by mItemHeight
     * cell. mSelectedPaint is reset to STROKE on each call because MonthView owns it. When the day
     * has a scheme, MonthView uses the returned Boolean to decide whether onDrawScheme still runs
     * for this selected cell.
     */
    override fun onDrawSelected(
        canvas: Canvas,
        calendar: com.haibin.calendarview.Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean
    ): Boolean {
        if (!calendar.isCurrentDay) {
            mSelectedPaint.style = Paint.Style.STROKE
            mSelectedPaint.strokeWidth = `LiveLiterals$ScheduleMonthViewKt`.`Float$arg-0$call-setStrokeWidth$branch$if$fun-onDrawSelected$class-ScheduleMonthView`()
            // Example: x=0, y=0, mItemWidth=100 and mItemHeight=80 give RectF(0, 0, 100, 80).
            val rectF = RectF(
                x.toFloat(),
                y.toFloat(),
                (x + mItemWidth).toFloat(),
                (y + mItemHeight).toFloat()
            )
            canvas.drawRoundRect(
                rectF,
                `LiveLiterals$ScheduleMonthViewKt`.`Float$arg-1$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`(),
                `LiveLiterals$ScheduleMonthViewKt`.`Float$arg-2$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`(),
                mSelectedPaint
            )
        }
        return `LiveLiterals$ScheduleMonthViewKt`.`Boolean$fun-onDrawSelected$class-ScheduleMonthView`()
    }

    /**
     * Draws the point across the cell at an offset set by one accessor, and a fixed number of
     * pixels above the cell bottom set by another. Today is skipped because onDrawText fills
     * today's cell afterwards and draws its own point on top, so a point drawn here would be
     * hidden.
     */
    override fun onDrawScheme(
        canvas: Canvas,
        calendar: com.haibin.calendarview.Calendar,
        x: Int,
        y: Int
    ) {
        if (!calendar.isCurrentDay) {
            canvas.drawCircle(
                (x + mItemWidth / `LiveLiterals$ScheduleMonthViewKt`.`Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`()).toFloat(),
                (y + mItemHeight - `LiveLiterals$ScheduleMonthViewKt`.`Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`()).toFloat(),
                mPointRadius,
                mPointPaint
            )
        }
    }

    /**
     * Runs last for each cell, and draws nothing if either nullable parameter is null. For today
     * it paints the filled rect and then, if hasScheme, the point over it. It then picks a text
     * paint and draws the day number at cx on the baseline mTextBaseLine + y, which makes
     * mTextBaseLine an offset inside the cell.
     */
    override fun onDrawText(
        canvas: Canvas?,
        calendar: com.haibin.calendarview.Calendar?,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        // Horizontal text position: the cell's left edge plus mItemWidth divided by the accessor's
        // divisor.
        val cx = x + mItemWidth / `LiveLiterals$ScheduleMonthViewKt`.`Int$arg-0$call-div$arg-0$call-plus$val-cx$fun-onDrawText$class-ScheduleMonthView`()
        calendar?.let {
            canvas?.let { drawCanvas ->
                if (it.isCurrentDay) {
                    val rectF = RectF(
                        x.toFloat(),
                        y.toFloat(),
                        (x + mItemWidth).toFloat(),
                        (y + mItemHeight).toFloat()
                    )
                    drawCanvas.drawRoundRect(
                        rectF,
                        `LiveLiterals$ScheduleMonthViewKt`.`Float$arg-1$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`(),
                        `LiveLiterals$ScheduleMonthViewKt`.`Float$arg-2$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`(),
                        mCurrentDayPaint
                    )
                    //有标记时画圆点
                    if (hasScheme) {
                        drawCanvas.drawCircle(
                            (x + mItemWidth / `LiveLiterals$ScheduleMonthViewKt`.`Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`()).toFloat(),
                            (y + mItemHeight - `LiveLiterals$ScheduleMonthViewKt`.`Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`()).toFloat(),
                            mPointRadius,
                            mPointPaint
                        )
                    }
                }

                //选中并且当前日期不是今天
                val mPaint = if (isSelected && !it.isCurrentDay) {
                    // Selection (when not today) wins over scheme, and scheme wins over today. So
                    // today with a scheme in the current month gets mSchemeTextPaint, not
                    // mCurDayTextPaint. A selected today falls through to the later branches, and
                    // scheme days outside the current month get mOtherMonthTextPaint.
                    mSelectTextPaint
                } else if (hasScheme) {
                    //有数据的
                    if (it.isCurrentMonth) {
                        mSchemeTextPaint
                    } else {
                        mOtherMonthTextPaint
                    }
                } else if (it.isCurrentDay) {
                    mCurDayTextPaint
                } else {
                    if (it.isCurrentMonth) {
                        mCurMonthTextPaint
                    } else {
                        mOtherMonthTextPaint
                    }
                }
                // calendar is the non-null receiver here, so calendar.day is the day-of-month
                // number drawn in the cell.
                drawCanvas.drawText(
                    calendar.day.toString(),
                    cx.toFloat(),
                    (mTextBaseLine + y).toFloat(),
                    mPaint
                )
            }
        }
    }

    /**
     * Runs after the field initialisers above, so both paints already exist. Colours are resolved
     * once from resources through ContextCompat, which is the only use of the Context.
     */
    init {
        mCurrentDayPaint.isAntiAlias = `LiveLiterals$ScheduleMonthViewKt`.`Boolean$arg-0$call-setAntiAlias$class-ScheduleMonthView`()
        mCurrentDayPaint.style = Paint.Style.FILL
        mCurrentDayPaint.color = ContextCompat.getColor(context, R.color.blue_mechanism)

        mPointPaint.isAntiAlias = `LiveLiterals$ScheduleMonthViewKt`.`Boolean$arg-0$call-setAntiAlias-1$class-ScheduleMonthView`()
        mPointPaint.style = Paint.Style.FILL
        mPointPaint.textAlign = Paint.Align.CENTER
        mPointPaint.color = ContextCompat.getColor(context, R.color.blue_title_number)
    }
}
