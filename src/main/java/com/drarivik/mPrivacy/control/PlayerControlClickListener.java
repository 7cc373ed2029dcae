/*
 * Routes clicks on the player's buttons. Play/pause goes to the activity, and mute flips the
 * activity's flag and applies it to the audio stream. Rewind and forward jump five seconds,
 * clamped to the start or end of the video.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;
import android.widget.VideoView;

final class PlayerControlClickListener implements View.OnClickListener {
    private final PlayerActivity activity;

    PlayerControlClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.activity.playPauseButton)) {
            this.activity.togglePlayback();
        } else if (view.equals(this.activity.muteButton)) {
            this.activity.muted = !this.activity.muted;
            // Stream 3 is AudioManager.STREAM_MUSIC; the flag is flipped first so the stored state
            // and the applied mute match.
            this.activity.audioManager.setStreamMute(3, this.activity.muted);
        } else if (view.equals(this.activity.backwardButton)) {
            int currentPosition = this.activity.videoView.getCurrentPosition();
            VideoView videoView = this.activity.videoView;
            // Example: at 3000 ms, 3000 - 5000 is negative so the seek goes to 0, while at 12000
            // ms it goes to 7000.
            if (currentPosition - 5000 < 0) {
                currentPosition = 0;
            } else {
                currentPosition -= 5000;
            }
            videoView.seekTo(currentPosition);
        } else if (view.equals(this.activity.forwardButton)) {
            int currentPosition2 = this.activity.videoView.getCurrentPosition();
            int duration = this.activity.videoView.getDuration();
            VideoView videoView2 = this.activity.videoView;
            // Example: with a duration of 60000 and a position of 58000, 63000 is past the end, so
            // the seek goes to 60000.
            if (currentPosition2 + 5000 > duration) {
                currentPosition2 = duration;
            } else {
                currentPosition2 += 5000;
            }
            videoView2.seekTo(currentPosition2);
        }
    }
}
