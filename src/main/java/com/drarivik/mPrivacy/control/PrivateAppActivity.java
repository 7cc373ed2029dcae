/*
 * Shows the apps recorded as locked in AppLockStore in a grid and supplies helpers for opening or
 * unlocking them. On creation it starts loading, binds MonitorService through the application
 * context, and creates a cache file. Loading either sends the handler a what=1 message at once
 * when StorageFileUtils reports the key file present, or runs PrivateAppLoadThread.
 * loadInstalledApps turns stored package names into PackageInfo entries for installed packages.
 * lockApp asks the remote AppLockService to unlock a package and removes it from the store only
 * when that call returns true.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AppLockStore;
import com.drarivik.mPrivacy.monitor.MonitorService;
import com.drarivik.mPrivacy.remote.AppLockService;
import com.drarivik.mPrivacy.stat.StatsReporter;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivateAppActivity extends Activity{
	PrivateAppAdapter adapter;
	GridView appGrid;
	List<PackageInfo> apps;
	
	private Button addButton;
	ImageView emptyImage;
	RelativeLayout appListLayout;
	ProgressBar progressBar;

	/**
	 * Package names from lockStore.listLockedPackages(), read as strings in loadInstalledApps.
	 */
	List lockedPackages;
	PackageManager packageManager;
	
	private AppLockStore lockStore;
	Thread loadThread;
	
	Handler handler = new PrivateAppLoadHandler(this);
	public ServiceConnection serviceConnection = new PrivateAppServiceConnection(this);
	/**
	 * lockApp calls this, so it must be non-null before any unlock request.
	 */
	AppLockService remoteService;
	
	private boolean isServiceBound = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		StatsReporter.report(this, "mp_applock");
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.priapp_activity);
        initViews();
        packageManager = getPackageManager();
        
        startLoading();
        if (!isServiceBound){
			// Bound through the application context, so onDestroy unbinds through it;
			// isServiceBound stops a second bind.
			getApplicationContext().bindService(new Intent(this,MonitorService.class), serviceConnection, BIND_AUTO_CREATE);
			isServiceBound = true;
        }
        
        StorageFileUtils.createCacheFile();  
	}
	
	protected void onDestroy(){
		apps = null;
		// Interrupting the load thread and dropping apps happen before unbinding so the work and
		// data are released together.
		if(loadThread!=null && (!loadThread.isInterrupted()))loadThread.interrupt();
		unbindMonitorService();
		super.onDestroy();
	}
	
	protected void onStart() {
		super.onStart();
	}

	private void initViews(){
		progressBar = (ProgressBar) this.findViewById(R.id.widget197);
		appListLayout = (RelativeLayout) this.findViewById(R.id.top_title);
		emptyImage = (ImageView) this.findViewById(R.id.iv_Null);
		emptyImage.setVisibility(View.GONE);
		addButton = (Button) this.findViewById(R.id.btn_AddNewapp);
		addButton.setOnClickListener(new PrivateAppAddClickListener(this));
		appGrid = (GridView)findViewById(R.id.gridview);
		appGrid.setOnItemClickListener(new PrivateAppItemClickNoOp(this));
		// A second setOnItemClickListener call replaces the first, so PrivateAppItemClickListener
		// handles grid taps.
		appGrid.setOnItemClickListener(new PrivateAppItemClickListener(this));
	}


	/**
	 * Scans every launcher activity on the device and returns the first one whose package matches;
	 * returns null when the package has none.
	 */
	final String findLauncherActivity(String pkgName){
		String launcherActivityName = null;
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
		for(ResolveInfo info : apps){
			if(info.activityInfo.packageName.equals(pkgName)){
				launcherActivityName = info.activityInfo.name;
				break;
			}
		}
		return launcherActivityName;
	}
	
	/**
	 * A new thread object is made on each call, because a Thread can be started only once and
	 * onActivityResult calls this again.
	 */
	private void startLoading(){
		loadThread = new PrivateAppLoadThread(this);
		boolean keyFileAbsent = StorageFileUtils.isKeyFileAbsent();
		if(!keyFileAbsent){
			Message message = handler.obtainMessage();
			message.what = 1;
			handler.sendMessage(message);
		}else{
			loadThread.start();
		}
	}	
	
	/**
	 * Rebuilds apps from scratch, skipping this app's own package and any stored package that
	 * PackageManager no longer finds.
	 */
	final void loadInstalledApps() {
		if (lockStore == null) 
			lockStore = new AppLockStore(this);
		
		apps = new ArrayList<PackageInfo>();
		lockedPackages = lockStore.listLockedPackages();
		if (!lockedPackages.isEmpty()) {
			for (String packageName : (List<String>) lockedPackages) {
				if (!packageName.equals("com.drarivik.mPrivacy")) {
					try {
						PackageInfo installedInfo = null;
						if(packageManager!=null){
							installedInfo = packageManager
									.getPackageInfo(packageName,
											PackageManager.GET_ACTIVITIES);
						}
						// A NameNotFoundException means the package is uninstalled; it is caught,
						// so that entry is left out and the loop goes on.
						if (installedInfo != null)
							apps.add(installedInfo);
					} catch (PackageManager.NameNotFoundException e) {
					}
				}
			}
		}
	}
	
	private void bindMonitorService(){
		if (!isServiceBound){
			getApplicationContext().bindService(new Intent(this,MonitorService.class), serviceConnection, BIND_AUTO_CREATE);
			isServiceBound = true;
		}
	}
	
	/**
	 * The isServiceBound check keeps unbindService from being called without a matching bind.
	 */
	private void unbindMonitorService(){
		if (isServiceBound){
			getApplicationContext().unbindService(serviceConnection);
			isServiceBound = false;
			System.out.println("doUnbindService!"); 
		}
	}
	
	final void lockApp(String packageNmae){
		try {
			// A RemoteException or a false result leaves the stored entry in place.
			if(remoteService.unlockApp(packageNmae)){
				if (lockStore == null) 
					lockStore = new AppLockStore(this);
				lockStore.removeApp(packageNmae);
			}
		} catch (RemoteException e) {
		}
	}

	/**
	 * Removes packageName from the store directly, without the remote service, creating the store
	 * on first use.
	 */
	private void saveLockedApp(String packageName){
		if (lockStore == null) 
			lockStore = new AppLockStore(this);
		lockStore.removeApp(packageName);
	}

	void showUnlockDialog(String appName, String pkgName, int pos){
		new AlertDialog.Builder(this)
		.setTitle(appName)
		.setItems(R.array.priapp_unlock, new PrivateAppOptionsListener(this, pkgName, pos))
		.create()
		.show();	
	}
	
	/**
	 * Returns 1 for packages in use_luncher_intent, 2 for those in cannot_open, otherwise 0; the
	 * first list is checked first, so a package in both gets 1.
	 */
	final int getLaunchMode(String pkgName){
		int launchMode = 0;
		String[] pkgArry = this.getResources().getStringArray(R.array.use_luncher_intent);
		if(pkgArry.length!=0){
			for(String pkg : pkgArry){
				if(pkgName.equals(pkg)){
					return 1;
				}
			}
		}
		pkgArry = this.getResources().getStringArray(R.array.cannot_open);
		if(pkgArry.length!=0){
			for(String pkg : pkgArry){
				if(pkgName.equals(pkg)){
					launchMode = 2;
					break;
				}
			}
		}
		return launchMode;
	}		

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 triggers a reload; other results are ignored.
		if (requestCode == 1) {
			startLoading();
		}
	}
}
