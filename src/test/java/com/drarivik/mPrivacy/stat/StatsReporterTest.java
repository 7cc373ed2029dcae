package com.drarivik.mPrivacy.stat;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.StubHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

/** 使用统计：各页面的事件经替身服务器收到，字段齐全；启动事件带渠道。 */
@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    @Rule
    public StubHost server = new StubHost();

    private String waitStats(String part) throws Exception {
        StubHost.until(() -> {
            File log = new File(server.dir, "stats.log");
            try {
                return log.exists() && new String(Files.readAllBytes(log.toPath())).contains(part);
            } catch (Exception e) {
                return false;
            }
        });
        return server.read("stats.log");
    }

    @Test
    public void launchIsCounted() throws Exception {
        AppHost.boot();
        // 真机的卡不分大小写：mPrivacy 就是应用建的 mprivacy
        new File(Environment.getExternalStorageDirectory(), "mPrivacy").mkdir();
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        AppHost.launch(launcher);
        String tail = "&uuid=-1-1&model=" + Build.MODEL.replace(" ", "+") + "&info=" + Build.BRAND.replace(" ", "+")
                + "&var=" + Build.VERSION.RELEASE.replace(" ", "+") + "&res=1.0(1)";
        String log = waitStats("mp_verify");
        assertTrue(log, log.contains("channel=default&ActionName=mp_launch" + tail + "\n"));
        assertTrue(log, log.contains("ActionName=mp_verify" + tail + "\n"));
        assertFalse(log, log.contains("channel=default&ActionName=mp_verify"));
        // 渠道文件不存在时写入默认渠道
        File channel = new File(Environment.getExternalStorageDirectory(), "mPrivacy/channelx.txt");
        assertEquals("<default>", new String(Files.readAllBytes(channel.toPath())));
    }

    @Test
    public void channelFileIsRead() throws Exception {
        File channel = new File(Environment.getExternalStorageDirectory(), "mPrivacy/channelx.txt");
        channel.getParentFile().mkdirs();
        Files.write(channel.toPath(), "<shop7>".getBytes());
        StatsReporter.report(AppHost.app(), "mp_launch");
        String log = waitStats("channel=shop7");
        assertTrue(log, ("\n" + log).contains("\nchannel=shop7&ActionName=mp_launch&uuid="));
    }
}
