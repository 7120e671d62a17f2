// Stand-in for the viterbi common SDK, the app maker's private library, which no registry serves.
package com.viterbi.common.utils;

import android.media.MediaMetadataRetriever;

/**
 * Stand-in for the viterbi SDK's string helpers: media durations as text.
 */
public class VTBStringBaseUtils {

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on; 0 or less gives "00:00".
     */
    public static String formatTime2(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /**
     * The duration of a local audio or video file in milliseconds; 0 when it can't be read.
     */
    public static int getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
