/*
 * Drives the video picker's progress dialog from the STATE extra of encryption broadcasts.
 * "crypting" bumps currentIndex and shows the DATA text. "crypted" adds the EXTRA size to
 * bytesTotal and recomputes chunkSize. "completed" and "interrupt" end the run, hide the dialog
 * and refresh the list. "completed" also shows the success dialog, prunes moved files and opens
 * the monitor settings.
 */
package com.drarivik.mPrivacy.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Iterator;

final class VideoEncryptStateReceiver extends BroadcastReceiver
{
	final SelectVideoActivity activity;
	VideoEncryptStateReceiver(final SelectVideoActivity activity_)
	{
		activity = activity_;
	}

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String state = intent.getStringExtra("STATE");
        
        if( "crypting".equals(state) ) {
            activity.currentIndex += 1;
            activity.progressDialog.setMessage("正在加密,请稍候…\n"+ intent.getStringExtra("DATA") +"\n已加密" + activity.currentIndex + "项");
            // lastProgress keeps the latest in-file EXTRA until crypted folds the chunk into
            // bytesTotal and resets it to 0.
            activity.lastProgress = intent.getLongExtra("EXTRA", 0);
        } else if ( "crypted".equals(state) ) {
            activity.lastProgress = 0;
            activity.bytesTotal += intent.getLongExtra("EXTRA", 0);
            
            // bytesTotal scaled by progressIntervalMs over elapsed ms: 6,000,000 after 3,000 ms with
            // progressIntervalMs 100 gives 200,000.
            activity.chunkSize = (int)(activity.bytesTotal * activity.progressIntervalMs / (System.currentTimeMillis() - activity.startTime));
            activity.progressDialog.setProgress((int)activity.bytesTotal);
        } else if ("completed".equals(state)) {
            // Snapping bytesTotal to bytesDone makes the counted total equal what the encrypt
            // thread queued.
            activity.bytesTotal = activity.bytesDone;
            // This guard shows the success dialog at most once per run, even if completed is
            // broadcast again.
            if (activity.encrypting) {
            	activity.encrypting = false;
            	activity.progressDialog.hide();
            	activity.showSuccessDialog("已成功加密" + activity.currentIndex + "个视频，私密视频后续只能通过隐私保险箱查看，请放心使用。");
            }
            activity.videoAdapter.checkedItems.clear();
            // Drops the moved files, so the list keeps only what it showed before and still exists.
            for (Iterator it = activity.videoPaths.iterator(); it.hasNext();) if (!new File((String) it.next()).exists()) it.remove();
            activity.refreshList();
            
            activity.openMonitorSettings();
        } else if ("interrupt".equals(state)) {
            activity.bytesTotal = activity.bytesDone;
            if (activity.encrypting) {
            	activity.encrypting = false;
            	activity.progressDialog.hide();
            } 
            activity.refreshList();
        }
    }
}
