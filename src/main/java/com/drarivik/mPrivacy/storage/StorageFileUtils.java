/*
 * Static file helpers for the safe box: marker files for the key and cache inside a hidden .ksbox
 * directory on external storage, encrypt and decrypt wrappers around StorageUtils, recursive
 * delete, copy and move, MIME type guessing by extension, size totals and free-space checks that
 * keep a 20 MB reserve. Free space comes from StatFs block counts on API levels below FROYO and
 * from StorageUtils.getFreeSpace otherwise. Apart from the fixed paths and buffer size no state is
 * kept, so each call works on the file system directly.
 */
package com.drarivik.mPrivacy.storage;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.drarivik.mPrivacy.util.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StorageFileUtils {

	/**
	 * 保险箱的密码文件
	 */
	private static final String keyFilePath =
		Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ksbox/234123_k";

	/**
	 * 保险箱的缓存文件
	 */
	private static final String cacheFilePath =
		Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ksbox/234123_c";

	/**
	 * 文件拷贝的缓冲区大小
	 */

	private static int BUFFER_SIZE = 4096;

	/**
	 * Returns text unchanged when it is null or when StorageUtils.encryptString returns null.
	 */
	private static String encryptOrKeep(String text) {
		// The result may be either ciphertext or the unchanged input, and nothing in the returned
		// string marks which.
		String result = text;
		if (null != text) {
			String enStr = StorageUtils.encryptString(text);
			if (null != enStr) {
				result = enStr;
			}

		}

		return result;
	}

	/**
	 * 判断密码文件是否不存在
	 */
	public static boolean isKeyFileAbsent() {
		// Only the file's existence counts; its contents are never read.
		File kFile = new File(keyFilePath);
		return !kFile.exists();
	}

	public static boolean isStorageReady() {
		return StorageUtils.isSdcardMounted();
	}

	/**
	 * 设置密码文件是否存在
	 */
	public static void setKeyFile(boolean set) {
		// true creates an empty key file if missing and false deletes it; the .ksbox directory is
		// not created here, so createNewFile throws IOException, which is logged and ignored, when
		// that directory is absent.
		File kFile = new File(keyFilePath);
		if (set) {
			if(!kFile.exists()){
					try {
						kFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		} else {
			if (kFile.exists()) {
				kFile.delete();
			}
		}
	}

	/**
	 * 创建保险箱的缓存文件
	 */
	public static void createCacheFile() {
		// Creates an empty file only when none exists; as with the key file, a missing .ksbox
		// directory makes createNewFile throw, and the error is only logged.
		File cFile = new File(cacheFilePath);
		if(!cFile.exists()){
				try {
					cFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * 判断保险箱的缓存文件是否存在
	 */
	public static boolean hasCacheFile() {
		// Existence alone is checked; an empty cache file counts as present.
		File cFile = new File(cacheFilePath);
		return cFile.exists();
	}	

	private static String unusedPath() {
		return null;
	}

	private static String unusedName() {
		return null;
	}

	/**
	 * Returns text unchanged when it is null or when StorageUtils.decryptString returns null.
	 */
	public static String decryptOrKeep(String text) {
		// As with encryptOrKeep, callers get either plaintext or the original string with no sign
		// of which.
		String result = text;
		if (null != text) {
			String decrypted = StorageUtils.decryptString(text);
			if (null != decrypted) {
				result = decrypted;
			}

		}

		return result;
	}

	/**
	 * 根据文件路径删除文件或文件夹
	 * @param src 文件或文件夹路径
	 */
	public static int deletePath(final String src) {
		// Depth-first, so each directory is emptied before its own delete; if listFiles returns
		// null the children are skipped. Delete results are ignored and 1 is returned every time.
		File file = new File(src);

		if (file.isDirectory() && file.exists()) {
			File[] files = file.listFiles();
			if (files != null) {
				int len = files.length;
				for (int i = 0; i < len; i++) {
					deletePath(files[i].getAbsolutePath());
				}
			}
			file.delete();
		} else {
			file.delete();
		}
		return 1;
	}

	/**
	 * Directories get a dot-prefixed name in the same parent, e.g. /a/photos becomes /a/.photos;
	 * files get a .en suffix, e.g. x.jpg becomes x.jpg.en. The new path is returned whether or not
	 * renameTo succeeded.
	 */
	private static String hideFile(String src) {
		File file = new File(src);
		String newfile = null;
		if (file.isDirectory()) {
			File hidden = new File(file.getParent() + "/." + file.getName());
			file.renameTo(hidden);
			file.delete();
			newfile = hidden.getPath();
		} else {
			File hidden = new File(src + ".en");
			file.renameTo(hidden);
			file.delete();
			newfile = hidden.getPath();
		}
		return newfile;
	}

	/**
	 * Returns the destination path regardless of the renameTo result.
	 */
	private static String moveFile(String srcfile, String desdir) {
		File srcFile = new File(srcfile);
		File desFile = new File(desdir);
		srcFile.renameTo(desFile);
		srcFile.delete();
		return desFile.getPath();
	}

	public static String getMimeType(File f) {
		String extension = f.getName();
		extension = extension.substring(extension.lastIndexOf(".") + 1);
		String type = null;
		extension = extension.toLowerCase();
		if (extension.equals("m4a") || extension.equals("mp3")
				|| extension.equals("mid") || extension.equals("xmf")
				|| extension.equals("ogg") || extension.equals("wav")) {
			type = "audio";
		} else if (extension.equals("3gp") || extension.equals("mp4") || extension.equals("m4v")) {
			type = "video";
		} else if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png")
				|| extension.equals("jpeg") || extension.equals("bmp")) {
			type = "image";
		}else {
			type = "*";
		}
		// Each branch sets only the top-level type; the subtype is always the wildcard.
		type += "/*";
		return type;
	}
	
	/**
	 * Null or missing paths return quietly; unlike deletePath, a directory whose listing is null
	 * returns without trying to delete the directory itself.
	 */
	public static void deleteRecursive(String strFileOrDir) {
		if (strFileOrDir == null) {
			return;
		}

		File file = new File(strFileOrDir);
		if (file.exists() == false) {
			return;
		}

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if(files==null){
				return;
			}
			long count = files.length;
			for (int i = 0; i < count; i++) {
				deleteRecursive(files[i].getAbsolutePath());
			}
		}

		file.delete();
	}
	
	/**
	 * 文件拷贝
	 * 
	 * @param strSrcFileName 源文件路径
	 * @param strSaveFileName 目标文件路径
	 * @return 拷贝成功返回true
	 */
	public static boolean copyFile(String strSrcFileName,
			String strSaveFileName) {
		// FileOutputStream creates or truncates the destination; chunks of up to BUFFER_SIZE bytes
		// are written until read returns -1.
		File srcFile = new File(strSrcFileName);
		File destFile = new File(strSaveFileName);
		boolean bRet = true;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(
					srcFile));
			out = new BufferedOutputStream(new FileOutputStream(
					destFile));
			byte[] buf = new byte[BUFFER_SIZE];
			int readSize = 0;

			try {
				while (true) {
					readSize = in.read(buf, 0, BUFFER_SIZE);
					// 如果读取数据readSize为-1则说明已经读完

					if (-1 == readSize)
						break;
					out.write(buf, 0, readSize);
					// Flushing after every chunk writes each block of up to 4096 bytes straight to
					// the file instead of waiting for the output buffer to fill.
					out.flush();

				}
			} catch (IOException e) {
				e.printStackTrace();
				bRet = false;
			}
		} catch (FileNotFoundException e1) {
			// Reached when the source is missing or the destination cannot be opened; if the
			// source had opened, in is non-null and is still closed below.
			e1.printStackTrace();
			bRet = false;
		}

		// Closing happens outside the copy block so both streams are released on success and on
		// failure; a close error also makes the result false.
		try {
			// 关闭输入流
			if (null != in) {
				in.close();
			}

			// 关闭输出流
			if (null != out) {
				out.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			bRet = false;
		}

		return bRet;
	}

	/**
	 * 移动文件，重命名失败时改为拷贝；成功或源文件不存在返回1，否则返回0
	 */
	private static int moveOrCopyFile(String strSrcFileName,
			String strSaveFileName) {
		// Renaming is tried first; on failure the data is copied, and the source is deleted only
		// after a successful rename or copy.
		int nRet = 1;
		File srcFile = new File(strSrcFileName);
		if (srcFile.exists()) {
			File des = new File(strSaveFileName);
			// An existing target is never overwritten: 0 is returned and neither file is touched.
			if (des.exists()) {
				nRet = 0;
			} else {
				boolean bFlag = srcFile.renameTo(des);
				if (bFlag == false) {
					bFlag = copyFile(strSrcFileName, strSaveFileName);
				}
				if (bFlag) {
					srcFile.delete();
				} else {
					nRet = 0;
				}
			}
		}
		return nRet;
	}

	/**
	 * Adds the entry's own length to the totals of all its descendants, e.g. a directory reported
	 * as 4096 bytes holding files of 100 and 200 bytes gives 4396; a directory whose listing is
	 * null yields 0.
	 */
	private static long getFileSize(String strFileOrDir) {

		long totalFileSize = 0;
		File file = new File(strFileOrDir);
		if (file.exists() == false) {
			return 0;
		}

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (null == files) {
				return 0;
			}
			int count = files.length;
			for (int i = 0; i < count; i++) {
				String path = files[i].toString();
				totalFileSize += getFileSize(path);
			}

		}

		totalFileSize += file.length();

		return totalFileSize;
	}

	/**
	 * 返回文件大小，剩余空间不足时返回-1（需保留20MB剩余空间）
	 */
	public static long checkFreeSpace(String strFileDir, int nOPType) {
		// Null paths and missing or zero-size targets return 0 before any space check, so 0 means
		// nothing to process rather than a lack of space.
		if (null == strFileDir) {
			return 0;
		}

		long fileSize = getFileSize(strFileDir);
		if (0 == fileSize) {
			return 0;
		}

		long freeSpace = 0;
		// 适配android2.2以下版本
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			long freeBytes[] = { 0, 0 };
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes
				// give 4096000; if external storage is not mounted, freeSpace stays 0 and the
				// check below fails.
				StatFs sf = new StatFs(strFileDir);
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();

				freeBytes[0] = blockCount * blockSize; // 总的空间
				freeBytes[1] = availCount * blockSize; // 剩余空间
				freeSpace = freeBytes[1];
			}

		} else {
			freeSpace = StorageUtils.getFreeSpace(strFileDir);
		}

		boolean bCanOp = false;
		// Types 3, 4 and 1 need only the 20 MB reserve (20971520 = 20 × 1024 × 1024); any other
		// type needs the size plus that reserve, e.g. a 5 MB target needs more than 25 MB free.
		switch (nOPType) {
		case 3:
		case 4:
		case 1: {
			bCanOp = freeSpace > 20971520L;
		}
			break;
		default: {
			bCanOp = freeSpace > fileSize + 20971520L;
		}
			break;
		}

		// -1 signals too little space; otherwise the computed size is returned.
		if (!bCanOp) {
			fileSize = -1;
		}

		return fileSize;
	}

	/**
	 * Applies the same rule as checkFreeSpace to a size given by the caller and returns a boolean;
	 * the change to fileSize stays local.
	 */
	private static boolean hasEnoughSpace(String strFileDir, long fileSize,
			int nOPType) {
		boolean bRet = false;
		long freeSpace = 0;
		// 适配android2.2以下版本
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			long freeBytes[] = { 0, 0 };
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				StatFs sf = new StatFs(strFileDir);
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();

				freeBytes[0] = blockCount * blockSize; // 总的空间
				freeBytes[1] = availCount * blockSize; // 剩余空间
				freeSpace = freeBytes[1];
			}

		} else {
			freeSpace = StorageUtils.getFreeSpace(strFileDir);
		}

		switch (nOPType) {
		case 3:
		case 4:
		case 1: {
			bRet = freeSpace > 20971520L;
		}
			break;
		default: {
			fileSize += 20971520L;
			bRet = freeSpace > fileSize;
		}
			break;
		}

		return bRet;
	}

	/**
	 * Uses StatFs only, with no API-level split, and returns 0 whenever external storage is not
	 * mounted, whatever volume volumePath is on.
	 */
	private static long getFreeBytesStat(String volumePath) {
		long freeBytes[] = { 0, 0 };
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			StatFs sf = new StatFs(volumePath);
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();

			freeBytes[0] = blockCount * blockSize; // 总的空间
			freeBytes[1] = availCount * blockSize; // 剩余空间
		}

		return freeBytes[1];
	}

	/**
	 * Only the free-space lookup, with the same API-level split as checkFreeSpace.
	 */
	private static long getFreeBytes(String volumePath) {
		long freeBytes = 0;
		// 适配android2.2以下版本
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			long freeBytesStat[] = { 0, 0 };
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				StatFs sf = new StatFs(volumePath);
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();

				freeBytesStat[0] = blockCount * blockSize; // 总的空间
				freeBytesStat[1] = availCount * blockSize; // 剩余空间
				freeBytes = freeBytesStat[1];
			}
		} else {
			freeBytes = StorageUtils.getFreeSpace(volumePath);
		}
		return freeBytes;
	}

	/**
	 * Walks dir depth-first, logging each entry's path and then whether it is a directory or a
	 * file; a directory whose listing is null logs one placeholder line.
	 */
	private void logFileTree(String dir) {

		File temp = new File(dir);
		if (true == temp.exists()) {
			if (true == temp.isDirectory()) {
				File[] files = temp.listFiles();
				if (files == null) {
					Log.i("test", "test");
				} else {
					for (int i = 0; i < files.length; i++) {

						Log.i("xxx", files[i].toString());

						if (true == files[i].isDirectory()) {
							Log.i("test", "directory");
							logFileTree(files[i].toString());
						} else {
							Log.i("test", "file");
						}

					}
				}
			} else {
				Log.i("test", temp.toString());
			}
		}
	}

}
