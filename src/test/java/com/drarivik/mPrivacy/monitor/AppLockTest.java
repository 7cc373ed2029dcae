package com.drarivik.mPrivacy.monitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.control.MainActivity;
import com.drarivik.mPrivacy.control.NumPasswordActivity;
import com.drarivik.mPrivacy.control.PrivateAppActivity;
import com.drarivik.mPrivacy.control.SecretActivity;
import com.drarivik.mPrivacy.control.SelectAppActivity;
import com.drarivik.mPrivacy.database.AppLockStore;
import com.drarivik.mPrivacy.storage.StorageFileUtils;
import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 应用锁：列表、添加、打开/解除，监控服务按锁定方式 A/B 弹出解锁界面，卸载保护，亮屏/熄屏。 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    static final String NOTES = "com.example.notes", MAIL = "com.example.mail", CALC = "com.android.calc";
    static final String HOME = "com.example.launcher";
    Context app;

    @Before
    public void setUp() {
        AppHost.boot();
        app = AppHost.app();
        PrivacyManager.storeValue("1234", 1); // 数字密码
        install(MAIL, "邮件", false);
        install(NOTES, "笔记", false);
        install(CALC, "计算器", true);
    }

    /** 一台设备上装好的应用：带启动器入口。 */
    void install(String pkg, String label, boolean system) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(p);
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(c).nonLocalizedLabel = label;
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(c, f);
    }

    /** 前台任务。 */
    void front(String pkg, String cls) {
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.topActivity = new ComponentName(pkg, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(t));
    }

    /** 让主线程时钟走 ms 毫秒（AppWatcher 每 80 ms 轮询一次）。 */
    static void poll(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** 取出应用启动的所有界面。 */
    List<Intent> started() {
        List<Intent> list = new ArrayList<>();
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) list.add(i);
        return list;
    }

    static boolean isUnlock(Intent i) {
        return i.getBooleanExtra("isapplock", false);
    }

    int unlockCount() {
        int n = 0;
        for (Intent i : started()) if (isUnlock(i)) n++;
        return n;
    }

    static void type(Activity a, String pin) {
        int[] keys = {R.id.num0, R.id.num01, R.id.num02, R.id.num03, R.id.num04, R.id.num05, R.id.num06,
                R.id.num07, R.id.num08, R.id.num09};
        for (char c : pin.toCharArray()) a.findViewById(keys[c - '0']).performClick();
        a.findViewById(R.id.submit).performClick();
        AppHost.idle();
    }

    /** 列表中显示 label 的那一行（真实的子视图）。 */
    static void clickRow(AdapterView<?> list, String label) {
        poll(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(text(row))) {
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("no row " + label + " in " + labels(list));
    }

    static List<String> labels(AdapterView<?> list) {
        poll(50);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) l.add(text(list.getChildAt(i)));
        return l;
    }

    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (t != null && t.length() > 0) return t;
            }
        return null;
    }

    /** 等应用自己的线程做完（机器慢时多等一会儿）。 */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) AppHost.settle(100);
        assertTrue(done.getAsBoolean());
    }

    PrivateAppActivity openList() {
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        started(); // 主界面先要密码，此处略过
        main.findViewById(R.id.guide_applock).performClick();
        PrivateAppActivity list = (PrivateAppActivity) AppHost.next();
        until(() -> list.findViewById(R.id.widget197).getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void lockAppsSeeThemUnlockScreenForFrontAppAndRemove() {
        PrivateAppActivity list = openList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_Null).getVisibility());

        // 添加：先个人应用后系统应用，按中文排序；点一行即加锁
        list.findViewById(R.id.btn_AddNewapp).performClick();
        SelectAppActivity select = (SelectAppActivity) AppHost.next();
        AdapterView<?> rows = select.findViewById(R.id.selectapp_listview);
        until(() -> rows.getAdapter() != null);
        assertEquals(Arrays.asList("个人应用", "笔记", "邮件", "系统应用", "计算器"), labels(rows));
        clickRow(rows, "笔记");
        poll(400);
        assertEquals("笔记已加入保护程序列表", ShadowToast.getTextOfLatestToast());
        clickRow(rows, "邮件");
        poll(400);
        assertEquals(Arrays.asList("个人应用", "系统应用", "计算器"), labels(rows));
        select.findViewById(R.id.goback_butoon).performClick();
        assertTrue(select.isFinishing());
        shadowOf(list).receiveResult(select.getIntent(), Activity.RESULT_CANCELED, null);
        AdapterView<?> grid = list.findViewById(R.id.gridview);
        until(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.top_title).getVisibility());
        assertEquals(2, labels(grid).size());

        // 打开：启动该应用的启动器界面
        clickRow(grid, "笔记");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent open = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(new ComponentName(NOTES, NOTES + ".Main"), open.getComponent());

        // 被锁应用到前台 → 解锁界面
        front(NOTES, NOTES + ".Main");
        poll(100);
        Intent unlock = started().get(0);
        assertTrue(isUnlock(unlock));
        assertEquals(NumPasswordActivity.class.getName(), unlock.getComponent().getClassName());
        Activity pin = AppHost.launch(unlock);
        type(pin, "1234");
        assertTrue(pin.isFinishing());
        started(); // 输入密码前监控可能又弹了一次
        poll(500);
        assertEquals(0, unlockCount()); // 放行

        // 解除：服务与数据库都去掉，行也删除
        clickRow(grid, "邮件");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Arrays.asList("笔记"), labels(grid));
        assertEquals(Arrays.asList(NOTES), new AppLockStore(app).listLockedPackages());
        assertFalse(MonitorService.watcher.lockedApps.containsKey(MAIL));
    }

    @Test
    public void quickTapsLockTheTappedAppsAndClosedScreensUnbind() {
        ActivityController<PrivateAppActivity> list = Robolectric.buildActivity(PrivateAppActivity.class).setup();
        ActivityController<SelectAppActivity> select = Robolectric.buildActivity(SelectAppActivity.class).setup();
        AdapterView<?> rows = select.get().findViewById(R.id.selectapp_listview);
        until(() -> rows.getAdapter() != null);
        // 第一行还在滑出时点第二行
        List<String> shown = labels(rows);
        int notes = shown.indexOf("笔记"), mail = shown.indexOf("邮件");
        rows.performItemClick(rows.getChildAt(notes), notes, notes);
        rows.performItemClick(rows.getChildAt(mail), mail, mail);
        poll(400);
        assertEquals(Arrays.asList("个人应用", "系统应用", "计算器"), labels(rows));
        // 关掉的界面不再绑着监控服务
        select.pause().stop().destroy();
        list.pause().stop().destroy();
        List<?> bound = shadowOf(AppHost.app()).getBoundServiceConnections();
        assertFalse(bound.contains(select.get().serviceConnection) || bound.contains(list.get().serviceConnection));
    }

    void screen(String action) {
        app.sendBroadcast(new Intent(action));
        AppHost.idle();
    }

    /** 让 pkg 到前台并轮询一会儿，返回弹出的解锁界面。 */
    List<Intent> show(String pkg) {
        front(pkg, pkg + ".Main");
        poll(100);
        List<Intent> unlocks = new ArrayList<>();
        for (Intent i : started()) if (isUnlock(i)) unlocks.add(i);
        return unlocks;
    }

    /** 在解锁界面输入正确密码。 */
    void pass(Intent unlock) {
        Activity pin = AppHost.launch(unlock);
        type(pin, "1234");
        assertTrue(pin.isFinishing());
        started();
    }

    void lockInStore(String... pkgs) {
        for (String p : pkgs) new AppLockStore(app).lockApp(p);
        screen(Intent.ACTION_SCREEN_ON); // 亮屏时监控按数据库重建
    }

    @Test
    public void lockTypeAAndB() {
        lockInStore(NOTES);
        // A（默认）：解锁界面不带包名；密码后放行，回桌面后再进又要密码
        Intent a = show(NOTES).get(0);
        assertEquals(null, a.getStringExtra("pkgName"));
        pass(a);
        assertTrue(show(NOTES).isEmpty());
        assertTrue(show(HOME).isEmpty());
        pass(show(NOTES).get(0));
        assertTrue(show(HOME).isEmpty());
        assertTrue(show(MAIL).isEmpty()); // 未加锁的应用

        // B：解锁界面带包名；密码后该应用一直放行（直到下次亮屏）
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lockType", true).commit();
        Intent b = show(NOTES).get(0);
        assertEquals(NOTES, b.getStringExtra("pkgName"));
        pass(b);
        assertTrue(show(HOME).isEmpty());
        assertTrue(show(NOTES).isEmpty());
        assertEquals(false, MonitorService.watcher.lockedApps.get(NOTES));

        // 设了图案密码（密码类型 2）：经 MPRIVACY_SECRET 打开 SecretActivity
        PrivacyManager.storeValue("12345", 2);
        screen(Intent.ACTION_SCREEN_OFF);
        screen(Intent.ACTION_SCREEN_ON);
        Intent secret = show(NOTES).get(0);
        assertEquals("android.intent.action.MPRIVACY_SECRET", secret.getAction());
        assertEquals(NOTES, secret.getStringExtra("pkgName"));
        assertEquals(SecretActivity.class.getName(),
                app.getPackageManager().resolveActivity(secret, 0).activityInfo.name);
    }

    @Test
    public void screenOffStopsWatcherAndScreenOnRebuildsIt() {
        lockInStore(NOTES);
        front(NOTES, NOTES + ".Main");
        screen(Intent.ACTION_SCREEN_OFF);
        poll(400);
        assertEquals(0, unlockCount());
        // 亮屏两次（中间无熄屏）也只有一条 80 ms 轮询链
        screen(Intent.ACTION_SCREEN_ON);
        screen(Intent.ACTION_SCREEN_ON);
        assertEquals(2, unlockCount()); // 每次亮屏立即查一次
        poll(800);
        int n = unlockCount();
        assertTrue("unlock screens in 800 ms: " + n, n >= 9 && n <= 11 /* 两条链时约 20 */);
        // 服务重建：日志监视与上报线程已启动；销毁后屏幕广播接收器不会多注册一个
        org.robolectric.android.controller.ServiceController<MonitorService> second =
                Robolectric.buildService(MonitorService.class).create();
        assertTrue(second.get().logcatMonitor.getState() != Thread.State.NEW
                && second.get().reportUploader.getState() != Thread.State.NEW);
        second.destroy();
        int receivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf(AppHost.app()).getRegisteredReceivers())
            if (w.broadcastReceiver instanceof ScreenStateReceiver) receivers++;
        assertEquals(1, receivers);
    }

    @Test
    public void uninstallProtection() {
        // 卸载界面或应用详情页在前台 → 要密码
        front("com.android.packageinstaller", "com.android.packageinstaller.UninstallerActivity");
        poll(100);
        assertTrue(unlockCount() > 0);
        front("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
        poll(100);
        assertTrue(unlockCount() > 0);
        front("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
        poll(100);
        assertEquals(0, unlockCount());
        // 关掉 protectself，或还没有密码文件：不拦
        front("com.android.packageinstaller", "com.android.packageinstaller.UninstallerActivity");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("protectself", false).commit();
        poll(100);
        assertEquals(0, unlockCount());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("protectself", true).commit();
        new File(AppConstants.CONFIG_FILE).delete();
        poll(100);
        assertEquals(0, unlockCount());
    }

    @Test
    public void ownPackageAndUnknownTaskNeverLocked() {
        String own = app.getPackageName();
        lockInStore(own, NOTES);
        // 没有任务信息时不弹；本应用在前台也不弹
        poll(400);
        assertEquals(0, unlockCount());
        front(own, own + ".control.MainActivity");
        poll(400);
        assertEquals(0, unlockCount());
        // 列表不显示本应用
        PrivateAppActivity list = openList();
        AdapterView<?> grid = list.findViewById(R.id.gridview);
        until(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("笔记"), labels(grid));
        // 伪装空间（234123_k 标记）：列表直接为空
        StorageFileUtils.setKeyFile(true);
        PrivateAppActivity decoy = (PrivateAppActivity) AppHost.launch(new Intent(app, PrivateAppActivity.class));
        assertEquals(View.VISIBLE, decoy.findViewById(R.id.iv_Null).getVisibility());
        assertEquals(View.GONE, decoy.findViewById(R.id.top_title).getVisibility());
    }
}
