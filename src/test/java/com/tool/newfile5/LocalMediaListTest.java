package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lhzgytd.gard.R;
import com.tool.newfile5.dao.DatabaseManager;
import com.tool.newfile5.entitys.CompressRecordEntity;
import com.tool.newfile5.ui.media.ImageShowActivity;
import com.tool.newfile5.ui.media.LocalMediaListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * The list of one kind of file: it shows the files of that kind on storage, opens a picture in
 * the viewer, and compresses a file from its more menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaListTest {

    @Test
    public void listsPicturesOpensOneAndCompressesItFromTheMenu() throws IOException {
        File root = Device.grantedStorage();
        File picture = new File(root, "Pictures/cat.png");
        picture.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new File(root, "Documents").mkdirs();
        new FileOutputStream(new File(root, "Documents/notes.txt")).close();

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LocalMediaListActivity.class)
                .putExtra("type", "image");
        LocalMediaListActivity activity = Robolectric.buildActivity(LocalMediaListActivity.class, intent).setup().get();
        Device.settle();
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
        assertEquals("cat.png", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());

        row.itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(picture.getPath(), viewer.getStringExtra("path"));

        row.itemView.findViewById(R.id.iv_more).performClick();
        Device.settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_compress).performClick();
        Device.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Device.settle();

        List<CompressRecordEntity> records = DatabaseManager.getInstance(activity).getCompressRecordDao().queryByType(0);
        assertEquals(1, records.size());
        try (ZipFile zip = new ZipFile(records.get(0).getPath())) {
            assertTrue(zip.getEntry("cat.png") != null);
            assertEquals(1, zip.size());
        }
    }
}
