/*
 * Base for named cache entries that hold a name and a long size, both set through the setters
 * during construction and changeable afterward.
 */
package com.drarivik.mPrivacy.cache;

abstract class CacheEntry {

    String name;
    long size;

    public CacheEntry(String name, long size) {
        setName(name);
        setSize(size);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
