package com.drarivik.mPrivacy.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.control.MainActivity;

import java.io.File;

/**
 * Opens MainActivity for a secret-code broadcast with host "3", but only while mprivacy/system.go
 * is absent (no-icon mode), like PhoneCallEnterReceiver.
 */
public class CallEnterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.provider.Telephony.SECRET_CODE")) {
            File priFile = new File(Environment.getExternalStorageDirectory().getPath() + "/mprivacy/system.go");
            if (!priFile.exists()) {
                // The storage root is keyed by IMEI, or by the default code when there is none. It
                // is set before any launch.
                String imei = StorageUtils.getImei(context);
                if (imei != null) {
                    StorageUtils.setStorageRoot(imei);
                } else {
                    StorageUtils.setStorageRoot(StorageUtils.getDefaultCode());
                }
                Uri uri = intent.getData();
                String host = uri.getHost();
                // equals("3") already implies a non-empty host. A URI without a host would throw
                // here.
                if (host.trim().length() > 0 && host.equals("3")) {
                    // For an ordered broadcast, this stops lower-priority receivers from handling
                    // the code.
                    abortBroadcast();
                    setResultData(null);
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.putExtra("key", 0);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                }
            }
        }
    }
}
