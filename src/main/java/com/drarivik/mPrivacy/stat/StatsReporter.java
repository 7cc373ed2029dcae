package com.drarivik.mPrivacy.stat;

import android.content.Context;
import android.os.Build;

public final class StatsReporter {
    public static void report(Context context, String actionName) {
        String deviceKey = DeviceInfo.getDeviceKey(context);

        // Row 0 stays a pair of nulls unless the action is a launch, and the uploader receives it
        // either way.
        String[][] fields = new String[][]{
                {null, null},
                {StatConstants.KEY_ACTION_NAME, actionName},
                {StatConstants.KEY_UUID, deviceKey},
                {StatConstants.KEY_MODEL, Build.MODEL},
                {StatConstants.KEY_INFO, Build.BRAND},
                {StatConstants.KEY_VAR, Build.VERSION.RELEASE},
                {StatConstants.KEY_RES, StatConstants.getVersionString(context)}
        };

        // the first pair carries the channel only for launch events
        if (StatConstants.ACTION_LAUNCH.equals(actionName)) {
            fields[0][0] = StatConstants.KEY_CHANNEL;
            fields[0][1] = StatConstants.readChannel(context);
        }

        // The rows are sent as key/value pairs in array order.
        StatUploader.create(context, "stats.example/sj/data.gif?").sendStats(fields);
    }
}
