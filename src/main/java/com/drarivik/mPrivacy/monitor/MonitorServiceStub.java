package com.drarivik.mPrivacy.monitor;

final class MonitorServiceStub
		extends com.drarivik.mPrivacy.remote.AppLockStub {
	final MonitorService app;

	MonitorServiceStub(final MonitorService svc) {
		this.app = svc;
	}

	@Override
	public final boolean lockApp(final String packageName) {
		MonitorService.watcher.addLockedApp(packageName);
		// Only com.android.mms also toggles MonitorService.active; unlocking it clears the flag.
		if (packageName.equals("com.android.mms")) {
			MonitorService.active = true;
		}
		return true;
	}

	@Override
	public final boolean unlockApp(final String packageName) {
		MonitorService.watcher.removeLockedApp(packageName);
		if (packageName.equals("com.android.mms")) {
			MonitorService.active = false;
		}
		return true;
	}

	@Override
	public final boolean lockById(final int appId) {
		// Only id 1 acts, and every id returns false.
		switch (appId) {
			case 1 :
				MonitorService.watcher.markAppExited();
				break;
			default :
				break;
		}
		return false;
	}

	@Override
	public final boolean unlockById(final int appId) {
		switch (appId) {
			case 1 :
				MonitorService.watcher.markRelockNeeded();
				break;
			default :
				break;
		}
		return false;
	}

	/**
	 * Passes the name to watcher.unlockApp and always returns false, so no lock state is reported.
	 */
	@Override
	public final boolean isAppLocked(final String packageName) {
		if (packageName != null) {
			MonitorService.watcher.unlockApp(packageName);
		}
		return false;
	}
}
