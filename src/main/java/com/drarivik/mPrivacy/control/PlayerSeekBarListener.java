/*
 * Links the seek bar to playback: drags by the user seek the video, and during a drag the progress
 * refresh and auto-hide messages are paused, then restarted when the finger lifts.
 */
package com.drarivik.mPrivacy.control;

import android.widget.SeekBar;

final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerActivity activity;

    PlayerSeekBarListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates made by the progress loop arrive with fromUser false and are skipped, so they
        // never cause a seek.
        if (fromUser && seekBar.equals(this.activity.seekBar)) {
            this.activity.videoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.activity.messageHandler.removeMessages(2);
        this.activity.messageHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts the 3-second auto-hide timer and the progress refresh loop.
        this.activity.messageHandler.sendEmptyMessageDelayed(2, 3000);
        this.activity.messageHandler.sendEmptyMessage(1);
    }
}
