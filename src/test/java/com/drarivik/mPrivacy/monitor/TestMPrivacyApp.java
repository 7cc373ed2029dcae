package com.drarivik.mPrivacy.monitor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        // The host's native graphics can abort the process (JniConstants: Class not found) when
        // its first file decode runs on a worker thread, as the app's thumbnail pool does; so the
        // first decode of a real file happens here, on the main thread.
        File png = new File(SDCARD, "first.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        BitmapFactory.decodeFile(png.getPath());
        png.delete();
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
