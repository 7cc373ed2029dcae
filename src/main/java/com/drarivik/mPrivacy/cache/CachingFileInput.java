/*
 * Reads a file like FileInputStream. For reads that start within the first 1024 bytes, it overlays
 * the start of the returned data with the bytes EncryptedFileCache.readDecoded returns for the
 * same path. The decoded buffer is fetched lazily on the first such read and kept once it is
 * non-null. The running bytesRead count decides where in that buffer each read starts copying.
 * After the count passes 1024 the buffer is dropped and data passes through unchanged. Checked
 * IOExceptions from the constructor, available and close are rethrown unchecked through rethrow.
 */
package com.drarivik.mPrivacy.cache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * kbox的流工具类
 *缓存文件输入
 * 
 *
 */
public final class CachingFileInput extends InputStream {

    /** The total number of bytes read. */
    private long bytesRead = 0;
    /**
     * Becomes true once readDecoded returns a non-null buffer; while it stays false, every early
     * read calls readDecoded again.
     */
    boolean cached =false;
    byte[] buffer;
    EncryptedFileCache loader;
    FileInputStream stream;
    String path;

    /**
     * Opens the given file for reading.
     * 
     * @param fileName
     *            the file to read.
     */
    public CachingFileInput(String fileName) {
        try {
            stream = new FileInputStream(fileName);
            try{
            	stream.available();
            }catch(IOException e)
            {
            	e.printStackTrace() ;
            }
            path = fileName;
            loader = new EncryptedFileCache();
            buffer = new byte[1024];
        } catch (IOException e) {
        	throw rethrow(e);
        }
    }

    /**
     * Returns how many bytes can be read (without blocking).
     * 
     * @return the number of bytes that can be read without blocking.
     */
    @Override
    public int available() {
        try {
            return stream.available();
        } catch (IOException e) {
        	throw rethrow(e);
        }
    }

    /**
     * Implements {@code InputStream.read()}.
     * 
     * @see InputStream#read()
     */
    @Override
    public int read() throws IOException {
        byte[] buffer = new byte[1];
        // Masking with 0xff returns 0 to 255, so a data byte of 0xFF is not mistaken for the
        // end-of-stream value -1.
        return read(buffer, 0, 1) == -1 ? -1 : buffer[0] & 0xff;
    }

    /**
     * Reads bytes from the source stream into the byte array {@code buffer}. 
     * @throws IOException
     */
    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    /**
     * Reads bytes from the source stream into the byte array {@code buffer}
     * starting at {@code byteOffset} for {@code byteCount} bytes.
     * Within the first 1024 bytes the data is overlaid with the decoded header.
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int bytesRead = stream.read(buffer, byteOffset, byteCount);
        if (bytesRead != -1) {
            // The test uses the count from before this read, so a read that starts at or below
            // 1024 is still overlaid even if it runs past that point.
            if (this.bytesRead <= 1024) {
                if (cached == false) {
                	this.buffer = loader.readDecoded(this.path);
                	if(this.buffer != null)
                	{
                		cached = true ;
                	}
                }
                // p is where this read starts in the file. Copying stops at the smaller of the
                // bytes just read and what is left of the decoded buffer. With a 64-byte buffer, a
                // first read of 100 bytes has bytes 0 to 63 replaced, and a second read starting
                // at 100 copies nothing.
                int p = (int) this.bytesRead;
                if (this.buffer != null && p < this.buffer.length) System.arraycopy(this.buffer, p, buffer, byteOffset, Math.min(bytesRead, this.buffer.length - p));
            } else {
                // Releasing the buffer here means later reads skip the overlay entirely.
                this.buffer = null;
            }
            this.bytesRead += bytesRead;
        }
        return bytesRead;
    }

    /**
     * Forwards to {@code InputStream.skip(long)}.
     * 
     * @see InputStream#skip(long)
     * @param byteCount
     *            the number of bytes to skip.
     */
    @Override
    public long skip(long byteCount) throws IOException {
        long skip = stream.skip(byteCount);
        // Skipped bytes advance the count, so skipping moves the overlay position just as reading
        // would.
        bytesRead += skip;
        return skip;
    }

    /**
     * Not supported.
     * 
     * @throws UnsupportedOperationException
     *             always.
     */
    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() {
        try {
            stream.close();
            buffer = null;
        } catch (IOException e) {
        	throw rethrow(e);
        }
    }

    @Override
    protected void finalize() throws IOException {
       stream.close();
       stream= null;
       buffer = null;
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
