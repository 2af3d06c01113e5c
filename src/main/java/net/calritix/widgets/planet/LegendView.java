/*
 * Draws a legend for the map image named by the tag into an off-screen ARGB bitmap anchored at the
 * view's bottom-right corner, and onDraw copies that bitmap to the screen. show is the entry
 * point: on the first call it builds the shared Paint, Path and cache bitmap, it skips a tag equal
 * to the current one, it clears the bitmap and sets baseWidth to the view's longer side, and it
 * hands off to one drawing method per known image name. Each drawing method sizes its box from
 * baseWidth, paints into cacheCanvas and calls invalidate. show then plays a 200 ms scale-in from
 * the corner.
 */
package net.calritix.widgets.planet;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图例类, 对不同的图片, 负责在其右下方显示出不同的相应的图例颜色及文字标识
 */
public class LegendView extends View {
    /**
     * Semi-transparent white behind every legend box; the alpha byte 0x20 is 32 of 255, so the map
     * shows through.
     */
    private static final String BGCOLOR = "#20FFFFFF"; //矩形背景
    private Path path;
    private Paint paint;
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    /**
     * Starts as ";", which matches none of the image names in show, so the first real call always
     * draws; show stores every tag it gets past the equality check, even ones with no legend.
     */
    private String tag = ";";
    /**
     * show sets it to the larger of width and height on each redraw, so legends scale with the
     * longer side; for example a 1080×1920 view gives 1920.
     */
    private float baseWidth; // basewidth, 用于决定矩形框内各元素相对大小数据, 由view的宽和高决定

    public LegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Code-only constructor; it passes null attributes to the two-argument one.
     */
    public LegendView(Context context) {
        this(context, null);
    }

    /**
     * 创建cacheBitmap, 用于缓存并集中对各种图例的绘制处理
     */
    private void createCache() {
        // The Paint and Path made here are shared by all drawing methods, so each method sets
        // style, color, stroke width and text size itself before it draws instead of relying on
        // what the last legend left.
        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setStrokeCap(Cap.ROUND);
        paint.setAntiAlias(true);// 消除锯齿
        paint.setDither(true);// 防抖动
        path = new Path();
        // The bitmap takes the view size at the first show call and is not rebuilt later, so show
        // must run after layout: a zero width or height makes createBitmap throw, and a later size
        // change leaves the cache at its old size.
        cacheBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
    }

    /**
     * 清空绘图区域, 采用ARGB_8888格式, 每个像素4byte, 设置0x00000000对应的a=0, r=0, g=0, b=0, 从而每个像素都为全透
     */
    private void resetCache() {
        // In show the bitmap exists by this point, because createCache runs first when the cache
        // is missing.
        if (cacheBitmap != null) {
            cacheBitmap.eraseColor(0x00000000);
        }
    }

    /**
     * 接口函数, 供调用, 并根据tag表示重新显示图例或者不操作
     * @param tag 图片名称
     */
    public void show(String tag) {
        // Creating the cache lazily here, not in a constructor, lets it use the laid-out size;
        // getWidth and getHeight are 0 before layout.
        if (cacheCanvas == null) {
            createCache();
        }
        // A call for the legend already shown returns without clearing, redrawing or animating. A
        // null tag is not equal, reaches the switch and throws NullPointerException there.
        if (this.tag.equals(tag))
            return;
        // The tag is stored and the bitmap cleared before drawing, so the old legend never shows
        // under the new one, and an unknown name leaves an empty, transparent overlay.
        this.tag = tag;
        resetCache();

        baseWidth = this.getWidth();
        if (this.getHeight() > baseWidth)
            baseWidth = this.getHeight();

        // Nine image names have legends, and the two sea-level pressure images share one method
        // that tells them apart by the day argument. Any other name draws nothing, but the
        // animation below still runs.
        switch (tag) {
            case "plate.png":
                showPlateLegend();
                break;
            case "oceancurrent.png":
                showOceanLegend();
                break;
            case "temperature.png":
                showTemperatureLegend();
                break;
            case "climate.png":
                showClimateLegend();
                break;
            case "precipitation.png":
                showPrecipitationLegend();
                break;
            case "naturalbelt.png":
                showNaturalbeltLegend();
                break;
            case "sealevelisobar1.png":
                showSealevelisobarLegend(1);
                break;
            case "sealevelisobar7.png":
                showSealevelisobarLegend(7);
                break;
            case "population.png":
                showPopulationLegend();
                break;
        }
        // Runs after the drawing method has filled the bitmap, so each change of legend replays
        // the scale-in.
        showAnimator();
    }

