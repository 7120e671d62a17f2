/*
 * Walks the settings screen in one test, step by step: the size shown for a 3 KB file placed in
 * the cache, clearing it after the confirm dialog, and the recommendation switch read back by a
 * second instance. It then follows the privacy and about screens through their started intents and
 * ends with the back button. The steps share one MineActivity, so each step sees the state the
 * earlier ones left.
 */
package com.tool.newfile5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lhzgytd.gard.R;
import com.tool.newfile5.common.App;
import com.tool.newfile5.ui.mime.main.MineActivity;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The settings screen: the cache's size and clearing it, the personalised-recommendation switch
 * (kept for the next visit), the privacy policy, the about screen with the app's version, and the
 * way back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void showsAndClearsTheCacheFlipsTheSwitchOpensPrivacyAndAboutAndGoesBack() throws IOException {
        Device.storage();
        Context app = ApplicationProvider.getApplicationContext();
        // 3 * 1024 zero bytes make exactly 3 KB, shown as 3.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "thumbs.bin"))) {
            out.write(new byte[3 * 1024]);
        }
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Device.settle();
        TextView cache = mine.findViewById(R.id.tv_cache);
        assertEquals("3.00KB", cache.getText().toString());

        mine.findViewById(R.id.ll_mine_clear).performClick();
        // Clearing asks first; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        // An empty cache shows as 0KB, without the decimals of the 3.00KB above.
        assertEquals("0KB", cache.getText().toString());
        assertEquals(0, mine.getCacheDir().listFiles().length);

        CompoundButton personalised = mine.findViewById(R.id.st_gxh);
        // The switch starts on.
        assertTrue(personalised.isChecked());
        personalised.performClick();
        // A fresh instance shows the switch off, so the click was stored and not held only in the
        // first screen's view.
        MineActivity again = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertFalse(((CompoundButton) again.findViewById(R.id.st_gxh)).isChecked());

        mine.findViewById(R.id.ll_mine_yinsi).performClick();
        Intent privacy = shadowOf(mine).getNextStartedActivity();
        assertEquals(UserPrivacyOrAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(App.appPrivacy, privacy.getStringExtra("app_privacy"));

        mine.findViewById(R.id.ll_mine_about_us).performClick();
        Intent about = shadowOf(mine).getNextStartedActivity();
        // The about screen is built from the captured intent; the first child of its content view
        // holds the text checked below.
        ViewGroup aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get()
                .findViewById(android.R.id.content);
        String said = ((TextView) aboutPage.getChildAt(0)).getText().toString();
        // The text is passed as the message, so a failure prints what the screen said.
        assertTrue(said, said.endsWith("\n版本 1.0"));

        mine.findViewById(R.id.iv_back).performClick();
        assertTrue(mine.isFinishing());
    }
}
