/*
 * Turns touches on the video into player actions: a confirmed single tap toggles the controller
 * popup, a long press starts playback, and double taps are consumed with no effect.
 */
package com.drarivik.mPrivacy.control;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PlayerActivity activity;

    PlayerGestureListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (this.activity.controlsShown) {
            // Dropping the pending auto-hide message keeps a later timer from acting on controls
            // already hidden.
            this.activity.messageHandler.removeMessages(2);
            // Controls are hidden by shrinking the popup to zero size and shown by giving it full
            // width and a quarter of the screen height.
            this.activity.controllerPopup.update(0, 0, 0, 0);
            this.activity.controlsShown = false;
        } else {
            this.activity.controlsShown = true;
            this.activity.controllerPopup.update(0, 0, this.activity.screenWidth, this.activity.screenHeight / 4);
            // The 3-second auto-hide is scheduled only while playing, so controls shown during a
            // pause stay up.
            if (this.activity.videoView.isPlaying()) {
                this.activity.messageHandler.sendEmptyMessageDelayed(2, 3000);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        this.activity.videoView.start();
    }
}
