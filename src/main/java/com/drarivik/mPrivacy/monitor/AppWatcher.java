package com.drarivik.mPrivacy.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.database.VideoDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * Polls the foreground task and shows the lock screen for locked apps.
 */

public final class AppWatcher implements Runnable {

	Handler handler;
	Context context;
	ActivityManager activityManager;
	/**
	 * Package name to Boolean. true means locked; false means unlocked for now by unlockApp.
	 */
	Map lockedApps;
	Map lockStates;
	String homePackage;
	/**
	 * 1 means checks may run; the home screen sets it back to 1. markAppExited sets 2, which stops
	 * checks until home is seen.
	 */
	int appState = 1;
	boolean enabled = false;
	/**
	 * 2 means a recount is pending. It runs and clears the next time home is in front.
	 */
	int relockState = 1;
	SharedPreferences prefs;

	AppWatcher(Context context, Handler handler) {
		this.context = context;
		lockedApps = new HashMap();
		lockedApps.put("", true);
		this.handler = handler;
	}

	public final void addLockedApp(String lockedApp) {
		if (lockedApps == null)
			lockedApps = new HashMap();

		if (!lockedApps.containsKey(lockedApp))
			lockedApps.put(lockedApp, true);
	}

	public final void removeLockedApp(String unlockedApp) {
		if (lockedApps != null && !lockedApps.isEmpty()
				&& lockedApps.containsKey(unlockedApp))
			lockedApps.remove(unlockedApp);
	}

	public final void markAppExited() {
		appState = 2;
	}

	public final void markRelockNeeded() {
		relockState = 2;
	}

	/**
	 * Keeps the key but sets it to false. addLockedApp will not reset it because the key already
	 * exists.
	 */
	public final void unlockApp(String applock) {
		lockedApps.put(applock, false);
	}

	private boolean readLockType() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("lockType", false);
	}

	@Override
	public final void run() {

		// The launcher is resolved on every run, so a change of default home is followed.
		Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(
				Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ResolveInfo home = context.getPackageManager().resolveActivity(homeIntent,
				PackageManager.MATCH_DEFAULT_ONLY);
		homePackage = home.activityInfo.packageName;

		// The top task is read twice; the two reads can differ if the task changes in between.
		String current = ForegroundTask.getTopTask(context).topActivity
				.getPackageName();
		String className = ForegroundTask.getTopTask(context).topActivity
				.getClassName();

		if (homePackage.equals(current)) {
			appState = 1;
			if (relockState == 2) {
				VideoDatabase vd = new VideoDatabase();
				vd.restoreBackupFiles();
				relockState = 1;

			}
		} else if (appState == 1) {


			final String PACKAGE_NAME = "com.android.packageinstaller";
			// With a vault file and protectself on (true by default), the uninstaller and
			// app-details screens require unlocking. The next poll comes after 50 ms instead of
			// 80.
			if (PrivacyManager.hasVaultFile()
					&& PreferenceManager.getDefaultSharedPreferences(context)
							.getBoolean("protectself", true)
					&& ((PACKAGE_NAME.equals(current)
							&& "com.android.packageinstaller.UninstallerActivity".equals(className)) || ("com.android.settings.applications.InstalledAppDetails"
							.equals(current)) || ("com.android.settings.applications.InstalledAppDetails"
							.equals(className)))) {

				MonitorService.showSecretUnlock(context);
				handler.postDelayed(MonitorService.getWatcher(),50);
				return;
			}

			Iterator it = lockedApps.keySet().iterator();
			boolean next = true;
			// Stops at the first match.
			while (it.hasNext() && next) {
				String app = (String) it.next();
				prefs = PreferenceManager.getDefaultSharedPreferences(context);
				boolean isLockType = prefs.getBoolean("lockType", false);
				// lockType true: an exact match that is still locked opens the unlock screen for
				// that package. false: any key ending with the current name opens the secret
				// unlock, ignoring the unlocked flag.
				if (isLockType) {
					if ((Boolean) lockedApps.get(app) && app.equals(current)) {
						MonitorService.showUnlockScreen(context, app);
						next = false;
					}
				} else {
					if (app.endsWith(current)) {
						MonitorService.showSecretUnlock(context);
						next = false;
					}
				}

			}
		}
		// Reposts through the static watcher, so after startWatcher replaces it only the newest
		// instance keeps polling every 80 ms.
		handler.postDelayed(MonitorService.getWatcher(), 80);

	}

}
