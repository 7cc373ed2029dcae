package com.drarivik.mPrivacy.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.drarivik.mPrivacy.stat.StatConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static Thread.UncaughtExceptionHandler previousHandler;
	private static CrashHandler instance;

	private static final String crashDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mprivacy/crash/";

	private static boolean initialized = false;

	private static String imei;
	private static String userTag;
	private static int appFlags;

	private static final int MAX_CRASH_FILES = 3;

	public synchronized static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public final void init(Context context) {

		if (initialized) {
			return;
		}
		initialized = true;

		imei = "";
		userTag = "";
		appFlags = 0;

		try {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);

			userTag = StatConstants.getVersionString(context);
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = manager.getDeviceId();

			ApplicationInfo info = context.getApplicationInfo();
			if (info != null) {
				appFlags = info.flags;
			}

		} catch (Exception ignored) {
			imei = "";
			userTag = "";
		}
	}

	private static void saveWapPushData(byte[] data) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String sDate = formatter.format(new Date());
			File dir = new File(crashDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			File err = new File(crashDir + "wappush_" + sDate + ".bin");
			FileOutputStream os = new FileOutputStream(err);
			os.write(data);
			os.close();
		} catch (Exception e) {
		}
	}

	public final void deleteCrashFiles(boolean all) {
		File[] files = listCrashFiles();
		if (files == null) {
			return;
		}
		if (all) {
			for (int i=0; i<files.length; ++i) {
				files[i].delete();
			}
		} else {
			if (files.length > MAX_CRASH_FILES) {
				int diff = files.length-MAX_CRASH_FILES;
				for (int i=0; i<diff; ++i) {
					files[i].delete();
				}
			}
		}
	}

	private void writeCrashReport(Throwable e) {
		try {
			deleteCrashFiles(false);

			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String sDate = formatter.format(new Date());
			File dir = new File(crashDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			File err = new File(crashDir+"crash_" + sDate + ".txt");
			FileWriter writer = new FileWriter(err);
			writer.write("-----infromation----\n");
			StringBuilder minfo = new StringBuilder();
			minfo.append("me=").append(userTag);
			minfo.append("\nappflags=").append(String.valueOf(appFlags));
			minfo.append("\ndebug=").append(String.valueOf(isDebug()));
			minfo.append("\nimei=").append(imei);
			minfo.append("\nboard=").append(SystemProperties.get("ro.product.board", "unknown"));
			minfo.append("\nbootloader=").append(SystemProperties.get("ro.bootloader", "unknown"));
			minfo.append("\nbrand=").append(SystemProperties.get("ro.product.brand", "unknown"));
			minfo.append("\ncpu_abi=").append(SystemProperties.get("ro.product.cpu.abi", "unknown"));
			minfo.append("\ncpu_abi2=").append(SystemProperties.get("ro.product.cpu.abi2", "unknown"));
			minfo.append("\ndevice=").append(SystemProperties.get("ro.product.device", "unknown"));
			minfo.append("\ndisplay=").append(SystemProperties.get("ro.build.display.id", "unknown"));
			minfo.append("\nfingerprint=").append(SystemProperties.get("ro.build.fingerprint", "unknown"));
			minfo.append("\nhardware=").append(SystemProperties.get("ro.hardware", "unknown"));
			minfo.append("\nhost=").append(SystemProperties.get("ro.build.host", "unknown"));
			minfo.append("\nid=").append(SystemProperties.get("ro.build.id", "unknown"));
			minfo.append("\nmanufacturer=").append(SystemProperties.get("ro.product.manufacturer", "unknown"));
			minfo.append("\nmodel=").append(SystemProperties.get("ro.product.model", "unknown"));
			minfo.append("\nproduct=").append(SystemProperties.get("ro.product.name", "unknown"));
			minfo.append("\nradio=").append(SystemProperties.get("gsm.version.baseband", "unknown"));
			minfo.append("\ntags=").append(SystemProperties.get("ro.build.tags", "unknown"));
			minfo.append("\ntype=").append(SystemProperties.get("ro.build.type", "unknown"));
			minfo.append("\nuser=").append(SystemProperties.get("ro.build.user", "unknown"));
			minfo.append("\ncodename=").append(SystemProperties.get("ro.build.version.codename", "unknown"));
			minfo.append("\nincremental=").append(SystemProperties.get("ro.build.version.incremental", "unknown"));
			minfo.append("\nrelease=").append(SystemProperties.get("ro.build.version.release", "unknown"));
			minfo.append("\nsdk=").append(SystemProperties.get("ro.build.version.sdk", "unknown"));
			writer.write(minfo.toString());
			writer.write("\n\n----exception localized message----\n");
			String msg = e.getLocalizedMessage();
			if (msg != null) {
				writer.write(msg);
			}
			writer.write("\n\n----exception stack trace----\n");
			PrintWriter pw = new PrintWriter(writer);
			Throwable cause = e;
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			pw.close();
			writer.close();
		} catch (Exception ex) {
			Log.e("CRASH", "CrashHandler " + ex.getMessage());
		}
	}

	private static boolean isDebug() {
		return ((appFlags&ApplicationInfo.FLAG_DEBUGGABLE) != 0);
	}

	public final File[] listCrashFiles() {
		File dir = new File(crashDir);
		if (!dir.exists()) {
			return null;
		}
		String[] files = dir.list(new CrashFileFilter(this));
		if (files == null || files.length == 0) {
			return null;
		}
		CrashFileComparator comparator = new CrashFileComparator(this);
		Arrays.sort(files, comparator);
		File[] names = new File[files.length];
		for (int i=0; i<files.length; ++i) {
			names[i] = new File(crashDir+files[i]);
		}
		return names;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable e) {
		try {
			deleteCrashFiles(false);

			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String sDate = formatter.format(new Date());
			File dir = new File(crashDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			File err = new File(crashDir+"crash_" + sDate + ".txt");
			FileWriter writer = new FileWriter(err);
			writer.write("-----infromation----\n");
			StringBuilder minfo = new StringBuilder();
			minfo.append("me=").append(userTag);
			minfo.append("\nappflags=").append(String.valueOf(appFlags));
			minfo.append("\ndebug=").append(String.valueOf(isDebug()));
			minfo.append("\nimei=").append(imei);
			minfo.append("\nboard=").append(SystemProperties.get("ro.product.board", "unknown"));
			minfo.append("\nbootloader=").append(SystemProperties.get("ro.bootloader", "unknown"));
			minfo.append("\nbrand=").append(SystemProperties.get("ro.product.brand", "unknown"));
			minfo.append("\ncpu_abi=").append(SystemProperties.get("ro.product.cpu.abi", "unknown"));
			minfo.append("\ncpu_abi2=").append(SystemProperties.get("ro.product.cpu.abi2", "unknown"));
			minfo.append("\ndevice=").append(SystemProperties.get("ro.product.device", "unknown"));
			minfo.append("\ndisplay=").append(SystemProperties.get("ro.build.display.id", "unknown"));
			minfo.append("\nfingerprint=").append(SystemProperties.get("ro.build.fingerprint", "unknown"));
			minfo.append("\nhardware=").append(SystemProperties.get("ro.hardware", "unknown"));
			minfo.append("\nhost=").append(SystemProperties.get("ro.build.host", "unknown"));
			minfo.append("\nid=").append(SystemProperties.get("ro.build.id", "unknown"));
			minfo.append("\nmanufacturer=").append(SystemProperties.get("ro.product.manufacturer", "unknown"));
			minfo.append("\nmodel=").append(SystemProperties.get("ro.product.model", "unknown"));
			minfo.append("\nproduct=").append(SystemProperties.get("ro.product.name", "unknown"));
			minfo.append("\nradio=").append(SystemProperties.get("gsm.version.baseband", "unknown"));
			minfo.append("\ntags=").append(SystemProperties.get("ro.build.tags", "unknown"));
			minfo.append("\ntype=").append(SystemProperties.get("ro.build.type", "unknown"));
			minfo.append("\nuser=").append(SystemProperties.get("ro.build.user", "unknown"));
			minfo.append("\ncodename=").append(SystemProperties.get("ro.build.version.codename", "unknown"));
			minfo.append("\nincremental=").append(SystemProperties.get("ro.build.version.incremental", "unknown"));
			minfo.append("\nrelease=").append(SystemProperties.get("ro.build.version.release", "unknown"));
			minfo.append("\nsdk=").append(SystemProperties.get("ro.build.version.sdk", "unknown"));
			writer.write(minfo.toString());
			writer.write("\n\n----exception localized message----\n");
			String msg = e.getLocalizedMessage();
			if (msg != null) {
				writer.write(msg);
			}
			writer.write("\n\n----exception stack trace----\n");
			PrintWriter pw = new PrintWriter(writer);
			Throwable cause = e;
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			pw.close();
			writer.close();
		} catch (Exception ex) {
			Log.e("CRASH", "CrashHandler " + ex.getMessage());
		}

		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, e);
		}

	}
}
