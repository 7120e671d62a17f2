// Stand-in for Aspose.PDF (served from Aspose's own repository only), handing on to Apache PDFBox.
package com.aspose.pdf;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Stand-in for Aspose.PDF's page, on a PDFBox page (A4 until a size is set).
 */
public class Page {
    final PDPage page;
    private final Paragraphs paragraphs = new Paragraphs();

    Page(PDPage page) {
        this.page = page;
    }

    /**
     * Width and height in points (1/72 inch).
     */
    public void setPageSize(double width, double height) {
        page.setMediaBox(new PDRectangle((float) width, (float) height));
    }

    public Paragraphs getParagraphs() {
        return paragraphs;
    }
}
