/*
 * Exercises the transfer tab, backed by the transfer module's VbftDatabaseManager database, which
 * the tests reach only through offMainThread. Record tests insert TransmissionRecordEntity rows
 * with record() before opening the tab, then open, play, copy from and delete them. Sending tests
 * go through openPicker, the TransferFileActivity picker and SendActivity, then read back the
 * stored record or the file handed on. The contact test registers Contacts as the address book so
 * the picker has one known contact. The APK test installs a fake package whose source file is a
 * written byte pattern.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lhzgytd.gard.R;
import com.tool.newfile5.ui.dkplayer.DkPlayerActivity;
import com.tool.newfile5.ui.media.ImageShowActivity;
import com.tool.newfile5.ui.mime.main.MainActivity;
import com.tool.newfile5.ui.transmissio.SendActivity;
import com.tool.newfile5.ui.transmissio.TransferFileActivity;
import com.vbft.filetransmission.dao.VbftDatabaseManager;
import com.vbft.filetransmission.entitys.TransmissionRecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The transfer tab: its record list opens, plays and deletes transferred files; sending starts
 * from the kind picker, lists the files of that kind (a contact is written to a file), and the send
 * screen records the transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void recordsOpenByKindAndDeleteWithTheirFile() throws IOException {
        File root = Device.grantedStorage();
        File picture = new File(root, "Download/cat.png");
        File video = new File(root, "Download/clip.mp4");
        CompressTest.write(picture, "png");
        CompressTest.write(video, "mp4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Type 1 rows open in the picture viewer and type 2 rows in the player, as the clicks
        // below check.
        record(main, 1, picture);
        record(main, 2, video);
        main.findViewById(R.id.tv_main_05).performClick();
        Device.settle();
        RecyclerView list = main.findViewById(R.id.rv);
        assertEquals(2, list.getAdapter().getItemCount());

        // The video, inserted second, is listed first at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(DkPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("path"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(ImageShowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Deleting the video row removes its file and its row and leaves the picture.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        Device.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        Device.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Device.settle();
        assertFalse(video.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        int[] left = new int[1];
        // A one-element array carries the count out of the worker thread; the join in
        // offMainThread makes the write visible here.
        offMainThread(() -> left[0] = VbftDatabaseManager.getInstance(main).getTransmissionRecordDao().queryAll().size());
        assertEquals(1, left[0]);
    }

    @Test
    public void aContactRecordOpensItsCardAndCopiesTheNumber() throws IOException {
        File root = Device.grantedStorage();
        File contact = new File(root, "Download/contact.json");
        CompressTest.write(contact, "json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Type 5 with a name and number makes the row a contact card.
        record(main, 5, contact, "李四", "13912345678");
        main.findViewById(R.id.tv_main_05).performClick();
        Device.settle();
        RecyclerView list = main.findViewById(R.id.rv);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Device.settle();

        // A contact row opens a dialog on this screen rather than starting an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("李四", ((TextView) card.findViewById(R.id.tv_name02)).getText().toString());
        assertEquals("13912345678", ((TextView) card.findViewById(R.id.tv_02)).getText().toString());
        // Copy puts the number on the clipboard and shows a toast.
        card.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13912345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.iv_close).performClick();
        assertFalse(card.isShowing());
    }

    @Test
    public void sendsAContactAsAFileAndRecordsIt() throws IOException {
        Device.grantedStorage();
        // Registers the stub under the contacts authority, so the picker's queries return its
        // single contact.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_05).performClick();
        Device.settle();
        main.findViewById(R.id.iv_send_file).performClick();
        Device.settle();
        // The contact choice of the send dialog opens the picker for contacts.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_contact).performClick();
        Device.settle();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(TransferFileActivity.class.getName(), pick.getComponent().getClassName());

        TransferFileActivity picker = Robolectric.buildActivity(TransferFileActivity.class, pick).setup().get();
        Device.settle();
        RecyclerView contacts = picker.findViewById(R.id.rv);
        assertEquals(1, contacts.getAdapter().getItemCount());
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Selecting the contact shows its name in the selection label.
        assertEquals("张三", ((TextView) picker.findViewById(R.id.tv_select_size)).getText().toString());
        picker.findViewById(R.id.btn_send).performClick();

        Intent send = shadowOf(picker).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        // Type 5 marks a contact send, and the path names the JSON file written for it.
        assertEquals(5, send.getIntExtra("type", 0));
        String json = new String(Files.readAllBytes(new File(send.getStringExtra("path")).toPath()), StandardCharsets.UTF_8);
        // The stub stores 138 0000 0000 but the JSON holds 13800000000, so the spaces are removed
        // when the contact is written.
        assertTrue(json, json.contains("\"name\":\"张三\"") && json.contains("\"phoneNumber\":\"13800000000\""));

        // Send on the send screen stores the transfer record.
        Robolectric.buildActivity(SendActivity.class, send).setup().get().findViewById(R.id.btn_send).performClick();
        Device.settle();
        List<TransmissionRecordEntity> records = new ArrayList<>();
        offMainThread(() -> records.addAll(VbftDatabaseManager.getInstance(main).getTransmissionRecordDao().queryAll()));
        assertEquals(1, records.size());
        assertEquals(5, records.get(0).getFileType());
        assertEquals(send.getStringExtra("path"), records.get(0).getFilePath());
        assertEquals("张三", records.get(0).getName());
        // The record keeps the contact's name and number as well as the file.
        assertEquals("13800000000", records.get(0).getPhoneNumber());
    }

    @Test
    public void sendsAChosenPictureAndListsItsRecord() throws IOException {
        File root = Device.grantedStorage();
        File picture = new File(root, "DCIM/cat.png");
        CompressTest.write(picture, "png");
        // A text file beside the picture must not appear, so the picture list holds only cat.png.
        CompressTest.write(new File(root, "DCIM/notes.txt"), "txt");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TransferFileActivity picker = openPicker(main, R.id.tv_send_picture);
        RecyclerView pictures = picker.findViewById(R.id.rv);
        assertEquals(1, pictures.getAdapter().getItemCount());

        // Sending with nothing selected shows a toast and starts nothing.
        picker.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        // The picture is selected through its iv_select box, not a tap on the row.
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        picker.findViewById(R.id.btn_send).performClick();
        Intent send = shadowOf(picker).getNextStartedActivity();
        assertEquals(picture.getPath(), send.getStringExtra("path"));
        Robolectric.buildActivity(SendActivity.class, send).setup().get().findViewById(R.id.btn_send).performClick();
        Device.settle();

        // The tab's list is read after a pause and resume of the main screen, by which time it
        // holds the new record.
        controller.pause().resume();
        Device.settle();
        RecyclerView records = main.findViewById(R.id.rv);
        assertEquals(1, records.getAdapter().getItemCount());
        // The record's shown name drops the extension.
        assertEquals("cat", ((TextView) records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * An app is sent as a copy of its APK; a copy cut short by an earlier failed attempt is made
     * again in full rather than sent as it is.
     */
    @Test
    public void sendsAnAppsWholeApkOverAPartialCopy() throws IOException {
        File root = Device.grantedStorage();
        // 30000 bytes of a repeating 0 to 255 pattern, as the byte cast wraps, so a short or
        // altered copy cannot match it.
        byte[] bytes = new byte[30000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        File apk = new File(root, "apps/notes.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), bytes);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.notes";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // sourceDir points the fake package at the written file, which is the source of the copy
        // that is sent.
        app.applicationInfo.sourceDir = apk.getPath();
        app.applicationInfo.nonLocalizedLabel = "Notes";
        Context context = ApplicationProvider.getApplicationContext();
        // Installing makes the fake app visible to the app's package queries.
        shadowOf(context.getPackageManager()).installPackage(app);
        // Places the first 10240 bytes at the path the send uses for this package's copy, as if an
        // earlier copy had stopped part way.
        File partial = new File(context.getExternalFilesDir(null), "dearxy/com.example.notesv.apk");
        partial.getParentFile().mkdirs();
        Files.write(partial.toPath(), Arrays.copyOf(bytes, 10240));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TransferFileActivity picker = openPicker(main, R.id.tv_send_app);
        // Accepts the alert that the app choice shows before its list is used.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        RecyclerView apps = picker.findViewById(R.id.rv);
        // Finds the Notes row by label instead of assuming its position among other listed apps.
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            View row = apps.findViewHolderForAdapterPosition(i).itemView;
            if ("Notes".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.performClick();
            }
        }
        picker.findViewById(R.id.btn_send).performClick();

        Intent send = shadowOf(picker).getNextStartedActivity();
        // Type 6 marks an app send.
        assertEquals(6, send.getIntExtra("type", 0));
        // The path sent is the same copy file that held the short head.
        assertEquals(partial.getPath(), send.getStringExtra("path"));
        // The copy now holds all 30000 bytes, so the short file was rewritten rather than sent as
        // it was.
        assertArrayEquals(bytes, Files.readAllBytes(partial.toPath()));
    }

    /**
     * From the transfer tab, the send button and the given choice of its dialog open the picker.
     */
    private static TransferFileActivity openPicker(MainActivity main, int choice) {
        // Each step settles before the next, since the dialog and the started intent are read
        // straight after.
        main.findViewById(R.id.tv_main_05).performClick();
        Device.settle();
        main.findViewById(R.id.iv_send_file).performClick();
        Device.settle();
        // choice is the id of the send dialog's kind button, such as tv_send_picture or
        // tv_send_app.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Device.settle();
        // Builds the picker from the intent the tab started.
        TransferFileActivity picker = Robolectric.buildActivity(TransferFileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Device.settle();
        return picker;
    }

    /**
     * Uses the file name as the record's name, with no phone number.
     */
    private static void record(MainActivity main, int type, File file) {
        record(main, type, file, file.getName(), null);
    }

    /**
     * Fills a row with type, path, name, number and a fixed time string, then inserts it off the
     * main thread.
     */
    private static void record(MainActivity main, int type, File file, String name, String phoneNumber) {
        TransmissionRecordEntity record = new TransmissionRecordEntity();
        record.setFileType(type);
        record.setFilePath(file.getPath());
        record.setName(name);
        record.setPhoneNumber(phoneNumber);
        record.setTimeStr("2024-05-01 10:00");
        offMainThread(() -> VbftDatabaseManager.getInstance(main).getTransmissionRecordDao().insert(record));
    }

    /**
     * The transfer module's database refuses the main thread.
     */
    private static void offMainThread(Runnable work) {
        // Runs work on a new thread and waits for it; an exception there ends only that thread, so
        // a failure surfaces in the later assertions.
        Thread thread = new Thread(work);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Being interrupted while waiting fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * The phone's address book, holding one contact.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection as its columns and gets one two-value row,
            // so a query must ask for exactly two columns, name then number.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The number keeps its spaces here; the send test expects them removed in the written
            // file.
            cursor.addRow(new Object[]{"张三", "138 0000 0000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
