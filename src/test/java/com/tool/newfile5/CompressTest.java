/*
 * An end-to-end Robolectric test of MainActivity's compress flow. It puts two documents on granted
 * storage, opens the compress tab, checks that confirming with nothing ticked shows a toast and
 * starts no screen, then ticks both rows and confirms. It checks the zip named in the started
 * result intent, the result screen built from that intent, the record tab, and the unzip tab
 * extracting the zip again. Device.settle follows each action so background work and the resulting
 * layout finish before the next assertion.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lhzgytd.gard.R;
import com.tool.newfile5.dao.DatabaseManager;
import com.tool.newfile5.ui.compress.CompressFileFragment;
import com.tool.newfile5.ui.compress.CompressRecordFragment;
import com.tool.newfile5.ui.mime.main.MainActivity;
import com.tool.newfile5.ui.pdf.ConvertSucceedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/**
 * The compress tab: tick documents, pack them into one zip, see the result screen and the
 * record tab; the unzip tab gives the two files back from that zip.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressTest {

    @Test
    public void packsTickedDocumentsShowsResultAndRecordAndUnpacksThem() throws IOException {
        File root = Device.grantedStorage();
        write(new File(root, "Documents/plan.txt"), "plan");
        write(new File(root, "Documents/report.pdf"), "%PDF");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_main_02 switches to the compress tab.
        main.findViewById(R.id.tv_main_02).performClick();
        Device.settle();
        Fragment files = page(main, CompressFileFragment.class);
        RecyclerView rv = files.requireView().findViewById(R.id.rv);
        // Only the two documents written above are listed.
        assertEquals(2, rv.getAdapter().getItemCount());
        files.requireView().findViewById(R.id.btn_confirm).performClick();
        Device.settle();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        // The empty confirm must not start the result screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // A tap ticks a row; settling between the two taps lets the first update finish.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Device.settle();
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        files.requireView().findViewById(R.id.btn_confirm).performClick();
        Device.settle();

        // getNextStartedActivity also consumes the intent, so later checks see only newer starts.
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ConvertSucceedActivity.class.getName(), result.getComponent().getClassName());
        String zipPath = result.getStringExtra(ConvertSucceedActivity.INTENT_KEY_FILEPATH);
        // Entries are looked up by bare file name, so the zip must store them without the
        // Documents folder.
        try (ZipFile zip = new ZipFile(zipPath)) {
            assertEquals("plan", new String(zip.getInputStream(zip.getEntry("plan.txt")).readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(zip.getEntry("report.pdf") != null);
        }
        // The result screen is built from the very intent the flow started.
        ConvertSucceedActivity succeed = Robolectric.buildActivity(ConvertSucceedActivity.class, result).setup().get();
        Device.settle();
        assertEquals(zipPath, ((TextView) succeed.findViewById(R.id.tv_file_path)).getText().toString());
        // The test expects no preview for a zip result.
        assertEquals(View.GONE, succeed.findViewById(R.id.tv_preview).getVisibility());

        ViewPager2 pager = main.findViewById(R.id.viewpager);
        // Page 1 holds the record tab; false switches without a smooth scroll.
        pager.setCurrentItem(1, false);
        Device.settle();
        RecyclerView records = page(main, CompressRecordFragment.class).requireView().findViewById(R.id.rv);
        assertEquals(1, records.getAdapter().getItemCount());
        assertEquals(new File(zipPath).getName(), ((TextView) records.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.tv_name)).getText().toString());

        // tv_main_03 opens the unzip tab, whose visible page is again a CompressFileFragment, here
        // listing archives.
        main.findViewById(R.id.tv_main_03).performClick();
        Device.settle();
        View archives = page(main, CompressFileFragment.class).requireView();
        ((RecyclerView) archives.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        archives.findViewById(R.id.btn_confirm).performClick();
        Device.settle();
        // Type 1 records hold the folder an archive was extracted to; LocalMediaListTest reads the
        // compress records as type 0.
        File folder = new File(DatabaseManager.getInstance(main).getCompressRecordDao().queryByType(1).get(0).getPath());
        assertEquals("plan", new String(Files.readAllBytes(new File(folder, "plan.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("%PDF", new String(Files.readAllBytes(new File(folder, "report.pdf").toPath()), StandardCharsets.UTF_8));
    }

    static void write(File file, String text) throws IOException {
        // Parent folders are created first, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The visible tab's child page of the given class.
     */
    static Fragment page(MainActivity main, Class<? extends Fragment> type) {
        // Only visible tabs are searched, and the first child of the class is returned; with no
        // match the test fails with an AssertionError.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return child;
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
