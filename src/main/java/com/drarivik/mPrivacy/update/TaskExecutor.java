/*
 * Runs tasks on one shared fixed pool of 40 threads, created on the first submit, with each task
 * wrapped in SafeRunnable so its exceptions are printed.
 */
package com.drarivik.mPrivacy.update;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
	private static int poolSize = 40;
	private static ExecutorService executor;
	private static void ensureExecutor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(poolSize);
		}
	}

	private static void submit(Runnable r) {
		ensureExecutor();
		executor.execute(new SafeRunnable(r));
	}
}
