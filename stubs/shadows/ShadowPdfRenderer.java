// Robolectric shadow standing in for android.graphics.pdf.PdfRenderer, handing on to Apache PDFBox.
package shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric shadow standing in for Android's PdfRenderer, which has no working one there: the
 * document is read and its pages drawn by Apache PDFBox. Registered in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    private PDDocument document;
    private PDFRenderer renderer;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            document = Loader.loadPDF(in.readAllBytes());
        }
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // No check here that the index is within the page count or that no other page is still
        // open, while Android's PdfRenderer throws for either case.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ReflectionHelpers.ClassParameter.from(PdfRenderer.class, realRenderer),
                ReflectionHelpers.ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
        input.close();
    }

    /**
     * One page: its size in points, and drawn over what the bitmap holds. Without a transform the
     * page fills the bitmap; with one, the transform maps page points to bitmap pixels.
     */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer owner;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.owner = Shadow.extract(renderer);
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return (int) size()[0];
        }

        @Implementation
        protected int getHeight() {
            return (int) size()[1];
        }

        private float[] size() {
            PDRectangle box = owner.document.getPage(index).getCropBox();
            boolean turned = owner.document.getPage(index).getRotation() % 180 != 0;
            return turned ? new float[]{box.getHeight(), box.getWidth()} : new float[]{box.getWidth(), box.getHeight()};
        }

        /**
         * In this stub renderMode is ignored and the bitmap's config goes unchecked, while
         * Android's Page.render throws for a config other than ARGB_8888 and for an unknown render
         * mode.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            int width = destination.getWidth();
            int height = destination.getHeight();
            BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = page.createGraphics();
            graphics.setBackground(new Color(0, 0, 0, 0));
            if (destClip != null) {
                graphics.clipRect(destClip.left, destClip.top, destClip.width(), destClip.height());
            }
            if (transform != null) {
                float[] m = new float[9];
                transform.getValues(m);
                graphics.transform(new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X],
                        m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]));
            } else if (destClip != null) {
                graphics.translate(destClip.left, destClip.top);
                graphics.scale(destClip.width() / size()[0], destClip.height() / size()[1]);
            } else {
                graphics.scale(width / size()[0], height / size()[1]);
            }
            owner.renderer.renderPageToGraphics(index, graphics);
            graphics.dispose();

            int[] pixels = new int[width * height];
            destination.getPixels(pixels, 0, width, 0, 0, width, height);
            BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            result.setRGB(0, 0, width, height, pixels, 0, width);
            Graphics2D over = result.createGraphics();
            over.drawImage(page, 0, 0, null);
            over.dispose();
            result.getRGB(0, 0, width, height, pixels, 0, width);
            destination.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        /**
         * Does nothing in this stub, whereas Android's Page.close releases the page so that
         * another one can be opened.
         */
        @Implementation
        protected void close() {
        }
    }
}
