package com.drarivik.mPrivacy.util;

import android.util.Log;

/**
 * All output goes to Log.i, so every message is logged at info level.
 */
public final class Logger {
    private static void logTag(String tag, String message) {
        Log.i(tag, message);
    }

    private static void logTagDetail(String tag, String message, String detail) {
        // String.valueOf turns a null message into "null", so ("open", "ok") logs "open | ok".
        Log.i(tag, String.valueOf(message) + " | " + detail);
    }

    public static void log(Object msg) {
        // A null msg throws NullPointerException from toString.
        Log.i("default", msg.toString());
    }
}
