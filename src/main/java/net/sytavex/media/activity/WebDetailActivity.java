/*
 * Loads the page named by the "url" intent extra into a WebView, shows each page's title in the
 * top bar, and lets Back walk the WebView's history before leaving. initView finds the views,
 * configures the WebView and starts the load. onBackPressed and onDestroy use the same webView
 * field, so they rely on initView having run first.
 */
package net.sytavex.media.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;

import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.media.R;

/**
 * Shows the web page of the "url" extra under its own title; links open in the same view and Back
 * goes back through the pages first.
 */
@Route(path = ConstantUrl.MEDIA_WEBDETAIL)
public class WebDetailActivity extends BaseActivity {
    private TopBar topBar;
    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.media_web_detail;
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        webView = findViewById(R.id.webview);
        // Without script and DOM storage, pages that rely on them would not work in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                topBar.setCenterText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base teardown so that its resources are released
        // with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
