package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.monitor.MonitorService;
import com.drarivik.mPrivacy.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the log watcher opens when this app's details page or uninstall shows. */
@RunWith(RobolectricTestRunner.class)
public class UninstallGuardTest {
    @Before
    public void setUp() {
        AppHost.boot();
        PwSteps.freshCounters();
        PwSteps.firstPin("1234");
        PwSteps.drain();
    }

    /** As LogcatMonitor sends it: class, action, new task. */
    private static Activity watcherOpens(Class<? extends Activity> screen, String action) {
        return AppHost.launch(new Intent(AppHost.app(), screen).setAction(action).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static void wentHome(Activity a) {
        assertTrue(shadowOf(AppHost.app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(a.isFinishing());
    }

    @Test
    public void monitorServiceStartsTheLogWatcher() {
        MonitorService service = Robolectric.buildService(MonitorService.class).create().get();
        Thread watcher = ReflectionHelpers.getField(service, "logcatMonitor");
        assertEquals("防卸载监视线程", watcher.getName());
        assertNotEquals(Thread.State.NEW, watcher.getState());
    }

    @Test
    public void promptAsksThePasswordOrGoesHome() {
        Activity prompt = watcherOpens(PromptActivity.class, "android.intent.action.MPRIVACY_PROMPT");
        PwSteps.tap(prompt, R.id.btn_OK);
        NumPasswordActivity pw = PwSteps.next(NumPasswordActivity.class);
        assertTrue(pw.getIntent().getBooleanExtra("isapplock", false));
        PwSteps.enter(pw, "1234");
        PwSteps.deliver(prompt, pw);
        assertTrue(prompt.isFinishing());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        prompt = watcherOpens(PromptActivity.class, "android.intent.action.MPRIVACY_PROMPT");
        PwSteps.tap(prompt, R.id.btn_Cancel);
        wentHome(prompt);
        prompt = watcherOpens(PromptActivity.class, "android.intent.action.MPRIVACY_PROMPT");
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        wentHome(prompt);
    }

    @Test
    public void confirmLeadsToTheRestoreAlert() {
        Activity confirm = watcherOpens(ConfirmActivity.class, "android.intent.action.MPRIVACY_CONFIRM");
        PwSteps.tap(confirm, R.id.btn_OK);
        NumPasswordActivity pw = PwSteps.next(NumPasswordActivity.class);
        PwSteps.enter(pw, "1234");
        PwSteps.deliver(confirm, pw);
        assertTrue(confirm.isFinishing());
        RestoreAlertActivity alert = PwSteps.next(RestoreAlertActivity.class);
        alert.onBackPressed();
        assertFalse(alert.isFinishing());
        PwSteps.tap(alert, R.id.keepBtn);
        wentHome(alert);
        assertTrue(new File(AppConstants.CONFIG_FILE).exists());

        confirm = watcherOpens(ConfirmActivity.class, "android.intent.action.MPRIVACY_CONFIRM");
        PwSteps.tap(confirm, R.id.btn_Cancel);
        wentHome(confirm);
    }

    @Test
    public void restoreAlertDeletesTheVaultFiles() {
        RestoreAlertActivity alert = (RestoreAlertActivity) AppHost.launch(new Intent("android.intent.action.MPRIVACY_TREAT"));
        PwSteps.tap(alert, R.id.delete_Btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        wentHome(alert);
        assertFalse(new File(AppConstants.CONFIG_FILE).exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".ksbox/当前目录极重要，谨慎操作").exists());
    }
}
