package com.tool.newfile5;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import androidx.room.RoomDatabase;
import androidx.test.core.app.ApplicationProvider;

import com.tool.newfile5.dao.DatabaseManager;
import com.vbft.filetransmission.dao.VbftDatabaseManager;

import org.robolectric.shadows.ShadowEnvironment;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the tests' phone has: shared storage (Robolectric starts with no external storage volume)
 * and, when a test says so, the storage and contacts permissions granted. Background work
 * (Schedulers.io) runs on one thread that settle() waits for.
 */
final class Device {

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    /**
     * Tasks handed to the background thread and not yet finished.
     */
    private static final AtomicInteger PENDING = new AtomicInteger();

    private Device() {
    }

    /**
     * Mounts shared storage and returns its root.
     */
    static File storage() {
        forgetDatabase(DatabaseManager.class);
        forgetDatabase(VbftDatabaseManager.class);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(task -> {
            PENDING.incrementAndGet();
            BACKGROUND.execute(() -> {
                try {
                    task.run();
                } finally {
                    PENDING.decrementAndGet();
                }
            });
        }));
        File root = Environment.getExternalStorageDirectory();
        ShadowEnvironment.addExternalDir(root.getAbsolutePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return root;
    }

    /**
     * Mounts shared storage and grants what the screens ask for.
     */
    static File grantedStorage() {
        File root = storage();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        return root;
    }

    /**
     * The databases are one per process, but each test has a new app with empty storage: the one
     * left by an earlier test is closed and dropped.
     */
    private static void forgetDatabase(Class<? extends RoomDatabase> type) {
        try {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            RoomDatabase database = (RoomDatabase) instance.get(null);
            if (database != null) {
                database.close();
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs what background work posted to the main thread, and the screen's next layout passes.
     */
    static void settle() {
        do {
            while (PENDING.get() > 0) {
                Thread.yield();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (PENDING.get() > 0);
    }
}
