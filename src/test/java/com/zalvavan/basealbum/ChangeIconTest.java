/*
 * Each test opens the icon dialog from ChangeIconActivity, may tap an entry in its list, then
 * confirms. It reads the result from two places: the enabled state of two components in
 * Robolectric's package manager, and the "componentName" value that SPUtils stores.
 * ComponentName(activity, name) pairs each class name with the test app's own package.
 */
package com.zalvavan.basealbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zalvavan.basealbum.ui.pwd.ChangeIconActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Picking a disguise in the icon dialog and confirming turns that launcher alias on and the
 * launcher activity off, and remembers the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeIconTest {
    private static final String LAUNCHER = "com.tool.newfile5.ui.mime.launcher.LauncherActivity";
    private static final String CALCULATOR = "com.tool.newfile5.StartUpAliasActivity2";

    private static Dialog openDialog(ChangeIconActivity activity) {
        activity.findViewById(R.id.tv_submit).performClick();
        // Idling shows the dialog and lays out its list, so the view holders looked up later
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static int state(PackageManager pm, ChangeIconActivity activity, String name) {
        // A component whose state was never set reports COMPONENT_ENABLED_STATE_DEFAULT.
        return pm.getComponentEnabledSetting(new ComponentName(activity, name));
    }

    @Test
    public void confirmedChoiceSwitchesTheLauncherEntry() {
        ChangeIconActivity activity = Robolectric.buildActivity(ChangeIconActivity.class).setup().get();
        Dialog dialog = openDialog(activity);
        RecyclerView rv = dialog.findViewById(R.id.rv);
        // The asserts below tie list position 2 to the CALCULATOR alias.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();

        PackageManager pm = activity.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(pm, activity, CALCULATOR));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(pm, activity, LAUNCHER));
        assertEquals(CALCULATOR, SPUtils.getInstance().getString("componentName"));
    }

    @Test
    public void confirmWithoutAChoiceChangesNothing() {
        ChangeIconActivity activity = Robolectric.buildActivity(ChangeIconActivity.class).setup().get();
        openDialog(activity).findViewById(R.id.tv_confirm).performClick();

        PackageManager pm = activity.getPackageManager();
        // DEFAULT, not DISABLED, proves the launcher's state was never written.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(pm, activity, LAUNCHER));
        // With LAUNCHER as the fallback, this passes whether nothing was stored or LAUNCHER itself
        // was.
        assertEquals(LAUNCHER, SPUtils.getInstance().getString("componentName", LAUNCHER));
    }
}
