/*
 * Holds one account row as AccountStore reads it back: id, title, icon id, user id, the password
 * already decrypted to clear text, and a last-modified value. Instances are filled only through
 * the package-private constructor, and the public getters give read-only access.
 */
package com.drarivik.mPrivacy.database;

/**
 * 账号纪录.
 *
 */
public final class AccountRecord {
  /**
   * 账号纪录.
   */
  public AccountRecord() {
  }

  /**
   * 账号纪录.
   * @param id id
   * @param title 标题
   * @param iconId 图标id
   * @param userId 用户
   * @param password 密码
   * @param lastModified 最后修改时间
   */
  AccountRecord(int id, String title, int iconId, String userId, String password, 
      long lastModified) {
    this.id = id;
    this.title = title;
    this.iconId = iconId;
    this.userId = userId;
    this.password = password;
    this.lastModified = lastModified;
  }
  /**
   * These fields are package-private so that AccountStore.changeMasterPassword can read them
   * directly when it rewrites every record under a new key.
   */
  int id;
  String title;
  int iconId;
  String userId;
  String password;
  long lastModified;
  
  /**
   * 获取id.
   * @return id
   */
  public int getId() {
    return id;
  }
  
  /**
   * 获取标题.
   * @return 标题
   */
  public String getTitle() {
    return title;
  }
  
  /**
   * 获取图片id.
   * @return 图片id
   */
  public int getIconId() {
    return iconId;
  }
  
  /**
   * 获取用户名.
   * @return 用户名
   */
  public String getUserId() {
    return userId;
  }
  
  /**
   * 获取密码.
   * @return 密码
   */
  public String getPassword() {
    // This is clear text, because getAccount and listAccounts skip any row whose stored value
    // fails to decrypt.
    return password;
  }
  
  /**
   * 获取最后修改时间.
   * @return 最后修改时间
   */
  public long getLastModified() {
    return lastModified;
  }

  private void setId(int id) {
    this.id = id;
  }

  private void setTitle(String title) {
    this.title = title;
  }

  private void setIconId(int iconId) {
    this.iconId = iconId;
  }

  private void setUserId(String userId) {
    this.userId = userId;
  }

  private void setPassword(String password) {
    this.password = password;
  }

  private void setLastModified(long lastModified) {
    this.lastModified = lastModified;
  }
  
}
