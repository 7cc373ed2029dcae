/*
 * Recursively walks a directory tree and collects the paths of image or video files whose
 * upper-cased extension is in the type sets from MediaScanner. Both methods go depth first and add
 * each subdirectory's list to the caller's list, so the paths come out in listFiles order at each
 * level. The image walk skips some folders and any file at or below AppConstants.MIN_FILE_SIZE
 * kilobytes. The video walk enters every folder and accepts any size.
 */
package com.drarivik.mPrivacy.util;

import com.drarivik.mPrivacy.update.MediaScanner;
import com.drarivik.mPrivacy.update.ScanResult;

import java.io.File;
import java.util.ArrayList;

public final class FileScanner {

    public static ArrayList listImageFiles(String directory) {
        ArrayList results = new ArrayList();
        File dir = new File(directory);
        // listFiles returns null when the path is not a readable directory; the null check then
        // gives an empty list instead of failing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    // Folders named thumbnails or theme, and any folder whose name starts with a
                    // dot, are never entered, so hidden folders are not scanned for images.
                    if (!file.getName().equals(".thumbnails")
                            && !file.getName().equals("thumbnails")
                            && !file.getName().startsWith(".")
                            && !file.getName().equals("theme")) {
                        results.addAll(listImageFiles(file.getPath()));
                    }
                } else {
                    long size = file.length();
                    // Integer division truncates, so the size must be strictly larger in whole
                    // kilobytes: a 1500-byte file counts as 1 and passes only when MIN_FILE_SIZE
                    // is 0.
                    if (size / 1024L > AppConstants.MIN_FILE_SIZE) {
                        String name = file.getName();
                        int dotIdx = name.indexOf(".");
                        // indexOf only checks that a dot exists; the extension is taken after the
                        // last dot, so "a.b.jpg" gives "JPG".
                        if (dotIdx >= 0) {
                            String ext = name.substring(name.lastIndexOf(".") + 1, name.length());
                            ext = ext.toUpperCase();
                            if (MediaScanner.getImageTypes().contains(ext)) {
                                results.add(file.getPath());
                            }
                        }
                    }
                }
            }
        }
        return results;
    }

    public static ArrayList listVideoFiles(String directory) {
        ArrayList results = new ArrayList();
        File dir = new File(directory);
        File[] files = dir.listFiles();
        ScanResult block = new ScanResult();
        block.folder = directory;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    // Unlike the image walk, every subdirectory is entered here, hidden ones
                    // included.
                    results.addAll(listVideoFiles(file.getPath()));
                } else {
                    String name = file.getName();
                    int dotIdx = name.indexOf(".");
                    if (dotIdx >= 0) {
                        String ext = name.substring(name.lastIndexOf(".") + 1, name.length());
                        ext = ext.toUpperCase();
                        if (MediaScanner.getVideoTypes().contains(ext)) {
                            results.add(file.getPath());
                        }
                    }
                }
            }
        }
        return results;
    }
}
