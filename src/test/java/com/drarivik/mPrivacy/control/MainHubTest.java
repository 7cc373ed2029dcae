package com.drarivik.mPrivacy.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub's buttons and menu, its first-use notice and its exit question. */
@RunWith(RobolectricTestRunner.class)
public class MainHubTest {
    @Before
    public void setUp() {
        AppHost.boot();
        PwSteps.freshCounters();
    }

    private static void opens(Class<?> screen) {
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void hubOpensEveryScreenAndAsksBeforeExit() {
        MainActivity main = PwSteps.firstPin("1234");
        Intent service;
        do service = shadowOf(AppHost.app()).getNextStartedService();
        while (!"android.intent.action.MPRIVACY_MONITOR".equals(service.getAction()));
        opens(NumPasswordActivity.class);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("【重要】请一定要认真看完", shadowOf(notice).getTitle().toString());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertFalse(notice.isShowing());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        int[] buttons = {R.id.guide_image, R.id.guide_video, R.id.guide_file, R.id.guide_applock,
                R.id.setting, R.id.setting_RelativeLayout, R.id.bt_addPri, R.id.guide_account};
        Class<?>[] screens = {PrivateImageActivity.class, PrivateVideoActivity.class, PrivateFileActivity.class,
                PrivateAppActivity.class, SettingActivity.class, SettingActivity.class, ChoicePriActivity.class,
                IntroducePwdActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            PwSteps.tap(main, buttons[i]);
            opens(screens[i]);
        }

        assertTrue(shadowOf(main).clickMenuItem(0));
        opens(SettingActivity.class);
        assertTrue(shadowOf(main).clickMenuItem(1));
        opens(FeedbackActivity.class);
        assertTrue(shadowOf(main).clickMenuItem(2));
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(ShadowToast.showedToast("请检查网络连接是否可用!")
                || checking instanceof ProgressDialog && checking.isShowing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppHost.app().getString(R.string.sure_exit), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }
}
