/*
 * Stores account records in a SQLite file under the external storage root. Each password is
 * encrypted with the static secretKey before it is written and decrypted on every read. The
 * constructor opens or creates the file and builds the Accounts and keys tables on first use. If
 * that open failed, every later method returns -1, null or an empty result. The single keys row
 * holds a verify token (a fixed seed encrypted with the secret key) and the secret key wrapped
 * with a value derived from the master password. setMasterPassword or verifyPassword must succeed
 * before account calls, since they are what set secretKey.
 */
package com.drarivik.mPrivacy.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.drarivik.mPrivacy.cache.EncryptedFileCache;
import com.drarivik.mPrivacy.util.StorageUtils;
import org.apache.commons.codec.digest.DigestUtils;

import java.util.LinkedList;

/**
 * 数据库.
 */
public final class AccountStore {
  /**
   * This value is stored with setVersion. A file still at version 0 is treated as new and gets its
   * tables created.
   */
  private static final int DB_VERSION = 1;
  /**
   * The path is resolved once, when the class loads.
   */
  private static final String SESSION_PATH =
      Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ksbox" + "/.session";
  /**
   * Table and column names are spliced into the SQL text with String.format and concatenation, so
   * they must stay plain identifiers.
   */
  public static String accountTable = "Accounts";
  public static String titleColumn = "Title";
  public static String iconIdColumn = "IconID";
  public static String userIdColumn = "UserID";
  public static String passwordColumn = "PassWord";
  public static String lastModifiedColumn = "LastModified";
  protected SQLiteDatabase database;

  /**
   * 打开数据库.
   * 
   * @return 数据库.
   */
  private SQLiteDatabase openDatabase() {
    // The current handle is reused only if it is open and writable. A closed or read-only handle
    // is replaced by reopening the file.
    if (database != null && database.isOpen() && !database.isReadOnly()) {
      return database;
    } else {
      try {
        // Any open failure leaves database null, and every public method checks for that before
        // touching it.
        database = SQLiteDatabase.openOrCreateDatabase(SESSION_PATH, null);
      } catch (Exception e) {
        database = null;
        return null;
      }

      // A freshly created file reports version 0. createTables runs a nested transaction inside
      // this one. Under Android's nested-transaction rules, if the inner one ends without success,
      // the outer one rolls back too, including setVersion, so the next open tries again.
      int nVersion = database.getVersion();
      if (nVersion != DB_VERSION) {
        database.beginTransaction();
        try {
          if (nVersion == 0) {
            createTables(database);
          } else if (nVersion > 0) {
            do_nothing_first();
          }
          database.setVersion(DB_VERSION);
          database.setTransactionSuccessful();
        } catch (Exception ie) {
        } finally {
          database.endTransaction();
        }
      } else {
        do_nothing_second();
      }
      return database;
    }
  }

  /**
   * 创建表.
   * 
   * @param db 数据库
   */
  private static void createTables(SQLiteDatabase db) {
    if (db == null) {
      if (db != null) {
        db.endTransaction();
      }
      return;
    }
    try {
      db.beginTransaction();

      // _id is the autoincrement key that insertAccount returns and that update, delete and
      // getAccount match on. The password column holds the encrypted string.
      db.execSQL(String.format(
            "CREATE TABLE %1s(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "%2s VARCHAR[255] NOT NULL,%3s INTEGER DEFAULT 0,%4s VARCHAR[127] NOT NULL, "
            + "%5s TEXT NOT NULL,%6s LONG NOT NULL)",
            accountTable, titleColumn, iconIdColumn, userIdColumn, passwordColumn,
            lastModifiedColumn));
      // This table holds at most one row, written by saveKeys. P1 is the verify token, P2 the
      // wrapped secret key, and P3 is stored empty.
      db.execSQL("CREATE TABLE keys(P1 TEXT,P2 TEXT,P3 TEXT)");

      db.setTransactionSuccessful();
    } catch (Exception ie) {
    } finally {
      if (db != null) {
        db.endTransaction();
      }
    }
  }
  
  private static void do_nothing_second() {
  }
  
  private static void do_nothing_first() {
  }

  /**
   * openDatabase is called only here, so a store whose open failed stays unusable for its
   * lifetime.
   */
  public AccountStore() {
    openDatabase();
  }

