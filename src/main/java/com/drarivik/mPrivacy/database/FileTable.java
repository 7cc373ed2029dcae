/*
 * Stores one row per file in the Files table, mapping source path and size to a destination path
 * and its MD5. The generic insert and update cast the Record to FileRecord and forward to the
 * field-wise versions, which build ContentValues from the inherited column names. Every read
 * selects the same five columns in a fixed order and passes the source and destination paths to
 * EncryptedFileCache.tryRecover, keeping only rows for which it returns true. Errors are logged
 * and turned into -1, null or an empty list.
 */
package com.drarivik.mPrivacy.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.LinkedList;

public final class FileTable extends BaseTable {
    public FileTable() {
        super();
        // Must follow super(), which has already fetched the database.
        tableName = "Files";
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when there is no handle, the insert
     * fails or an exception is caught. A null size is stored as SQL NULL.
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
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        }
        return rowId;
    }

    private long insert(FileRecord record) {
        return this.insert(record.path, record.size, record.destPath, record.destMd5);
    }

    /**
     * Only non-null arguments become columns, so a null leaves that column unchanged: update(5,
     * null, 2048L, null, null) rewrites only SrcSize of row 5. The value returned is the affected
     * row count from SQLiteDatabase.update, not a row id.
     */
    private long update(Integer id, String path, Long size, String destPath,
        String md5) {
        long rowId = -1;
        try {
            if (null == database)
                return rowId;

            ContentValues contentValues = new ContentValues();
            if (path != null)
                contentValues.put(this.srcPathColumn, path);
            if (size != null)
                contentValues.put(this.srcSizeColumn, size);
            if (destPath != null)
                contentValues.put(this.destPathColumn, destPath);
            if (md5 != null)
                contentValues.put(this.destMd5Column, md5);
            rowId = database.update(tableName, contentValues, "_id=?",
                new String[] { id.toString() });
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        }
        return rowId;
    }

    private long update(FileRecord record) {
        return this.update(record.id, record.path, record.size, record.destPath, record.destMd5);
    }

    @Override
    public final long insert(Record record) {
        // A record of another subclass, such as FolderRecord, throws ClassCastException here,
        // outside any catch.
        FileRecord fileRecord = (FileRecord) record;
        return this.insert(fileRecord.path, fileRecord.size, fileRecord.destPath, fileRecord.destMd5);
    }

    @Override
    public final long update(Record record) {
        FileRecord fileRecord = (FileRecord) record;
        return this.update(fileRecord.id, fileRecord.path, fileRecord.size, fileRecord.destPath, fileRecord.destMd5);
    }

    @Override
    public final LinkedList listAll() {
        LinkedList list = new LinkedList();
        Cursor cursor = null;
        try {
            if (null == database)
                return list;

            // This column order fixes the indexes 0 to 4 that are read below.
            cursor = database.query(tableName, new String[] { "_id",
                this.srcPathColumn, this.srcSizeColumn, this.destPathColumn,
                this.destMd5Column }, null, null, null, null, null);
            while (true) {
                if (!cursor.moveToNext())
                    break;
                    // Rows failing this check are logged and left out of the result, but they stay
                    // in the table.
                    if(!com.drarivik.mPrivacy.cache.EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))){
                        Log.i("FileDB","db dismatch");
                        continue;
                    }
                    list.add(new FileRecord(cursor.getInt(0),
                        cursor.getString(1), cursor.getLong(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
            // Discards the rows gathered before the failure, so callers get either the full list
            // or an empty one.
            list.clear();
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

            // The last argument orders rows by DestPath, so the limit applies to the first rows in
            // that order.
            cursor = database.query(tableName, new String[] { "_id",
                this.srcPathColumn, this.srcSizeColumn, this.destPathColumn,
                this.destMd5Column }, null, null, null, null,
                this.destPathColumn);
            cursor.moveToPosition(-1);

            // At most limit cursor rows are read, and a limit of 0 or less returns an empty list.
            // A row rejected by tryRecover still counts as one of those reads.
            for (int i = 0; i < limit; i++) {
                if (!cursor.moveToNext())
                    break;
                    if(!com.drarivik.mPrivacy.cache.EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))){
                        Log.i("FileDB","db dismatch");
                        continue;
                    }
                    list.add(new FileRecord(cursor.getInt(0),
                        cursor.getString(1), cursor.getLong(2),
                        cursor.getString(3), cursor.getString(4)));

            }
        } catch (Exception ex) {
            // Rows collected before a failure are kept and returned, unlike in listAll.
            Log.e("dberror", getClass().getName());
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
            // When no row matches, the cursor is empty and the getString below throws; the catch
            // turns that into a null result.
            cursor.moveToFirst();
                            // A row that tryRecover rejects is reported as absent instead of being
                            // returned.
                            if (!com.drarivik.mPrivacy.cache.EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))){
                            return null;
            }
            return new FileRecord(cursor.getInt(0), cursor.getString(1),
                cursor.getLong(2), cursor.getString(3), cursor.getString(4));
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
                       // If several rows share the destination path, only the first one the query
                       // returns is checked and returned.
                       if (!com.drarivik.mPrivacy.cache.EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))){
                            return null;
            }
            return new FileRecord(cursor.getInt(0), cursor.getString(1),
                cursor.getLong(2), cursor.getString(3), cursor.getString(4));
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return null;
    }
}
