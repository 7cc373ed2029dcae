package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;

final class DialogDismissListener2 implements android.content.DialogInterface.OnClickListener {
	final AddAccountClickListener3 owner;

	DialogDismissListener2(AddAccountClickListener3 listener) {
		owner = listener;
	}

	/**
	 * Closes the dialog, whichever button was pressed.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
