package com.drarivik.mPrivacy.control;

import android.view.View;

import com.drarivik.mPrivacy.R;

final class SelectAppClickListener implements View.OnClickListener {
	final SelectAppActivity activity;

	SelectAppClickListener(SelectAppActivity paramSelectAppActivity) {
		this.activity = paramSelectAppActivity;
	}

	public final void onClick(View paramView) {
        // Only the back button reacts by finishing the activity; other ids are ignored.
        switch (paramView.getId()) {
        default: 
        	return;
        
        case R.id.goback_butoon:
                activity.finish();      
        		break;
        }
	}
}
