// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.viterbi.common.widget.dialog.DialogUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the viterbi SDK's permission helper. Permissions already held are reported at
 * once; otherwise a prompt explains them and, once confirmed, the system is asked (all-files
 * access through its settings page). The listener hears whether all are held afterwards.
 */
public class XXPermissionManager {
    private static final AtomicInteger requests = new AtomicInteger();

    public interface PermissionListener {
        void requestResult(boolean isAllGranted);
    }

    public static void requestPersmissionsOnConfirmPopupPrompt(Fragment fragment, boolean flag1, boolean flag2,
            String title, String content, boolean flag3, Map<String, String> whys,
            PermissionListener listener, String... permissions) {
        requestPersmissionsOnConfirmPopupPrompt(fragment.requireActivity(), flag1, flag2, title, content, flag3, whys,
                listener, permissions);
    }

    /**
     * Every caller passes true for the three flags; the prompt always shows content followed by
     * the text whys holds for each permission asked.
     */
    public static void requestPersmissionsOnConfirmPopupPrompt(Context context, boolean flag1, boolean flag2,
            String title, String content, boolean flag3, Map<String, String> whys,
            PermissionListener listener, String... permissions) {
        if (isGranted(context, permissions)) {
            listener.requestResult(true);
            return;
        }
        StringBuilder message = new StringBuilder(content);
        for (String permission : permissions) {
            String why = whys == null ? null : whys.get(permission);
            if (why != null && message.indexOf(why.trim()) < 0) {
                message.append("\n\n").append(why.trim());
            }
        }
        DialogUtil.showConfirmRreceiptDialog(context, title, message.toString(), new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void confirm() {
                request(context, permissions, listener);
            }

            @Override
            public void cancel() {
                listener.requestResult(false);
            }
        });
    }

    private static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            boolean granted = Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                    ? Build.VERSION.SDK_INT < Build.VERSION_CODES.R || hasAllFilesAccess(context)
                    : ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /**
     * All-files access is an app op (which Environment.isExternalStorageManager reads too); left
     * at its default, the permission decides.
     */
    private static boolean hasAllFilesAccess(Context context) {
        int mode = context.getSystemService(AppOpsManager.class).unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_DEFAULT
                && ContextCompat.checkSelfPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static void request(Context context, String[] permissions, PermissionListener listener) {
        while (context instanceof ContextWrapper && !(context instanceof ComponentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof ComponentActivity)) {
            listener.requestResult(false);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        Runnable done = () -> listener.requestResult(isGranted(activity, permissions));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Arrays.asList(permissions).contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            launch(activity.getActivityResultRegistry(), new ActivityResultContracts.StartActivityForResult(),
                    new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName())), done);
        } else {
            launch(activity.getActivityResultRegistry(), new ActivityResultContracts.RequestMultiplePermissions(),
                    permissions, done);
        }
    }

    private static <I, O> void launch(ActivityResultRegistry registry, ActivityResultContract<I, O> contract,
            I input, Runnable done) {
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<I> registered = registry.register("XXPermissionManager#" + requests.incrementAndGet(),
                contract, result -> {
                    launcher[0].unregister();
                    done.run();
                });
        launcher[0] = registered;
        registered.launch(input);
    }
}
