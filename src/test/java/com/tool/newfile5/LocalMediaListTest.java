/*
 * Robolectric tests of LocalMediaListActivity and LocalMediaAdapter. Each test grants storage and
 * writes its files before building the activity, then calls Device.settle after actions so
 * listing, dialogs and background work complete. The first lists and opens a picture and
 * compresses it from the more menu, checking the compress record's zip. The second binds one row
 * holder twice to check video lengths. The third lists audio, deletes a ticked file in edit mode,
 * and checks select all.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lhzgytd.gard.R;
import com.tool.newfile5.dao.DatabaseManager;
import com.kathline.library.content.ZFileBean;
import com.tool.newfile5.entitys.CompressRecordEntity;
import com.tool.newfile5.ui.adapter.LocalMediaAdapter;
import com.tool.newfile5.ui.media.ImageShowActivity;
import com.tool.newfile5.ui.media.LocalMediaListActivity;
import com.viterbi.common.base.MyRecylerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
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
            // A real 4x4 PNG is written, so the file is a picture that can be decoded.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new File(root, "Documents").mkdirs();
        // An empty text file is a non-image that must not appear, which is why the count below is
        // 1.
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
        // The viewer receives the picture's full path under "path".
        assertEquals(picture.getPath(), viewer.getStringExtra("path"));

        row.itemView.findViewById(R.id.iv_more).performClick();
        Device.settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_compress).performClick();
        Device.settle();
        // The compress action is confirmed in a second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Device.settle();

        // Type 0 records are compress results; exactly one is expected.
        List<CompressRecordEntity> records = DatabaseManager.getInstance(activity).getCompressRecordDao().queryByType(0);
        assertEquals(1, records.size());
        try (ZipFile zip = new ZipFile(records.get(0).getPath())) {
            assertTrue(zip.getEntry("cat.png") != null);
            // The zip holds only the picture, stored under its bare name.
            assertEquals(1, zip.size());
        }
    }

    /**
     * A row is reused for other files as the list scrolls; each video shows its own length.
     */
    @Test
    public void reusedVideoRowShowsTheLengthOfItsOwnVideo() throws IOException {
        File root = Device.grantedStorage();
        File longClip = new File(root, "Movies/long.mp4");
        File shortClip = new File(root, "Movies/short.mp4");
        CompressTest.write(longClip, "mp4");
        CompressTest.write(shortClip, "mp4");
        // The shadow's durations are in milliseconds: 65000 ms is 65 s, shown as "01:05", and 5000
        // ms is shown as "00:05".
        ShadowMediaMetadataRetriever.addMetadata(longClip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(shortClip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        LocalMediaListActivity activity = Robolectric.buildActivity(LocalMediaListActivity.class,
                new Intent().putExtra("type", "video")).setup().get();
        // The adapter is built directly so a single holder can be bound to two positions in turn,
        // as recycling would do.
        LocalMediaAdapter adapter = new LocalMediaAdapter(activity,
                new ArrayList<>(Arrays.asList(new ZFileBean(longClip), new ZFileBean(shortClip))), R.layout.item_local_media, "video");
        // The holder is created against the activity's list with view type 0.
        MyRecylerViewHolder row = adapter.onCreateViewHolder(activity.findViewById(R.id.rv), 0);
        TextView length = row.itemView.findViewById(R.id.tv_media_length);
        adapter.onBindViewHolder(row, 0);
        assertEquals("01:05", length.getText().toString());
        // Rebinding the same holder must replace the first video's length with the second's.
        adapter.onBindViewHolder(row, 1);
        assertEquals("00:05", length.getText().toString());
    }

    /**
     * Audio is listed through its own rows. In edit mode a tap ticks a file, delete removes the
     * ticked file from storage and the list, and select all ticks every row.
     */
    @Test
    public void listsAudioAndDeletesTheTickedFileInEditMode() throws IOException {
        File root = Device.grantedStorage();
        File song = new File(root, "Music/song.mp3");
        File talk = new File(root, "Music/talk.mp3");
        CompressTest.write(song, "mp3");
        CompressTest.write(talk, "mp3");
        // talk.mp3 is dated 60000 ms earlier, and the test expects song.mp3 at position 0.
        talk.setLastModified(song.lastModified() - 60000);
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(talk.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        LocalMediaListActivity activity = Robolectric.buildActivity(LocalMediaListActivity.class,
                new Intent().putExtra("type", "audio")).setup().get();
        Device.settle();
        RecyclerView rv = activity.findViewById(R.id.rv);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.tv_media_name)).getText().toString());
        assertEquals("01:05", ((TextView) row.findViewById(R.id.tv_media_length)).getText().toString());

        // tv_title_right enters edit mode, so the tap below ticks the row instead of opening the
        // file.
        activity.findViewById(R.id.tv_title_right).performClick();
        Device.settle();
        row.performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        Device.settle();
        // Deleting asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Device.settle();
        // Only the ticked file is removed from storage.
        assertFalse(song.exists());
        assertTrue(talk.exists());
        assertEquals(1, rv.getAdapter().getItemCount());
        // The holder is fetched again because the list changed after the delete.
        row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("talk.mp3", ((TextView) row.findViewById(R.id.tv_media_name)).getText().toString());
        assertEquals("00:05", ((TextView) row.findViewById(R.id.tv_media_length)).getText().toString());

        activity.findViewById(R.id.tv_select_all).performClick();
        Device.settle();
        // With one row left, select all must show that row's tick mark.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selected).getVisibility());
    }
}
