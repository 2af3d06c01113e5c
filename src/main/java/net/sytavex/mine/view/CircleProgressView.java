/*
 * Draws a gauge made of a 220-degree arc: a gray track with a colored arc over it sized by
 * curNum/total, a description line, and the number centered below it. The radius, stroke width,
 * colors and description come from the layout attributes once in the constructor, and the paints
 * are built from them right away. onMeasure fixes the size from radius and stroke, whatever the
 * parent allows. setCurNum clamps and stores the value and total, then asks for a redraw; onDraw
 * reads them each time. A value of -1 shows "--" with an empty arc.
 */
package net.sytavex.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.luojilab.component.basiclib.baseUI.BaseApplication;

import net.sytavex.mine.R;

/**
 * @Description 自定义环形进度控件
 * 用法：
 * 在需要位置的地方添加:
 * <net.sytavex.mine.view.CircleProgressView
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * app:cpv_radius="90dp"
 * app:cpv_desc="ddd"
 * app:cpv_strokeWidth="15dp"/>
 * 调用 setCurNum 方法显示数值
 */
public class CircleProgressView extends View {
    private Paint ringPaint;
    private Paint fullRingPaint;
    private Paint textPaint;
    /**
     * Taken from the application context when the view is built, not from the layout attributes.
     */
    private int fullRingColor = ContextCompat.getColor(BaseApplication.getAppContext(), R.color.gray_background);
    private int textColor;
    private int ringColor;
    private int strokeWidth;
    private int radius;

    /**
     * -1 is the "no value" marker set by setCurNum for negative input.
     */
    private float curNum = 0;
    /**
     * Starts at 1 so that onDraw can divide before setCurNum is ever called.
     */
    private float total = 1;
    private float txtHeight;
    private float txtWidth;
    /**
     * Used both as the text size and as the baseline offset of the number in onDraw.
     */
    int numTextSize = this.getContext().getResources().getDimensionPixelSize(R.dimen.sp48);

    private Paint descPaint;
    private float descHeight;
    private String desc = "";
    private float descWidth;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircleProgressView,
                0, 0);
        // The fallback values 80 and 10 are raw pixels, because getDimension returns its default
        // unchanged.
        radius = (int) typeArray.getDimension(R.styleable.CircleProgressView_cpv_radius, 80);
        strokeWidth = (int) typeArray.getDimension(R.styleable.CircleProgressView_cpv_strokeWidth, 10);
        ringColor = typeArray.getColor(R.styleable.CircleProgressView_cpv_ringColor, ContextCompat.getColor(getContext(), R.color.app_main_color));
        textColor = typeArray.getColor(R.styleable.CircleProgressView_cpv_textColor, ContextCompat.getColor(getContext(), R.color.app_main_color));
        String attrDesc = typeArray.getString(R.styleable.CircleProgressView_cpv_desc);
        // keep the empty default when cpv_desc is not set
        if (attrDesc != null) {
            desc = attrDesc;
        }
        typeArray.recycle();
    }

    private void initVariable() {
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        // Round caps stick out by half the stroke width past each end of the sweep.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        fullRingPaint = new Paint();
        fullRingPaint.setAntiAlias(true);
        fullRingPaint.setDither(true);
        fullRingPaint.setColor(fullRingColor);
        fullRingPaint.setStyle(Paint.Style.STROKE);
        fullRingPaint.setStrokeWidth(strokeWidth);
        fullRingPaint.setStrokeCap(Paint.Cap.ROUND);


        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(numTextSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        txtHeight = fm.descent + Math.abs(fm.ascent);


        descPaint = new Paint();
        descPaint.setAntiAlias(true);
        descPaint.setStyle(Paint.Style.FILL);
        descPaint.setColor(ContextCompat.getColor(getContext(), R.color.common_color_black));
        descPaint.setTextSize(this.getContext().getResources().getDimensionPixelSize(R.dimen.sp15));
        Paint.FontMetrics fm_desc = descPaint.getFontMetrics();
        txtHeight = fm_desc.descent + Math.abs(fm_desc.ascent);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the diameter plus two strokes; for example, radius 80 and stroke 10 give 180
        // px.
        int wMeasureSpec = MeasureSpec.makeMeasureSpec(radius * 2 + strokeWidth * 2, MeasureSpec.EXACTLY);
        // Height covers only the upper half of the ring plus the px70 dimension for the text;
        // radius 80 and stroke 10 give 90 px plus px70.
        int hMeasureSpec = MeasureSpec.makeMeasureSpec((int) (radius + strokeWidth + this.getContext().getResources().getDimension(R.dimen.px70)), MeasureSpec.EXACTLY);

        this.setMeasuredDimension(wMeasureSpec, hMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A square of side 2*radius, centered horizontally and pushed down by one stroke width so
        // the top of the stroke is not clipped.
        RectF oval = new RectF(getWidth() / 2 - radius, strokeWidth, getWidth() / 2 + radius, radius * 2 + strokeWidth);
        // Angles run clockwise from three o'clock, so -200 starts 20 degrees below the left
        // horizontal, and the 220-degree sweep ends 20 degrees below the right horizontal.
        canvas.drawArc(oval, -200, 220, false, fullRingPaint);
        // Progress sweep is a share of the same 220 degrees; for example, 3 of 4 gives 165
        // degrees.
        canvas.drawArc(oval, -200, (curNum == -1) ? 0 : curNum / total * 220, false, ringPaint);

        // Float to string gives "3.0" for 3, which trimZero turns into "3".
        String txt = (curNum == -1) ? "--" : trimZero(curNum + "");
        descWidth = descPaint.measureText(desc, 0, desc.length());
        // The description is centered horizontally, with its baseline at height/2.4.
        canvas.drawText(desc, getWidth() / 2 - descWidth / 2, getHeight() / 2.4f, descPaint);

        txtWidth = textPaint.measureText(txt, 0, txt.length());
        canvas.drawText(txt, getWidth() / 2 - txtWidth / 2, getHeight() / 2.5f + numTextSize, textPaint);
    }


    /**
     * 去除浮点型数末尾的0
     */
    private String trimZero(String s) {
        // The anchored lazy pattern still removes every trailing zero, and the second replace
        // removes a dot left on its own: "3.50" becomes "3.5" and "3.0" becomes "3". The dot check
        // leaves whole numbers such as "100" untouched.
        return s.indexOf(".") > 0 ? s.replaceAll("0+?$", "").replaceAll("[.]$", "") : s;
    }


    public void setCurNum(float curNum, float total) {
        // A zero or negative total is ignored, which keeps the division in onDraw valid.
        if (total <= 0)
            return;

        // The value is capped at the total, and any negative becomes -1.
        curNum = curNum > total ? total : curNum;
        this.curNum = curNum < 0 ? -1 : curNum;
        this.total = total;
        // postInvalidate can be called from a thread other than the UI thread.
        postInvalidate();
    }
}
