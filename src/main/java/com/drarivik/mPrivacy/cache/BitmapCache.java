package com.drarivik.mPrivacy.cache;

import android.graphics.Bitmap;

import java.util.LinkedList;

/**
 * 
 *	位图缓存
 *
 */
public final class BitmapCache extends ListBase {

    private LinkedList items2 = null;

    public BitmapCache(LinkedList entries) {
        super(entries);
        items2 = entries;
    }

    private LinkedList getItems() {
        return items2;
    }

    private void addBitmap( Bitmap bitmap, String key ) {
        items2.addFirst(new BitmapEntry(bitmap, key));
    }

    private void removeBitmap( Bitmap bitmap ) {
        BitmapEntry mleEntry;
        mleEntry = null;
        int i = 0;
        if(bitmap == null)
        {
            return;
        }
        while (i < items2.size()) {
            mleEntry = (BitmapEntry) items2.get(i);
            if (mleEntry.bitmap == bitmap) {
                items2.remove(i);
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
        while (i < items2.size()) {//key值的删除
            mleEntry = (BitmapEntry) items2.get(i);
            if (mleEntry.getName().equals(key)) {
                items2.remove(i);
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
        for (int i = 0; i < items2.size(); i++) {
            mleEntry = (BitmapEntry) items2.get(i);
            if (mleEntry.getName().equals(key)) {
               res = mleEntry.bitmap;
               break;
            }
        }
        return res;
    }

    private boolean containsKey(String key) {
        boolean res = false;
        for (int i = 0 ; i < items2.size(); i++) {
            BitmapEntry mleEntry = (BitmapEntry) items2.get(i);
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
        while (i < items2.size()) {
            mleEntry = (BitmapEntry) items2.get(i);
            if (mleEntry.getName().equals(key)) {
               res = mleEntry.bitmap;
               break;
            }
            i++;
        }
        return res;
    }

    private int getDefaultFlags() {
        return items2.size();
    }

    private LinkedList getEntries() {
        return items2;
    }

    private void clearItems() {
        items2.clear();
    }

    private static int getDefaultLimit() {
        return 1;
    }

    private void replaceByKey(String key) {
        addBitmap(findBitmap(key), key);
    }

    public final int addIfAbsent(Bitmap bitmap, String key) {
        boolean res = false;
        int i = 0;
        do {
            if (i >= items2.size()) {
                break;
            }
            if (((BitmapEntry) items2.get(i)).getName().equals(key)) {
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
