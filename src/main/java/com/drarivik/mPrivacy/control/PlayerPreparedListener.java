/*
 * Once the media is prepared, sets the seek bar's maximum to the video duration in milliseconds
 * and shows that duration as hh:mm:ss.
 */
package com.drarivik.mPrivacy.control;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    private final PlayerActivity activity;

    PlayerPreparedListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.seekBar.setMax(this.activity.videoView.getDuration());
        int seconds = this.activity.videoView.getDuration() / 1000;
        // Example: 3725000 ms gives 3725 s, which shows as 01:02:05 (1 hour, 62 % 60 = 2 minutes,
        // 5 seconds).
        this.activity.durationText.setText(String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(seconds / 3600), Integer.valueOf((seconds / 60) % 60), Integer.valueOf(seconds % 60)}));
    }
}
