/*
 * Launches the app to its splash privacy popup, taps the service-agreement link inside the popup
 * text, and checks that WebDetailActivity loads the agreement page and that back returns to the
 * splash.
 */
package net.sytavex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import net.sytavex.media.activity.WebDetailActivity;
import org.junit.Test;

public class WebDetailTest extends MediaTest {

    @Test
    public void agreementLinkOfThePrivacyPopupOpensTheWebPage() {
        Activity splash = app.launch();
        app.tapLink("tv_content", "《服务协议》");

        assertTrue(app.current() instanceof WebDetailActivity);
        WebView web = (WebView) app.byId("webview");
        assertEquals("https://school.example/company/product/androiduseragreement", web.getUrl());
        app.back();
        assertEquals(splash, app.current());
    }
}
