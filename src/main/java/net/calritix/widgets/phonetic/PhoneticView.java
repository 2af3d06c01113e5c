/*
 * Shows a tappable chart of phonetic symbols or letters inside a rectangle of the host page, and
 * plays a recording for the cell that is touched. initialize records the page rectangle, and a
 * posted task builds the layout model and a two-item menu once the view has a width. A menu pick
 * re-measures the model and switches the painter's typeface. A touch is shifted into rectangle
 * coordinates and looked up in the model, and the cell's text becomes a cached file path or a
 * remote address that is handed to the state listener. The reading flag blocks further taps until
 * endSignal clears the highlight, and translate moves the rectangle and lays the chart out again.
 */
package net.calritix.widgets.phonetic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.calritix.common.DisplayUtil;
import net.calritix.widgets.Widget;
import net.calritix.widgets.WidgetParams;
import net.calritix.widgets.phonetic.model.Phonetic;
import net.calritix.widgets.phonetic.typesetting.Painter;
import net.calritix.widgets.phonetic.typesetting.PhoneticList;
import net.calritix.widgets.pinyin.MenuView;
import net.ixrono.utils.HttpUtil;
import net.ixrono.utils.Md5Utils;

public class PhoneticView extends Widget implements MenuView.OnMenuItemSelectedListener {

    /**
     * Formatted with the type folder and then the text; getPalySource appends a random number
     * after the "?", so each request address differs.
     */
    private static final String baseUrl = "http://static1.media.example/web/sitestatic/wkb/wkb_audios/english/%s/%s.mp3?";

    private float pageWidth;        // 页面宽
    private float pageHeight;       // 页面高度
    /**
     * Width at the last measure; requestChildrenLayout re-measures only when the width moves by
     * more than 2 px.
     */
    private float lastPageWidth;    // 上一次测量时的宽

    /**
     * Chart area in page coordinates. After initialize it is the same object as
     * params.virtualRectF, so translate's in-place mapping also updates the stored params.
     */
    private RectF virtualRectF;
    private Phonetic phoneticList;
    private Painter painter;

    private MenuView typeMenu;

    /**
     * Set by a successful tap and cleared in endSignal, so only one symbol can be playing at a
     * time.
     */
    private AtomicBoolean reading;
    /**
     * Text of the cell being played; endSignal uses it to clear that cell's highlight.
     */
    private String currentSelected;


    public PhoneticView(Context context) {
        this(context, null);
    }

