/*
 * Checks the PDF-to-images tool end to end and the record list it feeds. The first test builds a
 * two-page PDF with PDFBox and reaches the tool from the main screen's fourth tab. It then goes
 * through the empty-selection toast, the pick, the confirm dialog and the saved JPEGs, and returns
 * to the main screen to read the records. The second test seeds one record with
 * VTBStringUtils.insertPdfRecord and drives that record's more menu through rename, open, share
 * and delete. The tool writes under pdfToImages/(PDF name)/ in the granted storage root.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lhzgytd.gard.R;
import com.tool.newfile5.ui.media.ImageShowActivity;
import com.tool.newfile5.ui.mime.main.MainActivity;
import com.tool.newfile5.ui.pdf.PDF2ImageActivity;
import com.tool.newfile5.utils.VTBStringUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * The PDF tab's first tool: pick a PDF, save each page as a JPEG on white, and find the pages in
 * the tab's record list, where a tap opens the picture. Pictures are drawn for real (native
 * graphics), so a page left transparent would come out black.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfToImagesTest {

    @Test
    public void savesEveryPageAndListsThemAsRecords() throws IOException {
        File root = Device.grantedStorage();
        File pdf = new File(root, "Documents/book.pdf");
        pdf.getParentFile().mkdirs();
        // A default PDPage is US Letter, 612 by 792 points, which is why the saved page is checked
        // as 612 pixels wide.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(pdf);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The fourth tab is the PDF tab; ll_01 on it is this tool's entry.
        main.findViewById(R.id.tv_main_04).performClick();
        Device.settle();
        main.findViewById(R.id.ll_01).performClick();
        // The entry only starts the tool; the test builds the tool itself from that same intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PDF2ImageActivity.class.getName(), open.getComponent().getClassName());

        PDF2ImageActivity tool = Robolectric.buildActivity(PDF2ImageActivity.class, open).setup().get();
        Device.settle();
        RecyclerView list = tool.findViewById(R.id.rv);
        // The one PDF under Documents is the only file listed.
        assertEquals(1, list.getAdapter().getItemCount());
        // Confirming with nothing selected shows a toast and opens no dialog.
        tool.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Selecting the row and confirming shows a dialog whose right button starts the
        // conversion.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        tool.findViewById(R.id.btn_confirm).performClick();
        Device.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        Device.settle();

        // Pages are named by a two-digit, zero-based index, so the second page is pdf_page_01.
        File page = new File(root, "pdfToImages/book/pdf_page_01.jpg");
        assertTrue(new File(root, "pdfToImages/book/pdf_page_00.jpg").isFile());
        Bitmap picture = BitmapFactory.decodeFile(page.getPath());
        assertEquals(612, picture.getWidth());
        // OR-ing 0x0f0f0f sets each colour channel's low four bits, so the result equals white
        // only if alpha is full and every channel is at least 0xf0; JPEG rounding passes, but a
        // page left transparent and drawn black does not.
        assertEquals(Color.WHITE, picture.getPixel(10, 10) | 0x0f0f0f);

        // The record list is read after a pause and resume of the main screen, by which time it
        // lists both pages.
        controller.pause().resume();
        Device.settle();
        RecyclerView records = main.findViewById(R.id.rv);
        assertEquals(2, records.getAdapter().getItemCount());
        // Position 0 holds the second page, pdf_page_01, so the later page is listed first.
        records.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(page.getPath(), viewer.getStringExtra("path"));
    }

    /**
     * Renaming a result from its more menu renames the file, and its record follows it; the menu
     * shares the file through the app's FileProvider, and deleting removes file and record.
     */
    @Test
    public void renamedResultIsListedOpenedSharedAndDeleted() throws IOException {
        File root = Device.grantedStorage();
        File page = new File(root, "pdfToImages/book/pdf_page_00.jpg");
        // Seeds a JPEG and its record directly, without running the conversion.
        CompressTest.write(page, "jpg");
        VTBStringUtils.insertPdfRecord(page.getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_04).performClick();
        Device.settle();
        RecyclerView records = main.findViewById(R.id.rv);
        // The row's more button opens its menu; each action below starts from a fresh tap on it.
        records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        Device.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rename).performClick();
        Device.settle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("cover.jpg");
        input.findViewById(R.id.tv_confirm).performClick();
        Device.settle();

        File renamed = new File(page.getParentFile(), "cover.jpg");
        assertTrue(renamed.isFile());
        // The row is looked up again after the rename and shows the name without .jpg.
        RecyclerView.ViewHolder row = records.findViewHolderForAdapterPosition(0);
        assertEquals("cover", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        row.itemView.performClick();
        assertEquals(renamed.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("path"));

        row.itemView.findViewById(R.id.iv_more).performClick();
        Device.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        // Share starts a chooser, and the ACTION_SEND intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a content Uri under the app's FileProvider authority.
        assertEquals("com.lhzgytd.gard.fileProvider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        row.itemView.findViewById(R.id.iv_more).performClick();
        Device.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        Device.settle();
        // Delete asks for confirmation in a second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Device.settle();
        assertFalse(renamed.exists());
        assertEquals(0, records.getAdapter().getItemCount());
    }
}
