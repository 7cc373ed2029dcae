package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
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
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 设置页：从主页面的设置按钮进入，点两个列表的每一行和它们的对话框。 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity settings;
    private SharedPreferences prefs;

    @Before
    public void openFromMain() {
        Activity main = AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
        shadowOf(AppHost.app()).clearNextStartedActivities();
        main.findViewById(R.id.setting).performClick();
        settings = (SettingActivity) AppHost.next();
        prefs = PreferenceManager.getDefaultSharedPreferences(settings);
    }

    private void clickRow(int listId, int position) {
        ListView list = settings.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void clickItem(AlertDialog d, int position) {
        ListView list = d.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.idle();
    }

    private Intent started() {
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private String rowTitle(int position) {
        ListView list = settings.findViewById(R.id.lv_setting1);
        return (String) ((Map<?, ?>) list.getAdapter().getItem(position)).get("title");
    }

    @Test
    public void lockRowsOpenTheirScreens() {
        clickRow(R.id.lv_setting1, 2);
        Intent change = started();
        assertEquals(SetNumPasswordActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(1, change.getIntExtra("tagset", 0));

        clickRow(R.id.lv_setting1, 3);
        Intent question = started();
        assertEquals(SetSecurityQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(1, question.getIntExtra("settag", 0));

        clickRow(R.id.lv_setting1, 4);
        Intent decoy = started();
        assertEquals(SetNumPasswordActivity.class.getName(), decoy.getComponent().getClassName());
        assertEquals(2, decoy.getIntExtra("tagset", 0));

        // 解锁方式：数字密码时预选第 0 项；选同一项不动，选图案则打开图案设置并关掉对话框
        clickRow(R.id.lv_setting1, 1);
        AlertDialog mode = dialog();
        assertEquals(0, mode.getListView().getCheckedItemPosition());
        clickItem(mode, 0);
        assertNull(started());
        assertFalse(mode.isShowing());
        clickRow(R.id.lv_setting1, 1);
        mode = dialog();
        clickItem(mode, 1);
        assertEquals(SetPasswordActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(mode.isShowing());
    }

    @Test
    public void patternModeAndSwitchesGateTheRows() {
        // 图案密码（密码类型 2）：预选第 1 项，改密码和伪密码都走图案设置页
        PrivacyManager.setPasswordType(AppConstants.CONFIG_FILE, 2);
        clickRow(R.id.lv_setting1, 1);
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
        clickItem(dialog(), 0);
        assertEquals(SetNumPasswordActivity.class.getName(), started().getComponent().getClassName());
        clickRow(R.id.lv_setting1, 2);
        assertEquals(SetPasswordActivity.class.getName(), started().getComponent().getClassName());
        clickRow(R.id.lv_setting1, 4);
        Intent decoy = started();
        assertEquals(SetPasswordActivity.class.getName(), decoy.getComponent().getClassName());
        assertEquals(2, decoy.getIntExtra("tagset", 0));

        // 程序开关：每点一项翻转一个偏好（默认都为 true）
        clickRow(R.id.lv_setting1, 0);
        AlertDialog switches = dialog();
        clickItem(switches, 0);
        clickItem(switches, 1);
        clickItem(switches, 2);
        assertFalse(prefs.getBoolean("needpwd", true));
        assertFalse(prefs.getBoolean("protectself", true));
        assertFalse(prefs.getBoolean("ifvibrator", true));

        // 关了密码：第 1–5 行只提示，不打开任何页面
        for (int row = 1; row <= 5; row++) {
            ShadowToast.reset();
            clickRow(R.id.lv_setting1, row);
            assertEquals("请先启用密码！", ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
        clickItem(switches, 0);
        clickItem(switches, 2);
        assertTrue(prefs.getBoolean("needpwd", false));
        assertTrue(prefs.getBoolean("ifvibrator", false));
    }

    @Test
    public void hideShowIconAndLockStyle() throws Exception {
        PackageManager pm = settings.getPackageManager();
        ComponentName launcher = new ComponentName(settings, LoadingActivity.class);
        File marker = new File(Environment.getExternalStorageDirectory(), "mprivacy/system.go");
        marker.createNewFile();
        assertEquals("切换到无图标版", rowTitle(5));

        clickRow(R.id.lv_setting1, 5);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
        assertFalse(marker.exists());
        assertEquals("切换到有图标版", rowTitle(5));

        clickRow(R.id.lv_setting1, 5);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
        clickRow(R.id.lv_setting1, 5);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
        assertTrue(marker.exists());
        assertEquals("切换到无图标版", rowTitle(5));

        // 程序锁类型 A/B
        clickRow(R.id.lv_setting1, 6);
        clickItem(dialog(), 1);
        assertTrue(prefs.getBoolean("lockType", false));
        assertEquals("程序锁类型(B)", rowTitle(6));
        clickRow(R.id.lv_setting1, 6);
        clickItem(dialog(), 0);
        assertFalse(prefs.getBoolean("lockType", true));
        assertEquals("程序锁类型(A)", rowTitle(6));
    }

    @Test
    public void generalRows() {
        clickRow(R.id.lv_setting2, 0);
        Intent market = started();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.drarivik.mPrivacy", market.getDataString());

        clickRow(R.id.lv_setting2, 1);
        Activity backup = AppHost.next();
        assertEquals(AboutActivity.class, backup.getClass());
        assertNull(backup.findViewById(R.id.versioninfo));

        clickRow(R.id.lv_setting2, 2);
        assertEquals(FeedbackActivity.class, AppHost.next().getClass());

        clickRow(R.id.lv_setting2, 3);
        Activity about = AppHost.next();
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.versioninfo)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.btn_check_for_new_version).getVisibility());
    }
}
