package com.drarivik.mPrivacy.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drarivik.mPrivacy.database.DbHelper;

public class SDRemovedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("other", "SDcard remove");
        // The database file lives on external storage, so the handle is closed when the card goes
        // away.
        DbHelper.closeDatabase();
    }

}
