package com.drarivik.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.drarivik.mPrivacy.cache.EncryptedFileCache;
import com.drarivik.mPrivacy.util.ImageFiles;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缩略图加载器：内存中有则直接返回，否则返回 null，在后台解码、缓存后于主线程回调。
 * 类型 1 图片，2 保险箱内图片（路径为原路径），3 视频。
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Bitmap loadImage(final int kind, final String path, final String key,
            final ImageLoadCallback cb) {
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        executor.execute(new Runnable() {
            public void run() {
                final Bitmap bmp = decode(kind, path);
                if (bmp != null) {
                    cache.put(key, bmp);
                }
                handler.post(new Runnable() {
                    public void run() {
                        cb.onImageLoaded(bmp);
                    }
                });
            }
        });
        return null;
    }

    public Bitmap loadBitmap(int kind, String path, String key, ImageLoadCallback cb) {
        return loadImage(kind, path, key, cb);
    }

    private static Bitmap decode(int kind, String path) {
        switch (kind) {
        case 1:
            return ImageFiles.loadThumbnail(path, true);
        case 2:
            InputStream is = ImageFiles.openEncryptedStream(EncryptedFileCache.backupPath(path));
            Bitmap bmp = BitmapFactory.decodeStream(is);
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bmp;
        case 3:
            return ImageFiles.loadThumbnail(path, false);
        default:
            return null;
        }
    }
}
