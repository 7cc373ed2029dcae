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
                {"ActionName", actionName},
                {"uuid", deviceKey},
                {"model", Build.MODEL},
                {"info", Build.BRAND},
                {"var", Build.VERSION.RELEASE},
                {"res", StatConstants.getVersionString(context)}
        };

        // the first pair carries the channel only for launch events
        if ("mp_launch".equals(actionName)) {
            fields[0][0] = "channel";
            fields[0][1] = StatConstants.readChannel(context);
        }

        // The rows are sent as key/value pairs in array order.
        StatUploader uploader = StatUploader.create(context, "stats.example/sj/data.gif?");
        uploader.sendStats(fields);
    }
}
