// Stand-in for Aspose.PDF (served from Aspose's own repository only), handing on to Apache PDFBox.
package com.aspose.pdf;

import java.io.InputStream;

/**
 * Stand-in for Aspose.PDF's image paragraph: a picture (JPEG, PNG, GIF or BMP) read from a
 * stream when its document is saved.
 */
public class Image {
    InputStream imageStream;

    public void setImageStream(InputStream imageStream) {
        this.imageStream = imageStream;
    }
}
