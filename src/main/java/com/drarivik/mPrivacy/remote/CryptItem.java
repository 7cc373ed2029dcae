package com.drarivik.mPrivacy.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Class CryptItem.
 */
public class CryptItem implements Parcelable {

    /** 操作类型 */
    public CryptOperation operation;

    public int id;

    /** 操作读取的文件：加密时为原文件，解密、删除时为保险箱内文件 */
    public String srcPath;

    /** 解密时的还原路径 */
    public String destPath;

    /** 文件实际大小 */
    public long size;

    /** 0 表示完成后发送 "crypted" */
    public int flag;

    public static final Parcelable.Creator CREATOR = new CryptItemCreator();

    public CryptItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.operation.ordinal());
        dest.writeInt(this.id);
        dest.writeString(this.srcPath);
        dest.writeString(this.destPath);
        dest.writeLong(this.size);
    }
}
