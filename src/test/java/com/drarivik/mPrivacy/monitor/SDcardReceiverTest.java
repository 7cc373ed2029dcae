package com.drarivik.mPrivacy.monitor;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.database.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 存储卡：挂上时备份数据库（留最新 3 份和时间戳）并启动服务；拔出时关闭数据库。 */
@RunWith(RobolectricTestRunner.class)
public class SDcardReceiverTest {
    private final File back = new File(Environment.getExternalStorageDirectory(), "mprivacy/back");

    @Before
    public void oneCard() throws Exception {
        HiddenEntryTest.registerWithManifestFilters(SDcardOkReceiver.class);
        HiddenEntryTest.registerWithManifestFilters(SDRemovedReceiver.class);
        DbHelper.closeDatabase(); // 静态句柄可能还指向上一个测试的卡
    }

    private static void cardEvent(String action) {
        AppHost.app().sendBroadcast(new Intent(action, Uri.fromFile(Environment.getExternalStorageDirectory())));
        AppHost.idle();
    }

    private String[] backups() {
        String[] names = back.list((d, name) -> name.startsWith("back_") && name.endsWith(".sqlite"));
        Arrays.sort(names);
        return names;
    }

    @Test
    public void mountBacksUpAndRemovalCloses() throws Exception {
        SQLiteDatabase db = DbHelper.getDatabase();
        File dbFile = new File(Environment.getExternalStorageDirectory(), ".ksbox/db.sqlite");
        long before = System.currentTimeMillis();
        cardEvent(Intent.ACTION_MEDIA_MOUNTED);

        String[] names = backups();
        assertEquals(1, names.length);
        assertArrayEquals(Files.readAllBytes(dbFile.toPath()), Files.readAllBytes(new File(back, names[0]).toPath()));
        long stamp = Long.parseLong(new String(Files.readAllBytes(new File(back, "db.timestamp").toPath())));
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
        Intent crypt = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals("android.intent.action.MPRIVACY_MONITOR", crypt.getAction());
        assertEquals(AppHost.app().getPackageName(), crypt.getPackage());
        assertEquals(MonitorService.class.getName(), shadowOf(AppHost.app()).getNextStartedService().getComponent().getClassName());

        assertTrue(db.isOpen());
        cardEvent(Intent.ACTION_MEDIA_REMOVED);
        assertFalse(db.isOpen());
    }

    @Test
    public void keepsTheNewestThree() throws Exception {
        for (String day : new String[] {"20200101", "20200102", "20200103", "20200104"}) {
            new File(back, "back_" + day + "_120000.sqlite").createNewFile();
        }
        new File(back, "notes.txt").createNewFile();
        cardEvent(Intent.ACTION_MEDIA_MOUNTED);
        assertEquals(4, backups().length); // 没有数据库：不备份
        assertNotNull(shadowOf(AppHost.app()).getNextStartedService());

        DbHelper.getDatabase();
        cardEvent(Intent.ACTION_MEDIA_MOUNTED);
        String[] names = backups();
        assertEquals(3, names.length);
        assertEquals("back_20200103_120000.sqlite", names[0]);
        assertEquals("back_20200104_120000.sqlite", names[1]);
        assertTrue(new File(back, "notes.txt").exists());
    }
}
