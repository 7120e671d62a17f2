/*
 * Starts each viewer activity directly from an Intent that carries the file in a "path" extra. The
 * player also gets a "title" extra. Files are made with CompressTest.write before the activity is
 * built, so the path exists when setup runs. The picture test checks that the image view is shown
 * and reads the title bar's middle text. The player test checks the title and the media item's
 * URI. It also checks that playWhenReady is set after setup and cleared after the activity pauses.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lhzgytd.gard.R;
import com.tool.newfile5.ui.dkplayer.DkPlayerActivity;
import com.tool.newfile5.ui.media.ImageShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

/**
 * The app's own viewers: a picture under its file name, and a video played under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    @Test
    public void pictureViewerIsTitledWithTheFileName() throws IOException {
        File picture = new File(Device.storage(), "DCIM/beach.jpg");
        CompressTest.write(picture, "jpg");
        ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class,
                new Intent().putExtra("path", picture.getPath())).setup().get();
        assertTrue(viewer.findViewById(R.id.iv).isShown());
        // The title is the file's name with its extension, not the full path.
        assertEquals("beach.jpg", titleOf(viewer.findViewById(R.id.include)));
    }

    @Test
    public void playerPlaysTheFileAndStopsWithTheScreen() throws IOException {
        File video = new File(Device.storage(), "Movies/clip.mp4");
        CompressTest.write(video, "mp4");
        // setup() runs create, start and resume, so the player should already want to play when
        // the controller returns.
        ActivityController<DkPlayerActivity> controller = Robolectric.buildActivity(DkPlayerActivity.class,
                new Intent().putExtra("path", video.getPath()).putExtra("title", "假期")).setup();
        DkPlayerActivity activity = controller.get();
        assertEquals("假期", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        Player player = ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
        assertEquals(Uri.fromFile(video), player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(player.getPlayWhenReady());
        // Pausing the activity alone must clear playWhenReady; stop and destroy then finish the
        // lifecycle.
        controller.pause();
        assertTrue(!player.getPlayWhenReady());
        controller.stop().destroy();
    }

    /**
     * The title bar's middle text.
     */
    private static String titleOf(View titleBar) {
        // Child index 1 is the middle text of the included title bar layout, so a change in that
        // layout's child order breaks this lookup.
        return String.valueOf(((TextView) ((ViewGroup) titleBar).getChildAt(1)).getText());
    }
}
