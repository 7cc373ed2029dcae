/*
 * Toggles the bottom control popup on each item tap: hiding cancels any pending MSG_HIDE_POPUP and
 * shrinks the popup to zero size, while showing sizes it to screen width by a fifteenth of screen
 * height; the flag flips even while the activity is finishing.
 */
package com.drarivik.mPrivacy.myView;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final Main main;

	ItemClickListener(Main main) {
		this.main = main;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (main.popupShowing) { //need to hide
			main.handler.removeMessages(Main.MSG_HIDE_POPUP);
			if (!main.isFinishing())
				main.popupWindow.update(0, 0, 0, 0);
			main.popupShowing = false;
		} else {
			main.popupShowing = true;
			if (!main.isFinishing())
				main.popupWindow.update(0, 0, Main.screenWidth, Main.screenHeight / 15); 
		}		
	}
}
