package com.drarivik.mPrivacy.monitor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.control.MainActivity;
import com.drarivik.mPrivacy.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 隐藏入口：拨 3*、暗码 *#*#3#*#*、连续三次亮屏，在无图标版（system.go 不在）时打开主页面并先要密码。 */
@RunWith(RobolectricTestRunner.class)
public class HiddenEntryTest {
    private final File marker = new File(Environment.getExternalStorageDirectory(), "mprivacy/system.go");

    /**
     * 宿主只按 action 注册清单里的接收器，带 data 的广播（暗码、存储卡）就到不了；
     * 这里按清单里完整的过滤器再注册一份，像安卓那样。
     */
    static void registerWithManifestFilters(Class<? extends BroadcastReceiver> receiver) throws Exception {
        for (IntentFilter filter : shadowOf(AppHost.app().getPackageManager())
                .getIntentFiltersForReceiver(new ComponentName(AppHost.app(), receiver))) {
            AppHost.app().registerReceiver(receiver.getDeclaredConstructor().newInstance(), filter);
        }
    }

    /** 拨号：返回拨号广播最后交给拨出的号码；null 表示广播被截下、电话没有拨出。 */
    private static String dial(String number) {
        String[] result = {null};
        BroadcastReceiver outgoingCall = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultData();
            }
        };
        IntentFilter last = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        last.setPriority(-1000);
        AppHost.app().registerReceiver(outgoingCall, last);
        AppHost.app().sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
                null, null, null, Activity.RESULT_OK, number, null);
        AppHost.idle();
        AppHost.app().unregisterReceiver(outgoingCall);
        return result[0];
    }

    private static void secretCode() {
        AppHost.app().sendBroadcast(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://3")));
        AppHost.idle();
    }

    private static void screenOn(int times) {
        for (int i = 0; i < times; i++) {
            AppHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            AppHost.idle();
        }
    }

    private static void assertOpensVaultWithPassword() {
        Intent main = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("key", -1));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static void assertNothingOpened() {
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Before
    public void secretCodeReceiver() throws Exception {
        registerWithManifestFilters(CallEnterReceiver.class);
    }

    @Test
    public void dialCodeOpensTheVault() {
        assertNull(dial("3*"));
        assertOpensVaultWithPassword();
    }

    @Test
    public void dialAndSecretCodeConditions() throws Exception {
        assertEquals("4*", dial("4*"));
        assertEquals("3", dial("3"));
        assertNothingOpened();
        secretCode();
        assertOpensVaultWithPassword();

        // 有图标版（system.go 在）：号码照常拨出，暗码也不开
        marker.createNewFile();
        assertEquals("3*", dial("3*"));
        secretCode();
        assertNothingOpened();
    }

    @Test
    public void tripleScreenOn() throws Exception {
        AppHost.boot();
        shadowOf(AppHost.app()).clearNextStartedActivities();
        marker.createNewFile();
        screenOn(3);
        assertNothingOpened();
        // 无图标版，但还没有保险箱文件：计数照样清零
        marker.delete();
        screenOn(3);
        assertNothingOpened();
        // 隔 2 秒以上重新计数，之后三次快速亮屏才打开
        new File(AppConstants.CONFIG_FILE).createNewFile();
        Thread.sleep(2100);
        screenOn(2);
        assertNothingOpened();
        screenOn(1);
        assertOpensVaultWithPassword();
    }
}
