/*
 * Drives the picture-to-PDF merge screen in Robolectric through a full merge, deleting items in
 * manage mode, and a merge that fails on a missing picture. Each test grants storage and opens the
 * screen through open(). It then feeds picks straight into onResult rather than going through the
 * picker, after pictures() has written real PNG files. Results are read from the grid's adapter,
 * the PDF record table reached through DatabaseManager, the written PDF opened with PDFBox, the
 * latest toast and whether the screen is finishing.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lhzgytd.gard.R;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.tool.newfile5.dao.DatabaseManager;
import com.tool.newfile5.entitys.PdfConvertEntity;
import com.tool.newfile5.ui.pdf.PDF2MergeActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The PDF tab's second tool: the add tile opens the picture picker; the picked pictures become
 * one A4 page each of a new PDF, which is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeToPdfTest {

    @Test
    public void picksPicturesAndMergesThemIntoOnePdf() throws IOException {
        // Root of the granted storage; only the pictures are placed under it, since the merged
        // file's path is read back from its record.
        File root = Device.grantedStorage();
        PDF2MergeActivity merge = open();
        RecyclerView grid = merge.findViewById(R.id.rv_pdf2merge);
        // The picker takes no tap within 600 ms of the last one, counted from the clock's zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With nothing picked, position 0 is the add tile; the idle above must come first or the
        // tap is ignored.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Device.settle();
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(merge).getNextStartedActivity().getComponent().getClassName());

        // Stands in for the picker's return: the screen receives the two PNGs directly.
        merge.onResult(pictures(root, "a.png", "b.png"));
        Device.settle();
        // Two pictures plus the add tile make three grid items.
        assertEquals(3, grid.getAdapter().getItemCount());
        merge.findViewById(R.id.tv_startMerge).performClick();
        Device.settle();

        // The merge writes one PdfConvertEntity row, and its path is the only handle on the new
        // file.
        List<PdfConvertEntity> records = DatabaseManager.getInstance(merge).getPdfConvertDao().getAll();
        assertEquals(1, records.size());
        File made = new File(records.get(0).getPath());
        // The output name must end with this suffix, so changing the suffix the screen appends
        // breaks this check.
        assertTrue(made.getName().endsWith("_PDF合并.pdf"));
        try (PDDocument document = Loader.loadPDF(made)) {
            // One page per picture: two pictures give two pages.
            assertEquals(2, document.getNumberOfPages());
            // 595.28 points is the A4 width in PDF units (210 mm at 72 points per inch), so each
            // page is A4 whatever the 8x8 picture's size; 0.01 allows for float rounding.
            assertEquals(595.28f, document.getPage(0).getMediaBox().getWidth(), 0.01f);
        }
        // A successful merge closes the screen.
        assertTrue(merge.isFinishing());
    }

    /**
     * In manage mode the add tile can be ticked with the pictures; deleting removes only the
     * pictures, and the tile still opens the picker.
     */
    @Test
    public void deletingTickedItemsKeepsTheAddTile() throws IOException {
        File root = Device.grantedStorage();
        PDF2MergeActivity merge = open();
        // The pictures come before the add tile, so after this the grid reads picture, picture,
        // tile at positions 0, 1, 2.
        merge.onResult(pictures(root, "a.png", "b.png"));
        Device.settle();
        RecyclerView grid = merge.findViewById(R.id.rv_pdf2merge);
        // The title's right button switches the grid to manage mode, where a tap ticks an item
        // instead of acting on it.
        merge.findViewById(R.id.tv_title_right).performClick();
        Device.settle();
        // Ticks the add tile at position 2 and then the first picture, so delete sees the tile
        // among the ticked items.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        merge.findViewById(R.id.tv_delete).performClick();
        Device.settle();

        // Three items less the one deleted picture leaves the other picture and the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());
        // View type 1 is the add tile's type; it now sits at position 1, after the remaining
        // picture.
        assertEquals(1, grid.getAdapter().getItemViewType(1));
        // Waits past the picker's 600 ms tap guard again before tapping the tile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Device.settle();
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(merge).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A picked picture that is gone by the time of the merge fails the merge: no PDF is recorded,
     * the user is told, and the screen stays.
     */
    @Test
    public void aMissingPictureFailsTheMerge() throws IOException {
        File root = Device.grantedStorage();
        PDF2MergeActivity merge = open();
        ArrayList<LocalMedia> picked = pictures(root, "a.png", "b.png");
        // Removes the second picture's file before the list is handed over, so one pick names a
        // path that is gone at merge time.
        new File(picked.get(1).getRealPath()).delete();
        merge.onResult(picked);
        Device.settle();
        merge.findViewById(R.id.tv_startMerge).performClick();
        Device.settle();

        // Nothing is recorded when the merge fails.
        assertEquals(0, DatabaseManager.getInstance(merge).getPdfConvertDao().getAll().size());
        // The failure toast the screen shows.
        assertEquals("转换失败", ShadowToast.getTextOfLatestToast());
        assertFalse(merge.isFinishing());
    }

    /**
     * Builds and sets up the merge screen with the type and title extras, then settles it before
     * any test touches its views.
     */
    private static PDF2MergeActivity open() {
        PDF2MergeActivity merge = Robolectric.buildActivity(PDF2MergeActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), PDF2MergeActivity.class)
                        .putExtra("type", 1).putExtra("title", "图片转PDF")).setup().get();
        Device.settle();
        return merge;
    }

    /**
     * Small PNG pictures in Pictures, as the picker hands them back.
     */
    private static ArrayList<LocalMedia> pictures(File root, String... names) throws IOException {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File picture = new File(root, "Pictures/" + name);
            // Creates Pictures under the root on first use; once the folder exists mkdirs returns
            // false, which is ignored.
            picture.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(picture)) {
                // An 8x8 ARGB bitmap written as PNG; PNG is lossless, so the quality value 100
                // does not change the pixels.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = LocalMedia.create();
            // Path and real path both name the file; the failing-merge test deletes it through
            // getRealPath.
            media.setPath(picture.getPath());
            media.setRealPath(picture.getPath());
            picked.add(media);
        }
        return picked;
    }
}
