/*
 * A platform WebView that notifies an optional listener after it draws.
 */
package wkb.core2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 1. 自适应页面加载完成
 */
public class SmartWebView extends WebView {

    private OnPageFinishedListener onPageFinishedListener = null;

    public SmartWebView(Context context) {
        super(context);
    }

    public SmartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageFinishedListener(OnPageFinishedListener onPageFinishedListener) {
        this.onPageFinishedListener = onPageFinishedListener;
    }

    /**
     * The listener runs after every draw pass, not once per page load, so it must tolerate
     * repeated calls.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onPageFinishedListener != null) {
            onPageFinishedListener.onPageFinished();
        }
    }

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

}
