// Stand-in for Aspose.PDF (served from Aspose's own repository only), handing on to Apache PDFBox.
package com.aspose.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Aspose.PDF's document, handing on to Apache PDFBox. On save, the images of each
 * page are drawn as large as the page allows, keeping their proportions, centred.
 */
public class Document {
    final PDDocument pdf;
    final List<Document> sources = new ArrayList<>();
    private final PageCollection pages;

    public Document() {
        pdf = new PDDocument();
        pages = new PageCollection(this);
    }

    /**
     * Opens a PDF file, which may be password protected (null or "" for none).
     */
    public Document(String path, String password) {
        try {
            pdf = Loader.loadPDF(new File(path), password == null ? "" : password);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pages = new PageCollection(this);
    }

    public PageCollection getPages() {
        return pages;
    }

    /**
     * Writes the document and closes it, with the documents its pages were taken from.
     */
    public void save(String path) {
        try {
            for (Page page : pages.pages) {
                for (Image image : page.getParagraphs().images) {
                    draw(page, image);
                }
            }
            pdf.save(path);
            pdf.close();
            for (Document source : sources) {
                source.pdf.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Releases the document; closing it again, or after save, does nothing.
     */
    public void close() {
        try {
            pdf.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void draw(Page page, Image image) throws IOException {
        PDImageXObject picture = PDImageXObject.createFromByteArray(pdf, image.imageStream.readAllBytes(), null);
        image.imageStream.close();
        PDRectangle box = page.page.getMediaBox();
        float scale = Math.min(box.getWidth() / picture.getWidth(), box.getHeight() / picture.getHeight());
        float width = picture.getWidth() * scale;
        float height = picture.getHeight() * scale;
        try (PDPageContentStream content = new PDPageContentStream(pdf, page.page, PDPageContentStream.AppendMode.APPEND, true)) {
            content.drawImage(picture, box.getLowerLeftX() + (box.getWidth() - width) / 2,
                    box.getLowerLeftY() + (box.getHeight() - height) / 2, width, height);
        }
    }
}
