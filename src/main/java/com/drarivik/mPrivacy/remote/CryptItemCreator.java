/*
 * Rebuilds a CryptItem from a Parcel by reading its fields in a fixed order and assigning them
 * directly, and creates typed arrays for it. readItem and createArray repeat the same two steps as
 * static helpers.
 */
package com.drarivik.mPrivacy.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Class CryptItemCreator.
 */
final class CryptItemCreator implements Parcelable.Creator {

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    public final Object createFromParcel(Parcel source) {
        CryptItem obj = new CryptItem();
        // The operation arrives as a CryptOperation ordinal, so reordering that enum changes its
        // meaning, and an out-of-range value throws ArrayIndexOutOfBoundsException. Reads must
        // follow the writer's order: operation, id, srcPath, destPath, size.
        obj.operation = CryptOperation.values()[source.readInt()];
        obj.id = source.readInt();
        obj.srcPath = source.readString();
        obj.destPath = source.readString();
        obj.size = source.readLong();

        return obj;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    public final Object[] newArray(int size) {
        return new CryptItem[size];
    }

    private static CryptItem[] createArray(int size) {
        return new CryptItem[size];
    }

    private static CryptItem readItem(Parcel source) {
        CryptItem obj = new CryptItem();
        obj.operation = CryptOperation.values()[source.readInt()];
        obj.id = source.readInt();
        obj.srcPath = source.readString();
        obj.destPath = source.readString();
        obj.size = source.readLong();

        return obj;
    }
}
