package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;

import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person does on the password screens (not a test). */
final class PwSteps {
    private static final int[] KEYS = {R.id.num0, R.id.num01, R.id.num02, R.id.num03, R.id.num04,
            R.id.num05, R.id.num06, R.id.num07, R.id.num08, R.id.num09};

    /** Counters the app keeps in statics; a new process starts them at 0. */
    static void freshCounters() {
        NumPasswordActivity.pressCount = 0;
        ReflectionHelpers.setStaticField(SecretActivity.class, "wrongAttempts", 0);
    }

    /** A finger tap on the middle of a view, through its window as a touch screen delivers it. */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Types digits on the keypad of num_password, then presses submit. */
    static void enter(Activity a, String digits) {
        for (char c : digits.toCharArray()) tap(a, KEYS[c - '0']);
        tap(a, R.id.submit);
    }

    /** Draws through the pattern cells (0-8) with one finger, through the window as a touch screen does. */
    static void draw(Activity a, String cells) {
        View v = a.findViewById(R.id.ninepoint);
        int sw = BitmapFactory.decodeResource(a.getResources(), R.drawable.selected1).getWidth();
        int margin = (v.getWidth() - sw * 3) / 4;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View decor = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '0';
            float x = at[0] + margin + (cell % 3) * (sw + margin) + sw / 2f;
            float y = at[1] + margin + (cell / 3) * (sw + margin) + sw / 2f;
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length() - 1)
                decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
        }
        AppHost.idle();
    }

    /** A touch on the pattern view that only clears the previous drawing. */
    static void touch(Activity a) {
        draw(a, "4");
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    static void deliver(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        Intent asked = callee.getIntent();
        // an action-only request (MPRIVACY_SECRET) was resolved to its class when the screen was built
        if (asked.getAction() != null) asked = new Intent(asked).setComponent(null);
        shadowOf(caller).receiveResult(asked, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppHost.idle();
    }

    static <T extends Activity> T next(Class<T> cls) {
        Activity a = AppHost.next();
        assertEquals(cls, a == null ? null : a.getClass());
        return cls.cast(a);
    }

    /** The launcher icon: LoadingActivity, its one-second wait, then the screen it routes to. */
    static Activity launchApp() {
        drain();
        launchLoading();
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        return AppHost.next();
    }

    static void launchLoading() {
        AppHost.launch(AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName()));
    }

    /** Lets the app's threads run (LoadingActivity routes after a one-second sleep) until it has done something. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        AppHost.settle(1000);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) AppHost.settle(100);
    }

    /** First run: launcher, the welcome screen, the PIN typed twice; returns the hub the app opens then. */
    static MainActivity firstPin(String pin) {
        NeedPasswordActivity need = (NeedPasswordActivity) launchApp();
        tap(need, R.id.ivNavigater_clickable);
        SetNumPasswordActivity set = next(SetNumPasswordActivity.class);
        enter(set, pin);
        enter(set, pin);
        return next(MainActivity.class);
    }

    /** Opens Settings as the hub's menu does and taps a row of its first list. */
    static SettingActivity settingsRow(int row) {
        SettingActivity s = (SettingActivity) AppHost.launch(new Intent(AppHost.app(), SettingActivity.class));
        android.widget.ListView list = s.findViewById(R.id.lv_setting1);
        list.performItemClick(list.getChildAt(row), row, row);
        AppHost.idle();
        return s;
    }

    /** Forgets what the app started so far (screens a test does not follow). */
    static void drain() {
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) ;
    }

    /** A secret the vault refuses (its check has a 1/256 chance to accept a wrong key; skip such a one). */
    static String refused(String... candidates) {
        for (String c : candidates) if (!PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE, c)) return c;
        throw new AssertionError("every candidate accepted");
    }
}
