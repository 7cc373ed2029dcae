/*
 * Reads the Videos table through the SQLite handle held by BitmapDao and turns rows into
 * VideoRecord objects. Every read keeps a row only when EncryptedFileCache.tryRecover accepts the
 * row's source and destination paths, so rows that fail that check are left out of the results.
 * listAll handles two table layouts. With a bitmap column, it saves each stored thumbnail through
 * ImageFiles and then runs DbHelper.migrateVideos. Without one, it first calls restoreBackupFile
 * on each row's destination plus the source extension. A null database gives an empty list or null
 * rather than an exception.
 */
package com.drarivik.mPrivacy.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.drarivik.mPrivacy.util.ImageFiles;
import com.drarivik.mPrivacy.cache.EncryptedFileCache;

import java.util.LinkedList;

public final class VideoDatabase extends BitmapDao{

    /**
     * find the record
     * @param id   key of the record
     */
    @Override
    public final Record findById(Integer id) {
        return loadById(id);
    }

    /**
     * find the record
     * @param destPath   key of the row's dest path
     */
    @Override
    public final Record findByDestPath(String destPath) {
        return loadByDestPath(destPath);
    }
    
    public VideoDatabase() {
        Log.d("vdo", "视频处理");
        // Every query below uses this table name.
        tableName = "Videos";
    }

