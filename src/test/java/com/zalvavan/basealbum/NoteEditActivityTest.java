/*
 * A 4×4 PNG is written to external storage first. saveNote then picks it through EasyPhotos' album
 * activity, fills in the title and content, and confirms. The note comes back as "data" in the
 * result intent. Passing that note back as "data" opens the same screen for editing. The save runs
 * off the main thread, so await polls while idling the main looper until the activity finishes.
 * The table is read directly through Room's open helper rather than through the app's DAO.
 */
package com.zalvavan.basealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.huantansheng.easyphotos.EasyPhotosActivity;
import com.zalvavan.basealbum.dao.VbalDatabaseManager;
import com.zalvavan.basealbum.entitys.NoteEntity;
import com.zalvavan.basealbum.ui.note.NoteEditActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * A private note, with a photo picked from the album, is saved through the title bar's confirm and
 * the confirm dialog, and editing the returned note updates the same row.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteEditActivityTest {

    /**
     * Room refuses the main thread, so the save must run on the real io scheduler even when an
     * earlier test swapped it for an inline one.
     */
    @Before
    public void realIoScheduler() {
        RxJavaPlugins.reset();
    }

    /**
     * Settles the main thread while background work runs, until done says so (2 s at most).
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 10 ms, about 2 s. There is no failure on timeout; callers assert
        // afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Taps the add tile and picks the picture in the album.
     */
    private static void pickPhoto(NoteEditActivity activity) throws InterruptedException {
        ((RecyclerView) activity.findViewById(R.id.rv_img)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The add tile's click started the album, so the next started intent opens it.
        EasyPhotosActivity album = Robolectric.buildActivity(EasyPhotosActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The album's views are reached by position: child 1 of the page is the photo grid, and
        // child 0 is clicked once a photo is chosen to end the pick.
        ViewGroup page = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView grid = (RecyclerView) page.getChildAt(1);
        // The grid fills in after the album scans storage, so its first cell must exist before it
        // can be tapped.
        await(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        page.getChildAt(0).performClick();
    }

    private static NoteEntity saveNote(Intent intent, String title, String content, boolean withPhoto) throws Exception {
        // An empty intent opens a new note; an intent carrying "data" opens that note for editing.
        ActivityController<NoteEditActivity> controller = Robolectric.buildActivity(NoteEditActivity.class, intent).setup();
        NoteEditActivity activity = controller.get();
        if (withPhoto) {
            pickPhoto(activity);
        }
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        activity.findViewById(R.id.iv_title_right).performClick();
        // The confirm icon opens an alert dialog, and only its positive button saves.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save finishes the activity when it completes in the background.
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (NoteEntity) shadowOf(activity).getResultIntent().getSerializableExtra("data");
    }

    private static Cursor notes() {
        return VbalDatabaseManager.getInstance(ApplicationProvider.getApplicationContext())
                .getOpenHelper().getReadableDatabase().query("SELECT id, title, content, images FROM NoteEntity");
    }

    @Test
    public void savesThenEditsTheSameNote() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Without storage permissions granted, the album would find no photo to list.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/receipt.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A tiny but real image, so the album shows it and the note can store its path.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NoteEntity note = saveNote(new Intent(), "购物", "牛奶", true);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A note opened for editing comes from the database, with its row id.
        try (Cursor cursor = notes()) {
            cursor.moveToFirst();
            // The test relies on this being the only row, as the count check below also does.
            note.setId(cursor.getLong(0));
        }
        // No photo is picked while editing, so the images must come through unchanged from the
        // passed note.
        saveNote(new Intent().putExtra("data", note), "购物清单", "牛奶和面包", false);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        try (Cursor cursor = notes()) {
            // A single row means the edit updated the note rather than inserting a second one.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("购物清单", cursor.getString(1));
            assertEquals("牛奶和面包", cursor.getString(2));
            // Images are stored as a JSON array of paths, here holding one element.
            assertEquals("[\"" + photo.getPath() + "\"]", cursor.getString(3));
        }
    }

    @Test
    public void emptyTitleIsNotSaved() {
        // Built without an intent, so this is a new note with content but no title.
        NoteEditActivity activity = Robolectric.buildActivity(NoteEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("内容");
        activity.findViewById(R.id.iv_title_right).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
