/*
 * Sends the prompt screen's OK button to the password screen and every other view home.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

final class PromptClickListener implements View.OnClickListener {
	final PromptActivity activity;

	PromptClickListener(PromptActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view){
		if (view.equals(activity.okButton)){
			activity.launchPasswordActivity();
		}else{
			activity.goHome();			
		}
	}
}
