package com.drarivik.mPrivacy.monitor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.control.ConfirmActivity;
import com.drarivik.mPrivacy.control.PromptActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Watches ActivityManager log lines. When this package's details page or an uninstall request for
 * it appears and a vault file exists, it opens a prompt or confirmation screen.
 */
public final class LogcatMonitor extends Thread {
    private final String packageName = "com.drarivik.mPrivacy";
    private final String[] logcatArgs = { "logcat", "ActivityManager:I" };
    private final String[] clearArgs = { "logcat", "-c" };
    private Context context = null;
    private Runtime runtime = null;
    String state = "1";

    LogcatMonitor(final Context context) {
        super("防卸载监视线程");

        this.context = context;
        CrashHandler.getInstance().init(context);
        this.runtime = Runtime.getRuntime();
        Log.e("super", "防卸载监视线程");
    }

    // 通知读取循环结束
    private void requestStop() {
        // Setting "2" stops the read loop, but only after the next log line arrives.
        synchronized (this.state) {
            this.state = "2";
        }
    }

    @Override
    public final void run() {
        try {
            // Clears the log buffer so entries written before start do not trigger screens.
            this.runtime.exec(this.clearArgs);
            final Process proc = this.runtime.exec(this.logcatArgs);
            final BufferedReader in = new BufferedReader(new InputStreamReader(
                    proc.getInputStream()));
            int keyFound;
            while (true) {
                final String line = in.readLine();
                // null means the logcat process's output ended.
                if (line == null) {
                    break;
                }
                synchronized (this.state) {
                    if (this.state.equals("2")) {
                        break;
                    }
                }
                keyFound = line.indexOf("APPLICATION_DETAILS_SETTINGS");
                // keyFound > 0 means a key at column 0 never matches. Both the key and the package
                // name must appear in the same line.
                if (keyFound > 0 && line.indexOf(this.packageName) > 0) {
                    if (PrivacyManager.hasVaultFile()) {
                        final Intent intent = new Intent();
                        intent.setClass(this.context, PromptActivity.class);
                        intent.setAction("android.intent.action.MPRIVACY_PROMPT");
                        // NEW_TASK is required to start an activity from a non-activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.context.startActivity(intent);
                    }
                } else {
                    // Uninstall requests are checked only when the details-page key did not match.
                    keyFound = line.indexOf("android.intent.action.DELETE");
                    if (keyFound > 0 && line.indexOf(this.packageName) > 0) {
                        if (PrivacyManager.hasVaultFile()) {
                            final Intent intent = new Intent();
                            intent.setClass(this.context, ConfirmActivity.class);
                            intent.setAction("android.intent.action.MPRIVACY_CONFIRM");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.context.startActivity(intent);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Any read or exec failure ends the monitor for good.
            Log.e("LogcatMonitor", e.getMessage());
        }
    }
}