  /**
   * Closes the handle when the store is garbage-collected, in case close() was never called.
   */
  @Override
  protected final void finalize() throws Throwable {
    this.close();
    super.finalize();
  }

  /**
   * 插入账号纪录.
   * 
   * @param title 名称.
   * @param iconId  图片.
   * @param userName 用户名.
   * @param password  密码.
   * @param lastModifiedMS 修改时间.
   * @return 插入的id
   */
  public final long insertAccount(String title, Integer iconId, String userName, String password,
      long lastModifiedMS) {
    try {
      if (database == null) {
        return -1;
      }
      ContentValues newValues = new ContentValues();
      newValues.put(titleColumn, title);
      newValues.put(iconIdColumn, iconId);
      newValues.put(userIdColumn, userName);
      // secretKey must already be set. If it is null, getBytes throws and the insert returns -1.
      String encryptedPassword = StorageUtils.encryptWithKey(password, secretKey.getBytes());
      newValues.put(passwordColumn, encryptedPassword);
      newValues.put(lastModifiedColumn, lastModifiedMS);
      return database.insert(accountTable, null, newValues); // 返回插入的id
    } catch (Exception ie) {
      return -1;
    }
  }

  /**
   * 更新账号纪录条目.
   * 
   * @param id 账号id.
   * @param title 账号名.
   * @param iconId 账号图片.
   * @param userName 用户名.
   * @param password 密码.
   * @param lastModifiedMS 修改时间.
   * @return 更新的个数.
   */
  public final long updateAccount(Integer id, String title, Integer iconId, String userName,
      String password, long lastModifiedMS) {
    try {
      if (database == null) {
        return -1;
      }
      // Only non-null arguments are written, so callers pass null to leave a column unchanged.
      ContentValues newValues = new ContentValues();
      if (title != null) {
        newValues.put(titleColumn, title);
      }
      if (iconId != null) {
        newValues.put(iconIdColumn, iconId);
      }
      if (userName != null) {
        newValues.put(userIdColumn, userName);
      }
      if (password != null) {
        String encPasswd = StorageUtils.encryptWithKey(password, secretKey.getBytes());
        if (encPasswd != null) {
          newValues.put(passwordColumn, encPasswd);
        }
        // lastModified is written only together with a password, even when encryption returned
        // null. A title-only or user-only change keeps the old timestamp.
        newValues.put(lastModifiedColumn, lastModifiedMS);
      }
      // Returns the number of updated rows, which is 0 when no _id matches. If every optional
      // argument is null, newValues is empty, Android's update rejects it, and the method returns
      // -1.
      return database.update(accountTable, newValues, "_id=?", new String[] {id.toString()});
    } catch (Exception ie) {
      return -1;
    }
  }

  /**
   * 删除账号纪录.
   * 
   * @param id 账号id.
   * @return 影响的行数.
   */
  public final int deleteAccount(Integer id) {
    try {
      if (database == null) {
        return -1;
      }
      // Returns 0 when no row has this _id.
      return database.delete(accountTable, "_id=?", new String[] {id.toString()});
    } catch (Exception e) {
      return -1;
    }
  }

