/*
 * Keeps one process-wide SQLiteDatabase whose file is picked on each getDatabase call: the primary
 * path while StorageFileUtils reports the key file absent, otherwise the secondary path.
 * openDatabase reuses the open handle while that choice is unchanged; otherwise it closes the
 * handle and opens the other file. It then brings the schema to VERSION by creating the tables or
 * backing up the primary file. All state is static and shared, guarded by the class lock in the
 * synchronized methods. The migrate methods rebuild one table and then close the shared handle.
 */
package com.drarivik.mPrivacy.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

public abstract class DbHelper {
	private static final int VERSION = 2;
	private static SQLiteDatabase database;
	private static Boolean usePrimaryDb = false;
	private static Boolean lastUsePrimaryDb = null;
	private static String lastError = null;

	public static synchronized SQLiteDatabase getDatabase() {
		usePrimaryDb = StorageFileUtils.isKeyFileAbsent();

		if (usePrimaryDb) {
			return openDatabase(AppConstants.PRIMARY_DB_PATH);
		} else {
			return openDatabase(AppConstants.SECONDARY_DB_PATH);
		}
	}

	private static synchronized SQLiteDatabase openDatabase(String path) {
		// The handle is reused only if it is open, writable and was opened for the same path
		// choice; switching between primary and secondary closes it first.
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			if (usePrimaryDb.equals(lastUsePrimaryDb)) {
				return database;
			}
			closeDatabase();
		}
		lastUsePrimaryDb = usePrimaryDb;
		try {
			database = SQLiteDatabase.openOrCreateDatabase(path, null);
		} catch (Exception e) {
			setLastError(e.getMessage());
			return null;
		}
		int databaseVersion = database.getVersion();
		// Version 0 creates the tables and version 1 copies the primary file aside. The new
		// version is set in the same transaction, so an exception caught here rolls it back and
		// the upgrade runs again on the next open.
		if (databaseVersion != VERSION) {
			database.beginTransaction();
			try {
				if (databaseVersion == 0) {
					// onCreate
					createTables(database);
				} else if (databaseVersion < VERSION) {
					// onUpgrade
					backupDatabase();
				}
				database.setVersion(VERSION);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				setLastError(e.getMessage());
			} finally {
				database.endTransaction();
			}
		}
		return database;
	}

	private static synchronized boolean hasRows() {
		Cursor cursor = null;
		boolean result = false;
		try {
			cursor = database.query("sqlite_sequence", new String[] { "COUNT(*)" }, null, null, null,
					null, null);
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				result = true;
			}
		} catch (Exception e) {			
			result = false;

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public static synchronized void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	/**
	 * All four tables share one layout, and DestPath is UNIQUE, so two rows cannot point at the
	 * same destination file.
	 */
	private static void createTables(SQLiteDatabase database) {
		Log.d("", "创建数据库");
		if (database == null)
			return;
		try {
			// 图片
			database.beginTransaction();
			database.execSQL("CREATE TABLE Images( _id INTEGER PRIMARY KEY AUTOINCREMENT, SrcPath VARCHAR[255] NOT NULL, SrcSize LONG NOT NULL,DestPath VARCHAR[255] UNIQUE NOT NULL, DestMd5 BYTE[40] NOT NULL)");
			// 视频
			database.execSQL("CREATE TABLE Videos( _id INTEGER PRIMARY KEY AUTOINCREMENT, SrcPath VARCHAR[255] NOT NULL, SrcSize LONG NOT NULL,DestPath VARCHAR[255] UNIQUE NOT NULL, DestMd5 BYTE[40] NOT NULL)");
			// 文件
			database.execSQL("CREATE TABLE Files( _id INTEGER PRIMARY KEY AUTOINCREMENT, SrcPath VARCHAR[255] NOT NULL, SrcSize LONG NOT NULL,DestPath VARCHAR[255] UNIQUE  NOT NULL, DestMd5 BYTE[40] NOT NULL)");
			// 文件夹
			database.execSQL("CREATE TABLE Folders( _id INTEGER PRIMARY KEY AUTOINCREMENT, SrcPath VARCHAR[255] NOT NULL, SrcSize LONG NOT NULL,DestPath VARCHAR[255] UNIQUE  NOT NULL, DestMd5 BYTE[40] NOT NULL)");
			database.setTransactionSuccessful();
		} catch (Exception e) {
			setLastError(e.getMessage());
			Log.e("MDBHelper", "数据库操作出现异常：" + e.getMessage());
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Copies the primary file even when the secondary one is being opened.
	 */
	private static void backupDatabase() {

		StorageFileUtils.copyFile(AppConstants.PRIMARY_DB_PATH, Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/mprivacy/back/db_ver1");

	}

	private static void doNothing() {
	}

	@SuppressWarnings("unused")
	private static synchronized void setLastError(String errorMessage) {
		lastError = errorMessage;
	}

	@SuppressWarnings("unused")
	private static synchronized String getLastError() {
		return lastError;
	}

	/**
	 * Rebuilds Images with only the five base columns, keeping _id values, which drops any Bitmap
	 * column. Errors roll back silently, and the shared handle is closed either way, so callers
	 * must get it again from getDatabase.
	 */
	public static void migrateImages(SQLiteDatabase database) {
		database.beginTransaction();
		try {
			database.execSQL("ALTER TABLE Images RENAME TO oldImages");
			database.execSQL("CREATE TABLE Images(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "SrcPath VARCHAR[255] NOT NULL,SrcSize LONG NOT NULL,"
					+ "DestPath VARCHAR[255] UNIQUE NOT NULL,DestMd5 BYTE[40] NOT NULL)");
			database.execSQL("INSERT INTO Images Select _id,SrcPath ,SrcSize ,DestPath ,DestMd5 From oldImages");
			database.execSQL("DROP TABLE oldImages");
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
			closeDatabase();
		}
	}

	public static void migrateVideos(SQLiteDatabase database) {
		database.beginTransaction();
		try {
			database.execSQL("ALTER TABLE Videos RENAME TO oldVideos");
			database.execSQL("CREATE TABLE Videos(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "SrcPath VARCHAR[255] NOT NULL,SrcSize LONG NOT NULL,"
					+ "DestPath VARCHAR[255] UNIQUE NOT NULL,DestMd5 BYTE[40] NOT NULL)");
			database.execSQL("INSERT INTO Videos Select _id,SrcPath ,SrcSize ,DestPath ,DestMd5 From oldVideos");
			database.execSQL("DROP TABLE oldVideos");
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
			closeDatabase();
		}
	}
}
