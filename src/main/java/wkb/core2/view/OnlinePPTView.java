/*
 * Hosts an online slide deck in a com.tencent.smtt WebView and drives it through page scripts.
 * init loads a preview page built from the resource source, id and token, and registers a bridge
 * named jBridge. nextStep, preStep and toPage call page functions with a numeric callback id; the
 * page answers through the bridge, which updates the current page and runs the matching listener
 * once. Page-change and ready events from the bridge go to the ReadyStateChangeListener.
 */
package wkb.core2.view;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import net.ixrono.utils.common.CustomAnimation;

import wkb.core2.WkbConfig;
import wkb.core2.canvas.CanvasUtils;
import wkb.core2.export.ReadyStateChangeListener;
import wkb.core2.listener.OnJsCompleteListener;

/**
 * 在线PPT视图
 */
public class OnlinePPTView extends com.tencent.smtt.sdk.WebView {

    private MovableFrameLayout mMovableFrameLayout;

    private int mCurrPage;

    private CustomAnimation customAnimation;
    private ReadyStateChangeListener stateChangeListener;
    /**
     * Listeners waiting for a page answer, keyed by their hashCode; passing the same listener
     * twice reuses one entry, and each entry is removed after its first answer.
     */
    private Map<Integer, OnJsCompleteListener> callbackMap;

    private long resourceId;


    public OnlinePPTView(MovableFrameLayout movableFrameLayout) {
        super(movableFrameLayout.getContext());
        mMovableFrameLayout = movableFrameLayout;
        customAnimation = new CustomAnimation();
        callbackMap = new ConcurrentHashMap<>();;
    }

    public void nextStep(OnJsCompleteListener onJsCompleteListener) {
        // -1 is sent when no listener is given, so the answer finds no entry and only mCurrPage
        // changes.
        int callback = -1;
        if (onJsCompleteListener != null) {
            callback = onJsCompleteListener.hashCode();
            callbackMap.put(callback, onJsCompleteListener);

        }
        String jsCode = String.format("javascript:nextAction(%d)", callback);
        evaluateJavascript(jsCode, null);
    }

    public void preStep(OnJsCompleteListener onJsCompleteListener) {
        int callback = -1;
        if (onJsCompleteListener != null) {
            callback = onJsCompleteListener.hashCode();
            callbackMap.put(callback, onJsCompleteListener);

        }
        String jsCode = String.format("javascript:preAction(%d)", callback);
        evaluateJavascript(jsCode, null);
    }

    public void toPage(int page, OnJsCompleteListener onJsCompleteListener) {
        int callback = -1;
        if (onJsCompleteListener != null) {
            callback = onJsCompleteListener.hashCode();
            callbackMap.put(callback, onJsCompleteListener);

        }
        String jsCode = String.format("javascript:toPage(%d, %d)", callback, page);
        evaluateJavascript(jsCode, null);
    }

    public void resize() {
        String jsCode = "javascript:resize()";
        evaluateJavascript(jsCode, null);
    }

    public void init(long resourceId, String resourceSrc, String accessToken) {
        this.resourceId = resourceId;
        initWebView();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the canvas action type is 400001 the event is passed to the movable layout;
                // returning true in every case keeps the WebView's own onTouchEvent from running.
                if (CanvasUtils.getInstance().getActionType() == 400001) {
                    mMovableFrameLayout.onTouchEvent(event);
                }
                return true;
            }
        });

        // resourceSrc must contain "schools" past its first character; domain is everything before
        // the character preceding it, so DOMAIN/schools/... yields DOMAIN.
        int len = resourceSrc.indexOf("schools");
        String domain = resourceSrc.substring(0, len-1);
        // The random value is appended before formatting, so each load's URL differs.
        String pptUrl = "%s/preview/index.html?resource=%s&host=%s&token=%s&random=" + Math.random();
        pptUrl = String.format(pptUrl, domain, resourceId, resourceSrc, accessToken);
        loadUrl(pptUrl);
    }

    private void initWebView() {
        WebSettings webSettings = this.getSettings();
        webSettings.setUserAgentString("android");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        setWebChromeClient(new WebChromeClient());
        // Page scripts reach JavaScriptBridge through the name jBridge.
        addJavascriptInterface(new JavaScriptBridge(), "jBridge");
    }

    public WebView getWebView() {
        return this;
    }

    public void reset() {
        loadUrl("");
        hide();
    }

    /**
     * destroy() releases the WebView, so no other method should be called after hide or reset.
     */
    public void hide() {
        setVisibility(View.GONE);
        removeAllViews();
        destroy();
    }

    class JavaScriptBridge {

        @JavascriptInterface
        public void currentPage(int hashCode, int current) {
            mCurrPage = current;
            // An id with no entry, including -1, leaves the map untouched.
            OnJsCompleteListener onJsCompleteListener = callbackMap.get(hashCode);
            if (onJsCompleteListener != null) {
                onJsCompleteListener.onJsComplete(current);
                callbackMap.remove(hashCode);
            }
        }

        @JavascriptInterface
        public void pageChanged(int current) {
            mCurrPage = current;
            if (stateChangeListener != null) {
                stateChangeListener.onChange(201, current, null);
            }
        }

        @JavascriptInterface
        public void ready(int type, int total, int current, String data) {
            if (stateChangeListener != null) {
                stateChangeListener.onReady(type, total, current, getRseourceId(), data);
            }
        }
    }

    public String getRseourceId() {
        String resourceSrc = "%s/%s/online_resource_%d/index.html";
        // For resourceId 42 this gives DEFAULT_SAVE_RESOURCES/wx/online_resource_42/index.html,
        // which ready passes to the listener.
        return String.format(resourceSrc, WkbConfig.DEFAULT_SAVE_RESOURCES, "wx", resourceId);
    }

    public void setReadyStateChangeListener(ReadyStateChangeListener onReadyStateChangeListener) {
        this.stateChangeListener = onReadyStateChangeListener;
    }

    public void translate(Matrix matrix, boolean isScroll) {
        // isScroll picks which CustomAnimation method takes the matrix before the animation is
        // attached.
        if (isScroll) {
            customAnimation.resetMatrix(matrix);
        } else {
            customAnimation.setMatrix(matrix);
        }
        setAnimation(customAnimation);
    }

}
