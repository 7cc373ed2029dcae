/*
 * Background thread that walks the folder tree under path through MediaScanner.scanDirectory,
 * passing the callback along.
 */
package com.drarivik.mPrivacy.update;

final class ScanThread extends Thread {
    final String path;
    final ScanCallback callback;
    ScanThread(String path, ScanCallback callback) {
        super();
        this.path = path;
        this.callback=callback;
    }

    public final void run() {
        MediaScanner.scanDirectory(path, callback);
    };
}
