package com.drarivik.mPrivacy.control;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.util.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's folders, the launcher's routing, the storage alert, the crash file. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {
    private final File sd = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        AppHost.boot();
        PwSteps.freshCounters();
    }

    @Test
    public void freshVaultOpensTheWelcomeScreen() {
        assertTrue(new File(sd, ".ksbox/当前目录极重要，谨慎操作").isFile());
        assertTrue(new File(sd, ".ksbox/.nomedia").isDirectory());
        for (String d : new String[]{"mprivacy/crash", "mprivacy/back", "mprivacy/.tmpb"})
            assertTrue(d, new File(sd, d).isDirectory());
        assertTrue(PwSteps.launchApp() instanceof NeedPasswordActivity);
    }

    @Test
    public void unmountedStorageShowsTheAlertAndGoesNowhere() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        PwSteps.launchLoading();
        AppHost.settle(1300);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(AppHost.app().getString(R.string.loading_context), shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void laterLaunchesRouteByVaultAndPrefs() throws Exception {
        PwSteps.firstPin("1234");
        // a vault: the hub, which asks for the password first
        assertTrue(PwSteps.launchApp() instanceof MainActivity);
        PwSteps.next(NumPasswordActivity.class);

        // password switched off: straight into the hub
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putBoolean("needpwd", false).commit();
        assertTrue(PwSteps.launchApp() instanceof MainActivity);
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putBoolean("needpwd", true).commit();

        // vault file gone while its data and the "used" marker remain: the damaged-vault notice
        assertTrue(new File(AppConstants.CONFIG_FILE).delete());
        new File(AppConstants.PRIMARY_DB_PATH).createNewFile(); // the hub's database, if not made yet
        File used = new File(sd, ".ksbox/234123_c");
        assertTrue(used.createNewFile());
        PwSteps.drain();
        PwSteps.launchLoading();
        PwSteps.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("认证文件被恶意破坏"));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        // data without the marker: set a password again
        assertTrue(used.delete());
        assertTrue(PwSteps.launchApp() instanceof NeedPasswordActivity);

        // a password kept by an old version in the prefs: asked for, then moved into a new vault
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putString("password", StorageUtils.encryptString("8642")).commit();
        MainActivity main = (MainActivity) PwSteps.launchApp();
        NumPasswordActivity pw = PwSteps.next(NumPasswordActivity.class);
        PwSteps.enter(pw, "8642");
        assertTrue(shadowOf(pw).getResultIntent().getBooleanExtra("isopen", false));
        PwSteps.deliver(main, pw);
        assertEquals(1, PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE));
        assertTrue(PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE, "8642"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(AppHost.app()).contains("password"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the first-use notice
        assertFalse(main.isFinishing());
    }

    @Test
    public void uncaughtExceptionLeavesACrashFile() throws Exception {
        Thread t = new Thread(() -> {
            throw new IllegalStateException("测试崩溃");
        });
        t.start();
        t.join();
        File[] crashes = new File(sd, "mprivacy/crash").listFiles((d, n) -> n.startsWith("crash_"));
        boolean found = false;
        for (File f : crashes) found |= new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("测试崩溃");
        assertTrue(found);
    }
}
