package com.drarivik.mPrivacy.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.StubHost;
import com.drarivik.mPrivacy.control.AboutActivity;
import com.drarivik.mPrivacy.control.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 关于页与升级：版本 ini 和 APK 由替身服务器从它的目录里给出。 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private static final Signature OURS = new Signature("30820102");
    @Rule
    public StubHost server = new StubHost();
    private byte[] apk = new byte[300 * 1024];
    private File downloaded;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(apk);
        Files.write(new File(server.dir, "mPrivacy.apk").toPath(), apk);
        serveVersion(2);
        String pkg = AppHost.app().getPackageName();
        shadowOf(AppHost.app().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[] {OURS};
        downloaded = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mPrivacy/mPrivacy_v2.0.apk");
    }

    private void serveVersion(long code) throws Exception {
        Files.write(new File(server.dir, "apkversion.ini").toPath(),
                ("version=" + code + ".0\r\nversionCode=" + code + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    /** 下载下来的 APK 在宿主眼里的包名和签名。 */
    private void archiveSignedBy(Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = AppHost.app().getPackageName();
        info.signatures = new Signature[] {signature};
        shadowOf(AppHost.app().getPackageManager()).setPackageArchiveInfo(downloaded.getAbsolutePath(), info);
    }

    private static AlertDialog upgradeDialog() {
        StubHost.until(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && "升级".contentEquals(d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        return d;
    }

    private static void waitToast(String text) {
        StubHost.until(() -> ShadowToast.showedToast(text));
        assertTrue(text, ShadowToast.showedToast(text));
    }

    @Test
    public void aboutCheckDownloadsAndInstalls() {
        archiveSignedBy(OURS);
        Activity about = AppHost.launch(new Intent(AppHost.app(), AboutActivity.class).putExtra("AboutOrBackupViewTag", 1));
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.versioninfo)).getText().toString());
        about.findViewById(R.id.btn_check_for_new_version).performClick();
        upgradeDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();

        StubHost.until(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null && !progress.isShowing());
        Intent install = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(downloaded.getAbsolutePath(), install.getData().getPath());
        assertFalse(progress.isShowing());
        assertTrue(downloaded.exists());
        assertEquals(apk.length, downloaded.length());
    }

    @Test
    public void foreignApkIsDeleted() {
        archiveSignedBy(new Signature("30820999"));
        Activity main = AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("key", 0));
        shadowOf(AppHost.app()).clearNextStartedActivities();
        shadowOf(main).clickMenuItem(2);
        upgradeDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("下载更新文件失败!");
        assertFalse(downloaded.exists());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void versionCompareAndIgnore() throws Exception {
        Activity main = AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("key", 0));
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;

        // 手动检查：没有更新的版本 / 取不到版本信息 → "最新版本"
        serveVersion(1);
        shadowOf(main).clickMenuItem(2);
        waitToast("当前已是最新版本,无需升级！");
        new File(server.dir, "apkversion.ini").delete();
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(2);
        waitToast("当前已是最新版本,无需升级！");
        assertTrue(ShadowToast.showedToast("下载版本信息异常!"));

        // 新版本 2："取消" 记下忽略的版本号
        serveVersion(2);
        shadowOf(main).clickMenuItem(2);
        upgradeDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(2L, PreferenceManager.getDefaultSharedPreferences(main).getLong("ignore", 0));

        // 登录后的静默检查：跳过已忽略的版本 2，提示新的版本 3
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("rst", true));
        AppHost.settle(1500);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        serveVersion(3);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("rst", true));
        assertNotSame(before, upgradeDialog());
    }

    @Test
    public void wifiOnlyDeviceChecks() {
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("key", 0));
        shadowOf(main).clickMenuItem(2);
        upgradeDialog();
    }

    /** 像常见的服务器那样：请求允许 gzip 时压缩版本信息。 */
    @Test
    public void versionInfoFromCompressingServer() throws Exception {
        HttpServer gz = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gz.createContext("/", x -> {
            byte[] body = Files.readAllBytes(new File(server.dir, "apkversion.ini").toPath());
            if (String.valueOf(x.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
                    z.write(body);
                }
                body = zipped.toByteArray();
                x.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        gz.start();
        System.setProperty("http.proxyPort", String.valueOf(gz.getAddress().getPort()));
        try {
            Activity main = AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("key", 0));
            shadowOf(main).clickMenuItem(2);
            upgradeDialog();
        } finally {
            gz.stop(0);
        }
    }
}
