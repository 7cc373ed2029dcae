package com.drarivik.mPrivacy.control;

import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pattern password set through Settings, unlocked through MPRIVACY_SECRET, and its decoy. */
@RunWith(RobolectricTestRunner.class)
public class PatternPasswordTest {
    @Before
    public void setUp() {
        AppHost.boot();
        PwSteps.freshCounters();
    }

    private static String label(SetPasswordActivity s) {
        return ((TextView) s.findViewById(R.id.setpwd_tv)).getText().toString();
    }

    /** PIN first, then Settings' unlock type switched to the pattern: the pattern screen. */
    private static SetPasswordActivity openPatternSetup() {
        PwSteps.firstPin("1111");
        PwSteps.drain();
        PwSteps.settingsRow(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppHost.idle();
        return PwSteps.next(SetPasswordActivity.class);
    }

    /** The pattern set through Settings, drawn twice. */
    private static void setPattern(String cells) {
        SetPasswordActivity set = openPatternSetup();
        PwSteps.draw(set, cells);
        PwSteps.tap(set, R.id.sure);
        PwSteps.draw(set, cells);
        PwSteps.tap(set, R.id.sure);
        PwSteps.next(MainActivity.class);
    }

    @Test
    public void patternSetInSettingsUnlocksTheHub() {
        setPattern("0125");
        assertEquals(2, PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE));
        MainActivity main = (MainActivity) PwSteps.launchApp();
        SecretActivity secret = PwSteps.next(SecretActivity.class);
        assertNotEquals(WindowManager.LayoutParams.TYPE_KEYGUARD, secret.getWindow().getAttributes().type);
        String wrong = PwSteps.refused("3456", "8763", "6307");
        PwSteps.draw(secret, wrong);
        assertFalse(secret.isFinishing());
        assertEquals("密码错误，请重试！", ((TextView) secret.findViewById(R.id.inputpwd_tv)).getText().toString());
        PwSteps.touch(secret); // the first touch after a drawing only clears it
        PwSteps.draw(secret, "0125");
        assertTrue(shadowOf(secret).getResultIntent().getBooleanExtra("rst", false));
        PwSteps.deliver(main, secret);
        assertFalse(main.isFinishing());
    }

    @Test
    public void drawingRulesShortMismatchAndConfirmWithoutDrawing() {
        SetPasswordActivity set = openPatternSetup();
        PwSteps.draw(set, "012");
        assertEquals("至少连接4个点,请重试", label(set));
        PwSteps.tap(set, R.id.sure);
        PwSteps.tap(set, R.id.retry);
        PwSteps.draw(set, "0125");
        assertEquals("密码样式已记录！", label(set));
        PwSteps.tap(set, R.id.sure);
        assertEquals("请再次绘制图案进行确认！", label(set));
        PwSteps.tap(set, R.id.sure); // confirm pressed again without a second drawing
        assertEquals("请再次绘制图案进行确认！", label(set));
        PwSteps.draw(set, "0124");
        PwSteps.tap(set, R.id.sure);
        assertEquals("两次密码不一致，请重试！", label(set));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        assertEquals(1, PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE));
        PwSteps.touch(set);
        PwSteps.draw(set, "0125");
        PwSteps.tap(set, R.id.sure);
        assertTrue(set.isFinishing());
        assertEquals(2, PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE));
    }

    @Test
    public void decoyPatternOpensTheDecoySpace() {
        setPattern("0125");
        String decoy = PwSteps.refused("8765", "3678", "2587");
        PwSteps.drain();
        PwSteps.settingsRow(4);
        SetPasswordActivity set = PwSteps.next(SetPasswordActivity.class);
        PwSteps.draw(set, "0125");
        PwSteps.tap(set, R.id.sure);
        assertEquals("伪空间密码不要与主密码相同", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(set.isFinishing());
        PwSteps.tap(set, R.id.retry);
        PwSteps.draw(set, decoy);
        PwSteps.tap(set, R.id.sure);
        assertTrue(ShadowToast.showedToast("伪密码设置成功"));
        assertEquals(decoy, PreferenceManager.getDefaultSharedPreferences(set).getString("ninedummypassword", null));

        MainActivity main = (MainActivity) PwSteps.launchApp();
        SecretActivity secret = PwSteps.next(SecretActivity.class);
        PwSteps.draw(secret, decoy);
        assertTrue(shadowOf(secret).getResultIntent().getBooleanExtra("rst", false));
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".ksbox/234123_k").exists());
        PwSteps.deliver(main, secret);
    }
}
