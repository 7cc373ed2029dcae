/*
 * Shows an information dialog about adding an account when its view is clicked, with title and
 * message from string resources and one positive button whose listener only dismisses the dialog.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class AccountInfoClickListener implements android.view.View.OnClickListener {
	final AddAccountActivity activity;

	AccountInfoClickListener(AddAccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setTitle(com.drarivik.mPrivacy.R.string.add_account_info_dialog_title);
		builder.setMessage(com.drarivik.mPrivacy.R.string.add_account_info_dialog_context);
		builder.setPositiveButton(com.drarivik.mPrivacy.R.string.loading_iknow, new AccountInfoDismissListener(this));
		builder.create().show();
	}
}
