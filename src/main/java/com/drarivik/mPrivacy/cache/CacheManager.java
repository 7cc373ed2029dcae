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
    EncryptedFileCache fileUtils = new EncryptedFileCache();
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
        String s1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kbox/";
        LinkedList kboxList = null;
        return kboxList;
    }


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
     * cache bitmap
     *  @param srcPath    the source file path
     *  @param photoName    the value passed on to the file cache
     *  @param bitmap      the bitmap to cache
     *  @param listAllImages   selects mode 3 if true, mode 4 otherwise
     *  @return int  the file cache's result
     */
    public final int cacheBitmap(String srcPath, long photoName, Bitmap bitmap, boolean listAllImages) {
        int res = 0;
        String inputFileName = EncryptedFileCache.resolveCachePath(srcPath);
        if (listAllImages) {
             fileUtils.setMode(3) ;
        } else {
        	fileUtils.setMode(4) ;
        }
        res = fileUtils.saveWithBitmap(srcPath, photoName, inputFileName , bitmap);

        return res ;
    }
    /**
     * remove the video
     *  @param srcPath    the path of the video
     *  @param listAllVideos    selects which record set is cleared
     */
    public final int removeVideo(String srcPath, boolean listAllVideos) {
        int res = 0 ;
        bitmapCache.evict(srcPath);
        if (listAllVideos) {
            RecordStore.getImagePathByDestPath(srcPath);
            RecordStore.deleteImageByDestPath(srcPath);
        } else {
            RecordStore.getVideoPathByDestPath(srcPath);
            RecordStore.deleteVideoByDestPath(srcPath);
        }
        res = fileUtils.deleteAllVariants(srcPath);
        return res ;
    }

    /**
     * cache video file
     *  @param srcPath    the path of the video
     *  @param videoName     the value passed on to the file cache
     *  @param _retListFile    the target path; looked up from the records if empty
     *  @param listAllVideos    selects which record set is used
     *  @return int  add status
     */
    public final int addVideoFile(String srcPath, long videoName, String _retListFile, boolean listAllVideos) throws IOException {
        bitmapCache.evict(srcPath);
        String retListFile = _retListFile;
        if (listAllVideos) {
            if (retListFile == null || "".equals(retListFile)) {
                retListFile = RecordStore.getImagePathByDestPath(srcPath);
            }
        } else {
            if (retListFile == null || "".equals(retListFile)) {
                retListFile = RecordStore.getVideoPathByDestPath(srcPath);
            }
        }

        int ret = fileUtils.saveFile(srcPath, videoName, retListFile);
        if(1 == ret) {
            if (listAllVideos) {
                RecordStore.deleteImageByDestPath(srcPath);
            } else {
                RecordStore.deleteVideoByDestPath(srcPath);
            }
            ImageFiles.deleteThumbnail(retListFile);
        }
        return ret;
    }

    public final int storeVideo(String videoName, long secretCode, boolean listAllVideos, Context context) {
        int ret = 0;
        String filePath = EncryptedFileCache.resolveCachePath(videoName);
        try {
            ret = fileUtils.saveWithContext(videoName, secretCode, filePath, listAllVideos, context);
           
        }catch(Exception e) {
        	e.printStackTrace();
        }
        
        return ret;
    }

    /**
     * unlink the video
     *  @param srcPath    the path of the video
     *  @param listAllVideos    selects which record set is cleared
     */
    public final int unlinkVideo(String srcPath, boolean listAllVideos) {
        int res  = 0;
        if (listAllVideos) {
            RecordStore.getFolderPathByDestPath(srcPath);
            RecordStore.deleteFolderByDestPath(srcPath);
        } else {
            RecordStore.getFilePathByDestPath(srcPath);
            RecordStore.deleteFileByDestPath(srcPath);
        }
        res = fileUtils.deleteAllVariants(srcPath);
        return res;
    }

    public final int storeVideoFile(String videoName, long fstatus, String _retListFile, boolean restoreWhere, Context context) {
        int  res = 0 ;
        String retListFile = _retListFile;
        if (restoreWhere) {
            if (retListFile == null || "".equals(retListFile)) {
                retListFile = RecordStore.getFolderPathByDestPath(videoName);
            }
        } else {
            if (retListFile == null || "".equals(retListFile)) {
                retListFile = RecordStore.getFilePathByDestPath(videoName);
            }
        }
        try {
        	res = fileUtils.restoreWithContext(videoName, fstatus, retListFile,restoreWhere, context);
        }catch(Exception e)
        {
        	e.printStackTrace();
        	return 0;
        }
        if (1 == res) {
            if (restoreWhere) {
                RecordStore.deleteFolderByDestPath(videoName);
            } else {
                RecordStore.deleteFileByDestPath(videoName);
            }
        }
        return res ;
    }

}
