package com.drarivik.mPrivacy.control;

import android.os.MessageQueue;

final class PlayerIdleHandler implements MessageQueue.IdleHandler {
    final PlayerActivity activity;

    PlayerIdleHandler(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    public final boolean queueIdle() {
        if (!(this.activity.popupWindow == null || this.activity.anchorView == null || !this.activity.anchorView.isShown())) {
            this.activity.popupWindow.showAtLocation(this.activity.anchorView, 80, 0, 0);
            this.activity.popupWindow.update(0, 0, this.activity.screenWidth, this.activity.screenHeight / 4);
        }
        return false;
    }
}
