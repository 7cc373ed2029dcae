package com.drarivik.mPrivacy.util;

import android.util.Log;

/**
 * All output goes to Log.i, so every message is logged at info level.
 */
public final class Logger {
    private static void logTag(String tag, String launch_name) {
        Log.i(tag, launch_name);
    }

    private static void logTagDetail(String tag, String launch_name, String detail) {
        // String.valueOf turns a null launch_name into "null", so ("open", "ok") logs "open | ok".
        Log.i(tag, String.valueOf(launch_name) + " | " + detail);
    }

    public static void log(Object msg) {
        // A null msg throws NullPointerException from toString.
        Log.i("default", msg.toString());
    }
}
