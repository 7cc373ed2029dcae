package com.drarivik.mPrivacy.remote;

/**
 * The Enum CryptOperation.
 */
public enum CryptOperation {
    
    /** The Constant ENCRYPT_IMAGE. */
    ENCRYPT_IMAGE,
    
    /** The Constant ENCRYPT_VIDEO. */
    ENCRYPT_VIDEO,

    /** The Constant ENCRYPT_FILE. */
    ENCRYPT_FILE,

    /** The Constant ENCRYPT_FOLDER. */
    ENCRYPT_FOLDER,
    
    /** The Constant DECRYPT_IMAGE. */
    DECRYPT_IMAGE,
    
    /** The Constant DECRYPT_VIDEO. */
    DECRYPT_VIDEO,

    /** The Constant DECRYPT_FILE. */
    DECRYPT_FILE,

    /** The Constant DECRYPT_FOLDER. */
    DECRYPT_FOLDER,

    /** The Constant DELETE_IMAGE. */
    DELETE_IMAGE,
    
    /** The Constant DELETE_VIDEO. */
    DELETE_VIDEO,
    
    /** The Constant DELETE_FILE. */
    DELETE_FILE,

    /** The Constant DELETE_FOLDER. */
    DELETE_FOLDER
}
