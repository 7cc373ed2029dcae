/*
 * Keeps one row per folder in the Folders table, with the same source path, size, destination path
 * and MD5 columns that the base class names. The generic insert and update cast the incoming
 * Record to FolderRecord and forward to the field-wise methods. Each read path queries five
 * columns in a fixed order, then asks EncryptedFileCache.tryRecover about each row's source and
 * destination paths and returns only rows it accepts. Errors are logged and become -1, null or a
 * possibly partial list.
 */
package com.drarivik.mPrivacy.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.LinkedList;

public final class FolderTable extends BaseTable {
    public FolderTable() {
        super();
        // This instance's table name.
        tableName = "Folders";
    }

    /**
     * Returns the row id produced by SQLiteDatabase.insert, or -1 on a missing handle, a failed
     * insert or a caught exception; a null size is written as SQL NULL.
     */
    public final long insert(String srcPath, Long srcSize, String destPath, String destMd5) {
        long rowId = -1;
        try {
            if (null == database)
                return rowId;

            ContentValues contentValues = new ContentValues();
            contentValues.put(this.srcPathColumn, srcPath);
            contentValues.put(this.srcSizeColumn, srcSize);
            contentValues.put(this.destPathColumn, destPath);
            contentValues.put(this.destMd5Column, destMd5);
            rowId = database.insert(tableName, null, contentValues);
        } catch(Exception ex){
            Log.e("dberror", getClass().getName());
        }
        return rowId;
    }

    private long insert(FolderRecord record) {
        return this.insert(record.path, record.size, record.destPath, record.destMd5);
    }

    /**
     * Fields passed as null are not written, so callers can change a single column and keep the
     * others. A null handle here raises an exception inside the try, which is logged and yields
     * -1; otherwise the result is the number of rows updated.
     */
    private long update(Integer id, String path, Long size, String destPath,
        String md5) {
        long rowId = -1;
        try {
            ContentValues contentValues = new ContentValues();
            if (path != null)
                contentValues.put(this.srcPathColumn, path);
            if (size != null)
                contentValues.put(this.srcSizeColumn, size);
            if (destPath != null)
                contentValues.put(this.destPathColumn, destPath);
            if (md5 != null)
                contentValues.put(this.destMd5Column, md5);
            rowId = this.database.update(tableName, contentValues, "_id=?",
                new String[] { id.toString() });
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        }
        return rowId;
    }

    private long update(FolderRecord record) {
        return this.update(record.id, record.path, record.size, record.destPath, record.destMd5);
    }

    @Override
    public final long insert(Record record) {
        // Passing a FileRecord or any other non-FolderRecord throws ClassCastException, which is
        // not caught here.
        FolderRecord folderRecord = (FolderRecord) record;
        return this.insert(folderRecord.path, folderRecord.size, folderRecord.destPath, folderRecord.destMd5);
    }

    @Override
    public final long update(Record record) {
        FolderRecord folderRecord = (FolderRecord) record;
        return this.update(folderRecord.id, folderRecord.path, folderRecord.size, folderRecord.destPath, folderRecord.destMd5);
    }

    @Override
    public final LinkedList listAll() {
        LinkedList list = new LinkedList();
        Cursor cursor = null;
        try {
            if (null == database)
                return list;

            // The projection order fixes the indexes 0 to 4 read in the loop.
            cursor = database.query(tableName, new String[] { "_id",
                this.srcPathColumn, this.srcSizeColumn, this.destPathColumn,
                this.destMd5Column }, null, null, null, null, null);

            // Accepted rows are appended in cursor order; if an exception occurs, the rows read so
            // far are still returned.
            while (cursor.moveToNext()) {
                if(com.drarivik.mPrivacy.cache.EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))){
                    list.add(new FolderRecord(cursor.getInt(0),
                          cursor.getString(1), cursor.getLong(2),
                        cursor.getString(3), cursor.getString(4)));
                }
            }
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        } finally {
            if (null != cursor)
                cursor.close();
        }

        return list;
    }

    @Override
    public final LinkedList listLimited(int limit) {
        LinkedList list = new LinkedList();
        Cursor cursor = null;
        try {
            if (null == database)
                return list;

            // Sorting by DestPath decides which rows fall within the limit.
            cursor = database.query(tableName, new String[] { "_id",
                this.srcPathColumn, this.srcSizeColumn, this.destPathColumn,
                this.destMd5Column }, null, null, null, null,
                this.destPathColumn);
            cursor.moveToPosition(-1);

            // Reads at most limit rows; a row rejected by tryRecover uses up a read without adding
            // an entry, and a limit of 0 or less gives an empty list.
            for (int i = 0; i < limit; i++) {
                if (!cursor.moveToNext())
                    break;
                if(com.drarivik.mPrivacy.cache.EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))){
                list.add(new FolderRecord(cursor.getInt(0),
                    cursor.getString(1), cursor.getLong(2),
                    cursor.getString(3), cursor.getString(4)));
                }
            }

        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
            // Drops the partial result so that a failure always yields an empty list.
            list.clear();
        } finally {
            if (null != cursor)
                cursor.close();
        }

        return list;
    }

    @Override
    public final Record findById(Integer id) {
        
        Cursor cursor = null;
        try {
            if (null == database)
                return null;
            cursor = database.query(tableName, new String[] { "_id",
                this.srcPathColumn, this.srcSizeColumn, this.destPathColumn,
                this.destMd5Column }, "_id=?", new String[] { id.toString() },
                null, null, null);
            // With no matching row, the getString call below throws on the empty cursor and the
            // catch returns null.
            cursor.moveToFirst();
            if(!com.drarivik.mPrivacy.cache.EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))){
                return null;
            }else{
            return new FolderRecord(cursor.getInt(0), cursor.getString(1),
                cursor.getLong(2), cursor.getString(3), cursor.getString(4));
            }
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return null;
        
    }

    @Override
    public final Record findByDestPath(String destPath) {
        Cursor cursor = null;
        try {
            if (null == database)
                return null;
            cursor = database.query(tableName, new String[] { "_id",
                this.srcPathColumn, this.srcSizeColumn, this.destPathColumn,
                this.destMd5Column }, this.destPathColumn + "=?",
                new String[] { destPath }, null, null, null);
            cursor.moveToFirst();
            // Only the first matching row is examined; a rejection by tryRecover gives null even
            // if a later row with the same path would pass.
            if(!com.drarivik.mPrivacy.cache.EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))){
                return null;
            }else{
            return new FolderRecord(cursor.getInt(0), cursor.getString(1),
                cursor.getLong(2), cursor.getString(3), cursor.getString(4));
            }
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return null;
    }
}
