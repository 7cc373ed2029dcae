/*
 * A BitmapRecord for one video row, built from an id, source path, size, destination path and
 * destMd5 value, with an optional thumbnail given either as a Bitmap or as raw bytes.
 */
package com.drarivik.mPrivacy.database;

import android.graphics.Bitmap;

public final class VideoRecord extends BitmapRecord {

    /**
     * Private, so callers outside this class can only pass the thumbnail as bytes or leave it out.
     */
    private VideoRecord(int id, String srcPath, Long srcSize, String destPath , String destMd5, Bitmap bitmap) {
        super(id, srcPath, srcSize, destPath, destMd5,bitmap);
    }

    public VideoRecord(int id, String srcPath, Long srcSize, String destPath, String destMd5,byte[] bytes) {
        super(id, srcPath, srcSize, destPath,destMd5, bytes );
    }
    public VideoRecord(int id, String srcPath, Long srcSize, String destPath, String destMd5) {
        super(id, srcPath, srcSize, destPath,destMd5);
    }
}
