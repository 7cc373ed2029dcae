/*
 * Builds the list of apps the user can choose to lock, leaving out packages already recorded in
 * AppLockStore and this app's own package. onCreate starts a LoadAppsThread and binds
 * MonitorService through a SelectAppConnection; onDestroy interrupts the thread and unbinds. The
 * package-visible fields (appItems, listAdapter, progressBar, remoteService, uiHandler) and
 * methods are shared with the loader thread, handler and listener classes created here. Locking
 * goes through hidePackageIfAllowed: the remote service's lockApp must return true, and only then
 * is the package stored in AppLockStore.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AppLockStore;
import com.drarivik.mPrivacy.appinfo.AppInfo;
import com.drarivik.mPrivacy.appinfo.DisplayItem;
import com.drarivik.mPrivacy.appinfo.EntryComparator;
import com.drarivik.mPrivacy.monitor.MonitorService;
import com.drarivik.mPrivacy.remote.AppLockService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 锁定应用界面，在其中可选择需要到保险柜中的应用
 * **/

public class SelectAppActivity extends Activity {

	ProgressBar progressBar;
	private Button goBackButton;

	/**
	 * Raw list of DisplayItem entries. The first two are the TYPE_FIRST and TYPE_SPECIAL header
	 * rows, and every app row is TYPE_REGULAR.
	 */
	ArrayList appItems;
	ListView appListView = null;
	AppListAdapter listAdapter;

	public MonitorService monitorService;
	public ServiceConnection serviceConnection = new SelectAppConnection(this);

	Thread loaderThread;
	
	String filterText = "";
	
	/**
	 * Created lazily by each method that uses it, so any of them may run first.
	 */
	AppLockStore packageStore;
	
	private boolean serviceBound = false;
	
	AppLockService remoteService; 
	/*
	 * 处理消息
	 */

