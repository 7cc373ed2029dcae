package com.drarivik.mPrivacy.monitor;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Test host: a device with an SD card. Storage is mounted as the application is made (before the
 * manifest's receivers and the app's own onCreate), always at the same folder (the app keeps paths
 * in static finals), emptied for each test.
 */
public class TestMPrivacyApp extends MPrivacyApp {
    public static final File SDCARD = new File(System.getProperty("java.io.tmpdir"), "mprivacy-sdcard-" + ProcessHandle.current().pid());

    public TestMPrivacyApp() {
        delete(SDCARD);
        SDCARD.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
