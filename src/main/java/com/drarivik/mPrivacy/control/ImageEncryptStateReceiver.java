/*
 * Handles image encryption broadcasts by branching on the STATE extra. A "crypting" event counts
 * an item and updates the dialog text. A "crypted" chunk adds its size to totalCount and
 * recomputes chunkSize for ImageEncryptProgressThread. "completed" and "interrupt" end the run,
 * hide the progress dialog and refresh the grid. A missing or unknown state is ignored.
 */
package com.drarivik.mPrivacy.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Iterator;

final class ImageEncryptStateReceiver extends BroadcastReceiver
{
    final SelectImageActivity activity;

    ImageEncryptStateReceiver(final SelectImageActivity activity_)
    {
        activity = activity_;
    }
  
    @Override
    public void onReceive(Context context, Intent intent){
        String state = intent.getStringExtra("STATE");
        if( "crypting".equals(state) ){
            activity.successCount++;
            activity.progressDialog.setMessage("正在加密,请稍候...\n" + intent.getStringExtra("DATA") + "\n已加密" + activity.successCount + "项");
            // failedCount holds the latest in-file EXTRA, which raises the progress thread's cap
            // of totalCount + failedCount; crypted resets it to 0 once the chunk is folded into
            // totalCount.
            activity.failedCount = intent.getLongExtra( "EXTRA", 0);
        } else if ( "crypted".equals(state) ){
            activity.failedCount = 0;
            activity.totalCount += intent.getLongExtra( "EXTRA", 0);
            // For example, 2,000,000 counted after 4,000 ms with progressIntervalMs 200 gives a
            // chunkSize of 100,000 per tick.
            activity.chunkSize = (int)(activity.totalCount * activity.progressIntervalMs / (System.currentTimeMillis() - activity.startTimeMillis));
            activity.progressDialog.setProgress((int)activity.totalCount);
        } else if ("completed".equals(state)) {
            // Setting totalCount to processedCount lets the progress cap reach the full processed
            // size.
            activity.totalCount = activity.processedCount;
            // This guard shows the result dialog once, even if completed arrives twice. Clearing
            // isEncrypting also ends the progress thread's loop.
            if (activity.isEncrypting) {
                activity.isEncrypting = false;
                activity.progressDialog.hide();
                activity.showResultDialog("已成功加密" + activity.successCount + "个图片，私密图片后续只能通过隐私保险箱查看，请放心使用。");
            }
            // Drops the moved files before refreshing, so the grid keeps the folder's own images.
            for (Iterator it = activity.imagePaths.iterator(); it.hasNext();) if (!new File((String) it.next()).exists()) it.remove();
            activity.refreshGrid();
            activity.imageAdapter.checkedItems.clear();
            activity.launchSettings();
        } else if ("interrupt".equals(state)) {
            activity.totalCount = activity.processedCount;
            if (activity.isEncrypting) {
                activity.isEncrypting = false;
                activity.progressDialog.hide();
            }
            activity.refreshGrid();
        }
    }
}
