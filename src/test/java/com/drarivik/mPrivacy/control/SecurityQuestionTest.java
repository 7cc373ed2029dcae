package com.drarivik.mPrivacy.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyFile;
import com.drarivik.mPrivacy.util.PrivacyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The security question set from the notice and from Settings, and the password reset by its answer. */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest {
    @Before
    public void setUp() {
        AppHost.boot();
        PwSteps.freshCounters();
    }

    private static void ask(SetSecurityQuestionActivity q, String question, String answer) {
        ((EditText) q.findViewById(R.id.et_firstpwd)).setText(question);
        ((EditText) q.findViewById(R.id.et_goback)).setText(answer);
        PwSteps.tap(q, R.id.btn_Sure);
    }

    /** Three misses on the unlock screen; returns the answer screen they open. */
    private static SetSecurityQuestionActivity forgot() {
        PwSteps.launchApp();
        NumPasswordActivity pw = PwSteps.next(NumPasswordActivity.class);
        String wrong = PwSteps.refused("2468", "9753", "1122");
        for (int i = 0; i < 3; i++) PwSteps.enter(pw, wrong);
        assertTrue(pw.isFinishing());
        SetSecurityQuestionActivity q = PwSteps.next(SetSecurityQuestionActivity.class);
        assertEquals(2, q.getIntent().getIntExtra("settag", 0));
        return q;
    }

    private static void answer(SetSecurityQuestionActivity q, String answer) {
        ((EditText) q.findViewById(R.id.et_goback)).setText(answer);
        PwSteps.tap(q, R.id.btn_Sure);
    }

    @Test
    public void questionFromTheNoticeResetsAForgottenPin() {
        PwSteps.firstPin("2468");
        PwSteps.drain(); // the unlock screen the hub asked for
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        SetSecurityQuestionActivity q = PwSteps.next(SetSecurityQuestionActivity.class);
        ask(q, "我的小学", "红星");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(q.isFinishing());
        assertTrue(PrivacyManager.hasFullSlots(AppConstants.CONFIG_FILE));

        SetSecurityQuestionActivity a = forgot();
        assertEquals("问题：我的小学", ((TextView) a.findViewById(R.id.safe_question)).getText().toString());
        answer(a, "蓝星");
        assertTrue(ShadowToast.showedToast("答案错误"));
        assertFalse(a.isFinishing());
        answer(a, "红星");
        assertTrue(a.isFinishing());
        SetNumPasswordActivity set = PwSteps.next(SetNumPasswordActivity.class);
        PwSteps.enter(set, "5555");
        PwSteps.enter(set, "5555");
        PwSteps.next(MainActivity.class);
        assertTrue(PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE, "5555"));
    }

    @Test
    public void questionChangedInSettingsTakesItsNewAnswer() {
        PwSteps.firstPin("2468");
        PwSteps.drain();
        PwSteps.settingsRow(3);
        SetSecurityQuestionActivity q = PwSteps.next(SetSecurityQuestionActivity.class);
        ask(q, "我的小学", "红星");
        PwSteps.settingsRow(3);
        q = PwSteps.next(SetSecurityQuestionActivity.class);
        assertEquals("我的小学", ((EditText) q.findViewById(R.id.et_firstpwd)).getText().toString());
        ask(q, "我的宠物", "小白");

        SetSecurityQuestionActivity a = forgot();
        assertEquals("问题：我的宠物", ((TextView) a.findViewById(R.id.safe_question)).getText().toString());
        answer(a, "小白");
        assertTrue(a.isFinishing());
        PwSteps.next(SetNumPasswordActivity.class);
    }

    @Test
    public void slotsWrittenAfterAShorterOne() {
        PrivacyFile pf = new PrivacyFile(AppConstants.CONFIG_FILE);
        pf.writeSlot("我的小学我的小学", 1);
        pf.writeSlot("我的小学", 1);
        assertTrue(pf.writeSlot("红星", 2));
        assertTrue(new PrivacyFile(AppConstants.CONFIG_FILE).writeSlot("我的宠物", 3));
        assertEquals("红星", new String(new PrivacyFile(AppConstants.CONFIG_FILE).getSlot(2)));
    }

    @Test
    public void questionNeedsThePasswordCheckedFirst() {
        PwSteps.firstPin("2468");
        // a later run of the app, password switched off: no password check in this process
        ReflectionHelpers.setStaticField(PrivacyManager.class, "mainAuthValue", null);
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putBoolean("needpwd", false).commit();
        assertTrue(PwSteps.launchApp() instanceof MainActivity);
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit().putBoolean("needpwd", true).commit();
        PwSteps.settingsRow(3);
        SetSecurityQuestionActivity q = PwSteps.next(SetSecurityQuestionActivity.class);
        ask(q, "我的小学", "红星");
        assertTrue(ShadowToast.showedToast("请先验证密码"));
        assertFalse(q.isFinishing());
        assertFalse(PrivacyManager.hasFullSlots(AppConstants.CONFIG_FILE));
    }
}
