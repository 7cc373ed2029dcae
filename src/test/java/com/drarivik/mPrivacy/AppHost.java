package com.drarivik.mPrivacy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.drarivik.mPrivacy.monitor.CryptService;
import com.drarivik.mPrivacy.monitor.MonitorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start: what a device gives the app, and a user's waiting. */
public final class AppHost {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device: free space on the card, a home screen, and the app's own services bindable from their real classes. */
    public static void boot() {
        Application app = app();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        home.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        Intent crypt = new Intent("android.intent.action.MPRIVACY_MONITOR").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(crypt,
                new ComponentName(app, CryptService.class),
                Robolectric.buildService(CryptService.class, crypt).create().get().onBind(crypt));
        Intent monitor = new Intent(app, MonitorService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(monitor,
                new ComponentName(app, MonitorService.class),
                Robolectric.buildService(MonitorService.class, monitor).create().get().onBind(monitor));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's own threads work for a while, running what they post to the main thread. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        idle();
    }

    /** The next activity the app started (from any context), created and resumed as Android would, or null. */
    public static Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) return null;
        return launch(intent);
    }

    public static Activity launch(Intent intent) {
        Context c = app();
        ResolveInfo info = c.getPackageManager().resolveActivity(intent, 0);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent() != null
                    ? intent.getComponent().getClassName() : info.activityInfo.name).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
