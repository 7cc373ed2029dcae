/*
 * Static helpers around private storage: free-space lookups, DES-CBC encryption of strings, byte
 * arrays and files, device and network queries, number-prefix tests, detection and caching of an
 * extra sdcard mount point through MountPointFinder, media-mounted broadcasts, file-type codes and
 * small UI helpers. Every cipher call takes a 16-byte MD5 digest and uses its first eight bytes as
 * the DES key and its last eight as the IV. Data therefore decrypts only with the matching method
 * and the same key source. The mount point lives in static state shared by several methods and is
 * filled on the first lookup that finds one.
 */
package com.drarivik.mPrivacy.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;

import com.drarivik.mPrivacy.cache.EncryptedFileCache;
import com.drarivik.mPrivacy.storage.StorageFileUtils;
import com.drarivik.mPrivacy.update.MediaScanner;

public final class StorageUtils {

	private static String storageRoot = "";
	/**
	 * Cache for getMountPoint; an empty value means nothing has been found yet and triggers
	 * another lookup.
	 */
	private static String mountPoint = "";
	/**
	 * The 16-byte MD5 digest of a fixed string, used whenever no key is passed; its two halves
	 * become the DES key and the IV.
	 */
	private static final byte[] DEFAULT_KEY = DigestUtils.md5(
			"ENCRYPTION_KEY_PLACEHOLDER".getBytes());

	public static int screenOnCount = 0;

	public static String getStorageRoot() {
		return storageRoot;
	}

	public static void setStorageRoot(String rootDir) {
		storageRoot = rootDir;
	}

	/**
	 * This goes through getFreeSpace, so the external storage path is first passed through
	 * EncryptedFileCache.resolveDirectory like any other directory.
	 */
	private static long getExternalFreeSpace() {
		return getFreeSpace(Environment.getExternalStorageDirectory().getPath());
	}

	public static long getFreeSpace(String dir) {
		// When the directory cannot be resolved (null), the external storage root is measured
		// instead.
		String physicalPath = EncryptedFileCache.resolveDirectory(dir);
		if (physicalPath == null) {
			physicalPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		StatFs fs = new StatFs(physicalPath);
		long blockSize = fs.getBlockSize();
		long blocks = fs.getAvailableBlocks();
		// Both factors are already long before the multiply, so 4096-byte blocks times 1,000,000
		// available blocks gives 4,096,000,000 instead of overflowing int.
		return blocks * blockSize;
	}

	@SuppressWarnings("unused")
	private static boolean copyAssetToFile(Context context, String assetFile,
			String destFile) {
		AssetManager am = context.getAssets();
		boolean bResult = false;

		try {
			InputStream myInput = am.open(assetFile);

			OutputStream myOutput = new FileOutputStream(destFile);

			byte[] buffer = new byte[512];
			int length;
			// Copies in 512-byte chunks until read returns -1; any IOException is logged and the
			// method returns false.
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
			bResult = true;
		} catch (IOException e) {
			Log.e("dev>>Utils>>copyAssertToFile", e.getMessage() + "", e);
		}

		return bResult;
	}

	private static String filterPhoneNumber(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			return "";
		}
		if (!TextUtils.isEmpty(phoneNumber)
				&& !PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			return "";
		}
		return null;
	}

	private static Uri emptyUri() {
		return null;
	}

	@SuppressWarnings("unused")
	private static int countCallsFrom(Context context, String phoneNumber) {
		// Empty or non-global numbers count as zero without querying the call log.
		if (TextUtils.isEmpty(phoneNumber)) {
			return 0;
		}
		if (!TextUtils.isEmpty(phoneNumber)
				&& !PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			return 0;
		}
		int nCount = 0;
		// The number is appended to the call log filter URI and rows are further limited to type
		// 2. Only the row count is used, and a null cursor yields 0.
		Uri contactUri = Uri.withAppendedPath(
				CallLog.Calls.CONTENT_FILTER_URI, phoneNumber);
		Cursor cursor = context.getContentResolver().query(contactUri,
				new String[] { CallLog.Calls._ID },
				"type=2", null, null);
		if (cursor != null) {
			nCount = cursor.getCount();
			cursor.close();
		}
		return nCount;
	}

