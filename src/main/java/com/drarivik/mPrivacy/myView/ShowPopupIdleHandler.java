package com.drarivik.mPrivacy.myView;

import android.os.MessageQueue;
import android.view.Gravity;

final class ShowPopupIdleHandler implements MessageQueue.IdleHandler {
	final Main main;

	ShowPopupIdleHandler(Main main) {
		this.main = main;
	}

	@Override
	public final boolean queueIdle() {
		if (main.popupWindow != null && !main.isFinishing()) {
			// Waiting for idle lets the gallery's window attach first, and
			// returning false runs this only once.
			main.popupWindow.showAtLocation(main.gallery, Gravity.BOTTOM, 0, 0);
			main.popupWindow.update(0, 0, Main.screenWidth, Main.screenHeight / 15);
		}
		return false;
	}
}
