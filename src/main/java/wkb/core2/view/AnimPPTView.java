/*
 * Owns one WebView from the SDK that init builds; every other method expects init to have run.
 * Each step, page jump or page query is sent with evaluateJavascript along with a callback key
 * from register. The page answers through the jBridge object, and currentPage looks the key up in
 * callbackMap, removes it and hands the page number to that listener. pageChanged and ready go to
 * the single ReadyStateChangeListener instead. translate keeps the web view in step with the
 * canvas by setting a matrix animation on it.
 */
package wkb.core2.view;

import android.graphics.Matrix;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import net.ixrono.utils.common.CustomAnimation;

import wkb.core2.export.ReadyStateChangeListener;
import wkb.core2.listener.OnJsCompleteListener;

/**
 * An animated HTML5 PPT in a web view behind the canvas. Steps and page jumps go to the page's
 * script; the page answers through "jBridge" as the online PPT does, with the callback key given
 * to it.
 */
public class AnimPPTView {

    /**
     * This layer supplies the context for the web view.
     */
    private final MovableFrameLayout mMovableFrameLayout;
    private WebView webView;
    private CustomAnimation customAnimation;
    private ReadyStateChangeListener stateChangeListener;
    /**
     * A concurrent map, because JavaScript interface calls can arrive on a different thread from
     * the one that registers listeners.
     */
    private final Map<Integer, OnJsCompleteListener> callbackMap = new ConcurrentHashMap<>();
    /**
     * The URL without the token, as reported back through onReady.
     */
    private String url;

    public AnimPPTView(MovableFrameLayout movableFrameLayout) {
        mMovableFrameLayout = movableFrameLayout;
    }

    /**
     * Builds the web view once.
     */
    public void init() {
        // Later calls keep the first web view and its settings.
        if (webView != null) {
            return;
        }
        webView = new WebView(mMovableFrameLayout.getContext());
        customAnimation = new CustomAnimation();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The page finds the bridge under this name and can call only the methods marked
        // @JavascriptInterface.
        webView.addJavascriptInterface(new JavaScriptBridge(), "jBridge");
    }

    /**
     * Loads the PPT's page; a token is passed to it as a query parameter.
     */
    public void load(String url, String token) {
        this.url = url;
        if (token != null && token.length() > 0) {
            // The token is appended with & when the URL already has a query, so a.html?p=1 becomes
            // a.html?p=1&token=T.
            url = url + (url.contains("?") ? "&" : "?") + "token=" + token;
        }
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    public void hide() {
        webView.setVisibility(View.GONE);
    }

    public WebView getWebView() {
        return webView;
    }

    public void nextStep(OnJsCompleteListener listener) {
        evaluate("nextAction(%d)", listener);
    }

    public void preStep(OnJsCompleteListener listener) {
        evaluate("preAction(%d)", listener);
    }

    public void toPage(int page, OnJsCompleteListener listener) {
        int callback = register(listener);
        // The key comes first and the page second, so toPage(3, l) runs toPage(key, 3) in the
        // page.
        webView.evaluateJavascript(String.format("javascript:toPage(%d, %d)", callback, page), null);
    }

    public void getCurrPage(OnJsCompleteListener listener) {
        evaluate("getCurrPage(%d)", listener);
    }

    private void evaluate(String function, OnJsCompleteListener listener) {
        // The function text is the format string itself, so its %d receives the key:
        // nextAction(%d) with key 42 becomes javascript:nextAction(42).
        webView.evaluateJavascript(String.format("javascript:" + function, register(listener)), null);
    }

    /**
     * -1 stands for no listener.
     */
    private int register(OnJsCompleteListener listener) {
        if (listener == null) {
            return -1;
        }
        // The key is the listener's hashCode. Registering the same listener again replaces its
        // entry, and listeners with equal hash codes share one key.
        int callback = listener.hashCode();
        callbackMap.put(callback, listener);
        return callback;
    }

    public void setReadyStateChangeListener(ReadyStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void translate(Matrix matrix, boolean isScroll) {
        if (isScroll) {
            // isScroll chooses resetMatrix instead of setMatrix. Either way, the animation is
            // attached to the web view again.
            customAnimation.resetMatrix(matrix);
        } else {
            customAnimation.setMatrix(matrix);
        }
        webView.setAnimation(customAnimation);
    }

    class JavaScriptBridge {

        @JavascriptInterface
        public void currentPage(int hashCode, int current) {
            // remove makes each key answer only once, and an unknown or repeated key is ignored.
            OnJsCompleteListener listener = callbackMap.remove(hashCode);
            if (listener != null) {
                listener.onJsComplete(current);
            }
        }

        @JavascriptInterface
        public void pageChanged(int current) {
            if (stateChangeListener != null) {
                // Passed on as state code 201, with the page number and null data.
                stateChangeListener.onChange(201, current, null);
            }
        }

        @JavascriptInterface
        public void ready(int type, int total, int current, String data) {
            if (stateChangeListener != null) {
                // The URL stored by load is passed along, without the token.
                stateChangeListener.onReady(type, total, current, url, data);
            }
        }
    }
}
