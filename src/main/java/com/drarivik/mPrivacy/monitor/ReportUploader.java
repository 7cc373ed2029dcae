package com.drarivik.mPrivacy.monitor;

import android.os.Environment;

import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ReportUploader extends Thread {

	public static final String reportUrl = "http://reports.example/report/debug/upload"; // http upload
	public static final String crashZipPath
			= Environment.getExternalStorageDirectory().getAbsolutePath() + "/mprivacy/crash.zip";
	private static final String backupDir
			= Environment.getExternalStorageDirectory().getAbsolutePath() + "/mprivacy/back/";

	private static final int MAX_BACKUPS = 10;

	protected static int uploadIntervalMs = 1000*60;
	protected static long lastUploadTime = 0;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

	private static boolean zipFiles(File[] files, File target) {
		boolean success = false;
		try	{
			byte buffer[] = new byte[1024];
	        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(target));
	        for (int i=0; i<files.length; i++) {
	          FileInputStream fis = new FileInputStream(files[i]);
	          zos.putNextEntry(new ZipEntry(files[i].getName()));
	          int length;
	          while ((length = fis.read(buffer, 0, 1024)) > 0) {
	            zos.write(buffer, 0, length);
	          }
	          fis.close();
	        }
	        zos.flush();
	        zos.close();
	        success = true;
		} catch (Exception e) {
        }
		return success;
	}

	private static boolean uploadFile(String name, String filename, String urlServer, File target) {
		boolean result = false;
		try {
			final String newLine = "\r\n";
		    final String hyphens = "--";
		    final String boundary =  "***mprivacy***";
			int len=0;
			byte buffer[] = new byte[1024];

			URL url = new URL(urlServer);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Connection", "Keep-Alive");
			urlConn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);

			DataOutputStream ds = new DataOutputStream(urlConn.getOutputStream());
			ds.writeBytes(hyphens + boundary + newLine);
			ds.writeBytes("Content-Disposition: form-data; name=\""+name+"\"; filename=\"" + filename + "\"" + newLine);
			ds.writeBytes(newLine);
			ds.flush();

			FileInputStream fStream = new FileInputStream(target);
			while ( (len=fStream.read(buffer, 0, 1024)) > 0 ) {
				ds.write(buffer, 0, len);
			}
			ds.writeBytes(newLine);
			ds.writeBytes(hyphens + boundary + hyphens + newLine);
			ds.flush();
			ds.close();

			DataInputStream is = new DataInputStream(urlConn.getInputStream());
			String str = is.readLine();
			if (str != null && (str.compareTo("0") == 0)) {
				result = true;
			} else {
				result = false;
			}
			try
			 {
				is.close();
			 } catch (Exception e) {
             }
		} catch (Exception e) {
			result = false;
        }
		return result;
	}

	private void uploadCrashReports() {
		try {
			// check reports
			File[] reports = CrashHandler.getInstance().listCrashFiles();
			long curTime = System.currentTimeMillis();
			if (reports != null && ((curTime-lastUploadTime) >= uploadIntervalMs)) {
				File crashFile = new File(crashZipPath);
				crashFile.delete();
				if (zipFiles(reports, crashFile)) {
					if (uploadFile("mopri_crash", dateFormat.format(new Date()), reportUrl, crashFile)) {
						// upload success, then delete local crash files
						CrashHandler.getInstance().deleteCrashFiles(true);
					}
				}
				crashFile.delete();
				lastUploadTime = curTime;
			}
		} catch (Exception e) {
		}
	}

	private void backupDatabase() {
		File db = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.ksbox/db.sqlite");
		if (!db.exists()) {
			return;
		}
		String backupPath = backupDir+"back_"+dateFormat.format(new Date());
		File[] existedBackupFiles = listBackups();
		if (existedBackupFiles != null) {
			File f = existedBackupFiles[existedBackupFiles.length-1];
			if (f.length() == db.length()) {
				return;
			}
		}
		StorageFileUtils.copyFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.ksbox/db.sqlite", backupPath);
		trimBackups();
	}


	private File[] listBackups() {
		File dir = new File(backupDir);
		if (!dir.exists()) {
			return null;
		}
		String[] files = dir.list(new BackupFileFilter(this));
		if (files == null || files.length == 0) {
			return null;
		}
		BackupFileComparator comparator = new BackupFileComparator(this);
		Arrays.sort(files, comparator);
		File[] names = new File[files.length];
		for (int i=0; i<files.length; ++i) {
			names[i] = new File(backupDir+files[i]);
		}
		return names;
	}

	private void trimBackups() {
		File[] files = listBackups();
		if (files == null) {
			return;
		}
		if (files.length > MAX_BACKUPS) {
			int diff = files.length-MAX_BACKUPS;
			for (int i=0; i<diff; ++i) {
				files[i].delete();
			}
		}
	}

	@Override
	public final void run() {
		while (true) {
			try {
				// check reports
				File[] reports = CrashHandler.getInstance().listCrashFiles();
				long curTime = System.currentTimeMillis();
				if (reports != null && ((curTime-lastUploadTime) >= uploadIntervalMs)) {
					File crashFile = new File(crashZipPath);
					crashFile.delete();
					if (zipFiles(reports, crashFile)) {
						if (uploadFile("mopri_crash", dateFormat.format(new Date()), reportUrl, crashFile)) {
							// upload success, then delete local crash files
							CrashHandler.getInstance().deleteCrashFiles(true);
						}
					}
					crashFile.delete();
					lastUploadTime = curTime;
				}
			} catch (Exception e) {
			}
			try {
				// sleep
				Thread.sleep(uploadIntervalMs);
			} catch (InterruptedException e) {
			}
		}
	}
}
