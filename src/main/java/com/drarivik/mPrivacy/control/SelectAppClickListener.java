/*
 * Click handler for the app picker where only the back button does anything: it finishes the
 * activity.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

import com.drarivik.mPrivacy.R;

final class SelectAppClickListener implements View.OnClickListener {
	final SelectAppActivity activity;

	SelectAppClickListener(SelectAppActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
        // Any view other than the back button is ignored.
        switch (view.getId()) {
        default: 
        	return;
        
        case R.id.goback_butoon:
                activity.finish();      
        		break;
        }
	}
}
