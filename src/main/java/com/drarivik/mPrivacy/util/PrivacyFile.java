/*
 * Holds a small settings file in memory as a byte array. The layout is a text header with an
 * encoded storage id, an int password type at offset 8, and, from offset 52, a slot count followed
 * by up to three slots, each a 4-byte length and that many bytes. The constructor reads the file,
 * or writes a fresh header when it is missing, and pads the buffer with spare zero bytes.
 * Accessors read and change the buffer, and save writes the first dataLength bytes back over the
 * whole file. The static lock flag is shared by all instances and, once set, keeps slot 2 from
 * being written before slot 1.
 */
package com.drarivik.mPrivacy.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/** Header container file that stores up to three length-prefixed slot values. */
public final class PrivacyFile {
    /**
     * Offset 8 holds the password type int, bytes 12 to 51 hold the stored encoded id, and the
     * slot block with its 4-byte count starts at 52.
     */
    private static final int PASSWORD_TYPE_OFFSET = 8;
    private static final int HASH_OFFSET = 12;
    private static final int HASH_LENGTH = 40;
    private static final int DATA_OFFSET = 52; // after header + hash
    /**
     * Spare room added by openOrCreate: a shorter buffer is widened to exactly this size, and a
     * longer one grows by this much.
     */
    private static final int MIN_BUFFER_SIZE = 2014;
    private static final int BLOCK_OFFSET = 52; // == DATA_OFFSET

    /**
     * Slots are 1-based: SLOT_PASSWORD is 1, SLOT_ANSWER is 2, SLOT_QUESTION is 3. SLOT_COUNT is
     * both the highest index and the full count.
     */
    public static final int SLOT_QUESTION = 3;
    public static final int SLOT_COUNT = 3;

    public static final int SLOT_PASSWORD = 1;
    public static final int SLOT_ANSWER = 2;

    private String filePath;
    /**
     * Number of meaningful bytes in data. The array is longer because of the padding, and save
     * writes only this many bytes.
     */
    private int dataLength;
    private byte[] data;
    /**
     * Static, so one enableLock call affects every later writeSlot in the process, and nothing in
     * this class resets it.
     */
    private static boolean locked = false;

    /** Opens or creates a PrivacyFile at the given path. */
    public PrivacyFile(String path) {
        this.filePath = path;
        this.data = openOrCreate(path);
    }

    // ---- File lifecycle ----

    private byte[] openOrCreate(String path) {
        if (path == null) return null;
        filePath = path;
        byte[] buf;
        File file = new File(filePath);

        if (file.exists()) {
            // readFile is asked for exactly the file length; if it returns null, data stays null
            // and every accessor returns false, null or 0.
            buf = readFile(filePath, (int) file.length());
            if (buf != null) dataLength = buf.length;
        } else {
            // A missing file gets a new header, which buildHeader writes to disk at once, before
            // any slot exists.
            buf = buildHeader(filePath);
            if (buf != null) dataLength = buf.length;
        }

        // Pad the buffer with spare room for slot data
        if (buf != null) {
            // For example, a 52-byte header becomes a 2014-byte buffer, and a 3000-byte file
            // becomes 5014 bytes. The added zeros read as a slot count of 0 and as empty slot
            // lengths.
            if (buf.length < MIN_BUFFER_SIZE) {
                byte[] expanded = new byte[MIN_BUFFER_SIZE];
                System.arraycopy(buf, 0, expanded, 0, buf.length);
                buf = expanded;
            } else {
                byte[] expanded = new byte[buf.length + MIN_BUFFER_SIZE];
                System.arraycopy(buf, 0, expanded, 0, buf.length);
                buf = expanded;
            }
        }
        return buf;
    }

    public final boolean save() {
        if (data == null || dataLength == 0) return false;
        // Caps the write at the buffer length, so save never reads past the array.
        int writeLen = dataLength > data.length ? data.length : dataLength;
        return writeFile(filePath, data, writeLen);
    }

    // ---- Header operations ----

