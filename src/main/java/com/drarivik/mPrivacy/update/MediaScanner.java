/*
 * Finds folders that hold image files by walking a directory tree recursively. Each folder with at
 * least one file whose extension is in the image list adds a ScanResult, listing those files, to
 * the shared static results list. startScan checks and sets the scanning flag, empties results and
 * runs the walk on a ScanThread from the external storage root. The extension lists are built once
 * on first use and hold upper-case names.
 */
package com.drarivik.mPrivacy.update;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public final class MediaScanner {
	private static LinkedList imageTypes;
	private static LinkedList videoTypes = null;

	public static ArrayList results = new ArrayList();
	public static boolean scanning = false;

	public static LinkedList getImageTypes() {
		if (imageTypes == null) {
			imageTypes = new LinkedList();
			imageTypes.add("JPEG");
			imageTypes.add("JPG");
			imageTypes.add("PNG");
			imageTypes.add("GIF");
			imageTypes.add("BMP");
		}
		return imageTypes;
	}

	public static LinkedList getVideoTypes() {
		if (videoTypes == null) {
			videoTypes = new LinkedList();
			videoTypes.add("MP4");
			videoTypes.add("MPG");
			videoTypes.add("MPEG");
			videoTypes.add("MPE");
			videoTypes.add("MKV");
			videoTypes.add("AVI");
			videoTypes.add("M4V");
			videoTypes.add("3GP");
			videoTypes.add("WMV");
			videoTypes.add("RMVB");
			videoTypes.add("RM");
			videoTypes.add("ASF");
			videoTypes.add("M4U");
			videoTypes.add("M4V");
			videoTypes.add("MOV");
			videoTypes.add("FLV");
			videoTypes.add("SWF");
		}
		return videoTypes;
	}

	private static void startScan(ScanCallback callback) {
		if (!scanning) {
			// The flag is set before the thread starts, so another call while it is set does
			// nothing; results is emptied before the new walk fills it.
			scanning = !scanning;
			results.clear();
			new ScanThread(Environment.getExternalStorageDirectory().getPath(), callback).start();
		}
	}

	static void scanDirectory(String path, ScanCallback callback) {
		File file = new File(path);
		File[] files = file.listFiles();
		ScanResult result = new ScanResult();
		result.folder = path;
		if (null != files) {
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isDirectory()) {
					scanDirectory(f.getPath(), callback);
				} else {
					String fileName = f.getName();
					// The extension is the text after the last dot, upper-cased: trip.photo.jpeg
					// gives JPEG, a match, while notes. gives an empty string and no match.
					if (fileName.indexOf(".") >= 0) {
						String ext = fileName.substring(
								fileName.lastIndexOf(".") + 1,
								fileName.length()).toUpperCase();
						if (MediaScanner.getImageTypes().contains(ext)) {
							result.files.add(f.getPath());
						}
					}
				}
			}

		}
		// Folders with no matches add nothing, and because a folder is added only after its
		// subfolders are walked, deeper folders appear in results before their parents.
		if (!result.files.isEmpty()) {
			result.count = result.files.size();
			// results is reached from the scan thread, so additions hold its lock.
			synchronized (results) {
				results.add(result);
			}
		}
	}
}
