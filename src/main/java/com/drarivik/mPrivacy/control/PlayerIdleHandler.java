/*
 * Once the main thread's message queue goes idle, shows the player controller popup anchored to
 * controllerLayout. Returning false removes this handler after a single run.
 */
package com.drarivik.mPrivacy.control;

import android.os.MessageQueue;

final class PlayerIdleHandler implements MessageQueue.IdleHandler {
    final PlayerActivity activity;

    PlayerIdleHandler(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    public final boolean queueIdle() {
        // Nothing is shown unless both views exist and the layout is on screen; the handler is
        // removed either way.
        if (!(this.activity.controllerPopup == null || this.activity.controllerLayout == null || !this.activity.controllerLayout.isShown())) {
            // Gravity 80 is Gravity.BOTTOM, with no x or y offset.
            this.activity.controllerPopup.showAtLocation(this.activity.controllerLayout, 80, 0, 0);
            // Width is the full screen width and height a quarter of the screen height, so a
            // 1080×1920 screen gives a 1080×480 popup.
            this.activity.controllerPopup.update(0, 0, this.activity.screenWidth, this.activity.screenHeight / 4);
        }
        return false;
    }
}