	public static String decryptWithKey(String encrypted, byte[] key) {
		String sResult = null;

		if (TextUtils.isEmpty(encrypted)) {
			return sResult;
		}

		byte[] bOriginal = Base64.decodeBase64(encrypted);

		if (bOriginal == null) {
			return sResult;
		}

		byte[] bDecrypted;
		try {
			byte[] keys = null;
			// A null key falls back to DEFAULT_KEY, which is already a digest, while any other key
			// is hashed with MD5 first, so keys of any length give 16 bytes. encryptWithKey(s,
			// null) therefore produces the same output as encryptString(s).
			if (key == null) {
				keys = DEFAULT_KEY;
			} else {
				keys = DigestUtils.md5(key);
			}

			// The 16 bytes are split in two: bytes 0 to 7 form the DES key and bytes 8 to 15 the
			// CBC IV. The encryption side uses the same split, which is what makes the round trip
			// work.
			int nKeyLen = keys.length / 2;
			byte keyBuf[] = new byte[nKeyLen];
			byte keyIV[] = new byte[nKeyLen];
			System.arraycopy(keys, 0, keyBuf, 0, nKeyLen);
			System.arraycopy(keys, nKeyLen, keyIV, 0, nKeyLen);

			IvParameterSpec iv = new IvParameterSpec(keyIV);

			DESKeySpec dks = new DESKeySpec(keyBuf);

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

			SecretKey securekey = skf.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, securekey, iv);

			// Wrong keys or corrupted input that break the padding throw here and come back as
			// null.
			bDecrypted = cipher.doFinal(bOriginal);

			if (bDecrypted == null) {
				return sResult;
			}

		} catch (Exception e) {
			return sResult;
		}

		// The plaintext bytes are read back as UTF-8, the same charset encryptWithKey used to
		// produce them.
		sResult = StringUtils.newString(bDecrypted, "UTF-8");

