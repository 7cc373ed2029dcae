/*
 * Coordinates moving images, videos, files and folders into and out of encrypted storage. Each
 * encrypt call derives the destination from the source with EncryptedFileCache.resolveCachePath
 * and hands the write to one shared EncryptedFileCache. Media calls set that cache's mode before
 * saving. Delete and decrypt calls look up or remove the RecordStore record keyed by the encrypted
 * path, and media calls also evict any cached bitmap for that path. A decrypt removes the record
 * only when the restore returns 1, so a failed restore leaves the record in place.
 */
package com.drarivik.mPrivacy.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.drarivik.mPrivacy.util.ImageFiles;
import com.drarivik.mPrivacy.database.RecordStore;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

/*kbox的辅助工具
 *缓存管理类
 *将文件系统的文件映射到缓存
 *
 */
public final class CacheManager {
    /**
     * One instance serves every operation, so the mode set by encryptMedia stays on it for later
     * calls.
     */
    EncryptedFileCache fileCache = new EncryptedFileCache();
    int limit;
    int total;
    String directory = new String();
    BitmapCache bitmapCache = new BitmapCache(new LinkedList());
    ListCache listCache = new ListCache(new LinkedList());

    private void setLimit( int i)
    {
        limit = i;
    }

    private int getTotal()
    {
        return total;
    }

    private String getDirectory()
    {
        return directory;
    }

    private void setDirectory( String s)
    {
        directory = s ;
    }

    private static LinkedList createKboxList()
    {
        String kboxPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kbox/";
        LinkedList kboxList = null;
        return kboxList;
    }


    /**
     * Returns 1 if the path exists and 0 if it does not.
     */
    private static int fileExists( String filePath)
    {
        if(false == new File(filePath).exists())
        {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * encrypt an image or video
     *  @param srcPath    the source file path
     *  @param size    the file's size
     *  @param thumbnail      the thumbnail saved with it
     *  @param image   selects mode 3 (image) if true, mode 4 (video) otherwise
     *  @return int  the file cache's result
     */
    public final int encryptMedia(String srcPath, long size, Bitmap thumbnail, boolean image) {
        // The caller gives no target; where the encrypted copy goes depends only on what
        // resolveCachePath derives from srcPath.
        String destPath = EncryptedFileCache.resolveCachePath(srcPath);
        // Mode 3 marks an image and mode 4 a video; it is set before the save so the save runs
        // with the right mode.
        if (image) {
             fileCache.setMode(3) ;
        } else {
        	fileCache.setMode(4) ;
        }
        return fileCache.saveWithBitmap(srcPath, size, destPath , thumbnail);
    }
    /**
     * delete an encrypted image or video
     *  @param srcPath    the path of the encrypted file
     *  @param image    selects which record set is cleared
     */
    public final int deleteMedia(String srcPath, boolean image) {
        // Eviction comes first, so any cached bitmap for this path is dropped and recycled before
        // its record and files are removed.
        bitmapCache.evict(srcPath);
        if (image) {
            RecordStore.getImagePathByDestPath(srcPath);
            RecordStore.deleteImageByDestPath(srcPath);
        } else {
            RecordStore.getVideoPathByDestPath(srcPath);
            RecordStore.deleteVideoByDestPath(srcPath);
        }
        // Returns the file cache's result; the record is removed above whatever that result is.
        return fileCache.deleteAllVariants(srcPath);
    }

    /**
     * decrypt an image or video
     *  @param srcPath    the path of the encrypted file
     *  @param size     the file's size
     *  @param destPath    the target path; looked up from the records if empty
     *  @param image    selects which record set is used
     *  @return int  restore status
     */
    public final int decryptMedia(String srcPath, long size, String destPath, boolean image) throws IOException {
        bitmapCache.evict(srcPath);
        String target = destPath;
        if (image) {
            // A null or empty destPath falls back to the original path stored in the image records
            // for this encrypted path.
            if (target == null || "".equals(target)) {
                target = RecordStore.getImagePathByDestPath(srcPath);
            }
        } else {
            if (target == null || "".equals(target)) {
                target = RecordStore.getVideoPathByDestPath(srcPath);
            }
        }

        int ret = fileCache.restoreFile(srcPath, size, target);
        // Only a return of 1 counts as success. Then the record is deleted and the thumbnail for
        // the restored path is removed; any other value leaves both in place.
        if(1 == ret) {
            if (image) {
                RecordStore.deleteImageByDestPath(srcPath);
            } else {
                RecordStore.deleteVideoByDestPath(srcPath);
            }
            ImageFiles.deleteThumbnail(target);
        }
        return ret;
    }

    public final int encryptFile(String srcPath, long size, boolean folder, Context context) {
        int ret = 0;
        String destPath = EncryptedFileCache.resolveCachePath(srcPath);
        // Any exception from the save is printed and the method returns 0, the value ret starts
        // with.
        try {
            ret = fileCache.saveWithContext(srcPath, size, destPath, folder, context);
           
        }catch(Exception e) {
        	e.printStackTrace();
        }
        
        return ret;
    }

    /**
     * delete an encrypted file or folder
     *  @param srcPath    the path of the encrypted file
     *  @param folder    selects which record set is cleared
     */
    public final int deleteFile(String srcPath, boolean folder) {
        if (folder) {
            RecordStore.getFolderPathByDestPath(srcPath);
            RecordStore.deleteFolderByDestPath(srcPath);
        } else {
            RecordStore.getFilePathByDestPath(srcPath);
            RecordStore.deleteFileByDestPath(srcPath);
        }
        return fileCache.deleteAllVariants(srcPath);
    }

    public final int decryptFile(String srcPath, long size, String destPath, boolean folder, Context context) {
        int  res = 0 ;
        String target = destPath;
        if (folder) {
            // A null or empty destPath falls back to the stored folder or file path for this
            // encrypted path.
            if (target == null || "".equals(target)) {
                target = RecordStore.getFolderPathByDestPath(srcPath);
            }
        } else {
            if (target == null || "".equals(target)) {
                target = RecordStore.getFilePathByDestPath(srcPath);
            }
        }
        // An exception returns 0 at once, skipping record removal.
        try {
        	res = fileCache.restoreWithContext(srcPath, size, target,folder, context);
        }catch(Exception e)
        {
        	e.printStackTrace();
        	return 0;
        }
        // As with media, the record is removed only after a restore that returns 1.
        if (1 == res) {
            if (folder) {
                RecordStore.deleteFolderByDestPath(srcPath);
            } else {
                RecordStore.deleteFileByDestPath(srcPath);
            }
        }
        return res ;
    }

}
