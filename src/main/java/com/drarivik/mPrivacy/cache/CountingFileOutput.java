/*
 * Writes to a FileOutputStream with every byte XORed with 0x6b, the inverse of CountingFileInput,
 * and counts the bytes written.
 */
package com.drarivik.mPrivacy.cache;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingFileOutput extends OutputStream {


    private long bytesWritten = 0;
    String path;
    FileOutputStream stream;
    
    public CountingFileOutput(String fileName) throws FileNotFoundException {
        stream = new FileOutputStream(fileName);
        path = fileName;
    }

    @Override
    public void write(int oneByte) {
        write(new byte[] { (byte) oneByte }, 0, 1);
    }

    @Override
    public void write(byte[] buffer) {
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
       // Masking goes into a fresh array, so the caller's buffer is left unchanged.
       byte[] masked = new byte[count];
       for (int i = 0; i < count; i++) masked[i] = (byte) (buffer[offset + i] ^ 0x6b);
       // On an IOException the trace is printed, the count is not advanced and the caller gets no
       // exception.
       try {
        stream.write(masked, 0, count);
    } catch (IOException e) {
    	e.printStackTrace() ;
    	return;
    }
        bytesWritten += count;
    }

    private static void unsupported() {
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
