/*
 * Base for overlay widgets placed inside a FrameLayout by absolute bounds held in a WidgetParams.
 * Subclasses implement initialize, cleverLayout and endSignal. translate pushes the bounds through
 * a Matrix and then calls cleverLayout, while setLayout turns the bounds into a size and margins.
 * Host callbacks go out through OnStateChangeListener, and getPalySource resolves an audio source
 * to either a local cache file or a remote URL.
 */
package net.calritix.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import net.ixrono.utils.HttpUtil;
import net.ixrono.utils.Md5Utils;

public abstract class Widget extends FrameLayout {

    /**
     * The widget-* tags are the keys WidgetFactory switches on; the two digit strings are the
     * values stored in params.articleState.
     */
    public final static String
            TAG = "WIDGET-TAG",
            PERIODIC = "widget-periodic",
            PLANET = "widget-planet",
            ANTHOLOGY = "widget-anthology",
            PINYIN = "widget-pinyin",
            PHONETIC = "widget-phonetic",
            ANTHOLOGY_ORIGINAL = "0",
            ANTHOLOGY_TRANSLATION = "1";

    public WidgetParams params;

    public OnStateChangeListener onStateChangeListener;

    public abstract void initialize(WidgetParams params);

    public abstract void cleverLayout(WidgetParams params);

    public abstract void endSignal();

    /**
     * Format pattern whose %s is filled with an MD5 hash, giving one cache file per source under
     * external storage.
     */
    public final static String cachePath = Environment.getExternalStorageDirectory() + File.separator
            + "junheng" + File.separator
            + "wkb" + File.separator
            + "cache" + File.separator
            + "%s.db";

    public Widget(Context context) {
        this(context, null);
    }

    public Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void translate(Matrix matrix) {
        float left = params.left;
        float top = params.top;
        float right = params.right;
        float bottom = params.bottom;

        // mapPoints reads the array as two (x, y) pairs, so (left, top) and (right, bottom) are
        // mapped as corners. With a scale-by-2 matrix, left 10 and top 20 become 20 and 40. The
        // results overwrite params in place.
        float[] sDraw = new float[]{left, top, right, bottom};
        float[] result = new float[4];

        matrix.mapPoints(result, sDraw);

        params.left = result[0];
        params.top = result[1];
        params.right = result[2];
        params.bottom = result[3];

        cleverLayout(params);
    }

    protected void setLayout(WidgetParams params) {

        this.params = params;

        // Fractions are truncated: left 10.7 and right 110.2 give a width of 99.
        int w = (int) (params.right - params.left);
        int h = (int) (params.bottom - params.top);

        if (params.fullscreen) {
            // Fullscreen takes the parent's size instead of the bounds, so the parent must be
            // attached and be a View; margins still come from left and top.
            View pv = (View) getParent();
            w = pv.getWidth();
            h = pv.getHeight();
        }

        LayoutParams layoutParams = new LayoutParams(w, h);

        layoutParams.leftMargin = (int) params.left;
        layoutParams.topMargin = (int) params.top;

        setLayoutParams(layoutParams);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        void setBackgroundResoure(int rid);

        void play(String source);

        void pause();

        void close(String tag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returns true for every action, so this view keeps receiving the rest of each touch
        // gesture.
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                Log.d("######", "action move");
                break;
            }
        }

        return true;
    }

    public String getPalySource(String prefix, String baseUrl, String text) {

        String url;

        // A random number is appended, so each call builds a different remote URL. When the cache
        // file exists, its local path is returned instead; otherwise HttpUtil is asked to fetch
        // the URL into that file and the remote URL is returned.
        url = String.format(baseUrl, text) + Math.random();

        String sign = Md5Utils.getMD5(prefix + text);
        String cachefile = String.format(cachePath, sign);
        File file = new File(cachefile);

        if (file.exists()) {
            url = cachefile;
        } else {
            HttpUtil httpUtil = new HttpUtil();
            httpUtil.getSource(url, cachefile);
        }

        return url;
    }
}
