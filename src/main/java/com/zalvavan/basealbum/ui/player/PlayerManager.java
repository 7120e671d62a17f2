/*
 * Wraps a SimpleExoPlayer that loops one media item and turns its state changes, seeks and
 * scrub-bar moves into ProgressListener callbacks. A Handler chain keeps progress coming while
 * playback is active: notifyProgress reports the position and then calls scheduleProgressUpdate.
 * That method posts the next report, and it stops the chain once the player is idle or ended.
 * setVideoUri loads a source, setPlaying starts or stops playback together with the chain, and
 * release ends both.
 */
package com.zalvavan.basealbum.ui.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.video.VideoListener;
import com.viterbi.common.utils.VtbLogUtil;

public class PlayerManager implements Player.EventListener, TimeBar.OnScrubListener, VideoListener {
    /**
     * 一个进度更新回调的接口
     */
    public interface ProgressListener {
        void onProgress(long position, long duration, long bufferedPosition);

        /**
         * Called when the video size changes, with the raw duration, which unlike onProgress is
         * not mapped from unset to 0.
         */
        void onDurationChanged(long duration, long position);
    }

    private SimpleExoPlayer player;
    private Runnable progressRunnable;
    private ProgressListener progressListener;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructed
     * this object.
     */
    private Handler handler;

    public PlayerManager(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        // REPEAT_MODE_ONE loops the current item indefinitely.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.addListener(this);
        handler = new Handler();
    }

    /**
     * 关闭播放进度更新回调
     */
    private void cancelProgressUpdate() {
        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * 开启播放进度更新回调
     */
    private void scheduleProgressUpdate() {
        // Schedules one future notifyProgress call, replacing any pending one.
        long position = player.getCurrentPosition();
        int playbackState = player.getPlaybackState();
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
            return;
        }
        long delayMs;
        // While playing, the delay aims at the next whole second of playback; e.g. position 12,850
        // ms gives 150 ms, which is under 200, so 1,150 ms is used and the tick lands near 14,000
        // ms. When paused or buffering, it polls once a second.
        if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
            delayMs = 1000 - (position % 1000);
            if (delayMs < 200) {
                delayMs += 1000;
            }
        } else {
            delayMs = 1000;
        }
        // Removing the old runnable first keeps only one tick pending when several events
        // reschedule close together.
        cancelProgressUpdate();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                notifyProgress();
            }
        };
        handler.postDelayed(progressRunnable, delayMs);
    }

    private void notifyProgress() {
        // An unset duration is reported as 0 so listeners never receive C.TIME_UNSET.
        if (progressListener != null) {
            progressListener.onProgress(player.getCurrentPosition(),
                    player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration(),
                    player.getBufferedPosition());
        }
        // Rescheduling runs even when no listener is set, and it is what keeps the update loop
        // alive.
        scheduleProgressUpdate();
    }


    /**
     * 释放播放器资源
     */
    public void release() {
        // player becomes null, so this object must not be used after release.
        player.release();
        cancelProgressUpdate();
        player = null;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        notifyProgress();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // Seeks only log here; the scrub handlers notify on their own after seeking.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            VtbLogUtil.e("--------------------", "播放结束...");
        } else {
            notifyProgress();
        }
    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        // Seeks on every drag step so the shown frame and progress follow the scrub bar.
        seekTo(position);
        notifyProgress();
    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        seekTo(position);
        notifyProgress();
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        notifyProgress();
    }


    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (null != progressListener) {
            progressListener.onDurationChanged(player.getDuration(), player.getCurrentPosition());
        }
    }

    /**
     * 为播放器设置数据源
     */
    public void setVideoUri(Context context, String uri) {
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(uri));
        player.setMediaItem(mediaItem);
        player.prepare();
        // Video size callbacks, and with them onDurationChanged, only start once a source has been
        // set here.
        player.addVideoListener(this);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * 设置播放器是否开始播放
     */
    public void setPlaying(boolean play) {
        // Pausing cancels the update chain; resuming restarts it right away from the current
        // position.
        player.setPlayWhenReady(play);
        if (!play) {
            cancelProgressUpdate();
        } else {
            scheduleProgressUpdate();
        }
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

}
