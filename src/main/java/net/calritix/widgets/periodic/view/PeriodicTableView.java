/*
 * Draws the periodic grid on a canvas and lets the user pick one cell. initialize sizes the blocks
 * from the view's dimensions and reads every row of the table named periodic from periodic2.db
 * into Periodic objects, plus the two range placeholders. After a delay it selects the first
 * entry. onDraw turns each entry's x and y into a pixel rectangle and stores it back on the entry,
 * then draws the cell, a red outline around the selection, and a colour legend. Touches are
 * hit-tested against those stored rectangles, and each new selection is passed to the
 * SelectedChangeListener.
 */
package net.calritix.widgets.periodic.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.calritix.widgets.DbUtil;
import net.calritix.widgets.periodic.model.Periodic;
import net.calritix.widgets.periodic.utils.ColorUtil;

public class PeriodicTableView extends View {


    /**
     * Cell size in pixels, set by initialize; every cell spans blockWidth by blockHeight.
     */
    private float blockHeight, blockWidth;
    private float startX, stratY;

    private List<Periodic> periodicList;

    private Paint paint;

    private DbUtil dbUtil;

    private Periodic selectedPeriodic;

    public PeriodicTableView(Context context) {
        this(context, null);
    }

    public PeriodicTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after layout, since it reads getWidth and getHeight; until it runs, periodicList is
     * null and onDraw draws nothing. Example: width 1000 and height 800 give blockWidth 50,
     * blockHeight 62.5 and stratY (800 - 562.5) / 2 = 118.75, which centres nine rows vertically.
     */
    public void initialize() throws Exception {
        blockWidth = getWidth() / 20f;// 18列+2
        blockHeight = blockWidth * 1.25f;

        startX = blockWidth;
        stratY = (getHeight() - blockHeight * 9f) / 2;

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);// 边框

