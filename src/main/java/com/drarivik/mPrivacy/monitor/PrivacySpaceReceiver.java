package com.drarivik.mPrivacy.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PrivacySpaceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MonitorService.active) {
            MonitorService.showSecretUnlock(context);
        }

        // Aborted even when the service is inactive, so lower-priority receivers never see it.
        abortBroadcast();
    }
}