    /**
     * 在每次图例显示时均展开显示
     */
    private void showAnimator() {
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.0f);
        // Pivoting at the bottom-right corner makes the view grow out of the corner where every
        // legend box is anchored.
        this.setPivotX(this.getWidth());
        this.setPivotY(this.getHeight());
        // The duration set on the set applies to both animators; they play together, so X and Y
        // scale from 0 to 1 in step.
        mAnimatorSet.setDuration(200);
        mAnimatorSet.play(animator1).with(animator2);
        mAnimatorSet.start();
    }

    /**
     * The box is boardheight wide and boardwidth tall; at baseWidth 1920 it is 384 by 192, with
     * borderpart 32 and margin about 10.7, and it sits margin in from the bottom-right corner.
     */
    private void showPlateLegend() {
        float boardheight = baseWidth / 5;
        float boardwidth = boardheight / 2;
        float borderpart = boardwidth / 6;
        float margin = borderpart / 3;
        float x = this.getWidth() - boardheight - margin; // 矩形X值
        float y = this.getHeight() - boardwidth - margin; // 矩形Y值
        path.reset();
        path.addRect(x, y, x + boardheight, y + boardwidth, Path.Direction.CW);
        paint.setColor(Color.parseColor(BGCOLOR));
        paint.setStyle(Style.FILL);
        cacheCanvas.drawPath(path, paint);

        // First row: a solid red line boardheight/2.4 long (160 at baseWidth 1920) from x+32 to
        // x+192; its label starts at x + borderpart + boardheight/2, which is x+224, 32 px past
        // the line's end.
        path.reset();
        path.moveTo(x + borderpart, y + borderpart);
        path.lineTo(x + borderpart + boardheight / 2.4f, y + borderpart);
        paint.setStyle(Style.STROKE);
        // The text size, boardwidth/10 (19.2 at baseWidth 1920), is set once and kept for all
        // three labels; the boardwidth/26 added to each label's y puts its baseline about 7.4 px
        // below its line.
        paint.setTextSize(boardwidth / 10);
        paint.setColor(Color.argb(255, 166, 0, 0));
        paint.setStrokeWidth(4);
        cacheCanvas.drawPath(path, paint);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.WHITE);
        // Before each label the style goes back to FILL and the stroke to 1, so the text is filled
        // rather than outlined.
        paint.setStrokeWidth(1);
        cacheCanvas.drawText("板块边界",
                x + borderpart + boardheight / 2, y + borderpart
                        + boardwidth / 26, paint);

        // The second row sits at mid-height of the box, y + boardwidth/2 (96 down at baseWidth
        // 1920).
        path.reset();
        path.moveTo(x + borderpart, y + boardwidth / 2);
        path.lineTo(x + borderpart + boardheight / 2.4f, y + boardwidth / 2);
        paint.setStyle(Style.STROKE);
        paint.setColor(Color.argb(255, 166, 0, 0));
        paint.setStrokeWidth(4);
        // Intervals of 16 px on and 16 px off with a phase of 1 make the dashed red line.
        PathEffect effects = new DashPathEffect(new float[] { 16, 16, 16, 16 }, 1);
        paint.setPathEffect(effects);
        cacheCanvas.drawPath(path, paint);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        // The dash effect must be cleared here because the Paint is shared; otherwise this label
        // and every later drawing, in this legend and others, would be dashed.
        paint.setPathEffect(null);
        cacheCanvas.drawText("未定板块边界",
                x + borderpart + boardheight / 2, y + boardwidth / 2
                        + boardwidth / 26, paint);

        // The third row sits borderpart above the box bottom (160 down at baseWidth 1920) and
        // draws the same red line with an arrowhead.
        path.reset();
        path.moveTo(x + borderpart, y + boardwidth - borderpart);
        path.lineTo(x + borderpart + boardheight / 2.4f, y + boardwidth - borderpart);

        // Two short strokes run back from the line's right end to a point borderpart to its left,
        // one margin above and one margin below; at baseWidth 1920 they go from x+192 to x+160,
        // about 10.7 up and down.
        path.moveTo(x + borderpart + boardheight / 2.4f, y + boardwidth - borderpart);
        path.lineTo(x + boardheight / 2.4f, y + boardwidth - borderpart - margin);

        path.moveTo(x + borderpart + boardheight / 2.4f, y + boardwidth - borderpart);
        path.lineTo(x + boardheight / 2.4f, y + boardwidth - borderpart + margin);
        paint.setStyle(Style.STROKE);
        paint.setColor(Color.argb(255, 166, 0, 0));
        paint.setStrokeWidth(4);
        cacheCanvas.drawPath(path, paint);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        cacheCanvas.drawText("板块运动方向",
                x + borderpart + boardheight / 2, y + boardwidth - borderpart
                        + boardwidth / 26, paint);
        // Marks the view dirty so onDraw copies the updated bitmap; every drawing method ends this
        // way.
        invalidate();
    }
    
    /**
     * Same layout scheme as the plate legend, with two arrow rows; at baseWidth 1920 the box is
     * 240 by about 133.3, borderpart about 16.7 and margin about 8.3.
     */
    private void showOceanLegend() {
        float boardheight = baseWidth / 8;
        float boardwidth = boardheight / 1.8f;
        float borderpart = boardwidth / 8;
        float margin = borderpart / 2;
        float x = this.getWidth() - boardheight - margin;
        float y = this.getHeight() - boardwidth - margin;
        path.reset();
        path.addRect(x, y, x + boardheight, y + boardwidth, Path.Direction.CW);
        paint.setColor(Color.parseColor(BGCOLOR));
        paint.setStyle(Style.FILL);
        cacheCanvas.drawPath(path, paint);

        // Red arrow in the first row at y + 2·borderpart (about 33.3 down at baseWidth 1920); its
        // head is built as in the plate legend.
        path.reset();
        path.moveTo(x + borderpart, y + borderpart * 2);
        path.lineTo(x + borderpart + boardheight / 2.4f, y + borderpart * 2);
        path.moveTo(x + borderpart + boardheight / 2.4f, y + borderpart * 2);
        path.lineTo(x + boardheight / 2.4f, y + borderpart * 2 - margin);
        path.moveTo(x + borderpart + boardheight / 2.4f, y + borderpart * 2);
        path.lineTo(x + boardheight / 2.4f, y + borderpart * 2 + margin);
        paint.setStyle(Style.STROKE);
        // Text size boardwidth/8, about 16.7 at baseWidth 1920, serves both labels.
        paint.setTextSize(boardwidth / 8);
        paint.setColor(Color.argb(255, 237, 21, 22));
        paint.setStrokeWidth(4);
        cacheCanvas.drawPath(path, paint);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        cacheCanvas.drawText("暖流",
                x + borderpart + boardheight / 2, y + borderpart * 2
                        + boardwidth / 26, paint);

        // Green arrow in the second row, 2·borderpart above the box bottom (about 100 down at
        // baseWidth 1920).
        path.reset();
        path.moveTo(x + borderpart, y + boardwidth - 2 * borderpart);
        path.lineTo(x + borderpart + boardheight / 2.4f, y + boardwidth - 2 * borderpart);
        path.moveTo(x + borderpart + boardheight / 2.4f, y + boardwidth - 2 * borderpart);
        path.lineTo(x + boardheight / 2.4f, y + boardwidth - 2 * borderpart - margin);
        path.moveTo(x + borderpart + boardheight / 2.4f, y + boardwidth - 2 * borderpart);
        path.lineTo(x + boardheight / 2.4f, y + boardwidth - 2 * borderpart + margin);
        paint.setStyle(Style.STROKE);
        paint.setColor(Color.argb(255, 0, 166, 74));
        paint.setStrokeWidth(4);
        cacheCanvas.drawPath(path, paint);
        paint.setStyle(Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        cacheCanvas.drawText("寒流",
                x + borderpart + boardheight / 2, y + boardwidth - 2
                        * borderpart + boardwidth / 26, paint);
        invalidate();
    }
    
    /**
     * There are six colors but only five labels. Each label is drawn at the lower edge of its
     * swatch, so the values mark the boundaries between colors and the sixth swatch has no label.
     */
    private void showTemperatureLegend() {
        String[] legends = { "-20", "-10", "0", "10", "20" };
        int[] rendercolor = {Color.argb(255, 72, 187, 199),
                Color.argb(255, 122, 211, 91),
                Color.argb(255, 182, 222, 133), Color.argb(255, 255, 242, 132),
                Color.argb(255, 242, 204, 150), Color.argb(255, 239, 158, 193)};
        // Swatches are boardheight wide and boardwidth tall and scale with baseWidth, while
        // renderpart and margin are fixed pixel counts; at baseWidth 1920 a swatch is about 106.7
        // by 41.
        float boardheight = baseWidth / 18;
        float boardwidth = boardheight / 2.6f;
        float renderpart = 10;
        float margin = 10 * 2.2f;
        // The width is 1.6 swatch widths plus 22 px on each side. The height holds a title row,
        // one row per color and 22 px top and bottom, about 214.7 by 331.2 at baseWidth 1920.
        float boardwidth2 = boardheight * 1.6f + margin * 2;
        float boardheight2 = rendercolor.length * boardwidth + boardwidth + margin * 2;
        float rendermargin = 2.2f * renderpart;
        // The box is anchored renderpart (10 px) in from the right and bottom edges.
        float x = this.getWidth() - boardwidth2 - renderpart;
        float y = this.getHeight() - boardheight2 - renderpart;
        float TEXTSIZE = boardwidth / 2.4f;
        paint.setTextSize(TEXTSIZE);
        path.reset();
        path.addRect(x, y, x + boardwidth2, y + boardheight2, Path.Direction.CW);
        paint.setColor(Color.parseColor(BGCOLOR));
        paint.setStyle(Style.FILL);
        cacheCanvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        // The title starts 2.4 text sizes left of the box center, with its baseline half a row
        // below the top padding.
        cacheCanvas.drawText("气温(℃)", boardwidth2 / 2
                + x - TEXTSIZE * 2.4f, y + rendermargin + boardwidth
                / 2, paint);
        for (int i = 0; i < rendercolor.length; i++) {
            float rects = x + rendermargin;
            // Row 0 holds the title, so swatch i takes row i + 1.
            float rectd = y + rendermargin + (i + 1.0f) * boardwidth;
            float rectx = rects + boardheight;
            float recty = rectd + boardwidth;
            path.reset();
            path.addRect(rects, rectd, rectx, recty, Path.Direction.CW);
            paint.setColor(rendercolor[i]);
            cacheCanvas.drawPath(path, paint);
            paint.setColor(Color.WHITE);
            // This check skips the last swatch, because legends has one entry fewer than
            // rendercolor.
            if (i < legends.length) {
                // The baseline falls TEXTSIZE/2.2 below the swatch bottom, and the label starts
                // renderpart to the right of the swatch.
                cacheCanvas.drawText(legends[i], rectx + renderpart, recty + TEXTSIZE / 2.2f, paint);
            }
        }
        invalidate();
    }
    
    /**
     * The names are paired by index with eleven colors; the loop walks legends, so rendercolor
     * must be at least as long.
     */
    private void showClimateLegend() {
        String[] legends = { "热带雨林气候", "热带季风气候", "亚热带季风气候", "温带海洋性气候", "温带大陆性气候",
                "高山气候", "热带草原气候", "热带沙漠气候", "地中海气候", "温带季风气候", "极地气候" };
        int[] rendercolor = { Color.argb(255, 0, 166, 76), Color.argb(255, 195, 222, 135),
                Color.argb(255, 184, 203, 162), Color.argb(255, 141, 211, 198),
                Color.argb(255, 214, 198, 227), Color.argb(255, 237, 244, 192),
                Color.argb(255, 253, 211, 165), Color.argb(255, 248, 188, 205),
                Color.argb(255, 189, 217, 28), Color.argb(255, 249, 152, 27),
                Color.argb(255, 174, 139, 194) };
        // At baseWidth 1920 a swatch is 80 by about 30.8, with a fixed 6 px gap between rows.
        float boardheight = baseWidth / 24;
        float boardwidth = boardheight / 2.6f;
        float renderpart = 10;
        float margin = 6;
        // The width is 22 px padding on each side plus 2.5 swatch widths for swatch and text. The
        // height is 11·30.77 + 10·6 + 44, about 442.5 at baseWidth 1920.
        float boardwidth2 = renderpart * 2.2f * 2 + boardheight * 2.5f;
        float boardheight2 = legends.length * boardwidth + (legends.length - 1) * margin + renderpart * 2.2f * 2;
        float x = this.getWidth() - boardwidth2 - renderpart;
        float y = this.getHeight() - boardheight2 - renderpart;
        float TEXTSIZE = boardwidth / 2;
        paint.setTextSize(TEXTSIZE);
        path.reset();
        path.addRect(x, y, x + boardwidth2, y + boardheight2, Path.Direction.CW);
        paint.setColor(Color.parseColor(BGCOLOR));
        paint.setStyle(Style.FILL);
        cacheCanvas.drawPath(path, paint);
        for (int i = 0; i < legends.length; i++) {
            float rects = x + renderpart * 2.2f;
            // There is no title row, so rows start right after the top padding and step by
            // boardwidth + margin.
            float rectd = y + renderpart * 2.2f + (boardwidth + margin) * i;
            float rectx = rects + boardheight;
            float recty = rectd + boardwidth;
            path.reset();
            path.addRect(rects, rectd, rectx, recty, Path.Direction.CW);
            paint.setColor(rendercolor[i]);
            cacheCanvas.drawPath(path, paint);
            paint.setColor(Color.WHITE);
            // The baseline sits at 0.6 of the swatch height and the text is half the swatch
            // height, so each label lines up beside its swatch.
            cacheCanvas.drawText(legends[i], rectx + renderpart,
                    rectd + 0.6f * boardwidth, paint);
        }
        invalidate();
    }
    
    private void showPrecipitationLegend() {
        // Five colors and four labels follow the temperature legend's boundary scheme, with two
        // notes marked by colored dots below the swatches.
        String[] legends = { "200", "500", "1000", "2000" };
        int[] rendercolor = { Color.argb(255, 240, 193, 171),
                Color.argb(255, 237, 236, 167), Color.argb(255, 168, 213, 236),
                Color.argb(255, 108, 186, 222), Color.argb(255, 48, 152, 201) };
        float boardheight = baseWidth / 18;
        float boardwidth = boardheight / 2.6f;
        float renderpart = 10;
        float margin = 10 * 2.2f;
        // Two swatch widths plus 22 px on each side; this box is wider than the temperature one so
        // the note lines fit.
        float boardwidth2 = boardheight * 2 + margin * 2;
        // One extra row holds the title. The two notes with their dots, drawn below the swatches,
        // take the same pixel spacing as in the drawing code further down.
        float boardheight2 = (rendercolor.length + 1.0f) * boardwidth + margin * 3 + renderpart
                + (boardwidth / 4.8f + margin) * 6;
        float rendermargin = 2.2f * renderpart;
        float x = this.getWidth() - boardwidth2 - renderpart;
        float y = this.getHeight() - boardheight2 - renderpart;
        float TEXTSIZE = boardwidth / 2.4f;
        paint.setTextSize(TEXTSIZE);
        path.reset();
        path.addRect(x, y, x + boardwidth2, y + boardheight2, Path.Direction.CW);
        paint.setColor(Color.parseColor(BGCOLOR));
        paint.setStyle(Style.FILL);
        cacheCanvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        cacheCanvas.drawText("年降水量(毫米)", boardwidth2 / 2
                + x - TEXTSIZE * 3.5f, y + rendermargin + boardwidth
                / 2, paint);

        // After the loop it holds the bottom of the last swatch, where the notes begin.
        float tempy = 0;
        for (int i = 0; i < rendercolor.length; i++) {
            float rects = x + rendermargin;
            float rectd = y + rendermargin + (i + 1.0f) * boardwidth;
            float rectx = rects + boardheight;
            float recty = rectd + boardwidth;
            tempy = recty;
            path.reset();
            path.addRect(rects, rectd, rectx, recty, Path.Direction.CW);
            paint.setColor(rendercolor[i]);
            cacheCanvas.drawPath(path, paint);
            paint.setColor(Color.WHITE);
            if (i < legends.length) {
                cacheCanvas.drawText(legends[i], rectx + renderpart,
                        recty + TEXTSIZE / 2.2f, paint);
            }
        }

        // Steps down rendermargin + renderpart, 32 px, below the swatches.
        tempy += rendermargin + renderpart;
        path.reset();
        // Dot centered 1.5·rendermargin (33 px) from the box's left edge and one rendermargin
        // below tempy, with radius rendermargin/2.4, about 9.2 px.
        path.addCircle(x + rendermargin + rendermargin / 2, tempy + rendermargin, rendermargin / 2.4f,
                Path.Direction.CCW);
        paint.setColor(Color.GREEN);
        cacheCanvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        // A note's first line starts right of its dot; its later lines start at x + rendermargin,
        // each one step of TEXTSIZE/2 + rendermargin lower, about 30.5 px at baseWidth 1920.
        cacheCanvas.drawText("世界\"雨极\", 1861年年降",
                x + rendermargin + rendermargin + renderpart, tempy + rendermargin + TEXTSIZE / 2,
                paint);
        cacheCanvas.drawText("水量达20447毫米", x + rendermargin,
                tempy + (TEXTSIZE / 2 + rendermargin) * 2, paint);

        // Moves three line steps past the first note, so the red-dot note starts below it.
        tempy += (TEXTSIZE / 2 + rendermargin) * 3;
        path.reset();
        path.addCircle(x + rendermargin + rendermargin / 2, tempy + rendermargin, rendermargin / 2.4f,
                Path.Direction.CCW);
        paint.setColor(Color.RED);
        cacheCanvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        cacheCanvas.drawText("世界\"干极\", 年均降水量",
                x + rendermargin + rendermargin + renderpart,
                tempy + rendermargin + TEXTSIZE / 2, paint);
        // Second and third lines of the red-dot note use steps 2 and 3 from its tempy.
        cacheCanvas
                .drawText("小于0.1毫米, 1845-1936年", x + rendermargin, tempy + (TEXTSIZE / 2 + rendermargin)
                        * 2, paint);
        cacheCanvas.drawText("的91年间未下雨", x + rendermargin, tempy + (TEXTSIZE / 2 + rendermargin)
                * 3, paint);
        invalidate();
    }
    
    private void showNaturalbeltLegend() {
        String[] legends = new String[] { "冰原带", "亚寒带针叶林带", "温带草原带", "热带草原带", "亚热带常绿阔叶林带", "高山植物区", "苔原带",
                "温带混交林带和温带落叶阔叶林带", "荒漠带", "亚热带常绿硬叶林带", "热带雨林" };
        int[] rendercolor = { Color.argb(255, 255, 255, 255), Color.argb(255, 209, 211, 234),
                Color.argb(255, 254, 200, 0), Color.argb(255, 180, 202, 45), Color.argb(255, 84, 179, 143),
                Color.argb(255, 198, 106, 174), Color.argb(255, 142, 181, 224),
                Color.argb(255, 238, 146, 219), Color.argb(255, 254, 246, 61),
                Color.argb(255, 143, 215, 225), Color.argb(255, 0, 140, 65) };
        // At baseWidth 1920 a swatch is 80 by about 30.8, and the box width is 44 + 4·80 = 364.
        float boardheight = baseWidth / 24;
        float boardwidth = boardheight / 2.6f;
        float renderpart = 10;
        float margin = 6;
        float boardwidth2 = renderpart * 2.2f * 2 + boardheight * 4f; // 4f, 矩形的宽度系数
        float boardheight2 = legends.length * boardwidth + (legends.length - 1) * margin + renderpart * 2.2f * 2;
        float x = this.getWidth() - boardwidth2 - renderpart;
        float y = this.getHeight() - boardheight2 - renderpart;
        float TEXTSIZE = boardwidth / 2;
        paint.setTextSize(TEXTSIZE);
        path.reset();
        path.addRect(x, y, x + boardwidth2, y + boardheight2, Path.Direction.CW);
        paint.setColor(Color.parseColor(BGCOLOR));
        paint.setStyle(Style.FILL);
        cacheCanvas.drawPath(path, paint);
        for (int i = 0; i < legends.length; i++) {
            float rects = x + renderpart * 2.2f;
            float rectd = y + renderpart * 2.2f + (boardwidth + margin) * i;
            float rectx = rects + boardheight;
            float recty = rectd + boardwidth;
            path.reset();
            path.addRect(rects, rectd, rectx, recty, Path.Direction.CW);
            paint.setColor(rendercolor[i]);
            cacheCanvas.drawPath(path, paint);
            paint.setColor(Color.WHITE);
            cacheCanvas.drawText(legends[i], rectx + renderpart,
                    rectd + 0.6f * boardwidth, paint);
            // 冰原带的白色色块上画出斜线纹理
            if (i == 0) {
                // These offsets are fixed pixels and don't scale with baseWidth: x at 10, 30 and
                // 50, baselines 10 to 30 below the swatch top. At baseWidth 1920 they fall inside
                // the 80 by 30.8 swatch, and the next pass sets its own color first.
                paint.setColor(Color.DKGRAY);
                cacheCanvas.drawText("/", rects + 50, rectd + 10, paint);
                cacheCanvas.drawText("/", rects + 10, rectd + 10, paint);
                cacheCanvas.drawText("/", rects + 30, rectd + 10, paint);
                cacheCanvas.drawText("/", rects + 30, rectd + 24, paint);
                cacheCanvas.drawText("/", rects + 50, rectd + 30, paint);
            }
        }
        invalidate();
    }

    private void showSealevelisobarLegend(int day) {
        String[] legends1 = { "1036", "1024", "1020", "1016", "1008", "1006", "1000" };
        String[] legends7 = { "1026", "1024", "1020", "1012", "1008", "1000", "996" };
        String[] legends;
        // Day 1 picks legends1 and any other value picks legends7. Both have seven labels for
        // eight colors and use the temperature legend's boundary scheme.
        if (day == 1)
            legends = legends1;
        else
            legends = legends7;
        int[] rendercolor = { Color.argb(255, 245, 152, 178),
                Color.argb(255, 251, 200, 153), Color.argb(255, 252, 235, 204),
                Color.argb(255, 230, 243, 233), Color.argb(255, 197, 235, 252),
                Color.argb(255, 223, 214, 235), Color.argb(255, 197, 187, 220),
                Color.argb(255, 142, 196, 238) };
        float boardheight = baseWidth / 18;
        float boardwidth = boardheight / 2.6f;
        float renderpart = 10;
        float margin = 10 * 2.2f;
        // The width is two swatch widths plus 22 px on each side; the height is a title row, eight
        // color rows and 22 px top and bottom.
        float boardwidth2 = boardheight * 2 + margin * 2;
        float boardheight2 = (rendercolor.length + 1.0f) * boardwidth + margin * 2;
        float rendermargin = 2.2f * renderpart;
        float x = this.getWidth() - boardwidth2 - renderpart;
        float y = this.getHeight() - boardheight2 - renderpart;
        float TEXTSIZE = boardwidth / 2.4f;
        paint.setTextSize(TEXTSIZE);
        path.reset();
        path.addRect(x, y, x + boardwidth2, y + boardheight2, Path.Direction.CW);
        paint.setColor(Color.parseColor(BGCOLOR));
        paint.setStyle(Style.FILL);
        cacheCanvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        // The title starts four text sizes left of the box center.
        cacheCanvas.drawText("海平面气压/hPa",
                x + boardwidth2 / 2 - 4 * TEXTSIZE, y + rendermargin
                        + boardwidth / 2, paint);
        for (int i = 0; i < rendercolor.length; i++) {
            float rects = x + rendermargin;
            float rectd = y + rendermargin + (i + 1.0f) * boardwidth;
            float rectx = rects + boardheight;
            float recty = rectd + boardwidth;
            path.reset();
            path.addRect(rects, rectd, rectx, recty, Path.Direction.CW);
            paint.setColor(rendercolor[i]);
            cacheCanvas.drawPath(path, paint);
            paint.setColor(Color.WHITE);
            if (i < legends.length) {
                cacheCanvas.drawText(legends[i], rectx + renderpart,
                        recty + TEXTSIZE / 2.2f, paint);
            }
        }
        invalidate();
    }

    private void showPopulationLegend() {
        // Six labels pair with six colors; the last swatch is white.
        String[] legends = { ">200", "100-200", "10-100", "1-10", "<1", "无人定居区" };
        int[] rendercolor = { Color.argb(255, 247, 124, 50),
                Color.argb(255, 236, 142, 177), Color.argb(255, 246, 194, 105),
                Color.argb(255, 250, 199, 175), Color.argb(255, 252, 236, 166),
                Color.argb(255, 255, 255, 255) };
        float boardheight = baseWidth / 24;
        float boardwidth = boardheight / 2.6f;
        float renderpart = 10;
        float margin = 6;
        float boardwidth2 = renderpart * 2.2f * 2 + boardheight * 2.5f;
        // A title row and six swatch rows, with five 6 px gaps and 22 px padding top and bottom.
        float boardheight2 = (rendercolor.length + 1.0f) * boardwidth + (rendercolor.length - 1)
                * margin + 2 * renderpart * 2.2f;
        float x = this.getWidth() - boardwidth2 - renderpart;
        float y = this.getHeight() - boardheight2 - renderpart;
        float TEXTSIZE = boardwidth / 2;
        paint.setTextSize(TEXTSIZE);
        path.reset();
        path.addRect(x, y, x + boardwidth2, y + boardheight2, Path.Direction.CW);
        paint.setColor(Color.parseColor(BGCOLOR));
        paint.setStyle(Style.FILL);
        cacheCanvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        cacheCanvas.drawText("人口密度(人/千米²)", boardwidth2 / 2 + x
                - 4 * TEXTSIZE, y + renderpart * 2.2f + boardwidth / 2, paint);
        for (int i = 0; i < legends.length; i++) {
            float rects = x + renderpart * 2.2f;
            // The extra boardwidth skips the title row; after that, rows step by boardwidth +
            // margin.
            float rectd = y + renderpart * 2.2f + boardwidth + (boardwidth + margin) * i;
            float rectx = rects + boardheight;
            float recty = rectd + boardwidth;
            path.reset();
            path.addRect(rects, rectd, rectx, recty, Path.Direction.CW);
            paint.setColor(rendercolor[i]);
            cacheCanvas.drawPath(path, paint);
            paint.setColor(Color.WHITE);
            cacheCanvas.drawText(legends[i], rectx + renderpart,
                    rectd + 0.6f * boardwidth, paint);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before the first show the bitmap is null and nothing is drawn. The shared Paint's alpha
        // applies to this copy, and every drawing method leaves it opaque white.
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
        }
    }
}
