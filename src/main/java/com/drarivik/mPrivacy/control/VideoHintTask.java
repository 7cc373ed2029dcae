/*
 * Runnable that shows the video screen's media hint when run.
 */
package com.drarivik.mPrivacy.control;

final class VideoHintTask implements Runnable {
	final PrivateVideoActivity activity;

	VideoHintTask(PrivateVideoActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.showMediaHint();
	}
}
