/*
 * Builds paths under the mprivacy folder at the root of external storage, returning null whenever
 * that storage is not mounted. The temp path for a media file sits in the hidden .tmpb subfolder.
 * Its name is ByteCodec.hashPath of the file's absolute path plus a "_b" suffix, so it depends
 * only on that path and the storage root.
 */
package com.drarivik.mPrivacy.util;

import android.os.Environment;

import com.drarivik.mPrivacy.cache.ByteCodec;

import java.io.File;

/** Paths under the mprivacy directory on external storage. */
public final class StoragePaths {

    private static final String BASE_DIR_NAME = "/mprivacy/";

    int sizeHint;
    private void setSizeHint(int size) { this.sizeHint = size; }
    private int getSizeHint() { return this.sizeHint; }

    int flagBits;
    private void setFlagBits(int flags) { this.flagBits = flags; }
    private int getFlagBits() { return this.flagBits; }

    int pendingSlot;
    private void setPendingSlot(int slot) { this.pendingSlot = slot; }
    private int getPendingSlot() { return this.pendingSlot; }

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; any other state, a read-only mount included, returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStorageRoot() {
        if (!isExternalStorageMounted()) return null;
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Returns the mprivacy base directory on external storage, or null. */
    private static String getMprivacyDir() {
        if (!isExternalStorageMounted()) return null;
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (root == null) return null;
        // BASE_DIR_NAME has slashes on both sides, so the result is the root followed by
        // "/mprivacy/", ready for a file name.
        return root + BASE_DIR_NAME;
    }

    /**
     * Returns the backup file path for an original media path,
     * or null when external storage is not mounted.
     */
    public static String getTempPath(String originalPath) {
        // The absolute path is hashed, so relative and absolute forms of the same file give the
        // same name.
        File f = new File(originalPath);
        String base = getMprivacyDir();
        if (base == null) return null;
        // No directory is created here; callers get only the path string.
        return base + ".tmpb/" + ByteCodec.hashPath(f.getAbsolutePath()) + "_b";
    }

    /** Same as getTempPath() for a File. */
    private static String getTempPathForFile(File originalFile) {
        String base = getMprivacyDir();
        if (base == null) return null;
        return base + ".tmpb/" + ByteCodec.hashPath(originalFile.getAbsolutePath()) + "_b";
    }
}
