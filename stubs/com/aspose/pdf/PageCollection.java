// Stand-in for Aspose.PDF (served from Aspose's own repository only), handing on to Apache PDFBox.
package com.aspose.pdf;

import org.apache.pdfbox.pdmodel.PDPage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Aspose.PDF's page list of a document.
 */
public class PageCollection {
    final Document document;
    final List<Page> pages = new ArrayList<>();

    PageCollection(Document document) {
        this.document = document;
        for (PDPage page : document.pdf.getPages()) {
            pages.add(new Page(page));
        }
    }

    /**
     * Appends a new blank page.
     */
    public Page add() {
        Page page = new Page(new PDPage());
        document.pdf.addPage(page.page);
        pages.add(page);
        return page;
    }

    /**
     * Appends every page of another document, which stays open until this one is saved.
     */
    public void add(PageCollection other) {
        try {
            for (Page source : other.pages) {
                pages.add(new Page(document.pdf.importPage(source.page)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        document.sources.add(other.document);
    }
}
