/*
 * Turns key/value arrays into a query string and sends it by HTTP GET through UploadTask, either
 * on a fresh thread or on an executor set with setExecutor. The network check reads states from
 * the NetworkInfo array captured once in the constructor. A file in the app's cache directory can
 * collect queries, one per line, through saveToCache.
 */
package com.drarivik.mPrivacy.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

public final class StatUploader implements StatSender {
    public static StatUploader create(Context context, String serverUrl) {
        return new StatUploader(context, serverUrl);
    }

    final String baseUrl;

    private final File cacheFile;

    private ThreadPoolExecutor executor;

    private final NetworkInfo[] networkInfos;

    /**
     * Starts from FeedbackReporter.ENABLED. In this class the flag is only stored and returned by
     * its accessors.
     */
    private boolean enabled = FeedbackReporter.ENABLED;

    private StatUploader(Context context, String serverUrl) {
        StringBuilder builder = new StringBuilder(32);
        builder.append("http://").append(serverUrl);
        baseUrl = builder.toString();
        File dir = context.getCacheDir();
        cacheFile = new File(dir.getAbsolutePath() + File.separatorChar
                + "cache.data");
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captures the NetworkInfo objects once, at construction. Later checks read the states of
        // these objects rather than asking the ConnectivityManager again.
        networkInfos = manager.getAllNetworkInfo();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * Returns true as soon as any captured network reports CONNECTED; an empty array gives false.
     */
    private boolean isNetworkConnected() {
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    private void submitRequest(String query,
            SuccessCallback successCallback, FailureCallback failureCallback) {
        UploadTask task = new UploadTask(this, query, successCallback,
                failureCallback);
        // Without an executor, each request runs on its own new thread. UploadTask is a Thread and
        // therefore a Runnable, so an executor can run it as well.
        if (executor == null) {
            task.start();
        } else {
            executor.submit(task);
        }
    }

    /**
     * Skips null pairs, pairs whose length is not 2, and pairs with a null key; a null value
     * prints as "null". Example: {{"a","1"},{"b","x y"}} gives "a=1&b=x+y".
     */
    private static String buildQuery(String[][] data) {
        StringBuilder builder = new StringBuilder();
        for (String[] pair : data) {
            if (pair == null || pair.length != 2 || pair[0] == null) {
                continue;
            }
            builder.append(pair[0]).append('=').append(pair[1]).append('&');
        }
        // drop the trailing '&'
        if (builder.length() > 0) {
            int endIndex = builder.length();
            builder.delete(endIndex - 1, endIndex);
        }
        // Spaces in both keys and values become '+'; no other characters are escaped.
        return builder.toString().replace(" ", "+");
    }
    
    @Override
    public void sendData(String[][] data) {
        String query = buildQuery(data);
        // If no network is connected, the query is dropped rather than cached.
        if (isNetworkConnected()) {
            submitRequest(query, null, null);
        } 
    }

    @Override
    public void sendStats(String[][] data) {
        String query = buildQuery(data);
        if (isNetworkConnected()) {
            submitRequest(query, null, null);
        } 
         
    }

    /**
     * Appends the query plus a newline, creating the file first if needed. If creation fails the
     * query is skipped silently, and IO errors are only logged.
     */
    private void saveToCache(String query) {
        FileOutputStream fos = null;
        try {
            if (!cacheFile.isFile()) {
                if (!cacheFile.createNewFile()) {
                    return;
                }
            }
            fos = new FileOutputStream(cacheFile, true);
            fos.write(query.getBytes());
            fos.write('\n');
            Log.i(getClass().getName(), "Cache data");
        } catch (IOException e) {
            Log.e(getClass().getName(), "Error on caching");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(getClass().getName(), "Error  on closing cache");
                }
            }
        }
    }
}
