package net.sytavex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import net.sytavex.media.activity.WebDetailActivity;
import org.junit.Test;

public class WebDetailTest extends MediaTest {

    /** Taps the link showing this text inside the text view with this id. */
    private void tapLink(String id, String link) {
        TextView view = (TextView) app.byId(id);
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(link);
        ClickableSpan[] spans = text.getSpans(at, at + link.length(), ClickableSpan.class);
        assertTrue("no link " + link, spans.length > 0);
        spans[0].onClick(view);
        app.settle();
    }

    @Test
    public void agreementLinkOfThePrivacyPopupOpensTheWebPage() {
        Activity splash = app.launch();
        tapLink("tv_content", "《服务协议》");

        assertTrue(app.current() instanceof WebDetailActivity);
        WebView web = (WebView) app.byId("webview");
        assertEquals("https://school.example/company/product/androiduseragreement", web.getUrl());
        app.back();
        assertEquals(splash, app.current());
    }
}
