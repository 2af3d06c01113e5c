/*
 * Shows one element's details as a bundled HTML page in a transparent WebView that fills this
 * layout. The element's JSON string is passed to the page's script function update. The
 * constructor runs refresh, so the page starts loading immediately.
 */
package net.calritix.widgets.periodic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class PeriodicDetailView extends LinearLayout {


    private WebView mDetailView;
    private String perodicJson;

    public PeriodicDetailView(Context context) {
        this(context, null);
    }

    public PeriodicDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetailView = new WebView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDetailView.setBackgroundColor(0x00);
        addView(mDetailView, params);
        WebSettings ws = mDetailView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setGeolocationEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setMixedContentMode(0);
        ws.setDefaultTextEncodingName("UTF-8");
        // 开启插件支持
        ws.setPluginState(WebSettings.PluginState.ON);
        refresh();
    }


    /**
     * 显示详情
     */
    public void showDetail(String json) {
        if (json == null) {
            return;
        }
        // Kept so refresh can replay it after reloading the page.
        perodicJson = json;
        // 转义反斜杠和单引号，防止数据破坏脚本字符串
        String escaped = perodicJson.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, because the reverse order would
        // double the backslashes just added. Example: It's becomes It\'s inside the single-quoted
        // literal.
        mDetailView.loadUrl("javascript:update('" + escaped + "')");
    }

    public void refresh(){
        mDetailView.loadUrl("file:///android_asset/periodic/detail.html");
        // After 1000 ms, re-sends the last JSON so the reloaded page shows it. Before any
        // showDetail call, perodicJson is null and nothing is sent.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showDetail(perodicJson);
            }
        },1000);
    }
}
