/*
 * Wraps FileInputStream and XORs every byte it returns with the fixed mask 0x6b. This undoes what
 * CountingFileOutput writes, since XOR with the same mask twice restores the original byte. It
 * also counts bytes read and skipped in a private field that has no getter.
 */
package com.drarivik.mPrivacy.cache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class CountingFileInput extends InputStream {

    /** The total number of bytes read. */
    private long bytesRead = 0;
    String path;
    FileInputStream stream;

    public CountingFileInput(String fileName) throws FileNotFoundException {

        stream = new FileInputStream(fileName);
        try{
        	stream.available() ;
        }catch(IOException e)
        {
        	e.printStackTrace() ;
        }
        path = fileName;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public int read() throws IOException {
        byte[] buffer = new byte[1];
        return read(buffer, 0, 1) == -1 ? -1 : buffer[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int bytesRead = stream.read(buffer, byteOffset, byteCount);
        if (bytesRead != -1) {
           // Only the bytes actually filled, from byteOffset up to byteOffset plus bytesRead, are
           // unmasked. For example, 0x6b in the file comes back as 0x00.
           for (int i = byteOffset; i < byteOffset + bytesRead; i++) buffer[i] ^= 0x6b;
            this.bytesRead += bytesRead;
        }
        return bytesRead;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // The mask does not depend on position, so bytes after a skip still decode correctly.
        long skip = stream.skip(byteCount);
        bytesRead += skip;
        return skip;
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
   
    @Override
    protected void finalize() throws IOException {
       stream.close();
       stream= null;
    }
}
