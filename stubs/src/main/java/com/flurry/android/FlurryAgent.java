// Stand-in: plain do-nothing replacement for the Flurry analytics agent the app calls.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    /** 什么也不做。 */
    public static void onStartSession(Context context, String apiKey) {
    }

    /** 什么也不做。 */
    public static void onEndSession(Context context) {
    }

    private FlurryAgent() {
    }
}
