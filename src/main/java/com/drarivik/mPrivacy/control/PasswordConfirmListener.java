/*
 * Checks the password typed into a dialog against the account store. On a match it opens the
 * private account screen; otherwise a toast reports a wrong password.
 */
package com.drarivik.mPrivacy.control;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.drarivik.mPrivacy.database.AccountStore;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final EditText passwordInput;
    final Context context;

    PasswordConfirmListener(EditText passwordInput, Context context) {
        this.passwordInput = passwordInput;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String password = this.passwordInput.getText().toString();
        // Empty input skips the store lookup entirely and falls through to the error toast.
        if (password.length() > 0) {
            AccountStore accountStore = new AccountStore();
            boolean matches = accountStore.verifyPassword(password);
            // The store is closed before the result is acted on, so it is released whether or not
            // the password matches.
            accountStore.close();
            if (matches) {
                this.context.startActivity(new Intent(this.context, PrivateAccountActivity.class));
                return;
            }
        }
        Toast.makeText(this.context, "密码错误,请重新输入", Toast.LENGTH_SHORT).show();
    }
}
