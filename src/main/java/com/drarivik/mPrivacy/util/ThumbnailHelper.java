package com.drarivik.mPrivacy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/** 生成缩略图 */
final class ThumbnailHelper {

    private static final int THUMB_SIZE = 300;

    /** 按采样率解码图片文件，边长不超过约 300 像素 */
    static Bitmap fromPath(String imagePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= THUMB_SIZE || opts.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(imagePath, opts);
    }

    /** 由视频帧生成新的缩略图，原帧由调用者回收 */
    static Bitmap fromBitmap(Bitmap frame) {
        return ThumbnailUtils.extractThumbnail(frame, THUMB_SIZE, THUMB_SIZE);
    }
}
