package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.drarivik.mPrivacy.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** A user's steps on the vault screens (test helper, not a test). */
final class VaultUi {
    private VaultUi() {
    }

    static File sd(String rel) {
        return new File(Environment.getExternalStorageDirectory(), rel);
    }

    /** A real file of n random bytes (seeded by its name) under the card. */
    static File file(String rel, int n) throws IOException {
        File f = sd(rel);
        f.getParentFile().mkdirs();
        byte[] b = new byte[n];
        new Random(rel.hashCode()).nextBytes(b);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
        return f;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        AppHost.idle();
        return c;
    }

    /** The next activity the app started, which must be of class cls. */
    static <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + next);
        return open(cls, next);
    }

    /** The showing dialog that has a button with this text. */
    static AlertDialog withButton(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!(shown.get(i) instanceof AlertDialog) || !shown.get(i).isShowing()) continue;
            AlertDialog d = (AlertDialog) shown.get(i);
            for (int w : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button b = d.getButton(w);
                if (b != null && text.contentEquals(b.getText())) return d;
            }
        }
        return null;
    }

    static void press(String text) {
        AlertDialog d = withButton(text);
        if (d == null) throw new AssertionError("no dialog with button " + text);
        for (int w : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE})
            if (d.getButton(w) != null && text.contentEquals(d.getButton(w).getText())) d.getButton(w).performClick();
        AppHost.idle();
    }

    /** Picks item `which` of the latest showing list dialog (a long-press menu). */
    static void choose(int which) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()
                    && ((AlertDialog) shown.get(i)).getListView() != null) {
                shadowOf((AlertDialog) shown.get(i)).clickOnItem(which);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no menu");
    }

    /** The laid-out row/cell view at position pos of a list or grid. */
    static View cell(AdapterView<?> list, int pos) {
        View v = list.getChildAt(pos - list.getFirstVisiblePosition());
        if (v == null) throw new AssertionError("no view at " + pos + " of " + list.getChildCount());
        return v;
    }

    /** Lets the app work until cond holds (at most 20 s), then a little longer for what follows. */
    static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) AppHost.settle(100);
        AppHost.settle(300);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.idle();
    }
}
