/*
 * Handles the choice in an account's options dialog: item 0 opens AddAccountActivity with type 1
 * and the record id as extras, item 1 deletes the record and rebuilds the list, and the dialog is
 * dismissed for any choice.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.drarivik.mPrivacy.database.AccountRecord;
import com.drarivik.mPrivacy.database.AccountStore;

final class AccountOptionsListener implements DialogInterface.OnClickListener {
    final PrivateAccountActivity activity;
    private final AccountRecord account;

    AccountOptionsListener(PrivateAccountActivity privateAccountActivity, AccountRecord accountRecord) {
        this.activity = privateAccountActivity;
        this.account = accountRecord;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent(this.activity, AddAccountActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", this.account.getId());
                this.activity.startActivity(intent);
                break;
            case 1:
                AccountStore accountStore = new AccountStore();
                accountStore.deleteAccount(Integer.valueOf(this.account.getId()));
                // The store is opened for this one action and closed straight after the delete.
                accountStore.close();
                // Reloading must come before the list update so the adapter reads a list that no
                // longer holds the deleted record.
                this.activity.loadAccounts();
                this.activity.updateAccountList();
                break;
        }
        dialog.dismiss();
    }
}
