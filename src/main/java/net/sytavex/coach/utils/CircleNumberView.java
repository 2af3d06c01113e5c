/*
 * Draws a thin orange circle outline sized to the view's shorter side, with a text string drawn at
 * its center.
 */
package net.sytavex.coach.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleNumberView extends View {

    Paint paint ;
    String text;
    float circleX,circleY,radius;
    public CircleNumberView(Context context) {
        this(context,null);
    }

    public CircleNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Only stores the string; nothing here requests a redraw, so the new text appears at the next
     * draw.
     */
    public void setText(String text) {
        this.text = text;
    }

    private void initView() {
        paint = new Paint();
        paint.setStrokeWidth(0.67f);
        paint.setColor(Color.parseColor("#FEA41D"));
        paint.setStyle(Paint.Style.STROKE);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The center comes from integer halves of the size, and the radius is the smaller half. A
        // 40 by 30 view gives center (20, 15) and radius 15. The text uses the same stroke paint,
        // with its baseline on the center.
        circleX = getWidth()/2 ;
        circleY = getHeight()/2;
        canvas.drawCircle(circleX,circleY,Math.min(circleX,circleY),paint);
        canvas.drawText(text,circleX,circleY,paint);

    }
}
