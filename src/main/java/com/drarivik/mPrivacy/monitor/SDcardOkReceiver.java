package com.drarivik.mPrivacy.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * When the card is ready, it backs up db.sqlite, keeps at most three copies, writes a timestamp,
 * then starts the monitor.
 */
public class SDcardOkReceiver extends BroadcastReceiver {

    /**
     * Resolved once at class load, so a later change of mount path is not picked up.
     */
    private static final String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mprivacy/back/";
    private static final int MAX_BACKUPS = 3;
    /**
     * Fixed-width fields make the names sort in time order as text: back_yyyyMMdd_HHmmss.sqlite.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    @Override
    public void onReceive(Context context, Intent intent) {
        // back up db.sqlite and record the backup time
        File db = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/.ksbox/db.sqlite");
        // The label lets a createNewFile failure skip the timestamp write and still start the
        // service below.
        backup:
        if (db.exists()) {
            String backfile = backupDir + "back_"
                    + dateFormat.format(new Date()) + ".sqlite";

            // The copy result is not checked, so pruning and the timestamp still happen if it
            // fails.
            StorageFileUtils.copyFile(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/.ksbox/db.sqlite", backfile);
            // Pruning runs after the copy, so the new file counts toward the three.
            pruneBackups();

            File timeStamp = new File(backupDir + "db.timestamp");
            if (timeStamp.exists() == false) {
                try {
                    timeStamp.createNewFile();
                } catch (IOException e) {
                    Log.e("timestamp", e.getMessage());
                    break backup;
                }
            }

            try {
                FileWriter timeWriter = new FileWriter(timeStamp);
                // Epoch milliseconds as decimal text. FileWriter replaces the earlier contents.
                timeWriter.write(Long.toString(System.currentTimeMillis()));
                timeWriter.close();
            } catch (IOException e) {
                Log.e("timestamp", e.getMessage());
            }
        }
        // The same intent is sent twice, first by action and then with MonitorService as an
        // explicit class.
        Intent sdintent = new Intent();
        sdintent.setAction("android.intent.action.MPRIVACY_MONITOR");
        sdintent.setPackage(context.getPackageName());
        context.startService(sdintent);
        sdintent.setClass(context, MonitorService.class);
        context.startService(sdintent);
    }

    /**
     * Same steps as the backup block in onReceive, with return in place of break.
     */
    private void backupDatabase() {
        File db = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/.ksbox/db.sqlite");
        if (db.exists()) {
            String backfile = backupDir + "back_"
                    + dateFormat.format(new Date()) + ".sqlite";

            StorageFileUtils.copyFile(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/.ksbox/db.sqlite", backfile);
            pruneBackups();

            File timeStamp = new File(backupDir + "db.timestamp");
            if (timeStamp.exists() == false) {
                try {
                    timeStamp.createNewFile();
                } catch (IOException e) {
                    Log.e("timestamp", e.getMessage());
                    return;
                }
            }

            try {
                FileWriter timeWriter = new FileWriter(timeStamp);
                timeWriter.write(Long.toString(System.currentTimeMillis()));
                timeWriter.close();
            } catch (IOException e) {
                Log.e("timestamp", e.getMessage());
            }

        }

    }

    /**
     * Sorted backup files, or null when the directory is missing or holds none. It never returns
     * an empty array.
     */
    private File[] listBackups() {
        File backupLocation = new File(backupDir);

        if (backupLocation.exists()) {
            FilenameFilter mask = new SqliteBackupFilter(this);
            String[] backups = backupLocation.list(mask);
            File[] list;
            if (backups == null || backups.length == 0) {
                list = null;
            } else {
                Arrays.sort(backups, new BackupNameComparator(this));
                list = new File[backups.length];
                for (int i = 0; i < backups.length; i++) {
                    list[i] = new File(backupDir + backups[i]);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    // deletes the oldest backups so that at most MAX_BACKUPS remain
    private void pruneBackups() {
        File backupLocation = new File(backupDir);
        File[] list;

        if (backupLocation.exists()) {
            FilenameFilter mask = new SqliteBackupFilter(this);
            String[] backups = backupLocation.list(mask);
            if (backups == null || backups.length == 0) {
                list = null;
            } else {
                Arrays.sort(backups, new BackupNameComparator(this));
                list = new File[backups.length];
                for (int i = 0; i < backups.length; i++) {
                    list[i] = new File(backupDir + backups[i]);
                }
            }
        } else {
            list = null;
        }

        // Deletes from the start of the sorted list. E.g. with 5 files the surplus is 2, so
        // indexes 0 and 1 go. Failed deletes are ignored.
        if (list != null && list.length > MAX_BACKUPS) {
            int surplus = list.length - MAX_BACKUPS;
            for (int i = 0; i < surplus; i++) {
                list[i].delete();
            }
        }
    }

}
