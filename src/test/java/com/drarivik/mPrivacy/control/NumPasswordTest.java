package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.DbHelper;
import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set / change the PIN and the decoy PIN; unlock with it. */
@RunWith(RobolectricTestRunner.class)
public class NumPasswordTest {
    private final File keyFile = new File(Environment.getExternalStorageDirectory(), ".ksbox/234123_k");

    @Before
    public void setUp() {
        AppHost.boot();
        PwSteps.freshCounters();
    }

    private static String msg(Activity a) {
        return ((TextView) a.findViewById(R.id.password_msg)).getText().toString();
    }

    private static String hint(Activity a) {
        return String.valueOf(((EditText) a.findViewById(R.id.password_show)).getHint());
    }

    @Test
    public void firstPinIsWrittenAndOpensTheHub() {
        MainActivity main = PwSteps.firstPin("1357");
        assertEquals(1, PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE));
        assertTrue(PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE, "1357"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // notice asks for a security question
        assertFalse(main.isFinishing());
    }

    @Test
    public void pinUnlocksTheHubAndAWrongOneIsRefused() {
        PwSteps.firstPin("1357");
        MainActivity main = (MainActivity) PwSteps.launchApp();
        NumPasswordActivity pw = PwSteps.next(NumPasswordActivity.class);
        assertNotEquals(WindowManager.LayoutParams.TYPE_KEYGUARD, pw.getWindow().getAttributes().type);
        PwSteps.enter(pw, PwSteps.refused("2468", "9753", "1122"));
        assertFalse(pw.isFinishing());
        assertEquals("密码错误，请重试！", hint(pw));
        PwSteps.enter(pw, "135");
        assertFalse(pw.isFinishing());
        PwSteps.enter(pw, "1357");
        assertEquals(Activity.RESULT_OK, shadowOf(pw).getResultCode());
        assertTrue(shadowOf(pw).getResultIntent().getBooleanExtra("rst", false));
        assertFalse(keyFile.exists());
        PwSteps.deliver(main, pw);
        assertFalse(main.isFinishing());
    }

    @Test
    public void codeScanLogsNoPin() {
        PwSteps.firstPin("13579");
        ShadowLog.clear();
        new PasswordScanThread(null).run();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("13579"));
    }

    @Test
    public void settingRefusesShortAndMismatchedPinsAndChangesIt() {
        NeedPasswordActivity need = (NeedPasswordActivity) PwSteps.launchApp();
        PwSteps.tap(need, R.id.ivNavigater_clickable);
        SetNumPasswordActivity set = PwSteps.next(SetNumPasswordActivity.class);
        assertNull("one tap, one setup screen", shadowOf(AppHost.app()).getNextStartedActivity());
        PwSteps.enter(set, "123");
        assertEquals(AppHost.app().getString(R.string.setting_pwd_length_4), msg(set));
        PwSteps.tap(set, R.id.num_clean);
        PwSteps.enter(set, "4321");
        assertEquals(AppHost.app().getString(R.string.please_input_again), msg(set));
        PwSteps.enter(set, "4322");
        assertEquals(AppHost.app().getString(R.string.setting_pwd_retry), hint(set));
        assertFalse(set.isFinishing());
        assertFalse(PrivacyManager.hasVaultFile());
        PwSteps.enter(set, "4321");
        assertTrue(set.isFinishing());
        assertTrue(PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE, "4321"));

        // later, Settings' "set password" row changes it
        PwSteps.drain();
        PwSteps.settingsRow(2);
        SetNumPasswordActivity change = PwSteps.next(SetNumPasswordActivity.class);
        PwSteps.enter(change, "97531");
        PwSteps.enter(change, "97531");
        PwSteps.next(MainActivity.class);
        assertEquals(1, PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE));
        assertTrue(PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE, "97531"));
    }

    @Test
    public void aPinTheCardCannotTakeIsNotReportedSaved() throws Exception {
        File cfg = new File(AppConstants.CONFIG_FILE);
        cfg.getParentFile().mkdirs();
        Files.createSymbolicLink(cfg.toPath(), Paths.get("/dev/full")); // a full card: every write fails
        assertFalse(PrivacyManager.storeValue("1357", 1));
    }

    @Test
    public void decoyPinOpensTheDecoySpace() throws Exception {
        PwSteps.firstPin("1357");
        String decoy = PwSteps.refused("8080", "7070", "6060");
        PwSteps.drain();
        SettingActivity settings = PwSteps.settingsRow(4);
        SetNumPasswordActivity set = PwSteps.next(SetNumPasswordActivity.class);
        PwSteps.enter(set, "1357");
        assertEquals("伪空间密码不要与主密码相同", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(set.isFinishing());
        PwSteps.enter(set, decoy);
        assertTrue(ShadowToast.showedToast("伪密码设置成功"));
        assertEquals(decoy, PreferenceManager.getDefaultSharedPreferences(settings).getString("dummypassword", null));
        PwSteps.next(MainActivity.class);

        MainActivity main = (MainActivity) PwSteps.launchApp();
        NumPasswordActivity pw = PwSteps.next(NumPasswordActivity.class);
        PwSteps.enter(pw, decoy);
        assertTrue(shadowOf(pw).getResultIntent().getBooleanExtra("rst", false));
        assertTrue(keyFile.exists());
        assertEquals(AppConstants.SECONDARY_DB_PATH, DbHelper.getDatabase().getPath());
        PwSteps.deliver(main, pw);
        assertFalse(main.isFinishing());

        // the real PIN leaves the decoy space
        main = (MainActivity) PwSteps.launchApp();
        pw = PwSteps.next(NumPasswordActivity.class);
        PwSteps.enter(pw, "1357");
        assertFalse(keyFile.exists());
        assertEquals(AppConstants.PRIMARY_DB_PATH, DbHelper.getDatabase().getPath());
        // after an idle close (the crypt worker's), each space still opens its own file
        DbHelper.closeDatabase();
        keyFile.createNewFile();
        assertEquals(AppConstants.SECONDARY_DB_PATH, DbHelper.getDatabase().getPath());
        keyFile.delete();
        assertEquals(AppConstants.PRIMARY_DB_PATH, DbHelper.getDatabase().getPath());
        DbHelper.closeDatabase();
    }

    @Test
    public void missesWithoutAQuestionStayAndAppLockRefusesTheDecoy() {
        PwSteps.firstPin("1357");
        String decoy = PwSteps.refused("8080", "7070", "6060");
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putString("dummypassword", decoy).commit();
        PwSteps.launchApp();
        NumPasswordActivity pw = PwSteps.next(NumPasswordActivity.class);
        String wrong = PwSteps.refused("2468", "9753", "1122");
        for (int i = 0; i < 3; i++) PwSteps.enter(pw, wrong);
        assertFalse(pw.isFinishing());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        NumPasswordActivity lock = (NumPasswordActivity) AppHost.launch(new Intent(AppHost.app(), NumPasswordActivity.class)
                .putExtra("isapplock", true).putExtra("pkgName", "com.example.locked").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        PwSteps.enter(lock, decoy);
        assertFalse(lock.isFinishing());
        assertFalse(keyFile.exists());
        PwSteps.enter(lock, "1357");
        assertTrue(lock.isFinishing());
    }
}
