/*
 * Packs a file or folder tree into a zip archive and unpacks an archive into a folder, using the
 * Apache Ant zip classes with UTF-8 entry names. compress walks the tree through addDirectory,
 * which recurses and hands each regular file to addFile. decompress walks the archive entries and
 * checks each output path with isInside before writing. Both directions copy data in fixed-size
 * chunks and report each chunk's byte count to CryptThread.reportProgress under "crypted_size",
 * passing the given context along. Each public method catches IOException, prints it, and returns
 * false.
 */
package com.drarivik.mPrivacy.util;

import android.content.Context;

import com.drarivik.mPrivacy.monitor.CryptThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public final class ZipHelper {
    /**
     * Returns true only if every folder and file went into the archive. Failures inside addFile
     * and addDirectory are caught there and come back as false, so an unreadable file makes this
     * return false.
     */
    public static boolean compress(String src, String target, Context context) {
        ZipOutputStream zos = null;
        boolean ok;
        try {
            zos = new ZipOutputStream(new FileOutputStream(target));
            // Entry names are written as UTF-8, and decompress opens archives with the same
            // encoding.
            zos.setEncoding("utf-8");
            File srcFile = new File(src);
            if (srcFile.isDirectory()) {
                // A folder "/sd/photos" becomes the top entry "photos/", and everything below it
                // is named relative to that.
                ok = addDirectory(src, zos, srcFile.getName() + "/", context);
            } else {
                // A single file is stored under an entry named after its parent folder
                String path = srcFile.getParent();
                File pfolder = new File(path);
                // srcFile is a regular file here, so listFiles finds no children and this writes
                // just the parent folder entry, such as "photos/".
                ok = addDirectory(srcFile.getPath(), zos, pfolder.getName() + "/", context);
                File pfile = new File(srcFile.getParent());
                // &= keeps a false from the folder entry; a file "/sd/photos/a.jpg" is stored as
                // "photos/a.jpg".
                ok &= addFile(srcFile.getPath(), zos, pfile.getName() + "/" + srcFile.getName(), context);
            }
            // finish completes the archive data before close releases the file.
            zos.finish();
            zos.close();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            // zos is null when the target file could not be opened, so there is nothing to finish
            // or close.
            if (zos != null) {
                try {
                    zos.finish();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                try {
                    zos.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            return false;
        }
    }

    private static boolean addFile(String srcFile, ZipOutputStream zos, String dstEntry, Context context) {
        ZipEntry entry = new ZipEntry(dstEntry);
        FileInputStream fis = null;
        try {
            zos.putNextEntry(entry);
            fis = new FileInputStream(new File(srcFile));
            byte[] buffer = new byte[4096];
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                zos.write(buffer, 0, len);
                // Reports each chunk's length, so progress grows by at most 4096 per call and sums
                // to the file's size.
                CryptThread.reportProgress("crypted_size", "", "", context, len);
            }
            fis.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * Writes the folder entry first, then recurses. Each child name is appended to dstEntry, so
     * "photos/" and child "a.jpg" give "photos/a.jpg". listFiles returns null for an unreadable
     * path or a non-directory, and then only the folder entry is written. Returns false when any
     * child failed.
     */
    private static boolean addDirectory(String srcDir, ZipOutputStream zos, String dstEntry, Context context) {
        boolean ok = true;
        try {
            zos.putNextEntry(new ZipEntry(dstEntry));
            File[] files = new File(srcDir).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // A subfolder "2020" under "photos/" recurses with "photos/2020/", so
                        // nesting in the archive matches the folder tree.
                        ok &= addDirectory(file.getPath(), zos, dstEntry + file.getName() + "/", context);
                    } else {
                        ok &= addFile(file.getPath(), zos, dstEntry + file.getName(), context);
                    }
                }
            }
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isInside(File baseDir, File file) throws IOException {
        // Canonical paths resolve "." and "..", so an entry "../x" under target "/d/out" yields
        // "/d/x" and fails the check.
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(basePath)) {
            return true;
        }
        // Adding the separator stops a sibling such as "/d/out2" from passing as inside "/d/out".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return filePath.startsWith(basePath);
    }

    public static boolean decompress(String src, String target, Context context) {
        ZipFile zin = null;
        try {
            zin = new ZipFile(new File(src), "utf-8");
            Enumeration<ZipEntry> en = zin.getEntries();
            byte[] buffer = new byte[1024];
            File baseDir = new File(String.valueOf(target) + File.separator);
            while (en.hasMoreElements()) {
                ZipEntry entry = en.nextElement();
                File outFile = new File(String.valueOf(target) + File.separator + entry.getName());
                // The IOException is caught below, so extraction stops at the first escaping entry
                // and returns false; entries already written stay on disk.
                if (!isInside(baseDir, outFile)) {
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                } else {
                    File parent = outFile.getParentFile();
                    // An archive can list a file before its folder entry, so missing parent
                    // folders are created here.
                    if (!parent.exists()) {
                        outFile.getParentFile().mkdirs();
                    }
                    // Both streams are closed also when the copy fails.
                    try (OutputStream os = new FileOutputStream(outFile); InputStream is = zin.getInputStream(entry)) {
                        while (true) {
                            int ret = is.read(buffer);
                            // read returns -1 at the end of the entry; a result of 0 also ends
                            // this copy.
                            if (ret <= 0) {
                                break;
                            }
                            os.write(buffer, 0, ret);
                            CryptThread.reportProgress("crypted_size", "", "", context, ret);
                        }
                    }
                }
            }
            zin.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return false;
        }
    }
}
