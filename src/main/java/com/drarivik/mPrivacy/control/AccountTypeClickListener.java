/*
 * Applies a pick from the account-type dialog: each of the five type rows writes its preset name
 * into the activity's name field and sets accountLevel to 1 through 5, then the dialog is closed
 * and the activity's type-change callback runs.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

import com.drarivik.mPrivacy.R;

final class AccountTypeClickListener implements View.OnClickListener {
    final AddAccountActivity activity;

    AccountTypeClickListener(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are acted on only while the type dialog is open; at any other time they are
        // ignored.
        if (this.activity.typeDialog != null && this.activity.typeDialog.isShowing()) {
            if (view.getId() == R.id.div_account_type_0) {
                this.activity.accountNameEdit.setText(R.string.add_account_sina_weibo);
                this.activity.accountLevel = 1;
            } else if (view.getId() == R.id.div_account_type_1) {
                this.activity.accountNameEdit.setText(R.string.add_account_qq_weibo);
                this.activity.accountLevel = 2;
            } else if (view.getId() == R.id.div_account_type_2) {
                this.activity.accountNameEdit.setText(R.string.add_account_renren);
                this.activity.accountLevel = 3;
            } else if (view.getId() == R.id.div_account_type_3) {
                this.activity.accountNameEdit.setText(R.string.add_account_kaixin);
                this.activity.accountLevel = 4;
            } else if (view.getId() == R.id.div_account_type_4) {
                this.activity.accountNameEdit.setText(R.string.add_account_tpan);
                this.activity.accountLevel = 5;
            }
            // A view whose id matches none of the rows still closes the dialog and triggers the
            // callback, with the name and level left unchanged.
            this.activity.typeDialog.dismiss();
            this.activity.onAccountTypeChanged();
        }
    }
}
