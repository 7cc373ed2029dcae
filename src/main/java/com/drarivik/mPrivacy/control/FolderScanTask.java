/*
 * Runs the video folder scan off the main thread, feeding each root to the adapter's recursive
 * scan. A secondary mount point is walked first when one exists outside external storage, then
 * external storage itself. When both walks end, a what == 2 message tells the handler the scan is
 * over.
 */
package com.drarivik.mPrivacy.control;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.drarivik.mPrivacy.util.StorageUtils;

final class FolderScanTask extends AsyncTask {
	Handler handler;
	VideoFolderAdapter adapter;


	protected final Object doInBackground(Object[] params) {
		String path = Environment.getExternalStorageDirectory().getPath();
		String mp = StorageUtils.getMountPoint();
		// A mount point under external storage is skipped because the root walk reaches it anyway:
		// with root /mnt/sdcard, /mnt/sdcard/ext_sd contains /mnt/sdcard/ and is not scanned
		// twice.
		if (mp != null && !mp.equals("") && !mp.contains(path + "/"))
			adapter.scanFolder(mp);
		adapter.scanFolder(path); // scan started from the root, the
									// recursive search
		Message m = Message.obtain(); // send a message with result
		m.what = 2;
		handler.sendMessage(m);
		return null;
	}

	protected final void onProgressUpdate(Object[] values) {
		String[] paths = (String[]) values;
		adapter.scanFolder(paths[0]);
	}

	public FolderScanTask(VideoFolderAdapter _adapter, Handler _handler) {
		this.handler = _handler;
		this.adapter = _adapter;
	}

	private void publishFolder(String... scannedFolders) {
		adapter.scanFolder(scannedFolders[0]);
	}

	private Void scanAll() {
		String path = Environment.getExternalStorageDirectory().getPath();
		String mp = StorageUtils.getMountPoint();
		if (mp != null && !mp.equals("") && !mp.contains(path + "/"))
			adapter.scanFolder(mp);
		adapter.scanFolder(path); // scan started from the root, the
									// recursive search
		Message m = Message.obtain(); // send a message with result
		m.what = 2;
		handler.sendMessage(m);
		return null;
	}

}
