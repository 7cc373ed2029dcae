package com.drarivik.mPrivacy.control;

import android.view.View;

final class PromptClickListener implements View.OnClickListener {
	final PromptActivity activity;

	PromptClickListener(PromptActivity paramPromptActivity) {
		this.activity = paramPromptActivity;
	}

	public final void onClick(View paramView){
		// OK opens password entry; a click on any other view sends the user home.
		if (paramView.equals(activity.okButton)){
			activity.launchPasswordActivity();
		}else{
			activity.goHome();			
		}
	}
}
