/*
 * Checks the periodic table widget through the last URL its detail WebView loaded, which is a
 * javascript:update call carrying the chosen element as JSON. Also checks that Periodic.toJson
 * escapes text and that a page takes only one widget.
 */
package net.calritix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;

import net.calritix.widgets.periodic.model.Periodic;
import wkb.core2.export.Wkb;

public class PeriodicTest extends WidgetTest {

    /**
     * Each change of the detail loads a new javascript: URL, so the last URL loaded holds the
     * element now shown.
     */
    private String detail() {
        return shadowOf((WebView) app.find(v -> v instanceof WebView)).getLastLoadedUrl();
    }

    @Test
    public void theTableOpensOnHydrogenAndATouchedElementFillsTheDetail() {
        place(Widget.PERIODIC);
        assertTrue(drawn().containsAll(java.util.List.of("氢", "Fe", "汞", "镧系", "碱金属", "液态")));
        assertTrue(detail(), detail().startsWith("javascript:update('{\"symbol\":\"H\",\"zwmc\":\"氢\""));
        assertTrue(detail(), detail().contains("\"yzzl\":\"1.007\"") && detail().contains("\"color\":\"#a0ffa0\""));

        // fingerOn touches just inside where the last frame drew this text.
        fingerOn("Fe");
        assertTrue(detail(), detail().contains("\"symbol\":\"Fe\"") && detail().contains("\"dzgx\":\"[Ar] 3d6 4s2\""));
        // the series placeholders are no element: the detail stays
        fingerOn("镧系");
        assertTrue(detail().contains("\"symbol\":\"Fe\""));
    }

    @Test
    public void aTextWithQuotesBackslashesAndLineBreaksStaysOneValue() throws Exception {
        // The quote, newline and backslash must be escaped by toJson, so that JSONObject parses
        // back the very same string.
        Periodic series = new Periodic(57);
        series.yt = "制\"霓虹灯\"\n及 C:\\灯管";
        assertEquals(series.yt, new JSONObject(series.toJson()).getString("yt"));
    }

    @Test
    public void aPageTakesOneWidget() {
        place(Widget.PERIODIC);
        // The importWidget call returns -1 while the page already holds a widget, and 2 once
        // nextPage has moved to an empty page.
        assertEquals(-1, Wkb.importWidget(Widget.PINYIN));
        Wkb.nextPage();
        assertEquals(2, Wkb.importWidget(Widget.PINYIN));
    }
}
