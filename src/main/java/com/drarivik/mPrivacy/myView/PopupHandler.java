/*
 * Applies popup messages on the thread that created the handler: MSG_HIDE_POPUP shrinks the popup
 * to zero size, MSG_SHOW_POPUP sizes it to screen width by a fifteenth of screen height, and each
 * updates popupShowing so ItemClickListener's toggle stays in step.
 */
package com.drarivik.mPrivacy.myView;

import android.os.Handler;
import android.os.Message;

final class PopupHandler extends Handler {
	final Main main;

	PopupHandler(Main main) { 
		super();
		this.main = main;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case Main.MSG_HIDE_POPUP:
			main.popupShowing = false;
			main.popupWindow.update(0, 0, 0, 0);
			break;
		case Main.MSG_SHOW_POPUP:
			main.popupShowing = true;
			main.popupWindow.update(0, 0, Main.screenWidth, Main.screenHeight / 15);
			break;
		}
	}
}
