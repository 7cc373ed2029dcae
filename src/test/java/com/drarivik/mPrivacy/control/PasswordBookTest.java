package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AccountRecord;
import com.drarivik.mPrivacy.database.AccountStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 密码本: 引导、注册主密码、打开、列表、添加/编辑、删除、清除、修改主密码. */
@RunWith(RobolectricTestRunner.class)
public class PasswordBookTest {
    private static final String MASTER = "master123";

    @Before
    public void setUp() {
        AppHost.boot();
        restart();
    }

    /** 进程重启: 打开的密码本(静态密钥)丢失, 文件与偏好保留. */
    private static void restart() {
        AccountStore.secretKey = null;
        AccountStore.verifyToken = null;
        AccountStore.keyReady = false;
    }

    @Test
    public void registerAddReopenAndRead() {
        MainActivity main = main();
        click(main, R.id.guide_account);
        IntroducePwdActivity intro = (IntroducePwdActivity) AppHost.next();
        ViewFlipper pages = (ViewFlipper) intro.findViewById(R.id.flipper);
        fling(pages);
        fling(pages);
        assertEquals(2, pages.getDisplayedChild());
        fling(pages); // 越过最后一页 → 注册
        assertTrue(intro.isFinishing());
        Set2PwdAccountActivity reg = (Set2PwdAccountActivity) AppHost.next();

        register(reg, "abc1234", "abc1234");
        assertEquals("密码不能小于8位", ShadowToast.getTextOfLatestToast());
        register(reg, MASTER, "master124");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.diverrorpwdtip).getVisibility());
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".ksbox/.session").exists());
        register(reg, MASTER, MASTER);
        assertTrue(reg.isFinishing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".ksbox/.session").exists());

        PrivateAccountActivity list = addAccount((AddAccountActivity) AppHost.next(), 1, null, "alice", "Qq2024pass");
        click(list, R.id.btn_AddNewAccount);
        list = addAccount((AddAccountActivity) AppHost.next(), -1, "工商银行", "bob", "123456");
        assertRows(list, "腾讯微博/alice/安全", "工商银行/bob/有风险");

        // 重启后经"添加隐私"进入: 已有密码本 → 密码框, 不再引导重新注册
        restart();
        ChoicePriActivity hub = (ChoicePriActivity) AppHost.launch(new Intent(AppHost.app(), ChoicePriActivity.class));
        click(hub, R.id.add_acount);
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        prompt("");
        assertEquals("密码错误,请重新输入", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(hub, R.id.add_acount);
        prompt("master999");
        assertEquals("密码错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        click(hub, R.id.add_acount);
        prompt(MASTER);
        list = (PrivateAccountActivity) AppHost.next();
        assertRows(list, "腾讯微博/alice/安全", "工商银行/bob/有风险");
        assertEquals("Qq2024pass", ((AccountRecord) list.accounts.get(0)).getPassword());
        assertEquals(2, ((AccountRecord) list.accounts.get(0)).getIconId());
        assertEquals("123456", ((AccountRecord) list.accounts.get(1)).getPassword());
    }

    @Test
    public void addRulesStrengthAndTypePresets() {
        openBook();
        AddAccountActivity add = (AddAccountActivity) AppHost.launch(new Intent(AppHost.app(), AddAccountActivity.class));
        TextView level = (TextView) add.findViewById(R.id.account_level);
        TextView advice = (TextView) add.findViewById(R.id.txtadvisepwd);
        assertEquals("未知", level.getText().toString());
        String[][] strength = {{"abcd", "危险"}, {"abc12", "较弱"}, {"abc1234", "一般"},
                {"abcdefgh12", "安全"}, {"abcdefghijk12345", "非常安全"}};
        for (String[] s : strength) {
            type(add, R.id.et_accountPwd, s[0]);
            assertEquals(s[0], s[1], level.getText().toString());
        }
        String advised = advice.getText().toString().substring(add.getString(R.string.add_account_advisedpwd).length());
        assertEquals("abcdefghijk12345", advised); // 强密码不补
        type(add, R.id.et_accountPwd, "abc12");
        advised = advice.getText().toString().substring(add.getString(R.string.add_account_advisedpwd).length());
        assertTrue(advised, advised.startsWith("abc12") && advised.length() == 10); // 弱密码补足
        type(add, R.id.et_accountPwd, "ab中c文12");
        assertEquals("abc12", text(add, R.id.et_accountPwd)); // 汉字被滤掉

        int[] types = {R.id.div_account_type_0, R.id.div_account_type_1, R.id.div_account_type_2,
                R.id.div_account_type_3, R.id.div_account_type_4};
        String[] titles = {"新浪微博", "腾讯微博", "人人网", "开心网", "T盘"};
        for (int i = 0; i < 5; i++) {
            click(add, R.id.addaccount_btn);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(types[i]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(titles[i], text(add, R.id.et_accountName));
            assertEquals(i + 1, add.accountLevel);
        }

        type(add, R.id.et_accountName, "");
        click(add, R.id.btn_Sure);
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_pwd_error).getVisibility());
        type(add, R.id.et_accountName, "邮箱");
        type(add, R.id.et_accountPwd, "  ");
        click(add, R.id.btn_Sure);
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_pwd_error).getVisibility());
        type(add, R.id.et_accountPwd, " ab cd ");
        click(add, R.id.btn_Sure);
        assertEquals("账号中不能有空格", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, stored());
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
    }

    @Test
    public void tapEditsLongPressOffersEditAndDelete() {
        openBook();
        AccountStore store = new AccountStore();
        store.insertAccount("邮箱", 0, "carol", "mail12345", 1L);
        store.insertAccount("论坛", 9, "dave", "forum", 1L);
        store.close();
        PrivateAccountActivity list = (PrivateAccountActivity) AppHost.launch(new Intent(AppHost.app(), PrivateAccountActivity.class));
        ListView lv = (ListView) list.findViewById(R.id.lvAccounts);
        layout();

        // 点击 → 编辑, 载入该条记录; 保存后更新
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        AddAccountActivity edit = (AddAccountActivity) AppHost.next();
        assertEquals("论坛", text(edit, R.id.et_accountName));
        assertEquals("forum", text(edit, R.id.et_accountPwd));
        type(edit, R.id.et_accountPwd, "forum2024x");
        click(edit, R.id.btn_Sure);
        list = backToList();
        assertRows(list, "邮箱/carol/中等", "论坛/dave/安全");
        lv = (ListView) list.findViewById(R.id.lvAccounts);
        layout();

        // 长按只弹出选项, 不同时打开编辑页
        longPress(lv, 0);
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        ShadowAlertDialog options = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("邮箱", options.getTitle().toString());
        options.clickOnItem(0);
        edit = (AddAccountActivity) AppHost.next();
        assertEquals("carol", text(edit, R.id.et_accountID));

        longPress(lv, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertRows(list, "论坛/dave/安全");
        longPress(lv, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_Null).getVisibility());
        assertEquals(0, stored());
    }

    @Test
    public void changeMasterPasswordReencryptsAndClearKeepsKeys() {
        openBook();
        AccountStore store = new AccountStore();
        store.insertAccount("邮箱", 0, "carol", "mail12345", 1L);
        store.insertAccount("论坛", 2, "dave", "forum", 1L);
        store.close();
        PrivateAccountActivity list = (PrivateAccountActivity) AppHost.launch(new Intent(AppHost.app(), PrivateAccountActivity.class));

        shadowOf(list).clickMenuItem(0);
        Set2PwdAccountActivity change = (Set2PwdAccountActivity) AppHost.next();
        assertEquals(View.VISIBLE, change.findViewById(R.id.llConfirm).getVisibility());
        changePassword(change, MASTER, "new1234", "new1234");
        assertEquals("密码不能小于8位", ShadowToast.getTextOfLatestToast());
        changePassword(change, MASTER, "newpass88", "newpass89");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        changePassword(change, "wrongpass", "newpass88", "newpass88");
        assertEquals("旧密码不正确,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(change, R.id.et_firstpwd));
        assertFalse(change.isFinishing());
        changePassword(change, MASTER, "newpass88", "newpass88");
        assertEquals("密码修改成功,请牢记您的新密码", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        list = backToList();
        assertRows(list, "邮箱/carol/中等", "论坛/dave/不安全");

        restart();
        store = new AccountStore();
        assertFalse(store.verifyPassword(MASTER));
        assertTrue(store.verifyPassword("newpass88"));
        List<?> rows = store.listAccounts();
        assertEquals("mail12345", ((AccountRecord) rows.get(0)).getPassword());
        assertEquals("forum", ((AccountRecord) rows.get(1)).getPassword());
        store.close();

        // 清除所有记录: 先取消, 再确认; 密码不变
        shadowOf(list).clickMenuItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(2, list.accounts.size());
        shadowOf(list).clickMenuItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_Null).getVisibility());
        restart();
        store = new AccountStore();
        assertTrue(store.verifyPassword("newpass88"));
        assertEquals(0, store.listAccounts().size());
        store.close();
    }

    @Test
    public void failedKeyWriteKeepsTheOldKey() {
        openBook();
        AccountStore store = new AccountStore();
        store.insertAccount("邮箱", 0, "carol", "mail12345", 1L);
        // 密钥表写不进去(如存储出错)
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Environment.getExternalStorageDirectory(), ".ksbox/.session").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("CREATE TRIGGER keysfail BEFORE UPDATE ON keys BEGIN SELECT RAISE(ABORT, 'io'); END");
        db.close();
        assertTrue(store.verifyPassword(MASTER));
        store.changeMasterPassword("newpass88");
        store.close();
        restart();
        store = new AccountStore();
        assertTrue(store.verifyPassword(MASTER));
        assertEquals(1, store.listAccounts().size());
        assertEquals("mail12345", ((AccountRecord) store.listAccounts().get(0)).getPassword());
        store.close();
    }

    @Test
    public void introOnlyWhileFirstAndDecoyKeepsBookClosed() throws Exception {
        // 已注册: 主页"密码本" → 密码框
        openBook();
        restart();
        MainActivity main = main();
        click(main, R.id.guide_account);
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // 伪装空间的钥匙文件存在: 只显示引导, 按钮只关闭引导
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".ksbox/234123_k").createNewFile());
        click(main, R.id.guide_account);
        IntroducePwdActivity intro = (IntroducePwdActivity) AppHost.next();
        intro.findViewById(R.id.btn_set_2pwd).performClick();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());

        // 列表: 提示气泡 500 ms 后出现, 5 s 后消失, 只出现一次; 说明页 6 页循环, 返回到列表
        PrivateAccountActivity list = (PrivateAccountActivity) AppHost.launch(new Intent(AppHost.app(), PrivateAccountActivity.class));
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_Null).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(list.popupWindow.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(list.popupWindow);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(AppHost.app()).getBoolean("showPop_account", true));
        click(list, R.id.image_editor);
        IntroduceActivity guide = (IntroduceActivity) AppHost.next();
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".ksbox/234123_c").exists());
        ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.flipper);
        fling(pages);
        assertEquals(1, pages.getDisplayedChild());
        click(guide, R.id.title_button);
        assertTrue(guide.isFinishing());
        backToList();
    }

    // ---- helpers ----

    private static void openBook() {
        AccountStore store = new AccountStore();
        store.setMasterPassword(MASTER);
        store.close();
    }

    private static int stored() {
        AccountStore store = new AccountStore();
        int n = store.listAccounts().size();
        store.close();
        return n;
    }

    private static MainActivity main() {
        MainActivity main = (MainActivity) AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
        shadowOf(AppHost.app()).clearNextStartedActivities();
        return main;
    }

    private static void register(Set2PwdAccountActivity reg, String first, String confirm) {
        type(reg, R.id.et_firstpwd, first);
        type(reg, R.id.et_confirmpwd, confirm);
        click(reg, R.id.btn_Sure);
    }

    private static void changePassword(Set2PwdAccountActivity a, String old, String fresh, String confirm) {
        type(a, R.id.et_firstpwd, old);
        type(a, R.id.et_confirmpwd, fresh);
        type(a, R.id.et_confirmpwd2, confirm);
        click(a, R.id.btn_Sure);
    }

    /** preset >= 0: 从类型对话框选; 否则直接输入名称. 保存后返回列表. */
    private static PrivateAccountActivity addAccount(AddAccountActivity add, int preset, String name, String id, String pwd) {
        if (preset >= 0) {
            click(add, R.id.addaccount_btn);
            int[] types = {R.id.div_account_type_0, R.id.div_account_type_1};
            ShadowAlertDialog.getLatestAlertDialog().findViewById(types[preset]).performClick();
        } else {
            type(add, R.id.et_accountName, name);
        }
        type(add, R.id.et_accountID, id);
        type(add, R.id.et_accountPwd, pwd);
        click(add, R.id.btn_Sure);
        assertTrue(add.isFinishing());
        return backToList();
    }

    /** 回到已有的列表, 不在其上再叠一个新的. */
    private static PrivateAccountActivity backToList() {
        Intent back = shadowOf(AppHost.app()).peekNextStartedActivity();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return (PrivateAccountActivity) AppHost.next();
    }

    private static void prompt(String password) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static void assertRows(PrivateAccountActivity list, String... rows) {
        ListView lv = (ListView) list.findViewById(R.id.lvAccounts);
        assertEquals(rows.length, lv.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.txtTitle)).getText() + "/"
                    + ((TextView) row.findViewById(R.id.txtAccount)).getText() + "/"
                    + ((TextView) row.findViewById(R.id.txtState)).getText());
        }
    }

    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void longPress(ListView lv, int position) {
        layout();
        View row = lv.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        lv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        layout();
    }

    private static void fling(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
        AppHost.idle();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.idle();
    }
}
