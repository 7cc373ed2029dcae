/*
 * Shared base for tables whose rows map a source path and source size to a destination path and
 * that destination's MD5. The constructor takes the database handle from DbHelper, and each
 * subclass then sets tableName. Every SQL string here concatenates tableName, so no query works
 * before that assignment. Subclasses supply insert, update, lookup and list; this class builds
 * path, size and MD5 getters on top of findById and findByDestPath, and adds counting and
 * deletion. Failures are logged under the dberror tag and reported as -1 or null rather than
 * thrown.
 */
package com.drarivik.mPrivacy.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.LinkedList;

public abstract class BaseTable {
    /**
     * Each instance has its own; the subclass constructor assigns it after super().
     */
    protected String tableName = null;
    /**
     * Stays null if DbHelper gave no handle; each method that uses it checks for null first and
     * then returns -1 or null or does nothing.
     */
    protected SQLiteDatabase database = null;

    /** 原路径 */
    protected String srcPathColumn = "SrcPath";
    /** 原大小 */
    protected String srcSizeColumn = "SrcSize";
    /** 目标路径 */
    protected String destPathColumn = "DestPath";
    /** 目标MD5 */
    protected String destMd5Column = "DestMd5";

    public BaseTable() {
        Log.d(getClass().getName(), "初始化数据库连接");
        // This runs before the subclass constructor body, so tableName is still null at this
        // point.
        this.database = DbHelper.getDatabase();
    }

    public abstract long insert(Record record);
    public abstract Record findById(Integer id);
    public abstract LinkedList listAll();
    public abstract LinkedList listLimited(int limit);
    public abstract long update(Record record);
    public abstract Record findByDestPath(String destPath);
    /**
     * Removes every row of this table; an error is logged and otherwise ignored.
     */
    private void clear() {
        String sql = "DELETE FROM " + this.tableName;
        try {
            if (null != database) {
                database.execSQL(sql);
            }
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        }
    }

    private int count() {
        Cursor cursor = null;
        try {
            if (null == database) {
                return -1;
            }
            // SQLite cannot bind a table name as a parameter
            String sql = "SELECT COUNT(*) FROM " + tableName;
            cursor = database.rawQuery(sql, null);
            // COUNT(*) always produces exactly one row, so the first row holds the total.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Collapses the match count to 0 or 1: for example, three rows with the given SrcPath give 1.
     * A missing handle, a query error or an empty cursor give -1, and exceptions here are
     * swallowed without logging.
     */
    public final int countBySrcPath(String srcPath) {
        String sql = "SELECT COUNT(*) AS RESULT FROM " + tableName
            + " WHERE SrcPath=?";
        Cursor cursor = null;
        try {
            if (null == database)
                return -1;

            cursor = database.rawQuery(sql, new String[] { srcPath });

            if (cursor.moveToFirst()) {
                if (0 == cursor.getInt(0))
                    return 0;
                return 1;
            }
        } catch (Exception ex) {
        } finally {
            if (null != cursor)
                cursor.close();
        }

        return -1;
    }

    /**
     * Leaves the process-wide handle open: DbHelper.closeDatabase is its only closer.
     */
    public final void close() {
        try {
            if (null == database || !database.isOpen())
                return;
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        }
    }

    private LinkedList listTop(int limit) {
        return this.listLimited(limit);
    }

    private String getPathById(Integer id) {
        Record record = this.findById(id);
        return (record == null) ? null : record.getPath();
    }

    /**
     * Gives the stored source path for the row with this destination path, or null when the
     * subclass lookup finds nothing or fails.
     */
    public final String getPathByDestPath(String destPath) {
        Record record = this.findByDestPath(destPath);
        return (record == null) ? null : record.getPath();
    }

    private Long getSizeById(Integer id) {
        Record record = this.findById(id);
        return (record == null) ? null : record.getSize();
    }

    private Long getSizeByDestPath(String destPath) {
        Record record = this.findByDestPath(destPath);
        return (record == null) ? null : record.getSize();
    }

    private String getDestMd5ById(Integer id) {
        Record record = this.findById(id);
        return (record == null) ? null : record.getDestMd5();
    }

    private String getDestMd5ByDestPath(String destPath) {
        Record record = this.findByDestPath(destPath);
        return (record == null) ? null : record.getDestMd5();
    }

    /**
     * Returns the number of rows removed, so 0 means no row had that _id; a null id throws inside
     * the try and also ends as -1.
     */
    private int deleteById(Integer id) {
        try {
            if (null == database) {
                return -1;
            }
            return database.delete(tableName, "_id=?",
                new String[] { id.toString() });
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        }
        return -1;
    }

    public final int deleteByDestPath(String destPath) {
        try {
            if (null == database) {
                return -1;
            }
            // The path is bound as a parameter, so quotes in it need no escaping; all rows sharing
            // that destination path are removed.
            return database.delete(tableName, destPathColumn + "=?",
                new String[] { destPath });
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        }
        return -1;
    }
    
    /**
     * Deletes by the record's _id, not by its paths; a record whose id is null ends in the catch
     * and returns -1.
     */
    private int deleteEntry(Record record){
        try {
            if (null == database) {
                return -1;
            }
            return database.delete(tableName, "_id=?",
                new String[] { record.getId().toString() });
        } catch (Exception ex) {
            Log.e("dberror", getClass().getName());
        }
        return -1;
    }
}
