/*
 * Static facade offering an insert, a source-path lookup, a delete and an existence check for each
 * stored kind: images, videos, files and folders. Each call constructs a fresh table object and
 * forwards to it, so RecordStore itself keeps no state between calls. For FileTable and
 * FolderTable, that constructor takes the handle from DbHelper and sets the table name. The has
 * methods reduce countBySrcPath to 0 or 1.
 */
package com.drarivik.mPrivacy.database;

///////////////////////////////////////////////////////////////////////////////////////////////////////////////
/**@see ImageDao.java*/
///////////////////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * @see FileTable
 */
public final class RecordStore {
    
    public RecordStore() {
        super();
    }

    public static long insertImageRecord(String srcPath, Long srcSize, String destPath, String destMd5) {
        return new ImageDao().insert(srcPath, srcSize, destPath, destMd5);
    }
    /**
     * @see ImageDao#getPathByDestPath(String)
     */
    public static String getImagePathByDestPath(String destPath) {
        return new ImageDao().getPathByDestPath(destPath);
    }
    /**
     * @see ImageDao#deleteByDestPath(String)
     */
    public static int deleteImageByDestPath(String destPath) {
        return new ImageDao().deleteByDestPath(destPath);
    }
    /**
     * @see ImageDao#countBySrcPath(String)
     */
    public static int hasImageSrcPath(String srcPath) {
        // The table is kept in a local so that close can be called after the count.
        ImageDao table = new ImageDao();
        int cnt = table.countBySrcPath(srcPath);
        table.close();
        // Maps a count of 0 to 0 and every other value to 1.
        return cnt==0 ? 0 : 1;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**@see VideoDatabase.java*/
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * @see VideoDatabase#insert(String, Long, String, String)
     * @see Record
     */
    public static long insertVideoRecord(String srcPath, Long srcSize, String destPath, String destMd5) {
        return new VideoDatabase().insert(srcPath, srcSize, destPath, destMd5);
    }
    /**
     * @see VideoDatabase#getPathByDestPath(String)
     * @see Record
     */
    public static String getVideoPathByDestPath(String destPath) {
        return new VideoDatabase().getPathByDestPath(destPath);
    }
    /**
     * @see VideoDatabase#deleteByDestPath(String)
     */
    public static int deleteVideoByDestPath(String destPath) {
        return new VideoDatabase().deleteByDestPath(destPath);
    }
    /**
     * @see VideoDatabase#countBySrcPath(String)
     */
    public static int hasVideoSrcPath(String srcPath) {
        // Same pattern as the image check: count, close, then reduce to 0 or 1.
        VideoDatabase table = new VideoDatabase();
        int cnt = table.countBySrcPath(srcPath);
        table.close();
        return cnt==0 ? 0 : 1;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**@see FileTable.java*/
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * @see FileTable#insert(String, Long, String, String)
     * @see Record
     */
    public static long insertFileRecord(String srcPath, Long srcSize, String destPath, String destMd5) {
        // Returns the new row id, or -1 when there is no handle or the insert fails.
        return new FileTable().insert(srcPath, srcSize, destPath, destMd5);
    }
    /**
     * @see FileTable#getPathByDestPath(String)
     * @see Record
     */
    public static String getFilePathByDestPath(String destPath) {
        // Goes through FileTable.findByDestPath, so a row rejected by
        // EncryptedFileCache.tryRecover gives null, just as a missing row does.
        return new FileTable().getPathByDestPath(destPath);
    }
    /**
     * @see FileTable#deleteByDestPath(String)
     */
    public static int deleteFileByDestPath(String destPath) {
        // Returns the number of rows removed; every row with that destination path is deleted, and
        // -1 signals no handle or an error.
        return new FileTable().deleteByDestPath(destPath);
    }
    /**
     * @see FileTable#countBySrcPath(String)
     */
    public static int hasFileSrcPath(String srcPath) {
        FileTable table = new FileTable();
        int cnt = table.countBySrcPath(srcPath);
        table.close();
        // A result of 1 says at least one Files row has this SrcPath, without telling how many.
        return cnt==0 ? 0 : 1;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**@see FolderTable.java*/
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * @see FolderTable#insert(String, Long, String, String)
     * @see Record
     */
    public static long insertFolderRecord(String srcPath, Long srcSize, String destPath, String destMd5) {
        // Returns the Folders row id of the new entry, or -1 on failure.
        return new FolderTable().insert(srcPath, srcSize, destPath, destMd5);
    }
    /**
     * @see FolderTable#getPathByDestPath(String)
     * @see Record
     */
    public static String getFolderPathByDestPath(String destPath) {
        // Null here means either no Folders row has this destination path or tryRecover rejected
        // it.
        return new FolderTable().getPathByDestPath(destPath);
    }
    /**
     * @see FolderTable#deleteByDestPath(String)
     */
    public static int deleteFolderByDestPath(String destPath) {
        // Deletes every Folders row with this destination path and returns the count removed.
        return new FolderTable().deleteByDestPath(destPath);
    }
    /**
     * @see FolderTable#countBySrcPath(String)
     */
    public static int hasFolderSrcPath(String srcPath) {
        FolderTable table = new FolderTable();
        int cnt = table.countBySrcPath(srcPath);
        table.close();
        // Folder results follow the same 0-or-1 mapping as the other has methods.
        return cnt==0 ? 0 : 1;
    }
}
