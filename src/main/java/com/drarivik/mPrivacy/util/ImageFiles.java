/*
 * Stores and loads small bitmap thumbnails for media files. loadThumbnail first decodes a cached
 * copy at the StoragePaths temp path. If that fails, it builds a thumbnail from the media through
 * ThumbnailHelper, using a micro video frame for non-images. saveEncryptedThumbnail writes the
 * JPEG through CountingFileOutput to the EncryptedFileCache backup path and then removes the plain
 * temp copy; deleteThumbnail removes that backup again. Errors are printed and swallowed, so
 * callers see a failure only as a null bitmap or a missing file.
 */
package com.drarivik.mPrivacy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.drarivik.mPrivacy.cache.CountingFileInput;
import com.drarivik.mPrivacy.cache.CountingFileOutput;
import com.drarivik.mPrivacy.cache.EncryptedFileCache;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Small image file helper for thumbnail caching. */
public final class ImageFiles {

    public static void saveThumbnail(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) return;
        File file = new File(path);
        // An existing file is never overwritten, so an old thumbnail stays until it is deleted.
        if (file.exists()) return;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Quality 100 JPEG; JPEG has no alpha channel, so any transparency in the bitmap is
            // not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap loadThumbnail(String mediaPath, boolean isImage) {
        Bitmap bitmap;

        // Try the backup copy first
        String thumbPath = StoragePaths.getTempPath(mediaPath);
        // getTempPath returns null when external storage is not mounted, and then no thumbnail is
        // loaded or generated at all.
        if (mediaPath != null && thumbPath != null) {
            InputStream is = openStream(thumbPath);
            if (is != null) {
                bitmap = BitmapFactory.decodeStream(is);
                // A failed close is ignored because the bitmap has already been decoded by then.
                try { is.close(); } catch (IOException e) { /* ignore */ }
            } else {
                bitmap = null;
            }
            // A missing or undecodable cached copy falls through to building the thumbnail from
            // the media itself.
            if (bitmap == null) {
                if (isImage) {
                    bitmap = ThumbnailHelper.fromPath(mediaPath);
                } else {
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(mediaPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                    if (thumb != null) {
                        bitmap = ThumbnailHelper.fromBitmap(thumb);
                        // The micro frame is recycled once ThumbnailHelper.fromBitmap has used it,
                        // unless it is already recycled.
                        if (!thumb.isRecycled()) thumb.recycle();
                    }
                }
            }
        } else {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Returns null for a null path, a missing file or a failed open. The caller owns the returned
     * stream and must close it.
     */
    public static InputStream openStream(String path) {
        if (path != null) {
            File f = new File(path);
            if (f.exists()) {
                try {
                    return new FileInputStream(f);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns a CountingFileInput over the path, or null for a null path or a
     * FileNotFoundException; the caller must close it.
     */
    public static InputStream openEncryptedStream(String path) {
        InputStream is = null;
        if (path != null) {
            try {
                is = new CountingFileInput(path);
            } catch (FileNotFoundException e) {
                is = null;
            }
        }
        return is;
    }

    public static void saveEncryptedThumbnail(String originalPath, Bitmap bitmap) {
        if (originalPath == null || bitmap == null) return;
        String encPath = EncryptedFileCache.backupPath(originalPath);
        String tmpPath = StoragePaths.getTempPath(originalPath);
        try {
            OutputStream os = new CountingFileOutput(encPath);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // The plain temp copy is deleted only after the encrypted write has been flushed and
            // closed; if an exception is thrown, the temp copy is kept.
            StorageFileUtils.deleteRecursive(tmpPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the encrypted backup; the plain temp copy at StoragePaths.getTempPath is left
     * as it is.
     */
    public static void deleteThumbnail(String originalPath) {
        if (originalPath == null) return;
        String path = EncryptedFileCache.backupPath(originalPath);
        File file = new File(path);
        if (file.exists()) file.delete();
    }
}
