package com.drarivik.mPrivacy.monitor;

import com.drarivik.mPrivacy.remote.CryptItem;

final class CryptServiceBinder extends com.drarivik.mPrivacy.remote
		.CryptServiceStub {
	final CryptService app;

	CryptServiceBinder(final CryptService svc) {
		this.app = svc;
	}

	@Override
	public final int getItemCount() {
		// -1 means the worker thread does not exist yet, distinct from an empty queue (0).
		if (this.app.cryptThread == null) {
			return -1;
		}
		return this.app.cryptThread.queueSize();
	}

	@Override
	public final boolean addItem(final CryptItem item) {
		this.app.cryptThread.enqueue(item);
		return true;
	}

	@Override
	public final boolean deleteItem(final String path) {
		// Drops the pending job(s) for this source path; false when none was waiting.
		return this.app.cryptThread.dequeue(path);
	}

	@Override
	public final boolean isBusy() {
		// Clears the pending queue and returns true; nothing is queried.
		return this.app.cryptThread.clearQueue();
	}
}
