package com.drarivik.mPrivacy.database;

import android.graphics.Bitmap;

public final class VideoRecord extends BitmapRecord {

    private VideoRecord(int id, String srcPathLocal, Long srcSizeLocal, String destPathLocal , String destMd5Local, Bitmap bm) {
        super(id, srcPathLocal, srcSizeLocal, destPathLocal, destMd5Local,bm);
    }

    public VideoRecord(int id, String srcPathLocal, Long srcSizeLocal, String destPathLocal, String destMd5Local,byte[] data) {
        super(id, srcPathLocal, srcSizeLocal, destPathLocal,destMd5Local, data );
    }
    public VideoRecord(int id, String srcPathLocal, Long srcSizeLocal, String destPathLocal, String destMd5Local) {
        super(id, srcPathLocal, srcSizeLocal, destPathLocal,destMd5Local);
    }
}
