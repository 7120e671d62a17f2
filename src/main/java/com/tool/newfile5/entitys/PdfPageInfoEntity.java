/*
 * Pairs a PdfRenderer with a page index so that one row of the grid can draw that page. View type
 * 4 chooses its row layout.
 */
package com.tool.newfile5.entitys;

import android.graphics.pdf.PdfRenderer;

import com.killua.ui.entitiys.BaseRecycleEntity;

/**
 * One page of an open PDF in the merge grid.
 */
public class PdfPageInfoEntity extends BaseRecycleEntity {

    /**
     * Many entities can hold the same renderer, one per page; this class never opens or closes it.
     */
    private final PdfRenderer pdfRenderer;
    /**
     * Zero-based, as PdfRenderer.openPage expects.
     */
    private final int pageIndex;

    public PdfPageInfoEntity(PdfRenderer pdfRenderer, int pageIndex) {
        this.pdfRenderer = pdfRenderer;
        this.pageIndex = pageIndex;
    }

    public PdfRenderer getPdfRenderer() {
        return pdfRenderer;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