    private static byte[] buildHeader(String path) {
        if (path == null) return null;
        StringBuilder sb = new StringBuilder();
        sb.append("KBOX");
        sb.append("0001");
        sb.append(0);
        sb.append(0);
        sb.append(0);
        sb.append(1);
        String root = StorageUtils.getStorageRoot();
        // Falls back to StorageUtils.getDefaultCode when no storage root is available.
        String id = ("" == root || root == null) ? StorageUtils.getDefaultCode() : root;
        sb.append(com.drarivik.mPrivacy.cache.ByteCodec.encodeBytes(id.getBytes()));
        byte[] headerBytes = sb.toString().getBytes();
        // The header is written right away, so a new file exists on disk even if save is never
        // called.
        writeFile(path, headerBytes, sb.toString().length());
        return headerBytes;
    }

    /** Checks the encoded storage id stored at HASH_OFFSET against the current one. */
    private static boolean verifyKey(byte[] b) {
        if (b == null) return false;
        String root = StorageUtils.getStorageRoot();
        String defaultCode = StorageUtils.getDefaultCode();
        String id = root;
        if ("" == id || id == null) {
            id = defaultCode;
        }

        byte[] stored = new byte[HASH_LENGTH];
        System.arraycopy(b, HASH_OFFSET, stored, 0, stored.length);

        String encoded = com.drarivik.mPrivacy.cache.ByteCodec.encodeBytes(id.getBytes());
        boolean matches = Arrays.equals(stored, encoded.getBytes());

        // Fall back to the default code when the current id differs from it.
        if (!matches && !id.equals(defaultCode)) {
            String defaultEncoded = com.drarivik.mPrivacy.cache.ByteCodec.encodeBytes(defaultCode.getBytes());
            matches = Arrays.equals(stored, defaultEncoded.getBytes());
        }
        return matches;
    }

    // ---- Slot count ----

    /** Returns true when the stored slot count is at least three. */
    public final boolean isFull() {
        if (data == null) return false;
        // writeSlot raises this count to the highest slot index written, so writing slot 3 alone
        // already makes the store count as full.
        int count = readIntAt(data, BLOCK_OFFSET);
        return SLOT_COUNT <= count;
    }

    /**
     * Sets the shared flag for every instance; no call in this class clears it.
     */
    public static void enableLock() {
        locked = true;
    }

    private static byte[] readPrefix(String path, int length) {
        return readFile(path, length);
    }

    /**
     * Returns false without writing when the 4 bytes at offset would run past the array.
     */
    private static boolean writeIntAt(byte[] b, int offset, int value) {
        if (b.length < offset + 4) return false;
        byte[] bytes = com.drarivik.mPrivacy.cache.ByteCodec.intToBytes(value);
        System.arraycopy(bytes, 0, b, offset, bytes.length);
        return true;
    }

    /**
     * An out-of-range read gives 0, the same value as an empty count or length.
     */
    private static int readIntAt(byte[] b, int offset) {
        if (b.length < offset + 4) return 0;
        byte[] tmp = new byte[4];
        System.arraycopy(b, offset, tmp, 0, tmp.length);
        return com.drarivik.mPrivacy.cache.ByteCodec.bytesToInt(tmp);
    }

    public final boolean setPasswordType(int type) {
        if (data == null) return false;
        // Only types 1 and 2 are accepted; 0, negatives and anything from 3 up return false and
        // leave the buffer untouched. An accepted change stays in memory until save is called.
        if (0 >= type || SLOT_COUNT <= type) return false;
        return writeIntAt(data, PASSWORD_TYPE_OFFSET, type);
    }

    public final int getPasswordType() {
        if (data == null) return 0;
        return readIntAt(data, PASSWORD_TYPE_OFFSET);
    }

    private static boolean writeSlotCount(byte[] b, int count) {
        return writeIntAt(b, BLOCK_OFFSET, count);
    }

    private static int readSlotCount(byte[] b) {
        return readIntAt(b, BLOCK_OFFSET);
    }

    // ---- Slot blob access ----

