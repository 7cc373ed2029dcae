package com.drarivik.mPrivacy.monitor;

import android.os.Environment;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.StubHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.*;

/** 崩溃日志：未捕获的异常写成崩溃文件；监控服务启动的上传线程打包上传，服务器回 "0" 后删掉本地文件。 */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {
    @Rule
    public StubHost server = new StubHost();

    @Test
    public void crashIsWrittenAndUploaded() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();
        File crashDir = new File(Environment.getExternalStorageDirectory(), "mprivacy/crash");
        File[] crashes = crashDir.listFiles((d, name) -> name.startsWith("crash_"));
        assertEquals(1, crashes.length);
        String report = new String(Files.readAllBytes(crashes[0].toPath()));
        assertTrue(report, report.contains("me=1.0(1)"));
        assertTrue(report, report.contains("boom"));

        // 上传间隔从本次起算（同一 JVM 里别的测试的上传线程可能刚记过时间）
        ReportUploader.lastUploadTime = 0;
        AppHost.boot();
        String log = server.read("uploads.log");
        assertTrue(log, log.startsWith("1 field=mopri_crash filename="));
        File part = new File(server.dir, "uploads").listFiles((d, name) -> name.endsWith(".part"))[0];
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(part.toPath()))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals(crashes[0].getName(), entry.getName());
            assertEquals(report, new String(zip.readAllBytes()));
        }
        StubHost.until(() -> !crashes[0].exists());
        assertFalse(crashes[0].exists());
        assertFalse(new File(ReportUploader.crashZipPath).exists());
    }
}
