// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.baseUi;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the viterbi SDK's privacy policy / user agreement screen. The extra "type" names a
 * PRIVACY value; the text shown is the extra "app_privacy" or "app_terms".
 */
public class UserPrivacyOrAgreementActivity extends AppCompatActivity {

    public enum PRIVACY {
        privacy, agreement
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean privacy = PRIVACY.privacy.name().equals(getIntent().getStringExtra("type"));
        setTitle(privacy ? "隐私政策" : "用户协议");
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(privacy ? "app_privacy" : "app_terms"));
        ScrollView root = new ScrollView(this);
        root.addView(text);
        setContentView(root);
    }
}
