/*
 * Opens the AppLock database through SQLiteOpenHelper, which calls onCreate once when the file
 * does not yet exist. onCreate creates the Apps table with the column names AppLockStore defines.
 */
package com.drarivik.mPrivacy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 * 锁定APP.
 * 
 */
public final class AppLockOpenHelper extends SQLiteOpenHelper {
  static final int DB_VERSION_HELPER = 1;
  static final String DB_NAME = "AppLock";

  /**
   * 构造函数.
   * 
   * @param context
   *          上下文.
   */
  AppLockOpenHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION_HELPER);
  }

  /**
   * 创建.
   * 
   * @param db
   *          数据库.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    // The BIT columns get numeric affinity in SQLite, so a Java true stored by lockApp becomes 1,
    // which is the value AppLockStore's queries match.
    String SQL = String.format(
        "CREATE TABLE %1s(_id INTEGER" + " PRIMARY KEY AUTOINCREMENT," + " %2s TEXT, %3s BIT," + " %4s BIT)",
        AppLockStore.appsTable, AppLockStore.pkgNameColumn, AppLockStore.isLockColumn, AppLockStore.isHideColumn);
    try {
      db.execSQL(SQL);
    } catch (Exception i) {
    }
  }

  /**
   * 更新.
   * 
   * @param db
   *          数据.
   * @param oldVersion
   *          旧版.
   * @param newVersion
   *          新版.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
