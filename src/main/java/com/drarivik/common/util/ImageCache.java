package com.drarivik.common.util;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 图片文件夹封面：第一个文件的缩略图，按 tag 缓存；同 ImageLoader，先返回 null，加载后于主线程回调。
 */
public final class ImageCache {

    private static ImageCache instance;

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap loadThumbnail(int position, ArrayList files, String tag, ImageLoadCallback cb) {
        return ImageLoader.getInstance().loadImage(1, (String) files.get(0), tag, cb);
    }
}
