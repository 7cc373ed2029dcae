/*
 * Holds the fields of a file header: a 40-byte array, a fixed magic constant, flags, a version and
 * a position. Every accessor is private, so these values are only reachable from inside the class.
 */
package com.drarivik.mPrivacy.cache;

public final class FileHeader {

    private byte[] header = new byte[40];
    private int magic = 0x4B424F58;
    private int flags = 0;
    private int version = 0;
    private long position = 0;

    private void resetMagic() {
        magic = 0x4B424F58;
    }

    private int getMagic() {
        return magic;
    }

    private void setFlags(int flags) {
        this.flags = flags;
    }

    private int getFlags() {
        return flags;
    }

    private void copyHeaderTo(byte[] header) {
        // Copies all 40 bytes, so the target must hold at least that many; a null target is
        // ignored.
        if (header != null)
            System.arraycopy(this.header, 0, header, 0, this.header.length);
    }

    private byte[] getHeader() {
        return header;
    }

    private void setVersion(int version) {
        this.version = version;
    }

    private int getVersion() {
        return version;
    }

    /**
     * Takes an int and widens it into the long field.
     */
    private void setPosition(int position) {
        this.position = position;
    }

    private long getPosition() {
        return position;
    }

    /**
     * Both this and matchesFlags test equality with the whole flags value, not individual bits:
     * with flags 3, an argument of 1 gives false.
     */
    private boolean hasFlags(int flagsToCheck)
    {
        return flags == flagsToCheck;
    }

    private boolean matchesFlags(int flagsToMatch)
    {
        return flags == flagsToMatch;
    }
}
