package wkb.core2.pdfoutput;

import wkb.core2.export.ProjectBean;

/**
 * Exports pages to a PDF file, from a saved project or from the board as it is.
 */
public interface PdfOutput {
    void startPdfOutputFromProject(ProjectBean projectBean);

    void startOutputFromWhiteBoard();

    void stopOutput();
}
