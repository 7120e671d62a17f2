/*
 * Each call to enter builds a fresh settings activity, clicks one of its buttons, starts the input
 * activity from the intent that click produced, and types digits into that activity's keyboard
 * view. The settings activity and the input activity share no objects. State passes between steps
 * only through the "file_password" preference, which the test reads back with saved(). Steps
 * within one test therefore depend on each other: the change step needs the "1234" left by the set
 * step, and the clear step needs "5678".
 */
package com.zalvavan.basealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.viterbi.common.utils.SharedPreferencesUtil;
import com.zalvavan.basealbum.ui.pwd.AppPwdSetActivity;
import com.zalvavan.basealbum.ui.pwd.InputPwdActivity;
import com.zalvavan.basealbum.widget.view.PasswordKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The password screen opens the input screen in the mode that fits the saved password; digits typed
 * on its keyboard set, change or clear "file_password".
 */
@RunWith(RobolectricTestRunner.class)
public class AppPasswordTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Clicks the password screen's button, then types each entry on the input screen it starts.
     */
    private InputPwdActivity enter(int buttonId, String... entries) {
        ActivityController<AppPwdSetActivity> settings = Robolectric.buildActivity(AppPwdSetActivity.class).setup();
        settings.get().findViewById(buttonId).performClick();
        Intent next = shadowOf(settings.get()).getNextStartedActivity();
        // The intent carries whatever the settings screen put in it, so the input screen opens in
        // the mode that screen picked.
        InputPwdActivity input = Robolectric.buildActivity(InputPwdActivity.class, next).setup().get();
        PasswordKeyboardView keyboard = input.findViewById(R.id.keyboard);
        // All characters are typed one after another with nothing between entries. Splitting them
        // into entries only mirrors the prompts the input screen shows.
        for (String entry : entries) {
            for (char c : entry.toCharArray()) {
                // The char widens to its character code, so '1' arrives as 49, not 1.
                keyboard.onKey(c, null);
            }
        }
        return input;
    }

    private String saved() {
        return SharedPreferencesUtil.getString(context, "file_password");
    }

    @Test
    public void setsChangesAndClearsThePassword() {
        // With no password saved, the submit button sets one: the new password, then its repeat.
        assertTrue(enter(R.id.tv_submit, "1234", "1234").isFinishing());
        assertEquals("1234", saved());

        // A new settings activity is needed because it reads the saved password as it is built.
        AppPwdSetActivity settings = Robolectric.buildActivity(AppPwdSetActivity.class).setup().get();
        assertEquals("修改密码", ((TextView) settings.findViewById(R.id.tv_submit)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_clear_pwd).getVisibility());

        // Changing asks for the old password first, then the new one twice.
        assertTrue(enter(R.id.tv_submit, "1234", "5678", "5678").isFinishing());
        assertEquals("5678", saved());

        assertTrue(enter(R.id.tv_clear_pwd, "5678").isFinishing());
        // Clearing stores an empty string, not null.
        assertEquals("", saved());
    }

    @Test
    public void wrongOldPasswordOrDifferentRepeatSavesNothing() {
        SharedPreferencesUtil.putString(context, "file_password", "1234");
        // One wrong old password is enough for the error toast, and the screen stays open for
        // another try.
        InputPwdActivity change = enter(R.id.tv_submit, "0000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        enter(R.id.tv_clear_pwd, "4321");
        assertEquals("1234", saved());

        // An empty stored password sends submit down the set path again, as the two entries below
        // show.
        SharedPreferencesUtil.putString(context, "file_password", "");
        InputPwdActivity set = enter(R.id.tv_submit, "1111", "2222");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        assertEquals("", saved());
    }
}