  /**
   * 读取指定id的某个条目的纪录.
   * 
   * @param id 指定的id
   * @return 读到的纪录, 没有则为null
   */
  public final AccountRecord getAccount(Integer id) {
    Cursor cursor = null;
    try {
      if (database == null) {
        return null;
      }
      cursor = database.query(accountTable, new String[] {"_id", titleColumn, iconIdColumn, 
          userIdColumn, passwordColumn, lastModifiedColumn}, 
                      "_id=?", new String[] {id.toString()}, null, null, null);
      AccountRecord aRecord = null;
      // _id is unique, so only the first row matters. Cursor indexes follow the projection order,
      // and index 4 is the stored password.
      if (cursor.moveToFirst()) {
        String clearTxt = StorageUtils.decryptWithKey(cursor.getString(4), secretKey.getBytes());
        // A row whose password will not decrypt under the current key is reported as absent,
        // exactly like a missing id.
        if (clearTxt == null) {
          return null;
        }
        aRecord = new AccountRecord(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), 
            cursor.getString(3), clearTxt, cursor.getLong(5)); 
      } 
      return aRecord;
    } catch (Exception e) {
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * 列出账号列表.
   * 
   * @return 账号列表.
   */
  public final LinkedList listAccounts() {
    LinkedList result = new LinkedList();
    Cursor cursor = null;
    try {
      if (database == null) {
        return result;
      }
      
      cursor = database.query(accountTable, new String[] {"_id", titleColumn, iconIdColumn, 
          userIdColumn, passwordColumn, lastModifiedColumn}, 
                      null, null, null, null, null);
      // Rows that fail to decrypt are skipped rather than ending the listing, so the result can be
      // shorter than the table.
      while (cursor.moveToNext()) {
        String clearTxt = StorageUtils.decryptWithKey(cursor.getString(4), secretKey.getBytes());
        if (clearTxt != null) {
          result.add(new AccountRecord(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), 
              cursor.getString(3), clearTxt, cursor.getLong(5)));
        }
      } 
      return result;
    } catch (Exception e) {
      // On an exception, the rows gathered so far are returned.
      return result;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }


  /**
   * 依密码查询纪录的条目数.
   * 
   * @param pass 密码
   * @return 条目数
   */
  private int countByPassword(String pass) {
    Cursor cursor = null;
    try {
      if (database == null) {
        return -1;
      }
      cursor = database.query(accountTable, new String[] {"COUNT(*)"},
          passwordColumn + "=?", new String[] {pass}, null, null, null);
      cursor.moveToFirst();
      return cursor.getInt(0);
    } catch (Exception e) {
      return -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * 统计纪录条目数.
   * 
   * @return 条目数
   */
  private int countAccounts() {
    Cursor cursor = null;
    try {
      if (database == null) {
        return -1;
      }
      // 表名不能作为参数绑定
      cursor = database.rawQuery("SELECT COUNT(*) FROM " + accountTable, null);
      cursor.moveToFirst();
      return cursor.getInt(0);
    } catch (Exception e) {
      return -1;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * 清除账号.
   */
  public final void clearAccounts() {
    String sql = "DELETE FROM " + accountTable;
    try {
      if (database == null) {
        return;
      }
      // Removes every account row but leaves the keys row, so the master password still verifies
      // afterwards.
      database.execSQL(sql);
    } catch (Exception e) {
    }
  }

  /**
   * 关闭.
   */
  public final void close() {
    try {
      if (database != null) {
        if (database.isOpen()) {
          database.close();
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * These are static, so the unlocked key and token are shared by every AccountStore instance
   * until the process ends. keyReady is set only by setMasterPassword.
   */
  public static String secretKey = null;
  public static boolean keyReady = false;
  public static String verifyToken = null;

  /**
   * Returns null when no keys row exists yet, which callers treat as no master password. SQLite
   * matches column names case-insensitively, so p1 reads P1.
   */
  private String[] loadKeys() {
    String[] keys = null;
    Cursor cursor = null; 
    try {
      if (database == null) {
        return keys;
      }
      cursor = database.query("keys", new String[] {"p1", "p2", "p3"}, null, null, null, null,
          null);
      if (cursor.moveToFirst()) {
        keys = new String[3];
        keys[0] = cursor.getString(0);
        keys[1] = cursor.getString(1);
        keys[2] = cursor.getString(2);
      }
      return keys;
    } catch (Exception ie) {
      return keys;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Updates the existing row or inserts the first one, which keeps the table at a single row. The
   * result says whether SQLite reported a write.
   */
  private boolean saveKeys(String[] keys) {
    String sql = "SELECT COUNT(*) FROM keys";
    Cursor cursor = null;
    try {
      if (database == null) {
        return false;
      }
      ContentValues newValues = new ContentValues();
      newValues.put("P1", keys[0]);
      newValues.put("P2", keys[1]);
      newValues.put("P3", keys[2]);
      cursor = database.rawQuery(sql, null);
      cursor.moveToFirst();
      if (cursor.getInt(0) > 0) {
        return database.update("keys", newValues, null, null) > 0;
      } else {
        return database.insert("keys", null, newValues) != -1;
      }
    } catch (Exception ie) {
      return false;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * 获取数据库的秘密key.
   * 
   * @return 秘密key.
   */
  public static String getKey() {
    return secretKey;
  }

  /**
   * 设置主密码.
   * 
   * @param inputPassword 输入的密码.
   */
  public final void setMasterPassword(String inputPassword) {
    // The bytes of the derived value wrap a freshly generated secret key, and that key encrypts
    // the fixed seed into the token. Only the token and the wrapped key are stored.
    String hashPwd = hashPassword(inputPassword);

    String secretKeyClear = EncryptedFileCache.generateKey();
    String token = encrypt(new String(masterKeySeed), secretKeyClear.getBytes());
    String cryptSecKey = encrypt(secretKeyClear, hashPwd.getBytes());

    String[] keys = {token, cryptSecKey, ""};
    // 密钥未写入则保留原密钥, 否则重启后无法验证
    if (!saveKeys(keys)) {
      return;
    }
    verifyToken = token;
    secretKey = secretKeyClear;
    keyReady = true;
  }

  private static void setKey(String key) {
    secretKey = key;
  }

  /**
   * The stored row is read only when no token is cached, so a value set by setMasterPassword or
   * verifyPassword takes precedence.
   */
  public final String getVerifyToken() {
    if (verifyToken == null) {
      String[] keys = loadKeys();
      if (keys != null) {
        verifyToken = keys[0];
      }
    }
    return verifyToken;
  }

  private static void setVerifyToken(String token) {
    verifyToken = token;
  }

  /**
   * A fixed 16-byte MD5 digest used as the known plaintext for the token. Both setMasterPassword
   * and verifyPassword turn it into a String the same way, so their results stay comparable.
   */
  private static final byte[] masterKeySeed =
      DigestUtils.md5("888a4t7yxxxaaxazazaxx012".getBytes());

  private static String hashPassword(String inputPassword) {
    return EncryptedFileCache.decodeRepeated(inputPassword);
  }
  
  private static String encrypt(String data, byte[] key) {
    return StorageUtils.encryptWithKey(data, key);
  }
  
  private static String decrypt(String data, byte[] key) {
    return StorageUtils.decryptWithKey(data, key);
  }

  /**
   * 验证密码.
   * 
   * @param inputPassword 输入的密码.
   * @return 是否验证成功.
   */
  public final boolean verifyPassword(String inputPassword) {
    if (inputPassword == null) {
      return false;
    }
    // Derives the same wrapping value as setMasterPassword. A wrong password either fails to
    // unwrap the key (null) or yields a key that does not reproduce the stored token.
    String hashPwd = hashPassword(inputPassword);

    String[] keys = loadKeys();
    if (keys != null) {
      // get secreyKeyClear.
      String secretKeyClear = decrypt(keys[1], hashPwd.getBytes());
      if (secretKeyClear == null) {
        return false;
      }
      // The token is cached even when the password later proves wrong.
      verifyToken = keys[0];
      // This check only works if encryption is deterministic: re-encrypting the seed with the
      // recovered key must reproduce the stored token exactly.
      if (encrypt(new String(masterKeySeed), secretKeyClear.getBytes()).equals(keys[0])) {
        secretKey = secretKeyClear;
        return true;
      }
    }
    return false;
  }

  /**
   * 更改主密码.
   * 
   * @param newPassword 新的密码.
   */
  public final void changeMasterPassword(String newPassword) {
    if (newPassword == null) {
      return;
    }
    // Records are read and decrypted under the old key before setMasterPassword replaces
    // secretKey. The loop below then re-encrypts each clear password through updateAccount.
    LinkedList list = listAccounts();
    int recordNum = list.size();
    // If saveKeys fails, secretKey stays the old key, and the rewrite below re-encrypts under that
    // same key.
    setMasterPassword(newPassword);

    if (list == null || recordNum == 0) {
      return;
    }
    // Each record's own lastModified is passed back, because updateAccount writes it whenever a
    // password is given.
    for (int i = 0; i < recordNum; i++) {
      if (((AccountRecord) list.get(i)).password != null) {
        int id = ((AccountRecord) list.get(i)).id;
        String title = ((AccountRecord) list.get(i)).title;
        int iconId = ((AccountRecord) list.get(i)).iconId;
        String userId = ((AccountRecord) list.get(i)).userId;
        String password = ((AccountRecord) list.get(i)).password;
        long lastModified = ((AccountRecord) list.get(i)).lastModified;
        updateAccount(id, title, iconId, userId, password, lastModified);
      }
    }
  }
}
