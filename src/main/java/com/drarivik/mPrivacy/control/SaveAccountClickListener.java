package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AccountStore;

final class SaveAccountClickListener implements View.OnClickListener
{
	final AddAccountActivity activity;

	SaveAccountClickListener(AddAccountActivity paramAddAccountActivity) {
		this.activity = paramAddAccountActivity;
	}

	public final void onClick(View paramView)
	{
		// All three fields are trimmed, so only inner spaces can remain in the password.
		String str1 = activity.accountNameEdit.getText().toString().trim();
		String str2 = activity.accountIdEdit.getText().toString().trim();
		String str3 = activity.passwordEdit.getText().toString().trim();

		// Name and password are required; the account id may be empty.
		if ((str1.trim().length() == 0) || (str3.trim().length() == 0)){
			activity.pwdErrorLayout.setVisibility(View.VISIBLE);
		}else{
			int i = 0;
			boolean hasSpace = false;
			
            // Rejects a password with a space inside, for example "ab cd". Leading and trailing
            // spaces were already trimmed.
            while (true){
				if (i >= str3.length()){
					break;
				}
				if (str3.charAt(i) == ' ') {
					hasSpace = true;
					break;
				}
				i++;
			}
			if (hasSpace) {
				Toast localToast2 = Toast.makeText(activity.getApplicationContext(), R.string.add_account_account_not_allow_space, 2000);
				localToast2.show();
				return;
			}

			AccountStore accountStore = new AccountStore();

			// TYPE_ADD inserts a new account; any other type updates accountId. Both record the
			// current time.
			if (AddAccountActivity.TYPE_ADD == activity.accountType){
                long l = System.currentTimeMillis();
                accountStore.insertAccount(str1, Integer.valueOf(activity.accountLevel), str2, str3, l);
				
			}else {
                Integer localInteger1 = Integer.valueOf(activity.accountId);
                Integer localInteger2 = Integer.valueOf(activity.accountLevel);
                long l2 = System.currentTimeMillis();
                accountStore.updateAccount(localInteger1, str1, localInteger2, str2, str3, l2);
			}

			accountStore.close();

			// Returns to the account list and finishes this screen.
			Intent localIntent = new Intent(activity, PrivateAccountActivity.class);
			localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(localIntent);
			activity.finish();

        }
	}
}
