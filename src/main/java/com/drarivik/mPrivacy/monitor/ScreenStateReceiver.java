package com.drarivik.mPrivacy.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.drarivik.mPrivacy.util.Logger;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.control.MainActivity;

import java.io.File;

/**
 * Screen on starts the watcher and screen off stops it. Quick successive screen-ons open
 * MainActivity.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    final MonitorService app;

    ScreenStateReceiver(final MonitorService svc) {
        this.app = svc;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // 点亮屏幕
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            this.app.startWatcher();
            String markerPath = Environment.getExternalStorageDirectory().getPath()
                    + "/mprivacy/system.go";
            // The gesture is skipped entirely while mprivacy/system.go exists on external storage.
            if (!new File(markerPath).exists()) {
                // A screen-on more than 2 s after the previous one resets the count to 0. Each one
                // within 2 s adds 1, and reaching 2 opens the entry. For example, t=0 s gives 0,
                // t=1 s gives 1 and t=1.8 s gives 2, which opens it. A gap of exactly 2000 ms
                // changes nothing.
                if (System.currentTimeMillis() - this.app.startTime > 2000) {
                    Logger.log("第一次点亮");
                    StorageUtils.screenOnCount = 0;
                    this.app.startTime = System.currentTimeMillis();
                } else {
                    if (System.currentTimeMillis() - this.app.startTime < 2000) {
                        Logger.log(++StorageUtils.screenOnCount);
                        this.app.startTime = System.currentTimeMillis();
                        if (StorageUtils.screenOnCount >= 2) {
                            Logger.log("启动入口");
                            if (PrivacyManager.hasVaultFile()) {
                                final Intent mainIntent = new Intent(context,
                                        MainActivity.class);
                                mainIntent.putExtra("key", 0);
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(mainIntent);
                            }
                            // The count resets whether or not a vault file allowed the launch.
                            StorageUtils.screenOnCount = 0;
                        }
                    }
                }
            }
        }
        // 熄灭屏幕
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            this.app.stopWatcher();
        }
    }
}
