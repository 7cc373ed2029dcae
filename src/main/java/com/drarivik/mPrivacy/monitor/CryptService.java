package com.drarivik.mPrivacy.monitor;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.drarivik.mPrivacy.database.DbHelper;

  public class CryptService extends Service{
		
		CryptServiceBinder binder = null;
		CryptThread cryptThread = null;
		
		Toast toast = null;
		Handler handler = new CryptToastHandler(this);
		
		/**
		 * Closes any open database handle when the service object is built. Any failure is
		 * ignored.
		 */
		public CryptService()
		{
			try {
				if(DbHelper.getDatabase() != null)
					DbHelper.closeDatabase();
					
			} catch (Exception e) {
			}
		}
		@Override
		public void onCreate() {
			// Starts the watch service by action every time this service is created.
			this.startService(new Intent("android.intent.action.MPRIVACY_WATCH").setPackage(getPackageName()));
			
			cryptThread = new CryptThread(CryptService.this,handler);
			cryptThread.setName("CryptMonitor");
			cryptThread.start();
			
			toast = Toast.makeText(CryptService.this,"",Toast.LENGTH_LONG);
			binder = new CryptServiceBinder(CryptService.this);
			
			// SDK is a string, hence parseInt. Below Eclair the old setForeground call is used;
			// otherwise startForeground with an empty notification and id 1.
			if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR)
	             setForeground(true);
			else
			{
				startForeground(1,new Notification());
	
			}
			super.onCreate();
		}

		@Override
		public IBinder onBind(Intent intent) {
			return binder;
		}
	}
