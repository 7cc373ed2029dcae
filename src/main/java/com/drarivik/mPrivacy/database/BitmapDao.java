/*
 * Stores rows that may carry an image: a record's Bitmap is PNG-encoded into memory and written to
 * the Bitmap column beside the path, size, destination path and MD5 columns inherited from
 * BaseTable. The Record-typed insert and update cast to BitmapRecord and go through
 * compress-then-write helpers that log errors and return -1. The String-based insert writes a row
 * with no image. hasBitmapColumn lets subclasses detect whether a table still has that column.
 */
package com.drarivik.mPrivacy.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class BitmapDao extends BaseTable {
	
	
	protected String bitmapColumn = "Bitmap";

	
	
	@Override
	public final long insert(Record record) {
		// The cast is outside any try, so a record that is not a BitmapRecord throws
		// ClassCastException to the caller instead of returning -1.
		return insertBitmap((BitmapRecord) record);
	}

	
		

	@Override
	public final long update(Record record) {
		BitmapRecord bitmapRecord = (BitmapRecord) record;
		// A null bitmap makes compression throw, so the row is left unchanged and -1 is returned.
		return compressAndUpdate(bitmapRecord.id,
				bitmapRecord.path, bitmapRecord.size, bitmapRecord.destPath,
				bitmapRecord.destMd5, bitmapRecord.bitmap);
	}
	
	public final long insert(String srcPath, Long srcSize, String destPath, String md5) {
		return insertValues(srcPath, srcSize, destPath, md5, null);
	}
	
	
	
	
	private long insertValues(String srcPath, Long srcSize, String destPath, String md5, ByteArrayOutputStream imageStream) {
		long id = -1;
		try {
			if (database == null)
				return -1;
			ContentValues values = new ContentValues();
			values.put(srcPathColumn, srcPath);
			values.put(srcSizeColumn, srcSize);
			values.put(destPathColumn, destPath);
			values.put(destMd5Column, md5);
			if (imageStream != null)
				values.put(bitmapColumn, imageStream.toByteArray());
			// Gives the new row id; SQLiteDatabase.insert returns -1 rather than throwing when a
			// constraint such as the UNIQUE DestPath fails.
			id = database.insert(tableName, null, values);
		} catch (Exception e) {
			Log.e("dberror", getClass().getName());
		}
		return id;
	}

	private long insertBitmap(BitmapRecord record) {
		long id = -1;
		ByteArrayOutputStream imageStream = null;
		try {
			imageStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality of 100 is ignored; the whole encoded image is held
			// in memory before toByteArray copies it.
			record.bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageStream);
			id = insertValues(record.path, record.size, record.destPath, record.destMd5, imageStream);
		} catch (Exception e) {
			Log.e("dberror", getClass().getName());
		} finally {
			if (imageStream != null) {
				try {
					imageStream.close();
				} catch (IOException e) {
				}
			}
		}
		return id;

	}

	
	private long updateRow(Integer id, String path, Long size, String destPath, String md5, ByteArrayOutputStream imageStream) {
		long row = -1;
		try {
			if (database == null)
				return -1;
			ContentValues values = new ContentValues();
			// Only fields with a value are written; for example, path null, size 5 and md5 set
			// change just SrcSize, DestMd5 and Bitmap.
			if (null != path)
				values.put(srcPathColumn, path);
			if (0 != size)
				values.put(srcSizeColumn, size);
			if (null != destPath)
				values.put(destPathColumn, destPath);
			if (null != md5)
				values.put(destMd5Column, md5);
			if (imageStream != null)
				values.put(bitmapColumn, imageStream.toByteArray());
			// Returns how many rows had this _id, so 0 means no such row, while -1 means no
			// database or an exception.
			row = database.update(tableName, values, "_id=?", new String[] { id.toString() });
		} catch (Exception e) {
			Log.e("dberror", getClass().getName());
		}
		return row;
	}
	
	private long compressAndUpdate(Integer id, String path, Long size, String destPath, String md5, Bitmap bitmap) {
		
		long row;
		ByteArrayOutputStream imageStream = null;
		try {
			imageStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageStream);
			row = updateRow(id, path, size, destPath, md5, imageStream);
		} catch (Exception e) {
			Log.e("dberror", getClass().getName());
			row = -1;
		} finally {
			if (imageStream != null) {
				try {
					imageStream.close();
				} catch (Exception e) {
				}
			}
		}
		return row;
	}
	
	
	private long updateRecord(BitmapRecord record) {
		return compressAndUpdate(record.id, record.path, record.size, record.destPath, record.destMd5, record.bitmap);
		
	}



	private Bitmap getBitmapById(Integer id) {
		Bitmap bitmap = null;
		BitmapRecord record = (BitmapRecord) this.findById(id);
		if (record != null) {
			bitmap = record.bitmap;			
		}
		return bitmap; 
	}

	private Bitmap getBitmapByDestPath(String destPath) {
		Bitmap bitmap = null;
		BitmapRecord record = (BitmapRecord) this.findByDestPath(destPath);
		if (record != null) {
			bitmap = record.bitmap;			
		}
		return bitmap;
	}

	final boolean hasBitmapColumn(Cursor cursor) {
		boolean result = false;
		String columnNames[] = cursor.getColumnNames();
		for (String name : columnNames) {
			if (name.equals(bitmapColumn))
			{

				Log.i("==========","hava bitmap ");
				return true;

			}
		}
		return result;
	}


}
