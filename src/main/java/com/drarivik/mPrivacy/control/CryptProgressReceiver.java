/*
 * Receives encryption progress broadcasts and reflects them in NormalFileActivity's progress
 * dialog. The STATE extra selects the branch. The receiver changes the activity's cryptedCount,
 * cryptedSize, currentFileSize and progressShowing fields directly, so these fields are state
 * shared between the activity and this receiver. The completed and interrupt states both finish by
 * refreshing the file adapter and calling onCryptEnd.
 */
package com.drarivik.mPrivacy.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 处理加密进度广播，更新进度条对话框。
 */
final class CryptProgressReceiver extends BroadcastReceiver{
    final NormalFileActivity normalFileActivity;
    
    CryptProgressReceiver(final NormalFileActivity normalFileActivity){
        this.normalFileActivity = normalFileActivity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String cryptState;
        String cryptContent;
        cryptState = intent.getStringExtra("STATE");
        if ("crypting".equals(cryptState)) {
            // The count is raised before it is shown, so the first file reported reads as 1 item;
            // DATA names the file.
            normalFileActivity.cryptedCount++;
            cryptContent = intent.getStringExtra("DATA") + "\n" + "已加密" + +normalFileActivity.cryptedCount + "项";
            normalFileActivity.progressDialog.setMessage("正在加密," + "请稍候…\n" + cryptContent);
            // For this state EXTRA carries the size of the file now being encrypted.
            normalFileActivity.currentFileSize = intent.getLongExtra("EXTRA", 0);
        } else if ("crypted_size".equals(cryptState)) {
            // Each crypted_size broadcast adds one chunk length, taken as 4096 when the extra is
            // missing. The percentage is cryptedSize*100/totalSize, so 2048 of 8192 bytes sets the
            // bar to 25.
            int length = intent.getIntExtra("length", 4096);
            normalFileActivity.cryptedSize += length;
            // 实时更新进度条。
            normalFileActivity.progressDialog.setProgress((int) (normalFileActivity.cryptedSize * 100 / normalFileActivity.totalSize));
        } else if ("crypted".equals(cryptState)) {
            // A finished file adds its byte count from EXTRA to the running total.
            normalFileActivity.cryptedSize += intent.getLongExtra("EXTRA", 0L);
            normalFileActivity.progressDialog.setProgress((int) (normalFileActivity.cryptedSize * 100 / normalFileActivity.totalSize));
        } else if ("ignore".equals(cryptState)) {
            // A skipped file still counts toward cryptedCount and cryptedSize, so the completion
            // check can reach fileCount, but the bar is not redrawn here.
            normalFileActivity.cryptedCount += 1;
            normalFileActivity.cryptedSize += intent.getLongExtra("EXTRA", 0L);
        } else if ("completed".equals(cryptState)) {
            // The success summary appears only when every file has been counted. progressShowing
            // is cleared before the dialog is hidden, so the summary is shown once per visible
            // dialog.
            if(normalFileActivity.cryptedCount == normalFileActivity.fileCount){
                normalFileActivity.cryptedSize = normalFileActivity.totalSize;
                if (normalFileActivity.progressShowing) {
                    normalFileActivity.progressShowing = false;
                    normalFileActivity.progressDialog.hide();
                    String info = "已成功加密" +normalFileActivity.fileCount + "个文件，" + "私密文件被移动到保险箱内，"
                     + "在应用内可进行还原删除操作";
                    normalFileActivity.progressEndNotify(info);
                }
            }
            normalFileActivity.fileAdapter.refresh();
            normalFileActivity.onCryptEnd();
        }else if("interrupt".equals(cryptState)){
            // An interrupt forces the total to full and closes the dialog without the success
            // summary.
            normalFileActivity.cryptedSize = normalFileActivity.totalSize;
            if (normalFileActivity.progressShowing) {
                normalFileActivity.progressShowing = false;
                normalFileActivity.progressDialog.hide();
            }
            normalFileActivity.fileAdapter.refresh();
            normalFileActivity.onCryptEnd();
        }
    }
}
