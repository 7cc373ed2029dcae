/*
 * Closes the player: any broadcast this receiver gets, whatever the intent holds, makes the
 * activity run exitPlayer.
 */
package com.drarivik.mPrivacy.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayerExitReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    PlayerExitReceiver(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.exitPlayer();
    }
}
