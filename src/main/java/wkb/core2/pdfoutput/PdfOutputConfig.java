package wkb.core2.pdfoutput;

import android.graphics.Bitmap;

/**
 * Settings of one PDF export. The file is savePath/pdfName.pdf and the cover image coverPath.
 * Pages are pdfWidth points wide and as tall as their content, or pdfHeight when that is above 0;
 * the content of a board page is cut to maxCanvasCropWidth x maxCanvasCropHeight around its
 * middle. userSetOutputPageArray picks pages (1-based) in output order, null for all.
 */
public class PdfOutputConfig {
    public String savePath;
    public String pdfName;
    public String coverPath;
    public int pdfWidth = (int) PdfOutputUtils.getA4InchWidthPx();
    public int pdfHeight = 0;
    public int imageQuality = 100;
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public Margin margin = new Margin();
    public int[] userSetOutputPageArray;
    public float maxCanvasCropWidth = 4096;
    public int maxCanvasCropHeight = 4096;

    /**
     * Space around the content, in board pixels.
     */
    public static class Margin {
        public float left;
        public float top;
        public int right;
        public int bottom;
    }
}
