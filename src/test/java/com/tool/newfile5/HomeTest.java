/*
 * A Robolectric test of the home tab of MainActivity with storage granted: it checks the storage
 * text and percentage, that each of the five file-kind entries starts LocalMediaListActivity with
 * its kind, and that the avatar opens MineActivity.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lhzgytd.gard.R;
import com.tool.newfile5.ui.media.LocalMediaListActivity;
import com.tool.newfile5.ui.mime.main.MainActivity;
import com.tool.newfile5.ui.mime.main.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab: storage use, the five file kinds behind the storage permission, and the way to
 * the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void showsStorageAndOpensFileKindsAndSettings() {
        Device.grantedStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        String storage = ((TextView) main.findViewById(R.id.tv_storage)).getText().toString();
        // The pattern wants two sizes ending in B separated by a slash, such as "1.2 GB/32 GB".
        assertTrue(storage, storage.matches(".+B/.+B"));
        assertTrue(((TextView) main.findViewById(R.id.tv_progress)).getText().toString().endsWith("%"));

        String[] kinds = {"image", "video", "audio", "document", "zip"};
        int[] entries = {R.id.tv_01, R.id.tv_02, R.id.tv_03, R.id.tv_04, R.id.tv_05};
        // kinds and entries are paired by index; each click's intent is consumed before the next
        // one.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(LocalMediaListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(kinds[i], started.getStringExtra("type"));
        }

        main.findViewById(R.id.iv_avatar).performClick();
        assertEquals(MineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
