/*
 * Fetches a URL on its own thread, reads the whole response into memory in 512-byte chunks, then
 * discards it. Any exception, including a malformed URL, ends the thread silently.
 */
package com.drarivik.mPrivacy.stat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class UrlFetchThread extends Thread
{
    final String url;

    UrlFetchThread(String url)
    {
        this.url = url;
    }

    public final void run()
    {
        try
        {
            URLConnection conn=new URL(this.url).openConnection();   
            
            InputStream is = (conn.getInputStream());   
            // Read the response
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            // read returns -1 at the end of the stream, and each pass writes only the len bytes
            // actually read.
            for (int len = 0; (len = is.read(buf))!=-1;)
                bo.write(buf, 0, len);
            bo.flush();
            bo.close();
            is.close();
        }
        catch (Exception e)
        {
        }
        
    }
    
}