		return sResult;
	}

	public static String encryptWithKey(String original, byte[] key) {
		if (original == null) {
			return null;
		}

		String sResult = null;
		byte[] bOriginal = StringUtils.getBytesUnchecked(original, "UTF-8");

		byte[] bEncrypted;
		try {
			byte[] keys = null;
			if (key == null) {
				keys = DEFAULT_KEY;
			} else {
				keys = DigestUtils.md5(key);
			}

			int nKeyLen = keys.length / 2;
			byte keyBuf[] = new byte[nKeyLen];
			byte keyIV[] = new byte[nKeyLen];
			System.arraycopy(keys, 0, keyBuf, 0, nKeyLen);
			System.arraycopy(keys, nKeyLen, keyIV, 0, nKeyLen);

			IvParameterSpec iv = new IvParameterSpec(keyIV);

			DESKeySpec dks = new DESKeySpec(keyBuf);

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

			SecretKey securekey = skf.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);

			bEncrypted = cipher.doFinal(bOriginal);

		} catch (Exception e) {
			return sResult;
		}

		// Base64结果改成URL安全的形式：“+”换成“-”，“/”换成“_”
		sResult = Base64.encodeBase64String(bEncrypted).replaceAll("\\+", "-")
				.replaceAll("\\/", "_");

		return sResult;
	}

	public static byte[] decryptBytes(byte[] bEncrypted) {
		// Null input gives null, and any cipher failure is swallowed and also gives null, so a
		// null result cannot tell the two cases apart.
		if (bEncrypted == null) {
			return null;
		}
		byte[] bDecrypted = null;
		try {
			int nKeyLen = DEFAULT_KEY.length / 2;
			byte keyBuf[] = new byte[nKeyLen];
			byte keyIV[] = new byte[nKeyLen];
			System.arraycopy(DEFAULT_KEY, 0, keyBuf, 0, nKeyLen);
			System.arraycopy(DEFAULT_KEY, nKeyLen, keyIV, 0, nKeyLen);

			IvParameterSpec iv = new IvParameterSpec(keyIV);

			DESKeySpec dks = new DESKeySpec(keyBuf);

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

			SecretKey securekey = skf.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, securekey, iv);

			bDecrypted = cipher.doFinal(bEncrypted);
		} catch (Exception e) {
		}
		return bDecrypted;

	}

	public static byte[] encryptBytes(byte[] bOriginal) {
		if (bOriginal == null) {
			return null;
		}
		// This uses the same key and IV as decryptBytes; a failure leaves null as the result.
		byte[] bEncrypted = null;

		try {
			int nKeyLen = DEFAULT_KEY.length / 2;
			byte keyBuf[] = new byte[nKeyLen];
			byte keyIV[] = new byte[nKeyLen];
			System.arraycopy(DEFAULT_KEY, 0, keyBuf, 0, nKeyLen);
			System.arraycopy(DEFAULT_KEY, nKeyLen, keyIV, 0, nKeyLen);

			DESKeySpec dks = new DESKeySpec(keyBuf);

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

			SecretKey securekey = skf.generateSecret(dks);

			IvParameterSpec iv = new IvParameterSpec(keyIV);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);

			bEncrypted = cipher.doFinal(bOriginal);
		} catch (Exception e) {
		}
		return bEncrypted;

	}

	public static String decryptString(String encrypted) {
		String sResult = null;

		// Mirror of encryptString: empty input, undecodable Base64 and cipher failures all return
		// null instead of throwing.
		if (TextUtils.isEmpty(encrypted)) {
			return sResult;
		}

		byte[] bOriginal = Base64.decodeBase64(encrypted);

		if (bOriginal == null) {
			return sResult;
		}

		byte[] bDecrypted;
		try {
			int nKeyLen = DEFAULT_KEY.length / 2;
			byte keyBuf[] = new byte[nKeyLen];
			byte keyIV[] = new byte[nKeyLen];
			System.arraycopy(DEFAULT_KEY, 0, keyBuf, 0, nKeyLen);
			System.arraycopy(DEFAULT_KEY, nKeyLen, keyIV, 0, nKeyLen);

			IvParameterSpec iv = new IvParameterSpec(keyIV);

			DESKeySpec dks = new DESKeySpec(keyBuf);

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

			SecretKey securekey = skf.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, securekey, iv);

			bDecrypted = cipher.doFinal(bOriginal);

		} catch (Exception e) {
			return sResult;
		}

		if (bDecrypted == null) {
			return sResult;
		}

		sResult = StringUtils.newString(bDecrypted, "UTF-8");

		return sResult;
	}

	public static String encryptString(String original) {
		if (original == null) {
			return null;
		}

		String sResult = null;
		// The empty string is not rejected: PKCS5 padding turns it into one 8-byte block, so it
		// still encrypts to a non-empty result.
		byte[] bOriginal = StringUtils.getBytesUnchecked(original, "UTF-8");

		byte[] bEncrypted;
		try {
			int nKeyLen = DEFAULT_KEY.length / 2;
			byte keyBuf[] = new byte[nKeyLen];
			byte keyIV[] = new byte[nKeyLen];
			System.arraycopy(DEFAULT_KEY, 0, keyBuf, 0, nKeyLen);
			System.arraycopy(DEFAULT_KEY, nKeyLen, keyIV, 0, nKeyLen);

			DESKeySpec dks = new DESKeySpec(keyBuf);

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

			SecretKey securekey = skf.generateSecret(dks);

			IvParameterSpec iv = new IvParameterSpec(keyIV);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);

			bEncrypted = cipher.doFinal(bOriginal);

		} catch (Exception e) {
			return sResult;
		}

		// Base64结果改成URL安全的形式：“+”换成“-”，“/”换成“_”
		sResult = Base64.encodeBase64String(bEncrypted).replaceAll("\\+", "-")
				.replaceAll("\\/", "_");

		return sResult;
	}

	public static boolean encryptFile(File source, File dest) {
		// Rejects a missing source, a source that is a directory, and a dest that is an existing
		// directory; an existing regular dest file is overwritten.
		if (source == null || !source.exists() || source.isDirectory()
				|| dest == null
				|| (dest.exists() && dest.isDirectory())) {
			return false;
		}

		InputStream is = null;
		OutputStream out = null;
		CipherInputStream cis = null;
		boolean bResult = true;

		try {
			int nKeyLen = DEFAULT_KEY.length / 2;
			byte keyBuf[] = new byte[nKeyLen];
			byte keyIV[] = new byte[nKeyLen];
			System.arraycopy(DEFAULT_KEY, 0, keyBuf, 0, nKeyLen);
			System.arraycopy(DEFAULT_KEY, nKeyLen, keyIV, 0, nKeyLen);

			DESKeySpec dks = new DESKeySpec(keyBuf);

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

			SecretKey securekey = skf.generateSecret(dks);

			IvParameterSpec iv = new IvParameterSpec(keyIV);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);

			is = new FileInputStream(source);

			// Encryption happens while reading, through the CipherInputStream, and the ciphertext
			// is then gzipped into dest. The file on disk is therefore gzip(DES(source)), and
			// decryptFile undoes these steps in reverse order.
			out = new GZIPOutputStream(new FileOutputStream(dest));

			cis = new CipherInputStream(is, cipher);

			byte[] buffer = new byte[4096];
			int len = 0;

			// CipherInputStream emits the final padded block from read itself once the source is
			// exhausted, so nothing extra is needed after the loop.
			while ((len = cis.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}

			cis.close();
			is.close();
			out.close();

		} catch (Exception e) {
			try {
				if (cis != null) {
					cis.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Any failure, including a dest whose directory does not exist, closes whatever was
			// opened and returns false; dest may be left partly written.
			bResult = false;
		}

		return bResult;
	}

	public static boolean decryptFile(File source, File dest) {
		// Unlike encryptFile there are no up-front checks; a missing source or non-gzip input
		// fails inside the try and returns false.
		InputStream in = null;
		OutputStream out = null;
		CipherOutputStream cos = null;
		boolean bResult = true;

		try {
			int nKeyLen = DEFAULT_KEY.length / 2;
			byte keyBuf[] = new byte[nKeyLen];
			byte keyIV[] = new byte[nKeyLen];
			System.arraycopy(DEFAULT_KEY, 0, keyBuf, 0, nKeyLen);
			System.arraycopy(DEFAULT_KEY, nKeyLen, keyIV, 0, nKeyLen);

			IvParameterSpec iv = new IvParameterSpec(keyIV);

			DESKeySpec dks = new DESKeySpec(keyBuf);

			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

			SecretKey securekey = skf.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, securekey, iv);

			in = new GZIPInputStream(new FileInputStream(source));

			out = new FileOutputStream(dest);

			// The source is gunzipped on read and the ciphertext is decrypted as it is written to
			// dest.
			cos = new CipherOutputStream(out, cipher);

			byte[] buf = new byte[1024];
			int b;
			// Stops when the gzip stream reports -1 at its end.
			while ((b = in.read(buf)) >= 0) {
				cos.write(buf, 0, b);
			}

			// 先关闭加密流，以写出最后一块数据
			cos.close();
			out.close();
			in.close();

		} catch (Exception e) {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				if (cos != null) {
					cos.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// When false is returned, dest may hold partial plaintext or none at all.
			bResult = false;
		}

		return bResult;
	}

	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	private static String md5Hex(byte[] TxtByte)// md5 calculate hex string
	{
		// Returns the MD5 digest as 32 lowercase hex digits, or "" if MD5 is unavailable.
		String s = "";
		try {
			MessageDigest md5 = MessageDigest
					.getInstance("MD5");
			byte[] MD5Bytes = md5.digest(TxtByte);

			int value = 0;
			StringBuffer MD5buf = new StringBuffer();

			for (int bNum = 0; bNum < MD5Bytes.length; bNum++) {
				value = MD5Bytes[bNum] & 0xff;
				// Single-digit values are padded so every byte takes two characters: 0x0A gives
				// "0a", not "a".
				if (value < 16) {
					MD5buf.append("0");
				}

				MD5buf.append(Integer.toHexString(value));

			}
			s = MD5buf.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}

	public static String getImsi(Context context) {
		// "-1" is returned when no telephony service exists or no subscriber id is reported, so
		// callers always get a non-null string.
		String imsi = "-1";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return imsi;
		}
		imsi = tm.getSubscriberId();
		if (TextUtils.isEmpty(imsi)) {
			imsi = "-1";
		}
		imsi = imsi.trim();
		return imsi;
	}

	private static boolean isNetworkAvailable(Context context) {
		Log.e("IsNetworkAvailable", "begin");
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		Log.e("IsNetworkAvailable", "end");
		// True only when an active network exists and reports itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private static boolean isWifiConnected(Context context) {
		Log.e("IsNetworkAvailable", "begin");
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		Log.e("IsNetworkAvailable", "end");
		// Same check, but the active network must also be Wi-Fi.
		return (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo
				.getType() == ConnectivityManager.TYPE_WIFI);
	}

	private static boolean isFileLargeEnough(String path) {
		Log.d("IsFileExist", "begin");
		File file = new File(path);

		// The threshold is 10000 bytes; a missing file has length 0 and fails.
		boolean bLargeEnough = file.length() >= 10000L;
		Log.d("IsFileExist", "end");
		return bLargeEnough;
	}

	private static boolean hasCarrierPrefix(String num) {
		// Matches only the exact lengths 16 and 19 with their prefixes, for example a 16-digit
		// number starting 125201; hasKnownPrefix excludes the same two cases.
		if ((num.length() == 16 && num.startsWith("125201"))
				|| (num.length() == 19 && num.startsWith("125200261"))) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isSdcardMounted() {
		boolean mounted = false;
		String state = Environment.getExternalStorageState();
		// Comparing with the constant first keeps a null state from throwing.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mounted = true;
		}
		return mounted;
	}

	private static boolean hasKnownPrefix(String num) {

		// Empty numbers are rejected before any prefix check; a null number would throw here.
		if (num.length() <= 0) {
			return false;
		}

		// Prefixes are checked in order: 10, then 12 minus the two carrier cases, then 9, then 4.
		// "1252011234567890" (16 digits) gives false, while "1250" gives true.
		if (num.startsWith("10")) {
			return true;
		} else if (num.startsWith("12")) {
			// 以12开头的号码中，16位的125201号段和19位的125200261号段除外
			if ((num.length() == 16 && num.startsWith("125201"))
					|| (num.length() == 19 && num.startsWith("125200261"))) {
				return false;
			} else {
				return true;
			}
		} else if (num.startsWith("9")) {
			return true;
		} else if (num.startsWith("4")) {
			return true;
		} else {
			return false;
		}
	}


	public static String getMountPoint() {

		// Only an empty cache triggers a lookup, so while nothing is found every call runs the
		// mount command again. Once a value is found it is kept in the static field for the rest
		// of the process.
		if (mountPoint.equals("")) {
			String cmd[] = { "mount" };
			mountPoint = MountPointFinder.findSdcardPath(cmd, "/");
			Log.i("===========", mountPoint);
			// Removes the whitespace that MountPointFinder's match keeps at its end, so
			// "/mnt/sdcard/ext " becomes "/mnt/sdcard/ext".
			mountPoint = mountPoint.trim();
		}
		
		return mountPoint;
	}
	
	public static boolean databaseExists(){
	    // Checks existence only; the file is neither opened nor inspected.
	    File f = new File(AppConstants.PRIMARY_DB_PATH);
	    return f.exists();
	}

	private static boolean hasMountPoint() {
		String mountPoint = getMountPoint();
		if (mountPoint == null || mountPoint.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	private static boolean isMountPointPath(String path) {
		String mountPath = getMountPoint();
		if (hasMountPoint()) {
			// This is a substring test: any path that contains the mount point anywhere counts,
			// which already covers the equal case.
			if (path.contains(mountPath) || path.equals(mountPath)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	
	static public void broadcastMediaMounted(Context context) {
		// 4.4 起 MEDIA_MOUNTED 是系统保护广播，普通应用发送会抛 SecurityException
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return;
		}
		// The primary external storage gets a media-mounted broadcast first. The extra mount point
		// gets a second one only when getMountPoint finds one, which may run the mount command
		// here.
		Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
        context.sendBroadcast(intent);

		String mountPoint = getMountPoint();
		if (mountPoint != null && !mountPoint.equals("")) {
			intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + mountPoint));
			context.sendBroadcast(intent);
		}

	}
	private static boolean isMediaFile(File file) {
		
		boolean ret = false;
		String fileName = file.getName();
		
		// Names without a dot are never media. Otherwise the text after the last dot is
		// upper-cased and looked up in MediaScanner.getVideoTypes(), so "clip.mp4" tests "MP4" and
		// "a." tests an empty extension.
		if (fileName.indexOf(".") >= 0) {
			
			String ext = fileName.substring(fileName.lastIndexOf(".") + 1,
					fileName.length()).toUpperCase();

			if (MediaScanner.getVideoTypes().contains(ext)) {
				
				ret = true;
			}
			
		}

		return ret;
	}
	public static int getFileType(File file) {
		// The codes are 0 other, 1 directory, 2 image, 3 video and 4 audio. MIME checks run first,
		// and the extension test only catches video files the MIME lookup missed.
		int ret = 0;
		if (file.isDirectory()) {
			ret = 1;
		} else if(StorageFileUtils.getMimeType(file).equals("image/*")){
			ret = 2;
		} else if(StorageFileUtils.getMimeType(file).equals("video/*")){
			ret = 3;
		} else if(StorageFileUtils.getMimeType(file).equals("audio/*")){
			ret = 4;
		} else if(isMediaFile(file)){
			ret = 3;
		}
		return ret;
	}
	
	public static String getDefaultCode() {
		return "123456789";
	}
	
	public static void vibrateIfEnabled(Context context) {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference defaults to true, so the device vibrates unless "ifvibrator" was saved as
		// false; each call vibrates for 50 ms.
		if (shared.getBoolean("ifvibrator", true)) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);  
			vibrator.vibrate(50);
		}
	}
	
	public static AlertDialog createImageSourceDialog(Context context) {
		// The listener receives the tapped row's position, so reordering these items changes which
		// position each choice reports to ImageSourceClickListener.
		String[] items = new String[] { "添加相机照片", "自动扫描图片", "手动选择图片" };
		return new AlertDialog.Builder(context).setTitle("选择图片所在位置").setItems(items, new ImageSourceClickListener(context)).create();
	}

	public static AlertDialog createVideoSourceDialog(Context context) {
		// Same layout as the image dialog; the item order sets the positions that
		// VideoSourceClickListener receives.
		String[] items = new String[] { "添加相机视频", "自动扫描视频", "手动选择视频" };
		return new AlertDialog.Builder(context).setTitle("选择视频所在位置").setItems(items, new VideoSourceClickListener(context)).create();
	}
	
}
