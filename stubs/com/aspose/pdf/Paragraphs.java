// Stand-in for Aspose.PDF (served from Aspose's own repository only), handing on to Apache PDFBox.
package com.aspose.pdf;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Aspose.PDF's paragraph list of a page; it holds images.
 */
public class Paragraphs {
    final List<Image> images = new ArrayList<>();

    public void add(Image image) {
        images.add(image);
    }
}
