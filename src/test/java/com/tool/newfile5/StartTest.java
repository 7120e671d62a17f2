/*
 * Checks that the launcher hands over to the main screen and that each bottom-bar tab brings up
 * its own page. The one test follows the launcher's started intent into MainActivity and clicks
 * tabs two to five and then one. After each click, shown() finds the single page that is visible
 * and resumed.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lhzgytd.gard.R;
import com.tool.newfile5.ui.mime.launcher.LauncherActivity;
import com.tool.newfile5.ui.mime.main.MainActivity;
import com.tool.newfile5.ui.mime.main.fra.FileTransferMainFragment;
import com.tool.newfile5.ui.mime.main.fra.FourMainFragment;
import com.tool.newfile5.ui.mime.main.fra.OneMainFragment;
import com.tool.newfile5.ui.mime.main.fra.ThreeMainFragment;
import com.tool.newfile5.ui.mime.main.fra.TwoMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start: the launcher opens the main screen, whose bottom bar shows each tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainScreenAndItsTabs() {
        Device.storage();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launcher closes itself after starting the main screen.
        assertTrue(launcher.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Device.settle();
        assertTrue(shown(main) instanceof OneMainFragment);
        // Tabs and pages pair by index; tab one comes last so its page is checked on coming back
        // to it, not only as the start page.
        int[] tabs = {R.id.tv_main_02, R.id.tv_main_03, R.id.tv_main_04, R.id.tv_main_05, R.id.tv_main_01};
        Class<?>[] pages = {TwoMainFragment.class, ThreeMainFragment.class, FourMainFragment.class,
                FileTransferMainFragment.class, OneMainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Device.settle();
            assertEquals(pages[i], shown(main).getClass());
            // The clicked tab is also marked selected.
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
    }

    /**
     * The one page that is visible and resumed.
     */
    static Fragment shown(MainActivity main) {
        // Fails if two fragments are visible and resumed at once, and returns null if none is.
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.isResumed()) {
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }
}
