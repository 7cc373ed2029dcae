package com.drarivik.mPrivacy.monitor;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.Logger;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.control.NumPasswordActivity;
import com.drarivik.mPrivacy.database.AppLockStore;
import com.drarivik.mPrivacy.stat.StatsReporter;

import java.util.List;

/**
 * Foreground service that keeps the app-lock watcher running and launches the
 * unlock screen for locked applications.
 */
public class MonitorService extends Service {
    /**
     * Not assigned in this class. PrivacySpaceReceiver reads it before showing the unlock screen.
     */
    public static boolean active = false;
    private ScreenStateReceiver screenReceiver;
    private MonitorServiceStub binder;
    public Handler handler;
    /**
     * Static so that AppWatcher can repost itself through getWatcher(). Each startWatcher call
     * replaces it.
     */
    static AppWatcher watcher = null;
    LogcatMonitor logcatMonitor = null;
    ReportUploader reportUploader = null;
    long startTime = 0L;

    public MonitorService() {
        screenReceiver = new ScreenStateReceiver(this);
        handler = new MonitorHandler(this);
    }

    @Override
    public void onCreate() {
        // The companion service is started by action here and again in onDestroy.
        startService(new Intent("android.intent.action.MPRIVACY_MONITOR").setPackage(getPackageName()));
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // Registered on the Application context rather than the service. registerScreenReceiver
        // does the same thing, so calling both would register twice.
        getApplication().registerReceiver(screenReceiver, filter);
        startWatcher();
        binder = new MonitorServiceStub(this);
        logcatMonitor = new LogcatMonitor(this);
        logcatMonitor.start();
        reportUploader = new ReportUploader();
        reportUploader.start();

        // Same foreground choice as CryptService: setForeground below Eclair, startForeground with
        // id 1 otherwise.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR)
            setForeground(true);
        else {
            startForeground(1, new Notification());

        }

        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onDestroy() {
        // Restarts the companion before the watcher's pending runs are removed.
        startService(new Intent("android.intent.action.MPRIVACY_MONITOR").setPackage(getPackageName()));
        stopWatcher();
        getApplication().unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    /**
     * A password type of exactly 2 routes through the MPRIVACY_SECRET action; any other type opens
     * NumPasswordActivity. pkgName names the blocked package.
     */
    public static void showUnlockScreen(Context context, String packageName) {
        Log.i("other", "start");
        refreshDeviceKey(context);
        // first we add some information to the intent.
        Intent intent = new Intent();
        intent.putExtra("isapplock", true);
        Logger.log(1);

        if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
            intent.setAction("android.intent.action.MPRIVACY_SECRET");
        } else {
            intent.setClass(context, NumPasswordActivity.class);
        }
        intent.putExtra("pkgName", packageName);
        // NEW_TASK is required because the context may be a service or receiver, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        StatsReporter.report(context, "mp_unlock");
    }

    /**
     * Same routing as showUnlockScreen, but without pkgName and with log code 2.
     */
    public static void showSecretUnlock(Context context) {
        refreshDeviceKey(context);
        // first we add some information to the intent.
        Intent intent = new Intent();
        intent.putExtra("isapplock", true);

        Logger.log(2);

        if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
            intent.setAction("android.intent.action.MPRIVACY_SECRET");
        } else {
            intent.setClass(context, NumPasswordActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        StatsReporter.report(context, "mp_unlock");
    }

    private void addLockedApps() {
        AppLockStore appStore = new AppLockStore(this);
        List<String> locked = appStore.listLockedPackages();
        if (!locked.isEmpty()) {
            for (String lockedApp : locked) {
                if (!lockedApp.equals("com.drarivik.mPrivacy")) {
                    watcher.addLockedApp(lockedApp);
                }
            }
        }
    }

    /**
     * Builds a fresh watcher and skips this app's own package, so it never locks itself. Then it
     * posts the watcher to run on the handler's thread.
     */
    final void startWatcher() {
        if (watcher != null) handler.removeCallbacks(watcher);
        watcher = new AppWatcher(this, handler);
        AppLockStore appStore = new AppLockStore(this);
        List<String> locked = appStore.listLockedPackages();
        if (!locked.isEmpty()) {
            for (String lockedApp : locked) {
                if (!lockedApp.equals("com.drarivik.mPrivacy")) {
                    watcher.addLockedApp(lockedApp);
                }
            }
        }
        handler.post(watcher);
    }

    /**
     * Removes only pending posts. A run already in progress will still repost itself.
     */
    final void stopWatcher() {
        handler.removeCallbacks(watcher);
    }

    /**
     * Sets the storage root from the IMEI, or from the default code when there is none.
     */
    private static void refreshDeviceKey(Context context) {
        String imei = StorageUtils.getImei(context);
        if (imei != null) {
            StorageUtils.setStorageRoot(imei);
        } else {
            StorageUtils.setStorageRoot(StorageUtils.getDefaultCode());
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        getApplication().registerReceiver(screenReceiver, filter);
    }

    public static Runnable getWatcher() {
        return watcher;
    }

}
