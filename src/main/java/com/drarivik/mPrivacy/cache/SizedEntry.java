/*
 * A CacheEntry with a name and size; its only constructor is private.
 */
package com.drarivik.mPrivacy.cache;

/**
 * basic cache entry
 * name - entry name
 * size - entry size
 */
public final class SizedEntry extends CacheEntry {

    private SizedEntry( String name, long size) {
        super(name, size);
    }
   
}
