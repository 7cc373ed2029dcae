package com.drarivik.mPrivacy.monitor;

import android.app.Application;

import com.drarivik.mPrivacy.util.StoragePaths;

import java.io.File;
import java.io.IOException;

public class MPrivacyApp extends Application {

    private static String rootDir;

    /**
     * rootDir is static and set here, before onCreate runs.
     */
    public MPrivacyApp() {
        rootDir = StoragePaths.getExternalStorageRoot();
    }

    @Override
    public void onCreate() {

        CrashHandler.getInstance().init(this);

        ensureDirectories();

        super.onCreate();
    }

    /**
     * mkdir makes only the last level, so parents come first. Its results are ignored, and only
     * three directories are checked afterwards. Returns false if any of them is missing.
     */
    private static boolean ensureDirectories() {

        if (rootDir == null) {
            rootDir = StoragePaths.getExternalStorageRoot();
        }

        boolean ok = true;

        new File(rootDir + "/.ksbox/").mkdir();
        try {
            new File(rootDir + "/.ksbox/" + "当前目录极重要，谨慎操作")
                    .createNewFile();
        } catch (IOException e1) {

            e1.printStackTrace();
        }
        // .nomedia is created as a directory here, not as a file.
        new File(rootDir + "/.ksbox/.nomedia").mkdir();
        new File(rootDir + "/mprivacy/").mkdir();
        new File(rootDir + "/mprivacy/crash/").mkdir();
        new File(rootDir + "/mprivacy/back/").mkdir();
        new File(rootDir + "/mprivacy/.tmpb/").mkdir();

        ok &= (new File(rootDir + "/.ksbox")).exists();
        ok &= (new File(rootDir + "/mprivacy")).exists();
        ok &= (new File(rootDir + "/mprivacy/crash")).exists();
        return ok;

    }

}
