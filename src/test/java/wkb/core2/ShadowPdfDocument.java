package wkb.core2;

import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of android.graphics.pdf.PdfDocument, whose native writer the JVM host lacks: it
 * keeps the size of each page started and writes a PDF file with that many blank pages of those
 * sizes. What is drawn on a page goes to the host's canvas and is not written.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private static final AtomicLong HANDLES = new AtomicLong(1);
    private static final Map<Long, List<int[]>> DOCUMENTS = new ConcurrentHashMap<>();

    @Implementation
    protected long nativeCreateDocument() {
        long handle = HANDLES.getAndIncrement();
        DOCUMENTS.put(handle, new ArrayList<>());
        return handle;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        DOCUMENTS.get(document).add(new int[]{width, height});
        return HANDLES.getAndIncrement();
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        List<int[]> pages = DOCUMENTS.get(document);
        StringBuilder kids = new StringBuilder();
        StringBuilder objects = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + i).append(" 0 R ");
            objects.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 ")
                    .append(pages.get(i)[0]).append(' ').append(pages.get(i)[1]).append("] >> endobj\n");
        }
        String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >> endobj\n"
                + objects + "trailer << /Root 1 0 R >>\n%%EOF\n";
        out.write(pdf.getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void nativeClose(long document) {
        DOCUMENTS.remove(document);
    }

    /**
     * A finished page keeps its host canvas: that canvas has no native memory to free.
     */
    @Implements(PdfDocument.Page.class)
    public static class ShadowPage {
        @Implementation
        protected void finish() {
        }
    }
}
