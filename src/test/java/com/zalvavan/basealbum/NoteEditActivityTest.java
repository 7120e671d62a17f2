package com.zalvavan.basealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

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

/**
 * A private note is saved through the title bar's confirm and the confirm dialog, and editing the
 * returned note updates the same row.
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

    private static NoteEntity saveNote(Intent intent, String title, String content) throws Exception {
        ActivityController<NoteEditActivity> controller = Robolectric.buildActivity(NoteEditActivity.class, intent).setup();
        NoteEditActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        activity.findViewById(R.id.iv_title_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
        NoteEntity note = saveNote(new Intent(), "购物", "牛奶");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A note opened for editing comes from the database, with its row id.
        try (Cursor cursor = notes()) {
            cursor.moveToFirst();
            note.setId(cursor.getLong(0));
        }
        saveNote(new Intent().putExtra("data", note), "购物清单", "牛奶和面包");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        try (Cursor cursor = notes()) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("购物清单", cursor.getString(1));
            assertEquals("牛奶和面包", cursor.getString(2));
            assertEquals("[]", cursor.getString(3));
        }
    }

    @Test
    public void emptyTitleIsNotSaved() {
        NoteEditActivity activity = Robolectric.buildActivity(NoteEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("内容");
        activity.findViewById(R.id.iv_title_right).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
