/*
 * Each test shows one or more of the module's dialogs over a plain Robolectric activity. It clicks
 * views by id and records every listener callback as a string in calls. The order of that list is
 * then compared with the expected one. JUnit builds a new instance for each test method, so
 * activity and calls start fresh every time.
 */
package com.zalvavan.basealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalvavan.basealbum.widget.dialog.DeleteConfirmDialog;
import com.zalvavan.basealbum.widget.dialog.EditDialog;
import com.zalvavan.basealbum.widget.dialog.FileMoreDialog;
import com.zalvavan.basealbum.widget.dialog.FolderEditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's dialogs report the entry the user picked to their listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BasealbumDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Shows the dialog and runs the pending frame, in which the binding sets the click listener.
     */
    private static Dialog show(Dialog dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void fileMenuDeletesOnlyAfterTheConfirmDialog() {
        // With true, the menu hides rename and shows decode, as the first two asserts check.
        Dialog menu = show(new FileMoreDialog(activity, true, new FileMoreDialog.FileMoreListener() {
            @Override
            public void onDecode() {
                calls.add("decode");
            }

            @Override
            public void onDelete() {
                calls.add("delete");
            }
        }));
        assertEquals(View.GONE, menu.findViewById(R.id.tv_rename).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_decode).getVisibility());
        menu.findViewById(R.id.tv_delete).performClick();
        // The delete click opens a second dialog; idling lets it show and bind before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // onDelete has not run yet: delete waits for the confirmation.
        assertTrue(calls.isEmpty());
        // getLatestDialog is the most recently shown dialog, here the confirmation, not the menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of("delete"), calls);
    }

    @Test
    public void editDialogPassesTheTrimmedText() {
        Dialog dialog = show(new EditDialog(activity, "重命名", "名称", "", content -> calls.add(content)));
        ((EditText) dialog.findViewById(R.id.et_content)).setText("  旅行  ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of("旅行"), calls);
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void folderMenuAndDeleteConfirmCallTheirListeners() {
        show(new FolderEditDialog(activity, new FolderEditDialog.FolderEditListener() {
            @Override
            public void onDelete() {
                calls.add("delete folder");
            }

            @Override
            public void onRename() {
                calls.add("rename folder");
            }
        })).findViewById(R.id.tv_rename).performClick();
        show(new DeleteConfirmDialog(activity, "删除", "确定删除？", () -> calls.add("confirmed")))
                .findViewById(R.id.tv_right).performClick();
        // One list in click order shows that each listener ran exactly once and in sequence.
        assertEquals(List.of("rename folder", "confirmed"), calls);
    }
}
