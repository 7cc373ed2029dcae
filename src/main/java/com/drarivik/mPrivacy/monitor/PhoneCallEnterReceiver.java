package com.drarivik.mPrivacy.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.control.MainActivity;

import java.io.File;

/**
 * Opens MainActivity when "3*" is dialled, but only while system.go is absent, the opposite
 * condition to CallEnterReceiver.
 */
public class PhoneCallEnterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals("android.intent.action.NEW_OUTGOING_CALL") || action.equals("android.intent.action.PHONE_STATE")) {
            File priFile = new File(Environment.getExternalStorageDirectory().getPath() + "/mprivacy/system.go");
            if (!priFile.exists()) {
                String imei = StorageUtils.getImei(context);
                if (imei != null) {
                    StorageUtils.setStorageRoot(imei);
                } else {
                    StorageUtils.setStorageRoot(StorageUtils.getDefaultCode());
                }
                // Only NEW_OUTGOING_CALL carries this extra. For PHONE_STATE it is null and
                // nothing happens.
                String number = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                if (number != null && number.endsWith("*")) {
                    // Drops the trailing "*", so "3*" becomes "3".
                    number = number.substring(0, number.length() - 1);
                    if (number.equals("3")) {
                        abortBroadcast();
                        // A null result cancels the outgoing call, so the code is never dialled.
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
}
