/*
 * Wraps an animated slide web view placed in a movable container and exposes paging, loading,
 * reset and transform calls on it. Each paging call chains a second request: once the step or jump
 * reports completion, the current page is queried. The caller's listener then receives that
 * query's result rather than the step's.
 */
package wkb.core2.canvas;

import android.graphics.Matrix;

import com.tencent.smtt.sdk.WebView;

import wkb.core2.export.ReadyStateChangeListener;
import wkb.core2.listener.OnJsCompleteListener;
import wkb.core2.view.AnimPPTView;
import wkb.core2.view.MovableFrameLayout;

public class AnimPdf {
    private AnimPPTView mAnimPPTView;
    private String url;
    public AnimPdf(MovableFrameLayout container) {
        this.mAnimPPTView = new AnimPPTView(container);
    }


    /**
     * The caller's listener is never handed to the step itself, only to the follow-up page query.
     */
    public void nextStep(OnJsCompleteListener onJsCompleteListener) {
        mAnimPPTView.nextStep(new OnJsCompleteListener() {
            @Override
            public void onJsComplete(int rc) {
                mAnimPPTView.getCurrPage(onJsCompleteListener);
            }
        });
    }

    public void preStep(OnJsCompleteListener onJsCompleteListener) {
        mAnimPPTView.preStep(new OnJsCompleteListener() {
            @Override
            public void onJsComplete(int rc) {
                mAnimPPTView.getCurrPage(onJsCompleteListener);
            }
        });
    }

    public void toPage(int targetPage, OnJsCompleteListener onJsCompleteListener) {
        mAnimPPTView.toPage(targetPage, new OnJsCompleteListener() {
            @Override
            public void onJsComplete(int rc) {
                mAnimPPTView.getCurrPage(onJsCompleteListener);
            }
        });
    }

    public WebView getAnimPPTView() {
        return mAnimPPTView.getWebView();
    }

    /**
     * The view is initialized before loading, and the url is recorded so getUrl can report what
     * was loaded.
     */
    public void init(String url, String token) {
        mAnimPPTView.init();
        this.url = url;
        mAnimPPTView.load(url, token);
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Loads an empty url and token and hides the view; the url field keeps its old value.
     */
    public void reset() {
        mAnimPPTView.load("", "");
        mAnimPPTView.hide();
    }

    public void setReadyStateChangeListener(ReadyStateChangeListener readyStateChangeListener) {
        mAnimPPTView.setReadyStateChangeListener(readyStateChangeListener);
    }

    public void translate(Matrix postMatrix, boolean reset) {
        mAnimPPTView.translate(postMatrix, reset);
    }
}
