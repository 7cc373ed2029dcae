/*
 * Concrete record type that FileTable builds from rows of its Files table.
 */
package com.drarivik.mPrivacy.database;

public final class FileRecord extends Record {
    FileRecord(int id, String path, Long size, String destPath, String md5) {
        super(id, path, size, destPath, md5);
    }
}
