package com.tool.newfile5.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

/**
 * Shows one page of an open PDF in an ImageView, drawn on white at 1/sampleSize of its size in
 * points.
 */
public class PdfPageImageLoader {

    @BindingAdapter({"pdfRenderer", "pageIndex", "sampleSize"})
    public static void loadPdfPage(ImageView imageView, PdfRenderer renderer, int pageIndex, int sampleSize) {
        if (renderer == null || pageIndex < 0 || pageIndex >= renderer.getPageCount()) {
            imageView.setImageBitmap(null);
            return;
        }
        // A renderer has at most one page open, so rows sharing it take turns.
        synchronized (renderer) {
            try (PdfRenderer.Page page = renderer.openPage(pageIndex)) {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, page.getWidth() / sampleSize),
                        Math.max(1, page.getHeight() / sampleSize), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