    public PhoneticView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.TRANSPARENT);
        // A FrameLayout skips onDraw by default, and this view paints the chart in onDraw.
        setWillNotDraw(false);

        virtualRectF = new RectF();

        painter = new Painter(context);
        reading = new AtomicBoolean(false);
    }

    @Override
    public void initialize(WidgetParams wparams) {
        this.params = wparams;
        // Posted so that getWidth() in initView returns the laid-out width used to centre the
        // menu.
        post(new Runnable() {
            @Override
            public void run() {
                initView();
                cleverLayout(null);
            }
        });

        // On the first initialisation the bounds are copied from params and the rectangle is
        // stored back. Later calls reuse the stored rectangle, so earlier translations are kept.
        if(params.virtualRectF == null) {
            virtualRectF.left = params.left;
            virtualRectF.top = params.top;
            virtualRectF.right = params.right;
            virtualRectF.bottom = params.bottom;
            params.virtualRectF = virtualRectF;
        } else {
            virtualRectF = params.virtualRectF;
        }
        // Cells are measured relative to the rectangle; the painter adds this origin when drawing.
        painter.translate(virtualRectF.left, virtualRectF.top);
    }

    private void initView() {
        // 音标/字母排版
        phoneticList = new PhoneticList();

        // 顶部类型选项
        typeMenu = new MenuView(getContext());
        // Restores the saved tab; onMenuItemSelected writes the choice back into articleState.
        typeMenu.select(params.articleState);
        typeMenu.setOnMenuItemSelectedListener(this);

        // LinkedHashMap keeps the insertion order of the items. The values "0" and "1" are the
        // same strings as Phonetic.PHONETIC and ALPHABET.
        Map<String, String> menuMap = new LinkedHashMap<>();
        menuMap.put("音标", "0");
        menuMap.put("字母", "1");
        typeMenu.config(menuMap);

        // 音标与字母切换菜单,水平居中
        int menuWidth = DisplayUtil.dip2px(getContext(), 160);
        int menuHeight = DisplayUtil.dip2px(getContext(), 24);
        FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(menuWidth, menuHeight);
        lparam.topMargin = DisplayUtil.dip2px(getContext(), 12);
        // Centres the menu horizontally. For example, a width of 1000 px and a menu of 320 px give
        // a left margin of (1000 - 320) / 2 = 340.
        lparam.leftMargin = (getWidth() - menuWidth) / 2;
        addView(typeMenu, lparam);
    }

    @Override
    public void onMenuItemSelected(String tag) {
        // The type must be set before measure, because measure chooses both the table and the
        // layout from it.
        phoneticList.setType(tag);
        phoneticList.measure(virtualRectF.width(), virtualRectF.height());
        // Symbols are drawn with the default typeface, and letters with the asset font.
        painter.useDefaultTypeface(tag.equals("0") ? true : false);
        params.articleState = tag;
        invalidate();
    }

    @Override
    public void translate(Matrix matrix) {
        // mapRect rewrites the shared rectangle in place; the painter offset and the layout then
        // follow the new origin.
        matrix.mapRect(virtualRectF);
        painter.translate(virtualRectF.left, virtualRectF.top);
        cleverLayout(null);
    }

    @Override
    public void cleverLayout(WidgetParams params) {
        post(new Runnable() {
            @Override
            public void run() {
                // Does nothing until the posted initView has created the model.
                requestChildrenLayout();
                invalidate();
            }
        });
    }

    private void requestChildrenLayout() {
        if(phoneticList == null) { return; }

        pageWidth = virtualRectF.width();
        pageHeight = virtualRectF.height();

        // Small jitter is ignored: a width going from 800 to 801.5 keeps the old cells. A change
        // in height alone does not re-measure.
        if(Math.abs(lastPageWidth - pageWidth) > 2) {
            lastPageWidth = pageWidth;
            phoneticList.measure(pageWidth,  pageHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(phoneticList == null) { return; }
        // The painter shifts the rectangle-local cells by the offset set in translate.
        painter.draw(canvas, phoneticList.getGranadas());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float eventX = event.getX();
        final float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Converts the touch into the same rectangle-local space as the cell rectangles.
                // Only ACTION_DOWN triggers playback, and every event is consumed.
                read(eventX - virtualRectF.left, eventY - virtualRectF.top);
                break;
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    private void read(float x, float y) {
        // Taps are dropped while a sound is playing.
        if(reading.get()) { return; }

        String text = phoneticList.selectText(x, y);
        // An empty result, such as a blank letter cell, or a missing listener leaves the reading
        // flag unchanged.
        if(!TextUtils.isEmpty(text) && onStateChangeListener != null) {
            reading.set(true);
            invalidate();
            currentSelected = text;
            onStateChangeListener.pause();
            // Letter cells hold text like "B b", and the part after the space ("b") names the
            // audio. Symbols contain no space and pass through unchanged.
            if (text.contains(" ")) {
                text = text.split(" ")[1];
            }
            String url = getPalySource(text);
            onStateChangeListener.play(url);
        }
    }

    @Override
    public void endSignal() {
        // Clears the highlight, redraws, and allows the next tap. It also runs when a download
        // reports "404".
        phoneticList.cancelSelection(currentSelected);
        invalidate();
        reading.set(false);
    }

    /**
     * A "404" result ends playback state at once, so taps are not left blocked.
     */
    private HttpUtil.OnCompleteListener onCompleteListener = new HttpUtil.OnCompleteListener() {
        @Override
        public void onComplete(String data) {
            if("404".equals(data)) {
                endSignal();
            }
        }
    };

    /**
     * Returns the cached file path if that file exists. Otherwise it starts a download into that
     * path and returns the remote address so playback can begin right away.
     */
    private String getPalySource(String text) {
        // 定义播放源
        String type;
        if("0".equals(phoneticList.type)) {
            type = "phonetic";
        } else {
            type = "alphabet";
        }

        // The type is part of the hashed key, so the same text in the two modes is cached
        // separately.
        String fileName = Md5Utils.getMD5(String.format("BAIYUTANG_%s_", type) + text);
        String path = String.format(cachePath, fileName);
        File file = new File(path);
        if(file.exists()) { return path; }


        String mDataSource = String.format(baseUrl, type, text) + Math.random();

        // 缓存到本地
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.setOnCompleteListener(onCompleteListener);
        httpUtil.getSource(mDataSource, path);

        return mDataSource;
    }
}
