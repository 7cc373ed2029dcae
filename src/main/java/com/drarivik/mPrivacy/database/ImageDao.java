/*
 * Reads rows of the Images table into ImageRecord objects without their image bytes, keeping only
 * rows for which EncryptedFileCache.tryRecover accepts the source and destination paths. listAll
 * first checks whether the table still has a Bitmap column; if it does, listAll reads the rows and
 * then calls DbHelper.migrateImages to rebuild the table without that column. Lookups by id or
 * destination path return null when nothing matches or anything fails, and the list methods return
 * an empty list on any exception.
 */
package com.drarivik.mPrivacy.database;

import android.database.Cursor;
import android.util.Log;

import com.drarivik.mPrivacy.cache.EncryptedFileCache;

import java.util.LinkedList;

public final class ImageDao extends BitmapDao {
	@Override
	public final Record findById(Integer id) {
		// Reads the row with this _id, without its image bytes.
		return loadById(id);
	}

	@Override
	public final Record findByDestPath(String destPath) {
		return loadByDestPath(destPath);
	}

	public ImageDao() {
		// tableName is inherited and is concatenated into the SQL, so it has to be set here before
		// any query runs.
		tableName = "Images";
	}

	@Override
	public final LinkedList listAll() {
		LinkedList list = new LinkedList();
		Cursor cursor = null;
		try {
			if (database == null) {
				return list;
			}
			// This query is used only to read the column names and is closed straight away.
			cursor = database.rawQuery("SELECT * FROM " + tableName, null);
			if (hasBitmapColumn(cursor)) {
				cursor.close();
				cursor = database.query(tableName, new String[] { "_id", srcPathColumn, srcSizeColumn,
						destPathColumn, destMd5Column, bitmapColumn }, null, null, null, null, null);
				while (cursor.moveToNext()) {
					// Column 1 is SrcPath and column 3 is DestPath; rows refused by tryRecover are
					// logged and left out rather than failing the list.
					if (EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))) {
						list.add(new ImageRecord(cursor.getInt(0), cursor.getString(1),
								cursor.getLong(2), cursor.getString(3), cursor.getString(4)));
					} else {	
						Log.i("db","db mismatch");
					}
				}
				// Runs only after all rows are read, since migration rebuilds the table and closes
				// DbHelper's shared handle.
				DbHelper.migrateImages(database);
			} else {
				cursor.close();
				cursor = database.query(tableName, new String[] { "_id", srcPathColumn, srcSizeColumn,
						destPathColumn, destMd5Column }, null, null, null, null, null);
				while (cursor.moveToNext()) {
					if (EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))) {
						list.add(new ImageRecord(cursor.getInt(0), cursor.getString(1),
								cursor.getLong(2), cursor.getString(3), cursor.getString(4)));
					} else {						
						Log.i("db","db mismatch");
					}
				}
			}

		} catch (Exception e) {
		    Log.e("dberror", getClass().getName());
			// An error part way through discards the rows already collected, so callers never get
			// a partial list.
			list.clear();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private ImageRecord loadById(Integer id) {

		Cursor cursor = null;
		ImageRecord record = null;
		try {
			if (database == null) {
				return null;
			}
			cursor = database.query(tableName, new String[] { "_id", srcPathColumn, srcSizeColumn,
					destPathColumn, destMd5Column }, "_id=?", new String[] { id.toString() },
					null, null, null);
			// With no matching row, moveToFirst returns false, the next getString throws, and the
			// catch leaves record null.
			cursor.moveToFirst();
			if (EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))) {
				record = new ImageRecord(cursor.getInt(0), cursor.getString(1),
						cursor.getLong(2), cursor.getString(3), cursor.getString(4));
			}
		} catch (Exception e) {
		    Log.e("dberror", getClass().getName());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return record;
	}

	private ImageRecord loadByDestPath(String destPath) {
		Cursor cursor = null;
		ImageRecord record = null;

		try {
			if (database == null) {
				return null;
			}
			// DestPath is UNIQUE, so at most one row can match.
			cursor = database.query(tableName, new String[] { "_id", srcPathColumn, srcSizeColumn,
					destPathColumn, destMd5Column }, destPathColumn + "=?",
					new String[] { destPath }, null, null, null);
			cursor.moveToFirst();
			if (EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))) {
				record = new ImageRecord(cursor.getInt(0), cursor.getString(1),
						cursor.getLong(2), cursor.getString(3), cursor.getString(4));
			} 
		} catch (Exception e) {
		    Log.e("dberror", getClass().getName());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return record;
	}

	@Override
	public final LinkedList listLimited(int maxLoadCount) {
		LinkedList list = new LinkedList();
		Cursor cursor = null;
		try {
			if (database == null) {
				return list;
			}
			// Limit "0," + maxLoadCount means offset 0 and at most that many rows, e.g. 20 gives
			// "0,20". Bitmap is not selected, so tables with and without that column both work.
			cursor = database.query(tableName, new String[] { "_id", srcPathColumn, srcSizeColumn,
					destPathColumn, destMd5Column }, null, null, null, null, null, "0,"
					+ maxLoadCount);
			while (cursor.moveToNext()) {
				if (EncryptedFileCache.tryRecover(cursor.getString(1), cursor.getString(3))) {
					list.add(new ImageRecord(cursor.getInt(0), cursor.getString(1),
							cursor.getLong(2), cursor.getString(3), cursor.getString(4)));
				} 
			}
		} catch (Exception e) {
		    Log.e("dberror", getClass().getName());
			list.clear();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