    /**
     * list all the rows
     */
    @Override
    public final LinkedList<VideoRecord> listAll() {
        LinkedList<VideoRecord> dbRows = new LinkedList<VideoRecord>();
        SQLiteDatabase db = database;
        if(db == null)
        {
            return dbRows;
        }
        // This first query only feeds hasBitmapColumn and is closed before the real query is run.
        String sql = "SELECT * FROM " + tableName;
        Cursor cursor = null ;
        String filePath = null ;
        String desPath = null ;
        EncryptedFileCache desCache = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (hasBitmapColumn(cursor)) {
            	cursor.close();
                cursor = db.query(tableName, new String[] { "_id", srcPathColumn,
                        srcSizeColumn, destPathColumn,destMd5Column, bitmapColumn  }, null,
                        null, null, null, null);
                if (cursor.getCount() > 0) {
                    new EncryptedFileCache();
                }
                while (cursor.moveToNext()) {
                    // Column indices follow the projection: 0 id, 1 source path, 2 size, 3
                    // destination path, 4 destMd5 and 5 the thumbnail blob.
                    VideoRecord dbRow = new VideoRecord(cursor.getInt(0), cursor.getString(1),
                            cursor.getLong(2), cursor.getString(3),cursor.getString(4) );
                    filePath = cursor.getString(1) ;
                    desPath = cursor.getString(3) ;
                    if (EncryptedFileCache.tryRecover(filePath, desPath)) {
                        byte[] bitmapBytes = cursor.getBlob(5);
                        // The row is added before its blob is decoded, so it stays in the result
                        // even when decoding returns null.
                        dbRows.add(dbRow);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);

                        if (bitmap != null) {
                            // The thumbnail is saved under the source path and then recycled, so
                            // no decoded bitmap is kept in memory.
                            ImageFiles.saveEncryptedThumbnail(cursor.getString(1), bitmap);
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }

                    } else {
                        Log.i("VideoDB", "db dismatch");
                    }
                }
                // Migration runs only after every row has been read and only if no exception was
                // thrown before it.
                DbHelper.migrateVideos(db);
                
            }else {
            	cursor.close();
                cursor = db.query(tableName,
                        new String[] { "_id", srcPathColumn, srcSizeColumn,
                                destPathColumn,destMd5Column}, null,
                        null, null, null, null);
                if(cursor.getCount() > 0)
                {
                	desCache = new EncryptedFileCache() ;
                }
                while(cursor.moveToNext()) {
                    VideoRecord dbRow = new VideoRecord(cursor.getInt(0), cursor.getString(1),
                            cursor.getLong(2), cursor.getString(3),cursor.getString(4) );
                    // Builds the backup name from the destination path plus the source extension,
                    // dot included: source a.mp4 with destination /x/y gives /x/y.mp4. Rows with
                    // no destination or no dot in the source are skipped.
                    if (cursor.getString(3) != null && cursor.getString(1).lastIndexOf(".") >= 0) {
                    	filePath = cursor.getString(1) ;
                    	desPath = filePath.substring(filePath.lastIndexOf("."), filePath.length());
                    	desPath = cursor.getString(3) + desPath;
                    	if (desCache != null) {
                    		EncryptedFileCache.restoreBackupFile(desPath) ;
                    	} 
                    }
                    filePath = cursor.getString(1) ;
                    desPath = cursor.getString(3) ;
                    if (EncryptedFileCache.tryRecover(filePath, desPath)) {
                        dbRows.add(dbRow);
                    }
                    
                }
            }
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
            dbRows.clear();
        } finally {
        	// Closing in finally releases whichever cursor is current, including after an
        	// exception.
        	if (cursor != null) {
    			cursor.close();
    		}
        }

        return dbRows;
    }

    /**
     * pass each row's dest path plus the source file's extension to the file cache
     */
    public final void restoreBackupFiles() {
        SQLiteDatabase db = database;
        if(db == null)
        {
            return;
        }
        Cursor cursor = null ;
        EncryptedFileCache desCache = null;
        String filePath = null ;
        String desPath = null ;
        // Any exception ends the pass silently, and rows after the failing one are not processed.
        try {
            cursor = db.query(tableName,
                    new String[] { "_id", srcPathColumn, srcSizeColumn,
                            destPathColumn, destMd5Column  }, null,
                    null, null, null, null);
            
            if(cursor.getCount() > 0)
            {
            	desCache = new EncryptedFileCache() ;
            }
            while (cursor.moveToNext()) {
                if (cursor.getString(3) != null && cursor.getString(1).lastIndexOf(".") >= 0) {
                	filePath = cursor.getString(1) ;
                	desPath = filePath.substring(filePath.lastIndexOf("."), filePath.length());
                	desPath = cursor.getString(3) + desPath;
                	if (desCache != null) {
                		EncryptedFileCache.restoreBackupFile(desPath) ;
                	}
                }
            }
        } catch (Exception ex) {
        } finally {
        	if (cursor != null) {
    			cursor.close();
    		}
        }
    }
    
    /**
     * list row by id
     * @param id   key of the row's id
     */
    private VideoRecord loadById(Integer id) {
        VideoRecord dbRow = null;
        SQLiteDatabase db = database;
        if(db == null)
        {
            return dbRow;
        }
        Cursor cursor = null;
        String desPath = null ;
        String srcPath = null ;
        try {
            // Only the first matching row is read. With no match, moveToFirst fails and getString
            // throws, and the catch turns that into a null result.
            cursor = db.query(tableName, new String[] { "_id", srcPathColumn,
                    srcSizeColumn, destPathColumn, destMd5Column }, "_id=?",
                    new String[] { id.toString() }, null, null, null);
            
            cursor.moveToFirst();
            srcPath = cursor.getString(1) ;
            desPath = cursor.getString(3) ;
            if (EncryptedFileCache.tryRecover(srcPath, desPath)) {
                dbRow = new VideoRecord(cursor.getInt(0), cursor.getString(1), cursor
                        .getLong(2), cursor.getString(3), cursor.getString(4));
               
            }
        } catch (Exception ex) {
        } finally {
        	if (cursor != null) {
    			cursor.close();
    		}
        }
        return dbRow;
    }

    /**
     * Same lookup as loadById but matched on the destination path column. Returns null when the
     * database is missing, no row matches, or the row fails tryRecover.
     */
    private VideoRecord loadByDestPath(String destPath) {
        VideoRecord dbRow = null;
        SQLiteDatabase db = database;
        if(db == null)
        {
            return dbRow;
        }
        Cursor cursor = null;
        String desPath = null ;
        String srcPath = null ;
        try {
            cursor = db.query(tableName, new String[] { "_id", srcPathColumn,
                    srcSizeColumn, destPathColumn, destMd5Column }, destPathColumn + "=?",
                    new String[] { destPath }, null, null, null);
            
            cursor.moveToFirst();
            srcPath = cursor.getString(1) ;
            desPath = cursor.getString(3) ;
            if (EncryptedFileCache.tryRecover(srcPath, desPath)) {
                dbRow = new VideoRecord(cursor.getInt(0), cursor.getString(1), cursor
                        .getLong(2), cursor.getString(3), cursor.getString(4));
               
            }
        } catch (Exception ex) {
        } finally {
        	if (cursor != null) {
    			cursor.close();
    		}
        }
        return dbRow;
 }
    /**
     * list at most limit rows, ordered by dest path
     * @param limit    limit number of rows to list
     */
    @Override
    public final LinkedList<VideoRecord> listLimited(int limit) {
         LinkedList<VideoRecord> dbRows = new LinkedList<VideoRecord>();
        SQLiteDatabase db = database;
        if(db == null)
        {
            return dbRows;
        }
        Cursor cursor = null ;
        String srcPath = null;
        int index = 0;
        String desPath = null ;
        try {
            // Sorting by destination path decides which rows fall within the limit.
            cursor = db.query(tableName,
                    new String[] { "_id", srcPathColumn, srcSizeColumn,
                            destPathColumn,destMd5Column }, null, null, null, null,
                            destPathColumn);
            // Moving to -1 starts before the first row. index counts rows examined, not rows kept,
            // so rejected rows still use up the limit: a limit of 3 with one rejection among the
            // first three rows yields two.
            for(cursor.moveToPosition(-1);index < limit && cursor.moveToNext() ;index++ ) {
                srcPath = cursor.getString(1);
                desPath = cursor.getString(3) ;
                if (EncryptedFileCache.tryRecover(srcPath, desPath)) {
                    VideoRecord dbRow = new VideoRecord(cursor.getInt(0), cursor.getString(1),
                            cursor.getLong(2), cursor.getString(3),cursor.getString(4));
                    dbRows.add(dbRow);
                }
            }
        } catch (Exception ex) {
            // A failure part way through returns an empty list rather than a partial one.
            dbRows.clear();
        } finally {
        	if (cursor != null) {
    			cursor.close();
    		}
        }
        return dbRows;
    }
}
