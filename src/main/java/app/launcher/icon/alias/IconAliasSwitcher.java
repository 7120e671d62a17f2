package app.launcher.icon.alias;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Changes the app's launcher entry by turning one launcher component (the launcher activity or one
 * of its activity-aliases) on and the current one off.
 */
public class IconAliasSwitcher {

    /**
     * from and to are class names of components in this app. The new entry is enabled before the
     * old one is disabled, so the app always keeps a launcher entry. The same name twice does
     * nothing.
     */
    public static void switchIcon(Activity activity, String from, String to) {
        if (TextUtils.equals(from, to)) {
            return;
        }
        PackageManager packageManager = activity.getPackageManager();
        packageManager.setComponentEnabledSetting(new ComponentName(activity, to),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(activity, from),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
