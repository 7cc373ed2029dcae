/*
 * Adds an optional decoded Bitmap to the base Record fields: it is taken as given, decoded from
 * stored image bytes, or left null when a row was read without its image. getBitmap exposes it,
 * and the setters are private.
 */
package com.drarivik.mPrivacy.database;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapRecord extends Record {

    Bitmap bitmap;

    public BitmapRecord(int id, String path, Long size, String destPath, String destMd5, Bitmap bitmap) {
        super(id, path, size, destPath, destMd5);
        this.bitmap = bitmap;
    }

    public BitmapRecord(int id, String path, Long size, String destPath, String destMd5, byte[] bitmapBytes) {
        super(id, path, size, destPath, destMd5);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        // decodeByteArray returns null for bytes it cannot decode, leaving the record without an
        // image; null bytes throw on the length read.
        this.bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);

    }

    public BitmapRecord(int id, String path, Long size, String destPath, String destMd5) {
        super(id, path, size, destPath, destMd5);
        this.bitmap = null;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void setBitmapBytes(byte[] bitmapBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        this.bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);

    }

}
