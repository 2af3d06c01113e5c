/*
 * Opens the PDF screen through Navigate with a title and a document URL. It checks that the title
 * is shown and that the downloaded file lands in the temp cache, under the MD5 of its URL plus
 * ".pdf", with exactly the bytes that URL serves. A document the backend does not serve leads to
 * the open-failed toast, and no cached file is left.
 */
package net.sytavex.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.luojilab.component.basiclib.constant.VVConfiguration;
import com.luojilab.component.basiclib.utils.util.Md5Security;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.media.activity.ScanPdfActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The pages are drawn by the platform's PdfRenderer, which Robolectric does not run (its native PDF
 * engine is absent); these tests follow the screen up to it: its title and the document fetched
 * from the backend.
 */
public class ScanPdfTest extends MediaTest {

    private static final String PLAN = "https://api.service.example/files/sample/plan.pdf";

    private static File kept(String url) {
        // The same naming is used for both tests, so a file under another name would go unnoticed.
        return new File(VVConfiguration.getTempCachePath(), Md5Security.getMD5(url) + ".pdf");
    }

    @Test
    public void fetchesTheDocumentUnderItsTitle() throws Exception {
        consentGiven();
        caller();
        Navigate.Companion.gotoScanPdfActivity("学习计划", PLAN);
        app.settle();
        assertTrue(app.current() instanceof ScanPdfActivity);
        assertTrue(app.texts().contains("学习计划"));
        // The download runs in the background, so the cached file is polled for up to three
        // seconds.
        assertTrue(app.waitUntil(3000, () -> kept(PLAN).isFile()));
        // The URL is fetched again from the test itself, and the two copies are compared byte for
        // byte.
        try (InputStream served = new URL(PLAN).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(kept(PLAN).toPath()));
        }
    }

    @Test
    public void missingDocumentIsReported() {
        consentGiven();
        String gone = "https://api.service.example/files/old/gone.pdf";
        caller();
        Navigate.Companion.gotoScanPdfActivity("旧文件", gone);
        // No settle() is needed: the polling drives the screen until the toast appears or three
        // seconds pass.
        assertTrue(app.waitUntil(3000, () -> "文件打开失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(false, kept(gone).exists());
    }
}