	Handler uiHandler = new SelectAppHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.selectapp_activity);

		initViews();

		// The loader thread runs before the service is bound; onDestroy interrupts it and unbinds.
		loaderThread = new LoadAppsThread(this);
		loaderThread.start();
		
		bindMonitorService();
	}

	@Override
	protected void onDestroy() {
		// interrupt() only sets the thread's flag. The loader stops early only if it checks that
		// flag or blocks in an interruptible call.
		if (loaderThread != null && !loaderThread.isInterrupted()) {
			loaderThread.interrupt();
		}
		unbindMonitorService();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		progressBar = (ProgressBar) this.findViewById(R.id.widget196);
		goBackButton = (Button) this.findViewById(R.id.goback_butoon);
		goBackButton.setOnClickListener(new SelectAppClickListener(this));

		appListView = (ListView) this.findViewById(R.id.selectapp_listview);
		appListView.setOnItemClickListener(new AppItemClickListener(this));
	}

	/**
	 * Does nothing for a null name. A RemoteException is logged and nothing is stored. The store
	 * is written only after lockApp returns true and only if the package is not already in it, so
	 * repeated calls add no duplicates.
	 */
	final void hidePackageIfAllowed(String packageName) {
		try {
			if (packageName != null && remoteService.lockApp(packageName)) {
				if(packageStore == null) {
					packageStore = new AppLockStore(this);
				}
				HashSet<String> locked = packageStore.getLockedPackages();
				if(!locked.contains(packageName)) {
					packageStore.lockApp(packageName);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * load launcher apps and add them to list.
	 */
	final void loadLauncherApps() {

		if(packageStore == null) {
			packageStore = new AppLockStore(this);
		}
		// The locked set is read once per load. Packages locked afterwards stay in the list until
		// it is built again.
		HashSet<String> locked = packageStore.getLockedPackages();

		appItems = new ArrayList();
		PackageManager pm = getPackageManager();
		Intent launchable = new Intent(Intent.ACTION_MAIN);
		launchable.addCategory(Intent.CATEGORY_LAUNCHER);
		// Only activities in the launcher category are queried, so apps with no launcher entry
		// never appear here.
		List<ResolveInfo> activityInfoList = pm.queryIntentActivities(
				launchable, 0);

		appItems.add(new DisplayItem(DisplayItem.TYPE_FIRST, null));
		appItems.add(new DisplayItem(DisplayItem.TYPE_SPECIAL, null));
		
		for (ResolveInfo info : activityInfoList) {
			ActivityInfo activityInfo = info.activityInfo;
			if (activityInfo != null) {
				String packageName = activityInfo.packageName;
				PackageInfo p = null;
				try {
					// PackageInfo is used only for the system flag. If the lookup fails, p stays
					// null and the item falls into the version code 2 case below.
					p = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
				} catch (PackageManager.NameNotFoundException e) {
				}
				if (!locked.contains(packageName)
						&& !packageName.equals("com.drarivik.mPrivacy")) {
					AppInfo item = new AppInfo();
					item.setPackageName(packageName);

					if (activityInfo != null) {
						item.setIcon(activityInfo
								.loadIcon(getPackageManager()));
						item.setIcon(activityInfo
								.loadIcon(getPackageManager()));
						item.setName(activityInfo.loadLabel(getPackageManager())
								.toString());
					} else {
						item.setIcon(this.getResources().getDrawable(
								R.drawable.logo));
						item.setName(packageName);
					}
			
					if(p != null) {
						// The version code here works as a category: 1 for a system app, appended
						// at the end; 0 for a user app, inserted at index 1; 2 when the package
						// info is missing, appended. Example: starting from [FIRST, SPECIAL], a
						// user app makes the list [FIRST, user, SPECIAL].
						if((p.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 1) {
							item.setVersionCode(1);
							appItems.add(new DisplayItem(DisplayItem.TYPE_REGULAR, item));
						} else {
							item.setVersionCode(0);
							appItems.add(1, new DisplayItem(DisplayItem.TYPE_REGULAR, item));
						}
					} else {
						item.setVersionCode(2);
						appItems.add(new DisplayItem(DisplayItem.TYPE_REGULAR, item));
					}
					
				}
			}
		}
		// EntryComparator decides the final order. Collections.sort is stable, so the insertion
		// positions above matter only among items the comparator treats as equal.
		Collections.sort(appItems,new EntryComparator());
	}

	/*
	 * 加载安装应用信息(隐藏)
	 */
	private void loadInstalledApps() {
		if(packageStore == null) {
			packageStore = new AppLockStore(this);
		}
		HashSet<String> locked = packageStore.getLockedPackages();

		appItems = new ArrayList();
		PackageManager pm = getPackageManager();
		
		List<PackageInfo> list =  pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		
		appItems.add(new DisplayItem(DisplayItem.TYPE_FIRST, null));
		appItems.add(new DisplayItem(DisplayItem.TYPE_SPECIAL, null));
		
		for (PackageInfo i : list) {
			ApplicationInfo activityInfo = i.applicationInfo;
			if (activityInfo != null) {
				String packageName = i.packageName;
				if (!locked.contains(packageName)
						&& !packageName.equals("com.drarivik.mPrivacy")) {
					AppInfo item = new AppInfo();
					item.setPackageName(packageName);

					if (activityInfo != null) {
						item.setIcon(activityInfo
								.loadIcon(getPackageManager()));
						item.setIcon(activityInfo
								.loadIcon(getPackageManager()));
						item.setName(activityInfo.loadLabel(getPackageManager())
								.toString());
					} else {
						item.setIcon(this.getResources().getDrawable(
								R.drawable.logo));
						item.setName(packageName);
					}

					if((activityInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 1) {
						item.setVersionCode(1);
						appItems.add(new DisplayItem(DisplayItem.TYPE_REGULAR, item));
					} else {
						item.setVersionCode(0);
						appItems.add(1, new DisplayItem(DisplayItem.TYPE_REGULAR, item));
					}
					
				}
			}
		}
	}
	
	private void startLoaderThread() {
		// Keeps the new thread in loaderThread, so onDestroy interrupts the most recently started
		// loader.
		loaderThread = new LoadAppsThread(this);
		loaderThread.start();
	}
	
	/***************bind and unbind*********************/
	
	private void bindMonitorService() {
		if(!serviceBound) {
			getApplicationContext().bindService(new Intent(this,MonitorService.class), serviceConnection, Context.BIND_AUTO_CREATE);
			serviceBound = true;
		}
	}
	/* unbind Service*/
	private void unbindMonitorService() {
		if(serviceBound) {
			this.getApplicationContext().unbindService(serviceConnection);
			serviceBound = false;
			System.out.println("doUnbindService!");
		}
	}

	/**
	 * like hidePackageIfAllowed, but without asking the service first
	 */
	private void hidePackage(String packageName) {
		if (packageStore == null) {
			packageStore = new AppLockStore(this);
		}

		HashSet<String> locked = packageStore.getLockedPackages();
		// Checking the current set first keeps the same package from being stored twice.
		if (!locked.contains(packageName)) {
			packageStore.lockApp(packageName);
		}
	}

}
