/*
 * Common base for the Base64 coders: output is the buffer they fill, and bytesWritten counts how
 * much of it holds data.
 */
package com.drarivik.mPrivacy.stat;

abstract class Base64Coder {
    public int bytesWritten;
    public byte[] output;

    public abstract int getMaxOutputSize(int len);

    public abstract boolean process(byte[] input, int offset, int len);
}
