/*
 * Handles the positive button of the account info dialog by dismissing it, whatever button index
 * arrives.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class AccountInfoDismissListener implements android.content.DialogInterface.OnClickListener {
	final AccountInfoClickListener owner;

	AccountInfoDismissListener(AccountInfoClickListener listener) {
		owner = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
