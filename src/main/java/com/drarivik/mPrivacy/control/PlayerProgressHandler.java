/*
 * Main-thread handler for the player's timed work: message 1 refreshes the seek bar and elapsed
 * time and reposts itself, message 2 hides the controller popup, message 4 shows it, and other
 * codes are ignored.
 */
package com.drarivik.mPrivacy.control;

import android.os.Handler;
import android.os.Message;

final class PlayerProgressHandler extends Handler {
    private final PlayerActivity activity;

    PlayerProgressHandler(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.seekBar.setProgress(this.activity.videoView.getCurrentPosition());
                int seconds = this.activity.videoView.getCurrentPosition() / 1000;
                // Uses the same hh:mm:ss layout as the duration; for example, 65 s shows as
                // 00:01:05.
                this.activity.playedText.setText(String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(seconds / 3600), Integer.valueOf((seconds / 60) % 60), Integer.valueOf(seconds % 60)}));
                // Reposting every 10 ms keeps the loop alive until message 1 is removed, as
                // PlayerSeekBarListener does while the user drags.
                sendEmptyMessageDelayed(1, 10);
                return;
            case 2:
                this.activity.controlsShown = false;
                this.activity.controllerPopup.update(0, 0, 0, 0);
                return;
            case 4:
                this.activity.controlsShown = true;
                // The shown size matches the size used by the single-tap gesture: full width and a
                // quarter of the screen height.
                this.activity.controllerPopup.update(0, 0, this.activity.screenWidth, this.activity.screenHeight / 4);
                return;
            default:
                return;
        }
    }
}
