/*
 * Concrete record type that FolderTable builds from rows of its Folders table.
 */
package com.drarivik.mPrivacy.database;

public final class FolderRecord extends Record {
    FolderRecord(int id, String path, Long size, String destPath, String md5) {
        super(id, path, size, destPath, md5);
    }
}
