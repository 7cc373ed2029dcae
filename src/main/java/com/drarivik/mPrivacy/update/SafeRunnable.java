/*
 * Runs the wrapped task and prints any Throwable it throws instead of letting it leave run.
 */
package com.drarivik.mPrivacy.update;

final class SafeRunnable implements Runnable {
	final Runnable task;

	SafeRunnable(Runnable r) {
		task = r;
	}

	public final void run() {
		try {
			task.run();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
}
