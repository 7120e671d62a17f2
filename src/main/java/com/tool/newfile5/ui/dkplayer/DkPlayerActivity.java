/*
 * start puts the file path, an optional title and an orientation flag into the intent. onCreate
 * reads them back, picks the title, attaches the manager's player to the layout's PlayerView and
 * starts playback from a file URI. Playback pauses in onPause. The manager is created in onCreate
 * and released in onDestroy.
 */
package com.tool.newfile5.ui.dkplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lhzgytd.gard.R;
import com.zalvavan.basealbum.ui.player.PlayerManager;

import java.io.File;

/**
 * Plays a video file full screen with ExoPlayer (through basealbum's PlayerManager), under its
 * title; landscape turns the screen sideways.
 */
public class DkPlayerActivity extends AppCompatActivity {

    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_LANDSCAPE = "landscape";

    private PlayerManager playerManager;

    public static void start(Context context, String path, String title, boolean landscape) {
        Intent intent = new Intent(context, DkPlayerActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_LANDSCAPE, landscape);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk_player);
        // Orientation is forced only when asked; otherwise the activity's default is left alone.
        if (getIntent().getBooleanExtra(EXTRA_LANDSCAPE, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // A missing or empty title falls back to the file name, e.g. /sdcard/Movies/clip.mp4 shows
        // clip.mp4. The path itself must be present, because new File(null) throws.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.tv_title)).setText(title == null || title.isEmpty() ? new File(path).getName() : title);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());

        // The player has to exist before the view can be attached to it and before a source is
        // set.
        playerManager = new PlayerManager(this);
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(playerManager.getPlayer());
        playerManager.setVideoUri(this, Uri.fromFile(new File(path)).toString());
        playerManager.setPlaying(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the player; nothing here starts playback again on resume.
        playerManager.setPlaying(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released last; the player must not be used after this.
        playerManager.release();
    }
}
