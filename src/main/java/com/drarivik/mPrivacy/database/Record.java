/*
 * Holds one table row: its _id, source path and size, and destination path and MD5. The fields are
 * package-private, so the table classes read them directly, while other packages use only the
 * public getters. The setters are private, so code outside this class cannot change a record after
 * construction.
 */
package com.drarivik.mPrivacy.database;

public abstract class Record {
    /** id */
    Integer id;
    /** 原始路径 */
    String path;
    /** 目标路径*/
    String destPath;
    String destMd5;
    /** 原始文件大小*/
    Long size;

    Record(Integer id, String path, Long size, String destPath, String md5) {
        this.id = id;
        this.path = path;
        this.size = size;
        this.destPath = destPath;
        this.destMd5 = md5;
    }

    private void setId(Integer id) {
        this.id = id;
    }

    private void setPath(String path) {
        this.path = path;
    }

    private void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    private void setSize(Long size) {
        this.size = size;
    }

    private void setDestMd5(String md5) {
        this.destMd5 = md5;
    }

    public final Integer getId() {
        return id;
    }

    public final String getPath() {
        return path;
    }

    public final String getDestPath() {
        return destPath;
    }

    public final Long getSize() {
        return size;
    }

    public final String getDestMd5() {
        return destMd5;
    }

}