    /** Reads a length-prefixed slot blob at the given 1-based index. */
    public final byte[] getSlot(int slot) {
        if (data == null) return null;
        // There must be room for the 4-byte count that follows offset 52.
        if (data.length <= BLOCK_OFFSET + 4) return null;
        if (0 >= slot || SLOT_COUNT < slot) return null;

        byte[] lenBuf = new byte[4];
        System.arraycopy(data, BLOCK_OFFSET, lenBuf, 0, lenBuf.length);
        int count = com.drarivik.mPrivacy.cache.ByteCodec.bytesToInt(lenBuf);
        // The count holds the highest slot written so far, so asking for a slot beyond it gives
        // null.
        if (count < slot) return null;

        int pos = BLOCK_OFFSET + 4;
        int curLen = 0;
        // Steps over the earlier slots by their length prefixes. To reach slot 3 when slots 1 and
        // 2 are 5 and 7 bytes long, pos goes 56, then 65, then 76.
        for (int i = 1; i < slot; i++) {
            System.arraycopy(data, pos, lenBuf, 0, lenBuf.length);
            curLen = com.drarivik.mPrivacy.cache.ByteCodec.bytesToInt(lenBuf);
            pos += 4 + curLen;
        }
        System.arraycopy(data, pos, lenBuf, 0, lenBuf.length);
        curLen = com.drarivik.mPrivacy.cache.ByteCodec.bytesToInt(lenBuf);
        // An empty slot gives a zero-length array, not null.
        byte[] result = new byte[curLen];
        System.arraycopy(data, pos + 4, result, 0, result.length);
        return result;
    }

    // ---- Slot verification ----

    /** Compares a credential against the stored slot value.
     *  For slots 1 and 2 the stored value is decrypted with the credential as key;
     *  the check succeeds when decryption yields a result. */
    public final boolean checkSlot(String credential, int slot) {
        if (data == null || credential == null) return false;
        byte[] credBytes = credential.getBytes();
        byte[] stored = getSlot(slot);
        if (stored == null) return false;

        // Slots 1 and 2: decrypt with the credential.
        if (slot == SLOT_PASSWORD || slot == SLOT_ANSWER) {
            String encoded = new String(stored);
            String decrypted = StorageUtils.decryptWithKey(encoded, credential.getBytes());
            return decrypted != null;
        }

        // Slot 3: plaintext comparison.
        return Arrays.equals(stored, credBytes);
    }

    // ---- Slot mutation ----

    /** Stores credential bytes at the given 1-based slot, extending the blob as needed. */
    public final boolean saveSlot(String credential, int slot) {
        if (data == null || credential == null) return false;
        if (0 == slot || slot > SLOT_COUNT) return false;
        // Delegates to writeSlot, which rebuilds the whole slot block and saves it to disk.
        return writeSlot(credential, slot);
    }

