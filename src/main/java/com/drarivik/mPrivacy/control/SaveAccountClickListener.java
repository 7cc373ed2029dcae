/*
 * Saves the account form. An empty title or password shows the error row, and a password holding a
 * space is refused with a toast. Otherwise the account is inserted or updated in AccountStore
 * depending on the activity's accountType, the store is closed, and the user returns to the
 * account list.
 */
package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AccountStore;

final class SaveAccountClickListener implements View.OnClickListener
{
	final AddAccountActivity activity;

	SaveAccountClickListener(AddAccountActivity addAccountActivity) {
		this.activity = addAccountActivity;
	}

	public final void onClick(View view)
	{
		// All three fields are trimmed, so only spaces inside the password can trip the space
		// check below.
		String title = activity.accountNameEdit.getText().toString().trim();
		String userName = activity.accountIdEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();

		// The user name may be empty; only title and password are required.
		if ((title.trim().length() == 0) || (password.trim().length() == 0)){
			activity.pwdErrorLayout.setVisibility(View.VISIBLE);
		}else{
			int i = 0;
			boolean hasSpace = false;
			
            // Scans the password for the first space and stops there.
            while (true){
				if (i >= password.length()){
					break;
				}
				if (password.charAt(i) == ' ') {
					hasSpace = true;
					break;
				}
				i++;
			}
			if (hasSpace) {
				Toast.makeText(activity.getApplicationContext(), R.string.add_account_account_not_allow_space, 2000).show();
				return;
			}

			AccountStore accountStore = new AccountStore();

			// Both insert and update stamp the current time.
			if (AddAccountActivity.TYPE_ADD == activity.accountType){
                accountStore.insertAccount(title, Integer.valueOf(activity.accountLevel), userName, password, System.currentTimeMillis());
				
			}else {
                accountStore.updateAccount(Integer.valueOf(activity.accountId), title, Integer.valueOf(activity.accountLevel), userName, password, System.currentTimeMillis());
			}

			// The store is closed before leaving so the screen switch does not hold it open.
			accountStore.close();

			Intent intent = new Intent(activity, PrivateAccountActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings back the existing account list and closes screens
			// above it instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			activity.finish();

        }
	}
}
