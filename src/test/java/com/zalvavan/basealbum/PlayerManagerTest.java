/*
 * A three-second WAVE file is written to the cache directory and loaded into PlayerManager by file
 * URI. Playback starts, and every progress callback's position and duration is recorded. Each loop
 * round sleeps 10 ms of real time and moves the main looper's clock 50 ms forward. That lets the
 * main-thread callbacks run while ExoPlayer's own thread plays. The loop stops once a reported
 * position reaches 1000 ms. The test then checks the state, the length and the position, and
 * releases the player.
 */
package com.zalvavan.basealbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.Player;
import com.zalvavan.basealbum.ui.player.PlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The module's player plays an audio file and reports its position and length as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @Test
    public void playsAWaveFileAndReportsProgress() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File wav = new File(context.getCacheDir(), "tone.wav");
        // 8000 Hz for 3 s gives 24000 samples, which is 48000 bytes of sample data.
        writeWave(wav, 8000, 3);
        PlayerManager manager = new PlayerManager(context);
        List<long[]> ticks = new ArrayList<>();
        manager.setProgressListener(new PlayerManager.ProgressListener() {
            @Override
            public void onProgress(long position, long duration, long bufferedPosition) {
                // Only position and duration are kept; the buffered position is ignored.
                ticks.add(new long[]{position, duration});
            }

            @Override
            public void onDurationChanged(long duration, long position) {
            }
        });
        manager.setVideoUri(context, Uri.fromFile(wav).toString());
        manager.setPlaying(true);
        // Up to 1000 rounds. The loop ends as soon as the latest recorded position is at least
        // 1000 ms.
        for (int i = 0; i < 1000 && (ticks.isEmpty() || ticks.get(ticks.size() - 1)[0] < 1000); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(Player.STATE_READY, manager.getPlayer().getPlaybackState());
        long[] last = ticks.get(ticks.size() - 1);
        // 24000 samples at 8000 Hz last 3 s, reported as 3000 ms.
        assertEquals(3000, last[1]);
        // The position is the failure message, so a short run shows how far it got.
        assertTrue(String.valueOf(last[0]), last[0] >= 1000);
        manager.release();
    }

    /**
     * A mono 16-bit PCM WAVE file of the given length in seconds, a square wave.
     */
    private static void writeWave(File file, int rate, int seconds) throws IOException {
        int samples = rate * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // WAVE fields are little-endian, while DataOutputStream writes big-endian, hence each
            // reverseBytes. This is the RIFF size: 36 header bytes after this field plus the data,
            // 36 + 48000 = 48036 in the test.
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            // The format chunk holds 16 bytes for PCM.
            out.writeInt(Integer.reverseBytes(16));
            // Format code 1 means PCM; the next field is 1 channel.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(rate));
            // Byte rate is rate × 2 bytes per sample (16000), and block align is 2.
            out.writeInt(Integer.reverseBytes(rate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            // The data chunk size is samples × 2 bytes.
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                // The sign flips every 20 samples, giving a 40-sample period: 8000 / 40 = 200 Hz
                // at ±8000.
                out.writeShort(Short.reverseBytes((short) ((i / 20) % 2 == 0 ? 8000 : -8000)));
            }
        }
    }
}
