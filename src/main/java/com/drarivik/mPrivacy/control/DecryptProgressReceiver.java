/*
 * Turns decryption progress broadcasts into updates of the PrivateImageActivity fields and
 * progress dialog, which ImageDecryptProgressThread also reads. The STATE extra picks the case:
 * crypting starts an item, crypted finishes one, and completed and interrupt end the run; any
 * other value is ignored. When decrypting is set, completed reloads the images, hides the dialog
 * and shows a count.
 */
package com.drarivik.mPrivacy.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class DecryptProgressReceiver extends BroadcastReceiver {

    final PrivateImageActivity imageActivity;

    DecryptProgressReceiver(PrivateImageActivity imageActivity) {
        super();
        this.imageActivity = imageActivity;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("STATE");
        if ("crypting".equals(data)) {
            // Counts the items started; the dialog message shows the DATA extra and this running
            // count.
            imageActivity.progressCount++;
            imageActivity.progressDialog.setMessage("正在解密,请稍候…\n"
                    + intent.getStringExtra("DATA") + "\n已解密"
                    + imageActivity.progressCount + "项");
            // bytesTotal holds the size of the item in progress, so the progress thread can move
            // the bar up to bytesDone plus this size.
            imageActivity.bytesTotal = intent.getLongExtra("EXTRA", 0);
        } else if ("crypted".equals(data)) {
            imageActivity.bytesTotal = 0;
            imageActivity.bytesDone += intent.getLongExtra("EXTRA", 0);
            // Average rate per tick: bytes done times the tick length over the elapsed time. For
            // example, 2,000,000 bytes in 4000 ms with a 100 ms tick gives 50,000.
            imageActivity.chunkSize = (int) (imageActivity.bytesDone * imageActivity.progressIntervalMs / (System
                    .currentTimeMillis() - imageActivity.startTime));
            imageActivity.progressDialog.setProgress((int) imageActivity.bytesDone);
        } else if ("completed".equals(data)) {
            // Setting bytesDone to pendingBytes is what stops ImageDecryptProgressThread.
            imageActivity.bytesDone = imageActivity.pendingBytes;
            imageActivity.refreshView();
            if (imageActivity.decrypting) {
                if (null != imageActivity.imageAdapter) {
                    imageActivity.imageAdapter.selectedItems.clear();
                }
                // Reports the larger of the number of items selected and the number of items
                // started.
                imageActivity.progressCount = (imageActivity.progressIndex > imageActivity.progressCount) ? imageActivity.progressIndex
                        : imageActivity.progressCount;
                imageActivity.loadImages();
                imageActivity.progressDialog.hide();
                Toast.makeText(imageActivity, "成功解密" + imageActivity.progressCount + "张图片。",
                        Toast.LENGTH_LONG).show();
                imageActivity.initStatistics();
                imageActivity.decrypting = false;
            }
        } else if ("interrupt".equals(data)) {
            imageActivity.bytesDone = imageActivity.pendingBytes;
            if (imageActivity.decrypting) {
                imageActivity.loadImages();
                imageActivity.progressDialog.hide();
            }
        }
    }
}
