/*
 * Decrypts the selected images off the UI thread. It resets the shared progress counters first and
 * grows the progress dialog's maximum as each item's size is added. Items for which processItem
 * returns 1 are counted and removed from both adapter lists, then handler messages 7 and 8 hide
 * the dialog and refresh with everything deselected.
 */
package com.drarivik.mPrivacy.control;

import com.drarivik.mPrivacy.update.MediaItem;

final class SelectedImageDecryptThread extends Thread {

    private final PrivateImageActivity imageActivity;

    SelectedImageDecryptThread(PrivateImageActivity imageActivity) {
        super();
        this.imageActivity = imageActivity;
    }

    @Override
    public final void run() {
        imageActivity.pendingBytes = 0;
        imageActivity.bytesDone = 0;
        imageActivity.progressCount = 0;
        imageActivity.progressIndex = imageActivity.imageAdapter.selectedItems.size();
        // Walks the selected keys from highest to lowest so removing an item never shifts the
        // indices still to visit; keys 2, 5 and 7 are handled as 7, 5, 2.
        for (int i = imageActivity.progressIndex - 1; i >= 0; i--) {
            int index = imageActivity.imageAdapter.selectedItems.keyAt(i);
            // Stale keys past the end of the list and entries stored as false are skipped.
            if (index < imageActivity.imageAdapter.getItems().size()) {
                if (imageActivity.imageAdapter.selectedItems.get(index)) {
                    imageActivity.pendingBytes += ((MediaItem) imageActivity.imageAdapter.getItems().get(
                            index)).getSize();
                    imageActivity.progressDialog.setMax((int) imageActivity.pendingBytes);
                    int result = imageActivity.imageAdapter.processItem(
                            (MediaItem) imageActivity.imageAdapter.getItems().get(index), true,
                            imageActivity.cryptService);
                    if (1 == result) {
                        imageActivity.onItemDecrypted();
                        imageActivity.imageAdapter.getEntries().remove(index);
                        imageActivity.imageAdapter.getItems().remove(index);
                    }
                }
            }
        }
        if (!imageActivity.decryptedFlag) {
            imageActivity.handler.sendEmptyMessage(7);
        }
        imageActivity.handler.sendEmptyMessage(8);
        imageActivity.imageAdapter.selectedItems.clear();
    }
    
}
