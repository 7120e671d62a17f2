/*
 * Runs the unzip tab end to end against real files in the storage root that Device.grantedStorage
 * returns. Each test writes one archive under Download. It then calls unzipTheListedArchive, which
 * opens the tab, ticks the single listed file and presses confirm. It calls records to switch the
 * pager to its record page. The success test checks the unpacked tree under unzip/<archive name
 * without .zip>, the dialog message and one record. The failure test checks for a toast, no
 * dialog, no folder and no record. The helper asserts exactly one listed file, so each test
 * depends on its archive being the only one shown.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lhzgytd.gard.R;
import com.tool.newfile5.ui.compress.CompressFileFragment;
import com.tool.newfile5.ui.compress.CompressRecordFragment;
import com.tool.newfile5.ui.mime.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The unzip tab: tick an archive, unpack it into its own folder, see where and the record; a file
 * that is no zip fails and leaves no record.
 */
@RunWith(RobolectricTestRunner.class)
public class UnzipTest {

    @Test
    public void unpacksTickedArchiveKeepingFoldersAndRecordsIt() throws IOException {
        File root = Device.grantedStorage();
        File archive = new File(root, "Download/photos.zip");
        archive.getParentFile().mkdirs();
        // Try-with-resources closes the stream, which finishes the archive; unzipping before the
        // close would meet an incomplete file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // A directory entry with no data comes first, so the unpacked tree must rebuild trip
            // as a folder that holds day1.txt; each putNextEntry closes the entry before it.
            zip.putNextEntry(new ZipEntry("trip/"));
            zip.putNextEntry(new ZipEntry("trip/day1.txt"));
            zip.write("sunny".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write("hi".getBytes(StandardCharsets.UTF_8));
        }
        MainActivity main = unzipTheListedArchive();

        // The target folder is unzip/ plus the archive name with .zip dropped: photos.zip unpacks
        // into unzip/photos.
        File folder = new File(root, "unzip/photos");
        assertEquals("sunny", new String(Files.readAllBytes(new File(folder, "trip/day1.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("hi", new String(Files.readAllBytes(new File(folder, "readme.txt").toPath()), StandardCharsets.UTF_8));
        String said = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Only the end of the message is fixed, so any text may come before the folder path.
        assertTrue(said, said.endsWith(folder.getPath()));

        RecyclerView records = records(main);
        assertEquals(1, records.getAdapter().getItemCount());
        // The record row is named after the archive without its extension, the same "photos" as
        // the folder.
        assertEquals("photos", ((TextView) records.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void fileThatIsNoZipFailsAndIsNotRecorded() throws IOException {
        File root = Device.grantedStorage();
        File archive = new File(root, "Download/broken.zip");
        archive.getParentFile().mkdirs();
        // The file keeps a .zip name but holds plain text, so the unpack step must fail.
        Files.write(archive.toPath(), "plain text, not an archive".getBytes(StandardCharsets.UTF_8));
        MainActivity main = unzipTheListedArchive();

        assertEquals("解压失败", ShadowToast.getTextOfLatestToast());
        // No dialog at all, so the success dialog was never built.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A failed unpack must leave no partly made folder behind.
        assertFalse(new File(root, "unzip/broken").exists());
        assertEquals(0, records(main).getAdapter().getItemCount());
    }

    /**
     * Opens the unzip tab, ticks its only archive and presses 解压.
     */
    private static MainActivity unzipTheListedArchive() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_03).performClick();
        // Settling after the tab click lets the pager create its pages before the helper looks up
        // their fragments.
        Device.settle();
        View files = CompressTest.page(main, CompressFileFragment.class).requireView();
        assertEquals("解压", ((TextView) files.findViewById(R.id.btn_confirm)).getText().toString());
        RecyclerView rv = files.findViewById(R.id.rv);
        // This fails if anything other than the one written archive is listed.
        assertEquals(1, rv.getAdapter().getItemCount());
        // A tap on the row ticks it; the confirm button acts only on ticked entries.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        files.findViewById(R.id.btn_confirm).performClick();
        // A second settle lets whatever the confirm started finish before the caller checks
        // results.
        Device.settle();
        return main;
    }

    private static RecyclerView records(MainActivity main) {
        ((ViewPager2) main.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        Device.settle();
        return CompressTest.page(main, CompressRecordFragment.class).requireView().findViewById(R.id.rv);
    }
}
