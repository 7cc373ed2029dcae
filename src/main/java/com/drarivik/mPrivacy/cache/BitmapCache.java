/*
 * Keeps bitmaps in a LinkedList of BitmapEntry objects keyed by name, newest first, because
 * additions always go to the head. Lookups scan the list from the head and compare names with
 * equals, so when a key appears more than once the most recently added entry wins. Removal takes
 * entries out of the list and recycles their bitmaps, so a bitmap evicted here must not be drawn
 * afterward. The same list object is handed to ListBase, so the inherited items field and this
 * class's entries field always see the same contents.
 */
package com.drarivik.mPrivacy.cache;

import android.graphics.Bitmap;

import java.util.LinkedList;

/**
 * 
 *	位图缓存
 *
 */
public final class BitmapCache extends ListBase {

    private LinkedList entries = null;

    public BitmapCache(LinkedList entries) {
        super(entries);
        this.entries = entries;
    }

    private LinkedList getItems() {
        return entries;
    }

    /**
     * Inserting at the head is what makes getBitmap and findBitmap return the newest entry for a
     * key.
     */
    private void addBitmap( Bitmap bitmap, String key ) {
        entries.addFirst(new BitmapEntry(bitmap, key));
    }

    private void removeBitmap( Bitmap bitmap ) {
        BitmapEntry mleEntry;
        mleEntry = null;
        int i = 0;
        // A null bitmap returns at once; evict reaches this with null whenever findBitmap finds no
        // entry for the key.
        if(bitmap == null)
        {
            return;
        }
        while (i < entries.size()) {
            mleEntry = (BitmapEntry) entries.get(i);
            // Matching is by reference identity, not equals, so only entries holding this exact
            // Bitmap instance are removed, whatever their keys.
            if (mleEntry.bitmap == bitmap) {
                entries.remove(i);
                // The isRecycled check keeps a bitmap from being recycled a second time.
                if (!mleEntry.bitmap.isRecycled()) {
                    mleEntry.bitmap.recycle();
                }
            }
            i++;
        }
    }

    private void removeByKey(String key) {
        int i;
        BitmapEntry mleEntry;
        mleEntry = null;
        i = 0;
        while (i < entries.size()) {//key值的删除
            mleEntry = (BitmapEntry) entries.get(i);
            if (mleEntry.getName().equals(key)) {
                entries.remove(i);
                if (!mleEntry.bitmap.isRecycled()) {
                    mleEntry.bitmap.recycle();
                }
            }
            i++;
        }
    }

    private Bitmap getBitmap(String key) {
        Bitmap res = null;
        BitmapEntry mleEntry;
        mleEntry = null;
        // Stops at the first match from the head and returns null when no key matches; findBitmap
        // gives the same result.
        for (int i = 0; i < entries.size(); i++) {
            mleEntry = (BitmapEntry) entries.get(i);
            if (mleEntry.getName().equals(key)) {
               res = mleEntry.bitmap;
               break;
            }
        }
        return res;
    }

    private boolean containsKey(String key) {
        boolean res = false;
        // The loop keeps going after a match, but res can only become true, so the answer is still
        // whether any entry has the key.
        for (int i = 0 ; i < entries.size(); i++) {
            BitmapEntry mleEntry = (BitmapEntry) entries.get(i);
            if (mleEntry.getName().equals(key)) {
                res = true;
            }
        }

        return res ;
    }
    
    private Bitmap findBitmap(String key) {
        Bitmap  res =  null;
        BitmapEntry mleEntry;
        mleEntry = null;
        int i = 0;
        while (i < entries.size()) {
            mleEntry = (BitmapEntry) entries.get(i);
            if (mleEntry.getName().equals(key)) {
               res = mleEntry.bitmap;
               break;
            }
            i++;
        }
        return res;
    }

    /**
     * Returns the entry count, not any flag value.
     */
    private int getDefaultFlags() {
        return entries.size();
    }

    private LinkedList getEntries() {
        return entries;
    }

    private void clearItems() {
        entries.clear();
    }

    private static int getDefaultLimit() {
        return 1;
    }

    /**
     * Pushes a new head entry that reuses the bitmap already stored for the key, so the key then
     * appears twice; for an unknown key the new entry holds null.
     */
    private void replaceByKey(String key) {
        addBitmap(findBitmap(key), key);
    }

    /**
     * Returns 1 and leaves the list unchanged when the key is already present; otherwise it adds
     * at the head and returns 0. Adding key "a" twice gives 0 and then 1, with one entry kept.
     */
    public final int addIfAbsent(Bitmap bitmap, String key) {
        boolean res = false;
        int i = 0;
        do {
            if (i >= entries.size()) {
                break;
            }
            if (((BitmapEntry) entries.get(i)).getName().equals(key)) {
                res = true;
                break;
            }
            i++;
        } while (true);
        int result;
        if (res) {
            result = 1;
        } else {
            addBitmap(bitmap, key);
            result = 0;
        }
        return result;
    }

    /**
     * Resolves the key to its bitmap, then removes and recycles every entry that holds that same
     * instance.
     */
    public final void evict(String key) {
        removeBitmap(findBitmap(key));
    }

    private void evictBitmap(Bitmap bitmap) {
        removeBitmap(bitmap);

    }

    @Override
    public final boolean isCacheable() {
        return true;
    }
}