    /** Writes a length-prefixed blob to the given 1-based slot. */
    public final boolean writeSlot(String credential, int slot) {
        if (data == null || credential == null) return false;
        byte[] newBytes = credential.getBytes();
        // The buffer must reach the count at offset 52.
        if (data.length <= BLOCK_OFFSET) return false;

        byte[] lenBuf = new byte[4];
        System.arraycopy(data, BLOCK_OFFSET, lenBuf, 0, lenBuf.length);
        int count = com.drarivik.mPrivacy.cache.ByteCodec.bytesToInt(lenBuf);

        // When locked, slot 2 may not be written before slot 1
        if (locked && 1 < slot && SLOT_COUNT > slot && count + 1 < slot) return false;

        // Writing past the current count raises the count to this slot index, so later reads treat
        // every slot up to it as present.
        if (count < slot) {
            byte[] countBytes = com.drarivik.mPrivacy.cache.ByteCodec.intToBytes(slot);
            System.arraycopy(countBytes, 0, data, BLOCK_OFFSET, countBytes.length);
            count = slot;
        }

        // Scan existing slots, build new blob
        int pos = BLOCK_OFFSET + 4;
        int curLen = 0;
        int totalSize = 0;
        for (int i = 1; i < count + 1; i++) {
            System.arraycopy(data, pos, lenBuf, 0, lenBuf.length);
            curLen = com.drarivik.mPrivacy.cache.ByteCodec.bytesToInt(lenBuf);
            if (curLen != 0) {
                totalSize += 4 + curLen;
                pos += 4 + curLen;
            }
        }

        // Sized for all existing slots plus the new value, without subtracting the slot being
        // replaced. With slots of 5 and 7 bytes and slot 1 rewritten to 3 bytes, this allocates 27
        // bytes, and the copy below fills 18 of them.
        byte[] newData = new byte[totalSize + 4 + newBytes.length];
        pos = 0;
        int srcPos = BLOCK_OFFSET + 4;
        // The second pass copies every other slot unchanged, length prefix included, and puts the
        // new length and bytes in place of the chosen slot, skipping its old value.
        for (int i = 1; i < count + 1; i++) {
            if (i == slot) {
                System.arraycopy(data, srcPos, lenBuf, 0, lenBuf.length);
                curLen = com.drarivik.mPrivacy.cache.ByteCodec.bytesToInt(lenBuf);
                if (curLen != 0) srcPos += 4 + curLen;

                byte[] lenBytes = com.drarivik.mPrivacy.cache.ByteCodec.intToBytes(newBytes.length);
                System.arraycopy(lenBytes, 0, newData, pos, lenBytes.length);
                pos += 4;
                System.arraycopy(newBytes, 0, newData, pos, newBytes.length);
                pos += newBytes.length;
            } else {
                System.arraycopy(data, srcPos, lenBuf, 0, lenBuf.length);
                curLen = com.drarivik.mPrivacy.cache.ByteCodec.bytesToInt(lenBuf);
                System.arraycopy(data, srcPos, newData, pos, 4 + curLen);
                srcPos += 4 + curLen;
                pos += 4 + curLen;
            }
        }

        // Grows the buffer by 512 bytes when the rebuilt block plus the 56-byte prefix would not
        // fit in it.
        if (pos + BLOCK_OFFSET + 4 > data.length) {
            byte[] expanded = new byte[data.length + 512];
            System.arraycopy(data, 0, expanded, 0, data.length);
            data = expanded;
        }

        // Everything before offset 56 (header, type and count) is kept; only the slot area is
        // replaced. dataLength moves to the new end, which is as far as save writes.
        System.arraycopy(newData, 0, data, BLOCK_OFFSET + 4, pos);
        dataLength = BLOCK_OFFSET + 4 + pos;
        // Clear what a longer old blob left behind, so it is not read as a later slot's length
        Arrays.fill(data, dataLength, data.length, (byte) 0);
        // Returns whether the file write succeeded; the in-memory change stays even when it fails.
        return save();
    }

    // ---- Raw file I/O ----

    private static boolean writeFile(String path, byte[] data, int len) {
        RandomAccessFile raf = null;
        try {
            // "rw" creates the file when it is missing, and setLength cuts off anything past len,
            // so a shorter rewrite leaves no old tail.
            raf = new RandomAccessFile(path, "rw");
            raf.seek(0);
            raf.write(data, 0, len);
            raf.setLength(len);
            raf.close();
            return true;
        } catch (IOException e) {
            if (raf != null) {
                try { raf.close(); } catch (IOException e2) { e2.printStackTrace(); }
            }
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] readFile(String path, long readLen) {
        RandomAccessFile raf = null;
        try {
            // Opened in "rw" mode, so a missing path is created as an empty file.
            raf = new RandomAccessFile(path, "rw");
            long fileSize = raf.length();
            int len = readLen > fileSize ? (int) fileSize : (int) readLen;
            // A file shorter than the requested length gives null rather than a short buffer.
            if (fileSize < 0L + readLen) return null;
            raf.seek(0);
            byte[] buf = new byte[len];
            raf.read(buf, 0, len);
            raf.close();
            return buf;
        } catch (IOException e) {
            if (raf != null) {
                try { raf.close(); } catch (IOException e2) { e2.printStackTrace(); }
            }
            e.printStackTrace();
            return null;
        }
    }
}