        periodicList = getPeriodicList();
        // Entry 0 is always a database row, because the placeholders are appended last.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateSelected(periodicList.get(0));
            }
        },1000);
        invalidate();
    }


    private SelectedChangeListener selectedChangeListener;

    public void setSelectedChangeListener(SelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (periodicList == null)
            return;
        for (Periodic p : periodicList) {
            // draw
            float x1, y1, x2, y2;
            // Example with the sizes above: x = 7 and y = 3 give the rectangle 400, 306.25 to 450,
            // 368.75.
            x1 = blockWidth * p.getX() + startX;
            y1 = blockHeight * p.getY() + stratY;
            x2 = blockWidth * p.getX() + blockWidth + startX;
            y2 = blockHeight * p.getY() + blockHeight + stratY;


            RectF rectF = new RectF(x1, y1, x2, y2);
            // onTouchEvent hit-tests against these rectangles, so a touch uses the geometry of the
            // latest draw.
            p.setRectF(rectF);

            float padding = rectF.width() / 16f;
            RectF draw = new RectF(x1 + padding / 3, y1 + padding / 3, x2 - padding / 3, y2 - padding / 3);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(p.getColor());
            canvas.drawRoundRect(draw, padding, padding, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            // 绘制原子序数
            float textSize = blockWidth / 4.5f;
            paint.setTextSize(textSize);
            canvas.drawText(p.atomicnumber, x1 + textSize / 2 + padding, y1 + textSize + padding, paint);
            // 绘制元素符号
            canvas.drawText(p.symbol, x2 - textSize * 1.5f - padding, y1 + textSize + padding, paint);
            // 绘制原子质量
            canvas.drawText(p.yzzl, x1 + blockWidth / 2 - textSize, y2 - textSize / 2 - padding, paint);
            // 绘制中文名称
            textSize = blockWidth / 3.3f;
            paint.setTextSize(textSize);
            paint.setColor(p.getTextColor());
            canvas.drawText(p.zwmc, x1 + blockWidth / 2 - p.zwmc.length() / 2.4f * textSize,
                    y1 + blockHeight / 2 + textSize / 3, paint);

            if(p.getGroup() !=null){
                // 绘制族
                textSize = blockWidth / 3.5f;
                paint.setTextSize(textSize);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(p.getGroup(),x1+blockWidth / 2 - textSize / 2,y1-textSize/2,paint);
            }
        }

        // Drawn after all cells so the red outline lies on top of the neighbouring fills.
        if (selectedPeriodic != null && selectedPeriodic.getRectF() != null) {
            paint.setStrokeWidth(4);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            float rx = selectedPeriodic.getRectF().width() / 12f;
            canvas.drawRoundRect(selectedPeriodic.getRectF(), rx, rx, paint);
        }

        // 绘制备注信息
        float x = blockWidth * 5.6f;
        float y = periodicList.get(0).getY() * blockHeight + stratY - blockWidth;
        float xw = blockWidth * 1.6f;
        float yw = blockHeight / 2f;
        float textSize = blockWidth / 3.3f;
        paint.setTextSize(textSize);
        int index = 0;
        // Swatch i goes to column i % 3 and row i / 3 of a grid whose cells are 1.6 blocks wide
        // and half a block high, so i = 4 lands at x + xw, y + yw. Label centring treats each
        // character as textSize wide.
        for (int i = 0; i < ColorUtil.color.length; i++) {
            index = i;
            float x1, y1, x2, y2;
            x1 = x + i % 3 * xw;
            y1 = y + i / 3 * yw;
            x2 = x1 + xw;
            y2 = y1 + yw;
            float padding = (x2 - x1) / 30f;
            paint.setColor(ColorUtil.color[index]);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(x1 + padding / 2, y1 + padding / 2, x2 - padding / 2, y2 - padding / 2, padding, padding, paint);
            // 绘制文本
            paint.setColor(Color.DKGRAY);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(ColorUtil.colorTips[index],
                    x1 + (xw - ColorUtil.colorTips[index].length() * textSize) / 2, y1 + textSize * 1.4f, paint);
        }

        // Text-colour tips go on the row four half-blocks below the legend top, stepping by xw. i
        // % 5 - 1 puts i = 0 one swatch width left of x and i = 1 at x.
        int rows = 4;
        for (int i = 0; i < ColorUtil.textColor.length; i++) {
            float x1, y1;
            x1 = x + (i % 5 - 1) * xw;
            y1 = y + yw * rows;
            paint.setColor(ColorUtil.textColor[i]);
            canvas.drawText(ColorUtil.textColorTips[i],x1,y1,paint);
        }

    }

    /**
     * Acts only once something is selected. A touch inside the current cell returns false;
     * otherwise the result says whether any cell was hit. A false return on the down event stops
     * Android from sending the rest of that gesture here, while a hit keeps the events coming, so
     * dragging can move the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        if (selectedPeriodic != null) {
            if (selectedPeriodic.getRectF().contains(x, y)) {
                return false;
            }
            return updateSelected(x, y);
        }
        return false;
    }

    /**
     * Returns true for the first cell whose last drawn rectangle contains the point, even when
     * that cell is a placeholder that updateSelected(Periodic) ignores.
     */
    private boolean updateSelected(float x, float y) {
        for (Periodic p : periodicList) {
            if (p.getRectF().contains(x, y)) {
                updateSelected(p);
                return true;
            }
        }
        return false;
    }

    /**
     * Placeholders are recognised by their zwmc text and never become selected. For any other
     * entry, the listener is told before the redraw.
     */
    private void updateSelected(Periodic p) {

        // 过滤掉非法值
        if(p.zwmc.equals("镧系") || p.zwmc.equals("锕系"))
            return;
        selectedPeriodic = p;
        if (selectedChangeListener != null) {
            selectedChangeListener.onChanged(p);
        }
        invalidate();
    }

    /**
     * The do-while reads the current row before the first moveToNext, so fetchData must return a
     * cursor already on its first row. The placeholders are appended after every database row.
     */
    private List<Periodic> getPeriodicList() throws NoSuchFieldException, IllegalAccessException {
        if (dbUtil == null)
            dbUtil = new DbUtil(getContext());
        dbUtil.open("periodic2.db");

        String[] fs = Periodic.getFields();
        Cursor cursor = dbUtil.fetchData("periodic", fs, null);
        periodicList = new ArrayList<>();
        do {
            periodicList.add(getPeriodic(cursor, fs));
        } while (cursor.moveToNext());
        cursor.close();
        dbUtil.close();
        // 添加镧系和锕系
        periodicList.add(new Periodic(57));
        periodicList.add(new Periodic(89));
        return periodicList;
    }

    /**
     * Every public field name of Periodic must be a column of the query, since getColumnIndex
     * returns -1 for an unknown name. getDeclaredField finds these fields because Periodic
     * declares them itself, and initialize then derives the layout and colours.
     */
    private Periodic getPeriodic(Cursor cursor, String[] fs) throws NoSuchFieldException, IllegalAccessException {
        Periodic periodic = new Periodic();
        for (int i = 0; i < fs.length; i++) {
            int index = cursor.getColumnIndex(fs[i]);
            String value = cursor.getString(index);

            Field field = periodic.getClass().getDeclaredField(fs[i]);
            field.setAccessible(true);
            field.set(periodic, value);
        }
        periodic.initialize();
        return periodic;
    }

    /**
     * Receives the newly selected entry; it is never called with a placeholder.
     */
    public interface SelectedChangeListener {
        void onChanged(Periodic p);
    }
}
