/*
 * Builds one WrapPdfOutput per test, with a listener that logs each callback as a string. The
 * export is started from the live board or from a saved project. The test waits for finish and
 * then reads the PDF as ASCII, counting pages by its /Count entry.
 */
package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import wkb.core2.export.ProjectBean;
import wkb.core2.export.Wkb;
import wkb.core2.pdfoutput.BasePdfOutput;
import wkb.core2.pdfoutput.PdfOutputConfig;
import wkb.core2.pdfoutput.WrapPdfOutput;

/**
 * Export is a public call of the library that nothing in the app makes yet: the exporter is built
 * here the way a host would. The host writes PdfDocument through ShadowPdfDocument.
 */
@Config(shadows = {ShadowPdfDocument.class, ShadowPdfDocument.ShadowPage.class})
public class PdfExportTest extends BoardTest {

    // The listener writes to this list and the test thread reads it, so it is synchronized.
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    private WrapPdfOutput exporter(String name) {
        PdfOutputConfig config = new PdfOutputConfig();
        config.savePath = activity.getCacheDir().getPath();
        config.pdfName = name;
        // The cover is written beside the PDF as the name plus .gnp;
        // theBoardIsExportedOnePdfPageABoardPage checks that board.gnp exists.
        config.coverPath = new File(activity.getCacheDir(), name + ".gnp").getPath();
        WrapPdfOutput output = new WrapPdfOutput(config);
        output.setOnPdfOutputListener(new BasePdfOutput.OnPdfOutputListener() {
            public void onStart() {
                heard.add("start");
            }

            public void onDraw(int page, int total) {
                heard.add("page " + page + "/" + total);
            }

            public void onAllPageDrawFinish() {
                heard.add("drawn");
            }

            public void onParseProjectSuccess() {
                heard.add("parsed");
            }

            public void onOutputFinish() {
                heard.add("finish");
            }

            public void onError(String message) {
                heard.add("error " + message);
            }
        });
        return output;
    }

    // Waits up to 5 s for the finish callback before reading. US-ASCII decoding is enough to find
    // PDF keywords such as /Count.
    private String pdf(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name + ".pdf");
        assertTrue(app.waitUntil(5000, () -> heard.contains("finish")));
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
    }

    @Test
    public void theBoardIsExportedOnePdfPageABoardPage() throws Exception {
        Wkb.setCurActionType(100002);
        stroke(100, 100, 200, 160, 300, 200);
        Wkb.nextPage();
        Wkb.setCurActionType(200004);
        stroke(300, 300, 500, 400);
        exporter("board").startOutputFromWhiteBoard();
        assertTrue(pdf("board").contains("/Count 2"));
        assertTrue(app.waitUntil(2000, () -> heard.contains("finish")));
        // An export from the board reports each page as a 1-based index over the total, then
        // drawn, then finish; start and parsed do not appear.
        assertEquals(List.of("page 1/2", "page 2/2", "drawn", "finish"), heard);
        assertTrue(new File(activity.getCacheDir(), "board.gnp").exists());
    }

    @Test
    public void aSavedProjectIsExportedWithTheChosenPages() throws Exception {
        Wkb.addImage(Uri.fromFile(InsertTest.png(activity.getCacheDir(), Color.BLUE)), 10, 10);
        Wkb.nextPage();
        Wkb.nextPage();
        Wkb.setCurActionType(100002);
        stroke(100, 100, 300, 200);
        ProjectBean bean = new ProjectBean();
        bean.setTitle("lesson");
        Wkb.saveProject2(bean);

        WrapPdfOutput output = exporter("project");
        output.startPdfOutputFromProject(bean);
        // Three board pages give /Count 3, and the project path, unlike the board path, reports
        // parsed.
        assertTrue(pdf("project").contains("/Count 3"));
        assertTrue(heard.contains("parsed"));
    }

    @Test
    public void aBlankFirstPageIsExportedAsAnEmptyPage() throws Exception {
        // The first page is left empty before nextPage, yet it still counts as page 1 of 2.
        Wkb.nextPage();
        Wkb.setCurActionType(100002);
        stroke(100, 100, 200, 160, 300, 200);
        exporter("blank").startOutputFromWhiteBoard();
        assertTrue(pdf("blank").contains("/Count 2"));
        assertEquals(List.of("page 1/2", "page 2/2", "drawn", "finish"), heard);
    }
}
