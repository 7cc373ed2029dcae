/*
 * Confirm button of the clear-all dialog: removes every stored account, closes the store, reloads
 * and redraws the activity's list, then dismisses the dialog.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

import com.drarivik.mPrivacy.database.AccountStore;

final class PrivateAccountConfirmListener implements DialogInterface.OnClickListener {
    private final PrivateAccountActivity activity;

    PrivateAccountConfirmListener(PrivateAccountActivity privateAccountActivity) {
        this.activity = privateAccountActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountStore accountStore = new AccountStore();
        accountStore.clearAccounts();
        accountStore.close();
        // Reloading comes before the list update so the adapter sees the emptied list.
        this.activity.loadAccounts();
        this.activity.updateAccountList();
        dialog.dismiss();
    }
}
