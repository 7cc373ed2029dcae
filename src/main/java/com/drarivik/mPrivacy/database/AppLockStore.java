/*
 * Records which app package names are locked. Each method gets a writable database from the
 * helper, runs one insert, query or delete, and closes the helper in finally, so no handle stays
 * open between calls. getWritableDatabase is called outside the try, so an open failure reaches
 * the caller. Other failures give -1 or an empty collection.
 */
package com.drarivik.mPrivacy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 锁定APP.
 * 
 */
public final class AppLockStore {
  AppLockOpenHelper helper;
  public static final String appsTable = "Apps";
  public static final String pkgNameColumn = "PkgName";
  public static final String isLockColumn = "isLock";
  public static final String isHideColumn = "isHide";

  /**
   * 构造函数.
   * 
   * @param context  上下文.
   */
  public AppLockStore(Context context) {
    helper = new AppLockOpenHelper(context);
  }

  /**
   * 锁定包名的APP.
   * 
   * @param pkgNameStr 包名.
   * @return 锁定条目的id.
   */
  public final long lockApp(String pkgNameStr) {
    SQLiteDatabase db = helper.getWritableDatabase();
    try {
      ContentValues newValues = new ContentValues();
      newValues.put(pkgNameColumn, pkgNameStr);
      // Inserts without checking for an existing row, so locking the same package twice leaves two
      // rows.
      newValues.put(isLockColumn, true);
      return db.insert(appsTable, null, newValues); // 返回插入的id
    } catch (Exception ie) {
      return -1;
    } finally {
      helper.close();
    }
  }

  /**
   * 获取已经锁定的APP包名.
   * 
   * @return 包名列表
   */
  public final HashSet getLockedPackages() {
    // Only rows whose isLock equals 1 match, the value lockApp stores for true. Because the result
    // is a set, a package locked twice appears once.
    HashSet<String> aSet = new HashSet();
    SQLiteDatabase db = helper.getWritableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.query(appsTable, new String[] {pkgNameColumn},
          String.format("%1s=?", isLockColumn), new String[] {"1"}, null, null,
          null);
      int pkgNameIndex = cursor.getColumnIndex(pkgNameColumn);
      while (cursor.moveToNext()) {
        aSet.add(cursor.getString(pkgNameIndex));
      }
    } catch (Exception ie) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      helper.close();
    }
    return aSet;
  }

  /**
   * 列出已经锁定的APP包名.
   * 
   * @return 包名列表
   */
  public final List listLockedPackages() {
    // Runs the same query as getLockedPackages, but keeps duplicate rows and the cursor's row
    // order.
    List<String> aList = new ArrayList<String>();
    SQLiteDatabase db = helper.getWritableDatabase();
    Cursor cursor = null;
    try {
      cursor =
          db.query(appsTable, new String[] {pkgNameColumn},
              String.format("%1s=?", isLockColumn), new String[] {"1"}, null, null,
              null);
      int pkgNameIndex = cursor.getColumnIndex(pkgNameColumn);
      while (cursor.moveToNext()) {
        aList.add(cursor.getString(pkgNameIndex));
      }
    } catch (Exception ie) {
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      helper.close();
    }
    return aList;
  }

  /**
   * 删除锁定记录.
   * 
   * @param pkgNameStr 包名
   * @return 影响的条目数.
   */
  public final int removeApp(String pkgNameStr) {
    SQLiteDatabase db = helper.getWritableDatabase();
    try {
      // Deletes every row for the package, so a package locked twice is fully removed. Returns the
      // number of rows removed, which is 0 when the package was never locked.
      return db.delete(appsTable, String.format("%1s=?", pkgNameColumn),
              new String[] {pkgNameStr});
    } catch (Exception ie) {
      return -1;
    } finally {
      helper.close();
    }
  }
}
