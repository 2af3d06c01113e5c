package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.export.Type;
import wkb.core2.export.Wkb;

/**
 * Image PDFs render through Pdfium's native library, which does not load on the JVM host: the
 * import gets as far as opening the document. HTML5 PPTs load in the X5 web view, which runs on
 * the platform web view here.
 */
public class DocumentImportTest extends BoardTest {

    @Test
    public void anAnimatedPptGivesOnePagePerSlideOverItsWebView() {
        Wkb.setCurActionType(100002);
        stroke(100, 100, 200, 200);
        Wkb.importPdf("file:///sdcard/ppt/docs/index.html", 4, 1280, 720, "tok", false, 0);
        assertTrue(Wkb.isPdfModel());
        assertEquals(Type.ANIMPDF, Wkb.getPdfType());
        assertEquals(4, Wkb.getTotalPages());
        assertEquals(0, Wkb.getTotalActionSize());
        assertEquals("file:///sdcard/ppt/docs/index.html", Wkb.getPdfPath());
        com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView)
                CanvasUtils.getInstance().getMovableFrameLayout().getChildAt(0);
        assertEquals("file:///sdcard/ppt/docs/index.html?token=tok", web.getUrl());
        Wkb.pptTrun2page(2);
        assertEquals(2, Wkb.getPageIndex());
        // pages are not inserted into a document
        assertFalse(Wkb.insertPage(1, true));
    }

    @Test
    public void anOnlinePptLoadsItsPreviewAndGetsItsPages() {
        Wkb.importPdf(42L, "https://www.lessonhub.example/schools/7", "tok");
        Wkb.initOnlinePPT(3, 1280, 720, false);
        assertEquals(Type.ONLINEPDF, Wkb.getPdfType());
        assertEquals(3, Wkb.getTotalPages());
        assertTrue(Wkb.getPdfPath().endsWith("/wx/online_resource_42/index.html"));
    }

    @Test
    public void anImagePdfIsOpenedUpToPdfiumOnTheHost() throws Exception {
        File pdf = new File(activity.getCacheDir(), "slides.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        try {
            Wkb.importPdf(pdf, false);
            fail("Pdfium's native library loaded");
        } catch (UnsatisfiedLinkError e) {
            assertTrue(e.getMessage().contains("nativeOpenDocument"));
        }
        assertFalse(Wkb.isPdfModel());
    }
}
