package com.drarivik.mPrivacy.control;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.drarivik.mPrivacy.database.AccountStore;

/**
 * Checks the typed password against AccountStore and opens PrivateAccountActivity on a match.
 */
final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final EditText passwordInput;
    final Context context;

    PasswordConfirmListener(EditText paramEditText, Context paramContext) {
        this.passwordInput = paramEditText;
        this.context = paramContext;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        String str = this.passwordInput.getText().toString();
        // Empty input skips the store lookup and falls through to the error toast.
        if (str.length() > 0) {
            AccountStore localAccountStore = new AccountStore();
            boolean flag = localAccountStore.verifyPassword(str);
            // The store is closed before the result is acted on, on both outcomes.
            localAccountStore.close();
            if (flag) {
                Intent localIntent = new Intent(this.context, PrivateAccountActivity.class);
                this.context.startActivity(localIntent);
                return;
            }
        }
        Toast.makeText(this.context, "密码错误,请重新输入", 0).show();
    }
}
