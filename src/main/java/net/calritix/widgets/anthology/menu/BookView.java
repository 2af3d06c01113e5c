/*
 * Draws a stylized book in a caller-given color as an article cell's backdrop. initialize sets up
 * three fill paints, then posts drawBook so the paths are built from the laid-out width and
 * height. onDraw paints the three paths in order, so later ones cover earlier ones.
 */
package net.calritix.widgets.anthology.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BookView extends View {
    private Paint paint1;
    private Paint paint2;
    private Paint paint3;
    private Path path1;
    private Path path2;
    private Path path3;

    public BookView(Context context) {
        this(context, null);
    }
    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called on every bind, so each call starts from fresh paths instead of adding shapes to the
     * old ones.
     */
    public void initialize(int color1) {
        path1 = new Path();
        paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);//充满
        paint1.setColor(color1);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setAntiAlias(true);
        paint1.setDither(true);

        path2 = new Path();
        paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);//充满
        paint2.setColor(Color.rgb(244, 244, 244));
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setDither(true);

        path3 = new Path();
        paint3 = new Paint();
        paint3.setStyle(Paint.Style.FILL);//充满
        paint3.setColor(Color.rgb(250, 250, 250));
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setAntiAlias(true);
        paint3.setDither(true);

        post(new Runnable() {
            @Override
            public void run() {
                drawBook();
            }
        });
    }

    private void drawBook() {
        int w = getWidth();
        int h = getHeight();

        // A 10 px colored spine on the left edge, plus a triangle in the lower-right corner; with
        // w = 300 and h = 200 the triangle is (300,100), (300,200), (150,200).
        path1.moveTo(0, 0);
        path1.lineTo(10, 7);
        path1.lineTo(10, h);
        path1.lineTo(0, h - 10);
        path1.close(); // 使这些点构成封闭的多边形
        path1.moveTo(w, h / 2);
        path1.lineTo(w, h);
        path1.lineTo(w / 2, h);
        path1.close();

        // The page area, with its lower-right corner cut along the same diagonal so the colored
        // triangle shows there.
        path2.moveTo(10, 7);
        path2.lineTo(w, 7);
        path2.lineTo(w, h / 2);
        path2.lineTo(w / 2, h);
        path2.lineTo(10, h);
        path2.close();

        // A thin strip along the top edge.
        path3.moveTo(0, 0);
        path3.lineTo(10, 7);
        path3.lineTo(w, 7);
        path3.lineTo(w - 10, 0);
        path3.close();

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // paint2 stays null until initialize runs, so an unbound view draws nothing.
        if (null == paint2) return;
        canvas.drawPath(path1, paint1);
        canvas.drawPath(path2, paint2);
        canvas.drawPath(path3, paint3);
    }
}
