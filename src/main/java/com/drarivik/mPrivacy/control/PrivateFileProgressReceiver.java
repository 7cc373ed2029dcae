/*
 * Tracks a decryption job through broadcasts whose STATE extra names the stage. It counts started
 * files and adds processed bytes into a percentage on the progress dialog. On completion or
 * interruption it hides the dialog and refreshes the file list. It shares decryptProgress,
 * decryptBytesTotal, progressCount and the decrypting flag with the activity, and
 * decryptBytesTotal must be non-zero before any size broadcast arrives because it is the divisor.
 */
package com.drarivik.mPrivacy.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class PrivateFileProgressReceiver extends BroadcastReceiver {
    final PrivateFileActivity activity;

    PrivateFileProgressReceiver(PrivateFileActivity privateFileActivity) {
        this.activity = privateFileActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra("STATE");
        if ("crypting".equals(stringExtra)) {
            // "crypting" marks one more file started; the message ("Decrypting “name”, please
            // wait…") names it from the DATA extra, and progressTotal comes from EXTRA, or 0 if
            // absent.
            this.activity.progressCount++;
            this.activity.progressDialog.setMessage("正在解密“" + intent.getStringExtra("DATA") + "”，请稍候……");
            this.activity.progressTotal = intent.getLongExtra("EXTRA", 0);
        } else if ("crypted_size".equals(stringExtra)) {
            // A missing length extra counts as 512 bytes.
            int intExtra = intent.getIntExtra("length", 512);
            this.activity.decryptProgress = this.activity.decryptProgress + ((long) intExtra);
            // Example: 256000 bytes done of 1024000 gives 25 percent; the multiply is done in
            // long, so large byte counts do not overflow before the division.
            this.activity.progressDialog.setProgress((int) ((this.activity.decryptProgress * 100) / this.activity.decryptBytesTotal));
        } else if ("crypted".equals(stringExtra)) {
            // "crypted" adds the EXTRA byte count, or 0 if it is absent.
            this.activity.decryptProgress += intent.getLongExtra("EXTRA", 0);
            this.activity.progressDialog.setProgress((int) ((this.activity.decryptProgress * 100) / this.activity.decryptBytesTotal));
        } else if ("completed".equals(stringExtra)) {
            // Pins progress at the total so the job reads as finished.
            this.activity.decryptProgress = this.activity.decryptBytesTotal;
            // The decrypting flag makes the dialog hide and the success toast ("Successfully
            // decrypted N files.") happen only once, even if "completed" arrives twice.
            if (this.activity.decrypting) {
                this.activity.decrypting = false;
                this.activity.progressDialog.hide();
                Context context2 = this.activity;
                Toast.makeText(context2, "成功解密" + this.activity.progressCount + "个文件。", Toast.LENGTH_LONG).show();
            }
            // The selection is cleared and the list and statistics rebuilt whether or not a job
            // was marked as running.
            this.activity.adapter.selection.clear();
            this.activity.refreshList();
            this.activity.initStatistics();
        } else if ("interrupt".equals(stringExtra)) {
            // An interrupted job hides the dialog with no toast, keeps the selection and refreshes
            // only the list.
            this.activity.decryptProgress = this.activity.decryptBytesTotal;
            if (this.activity.decrypting) {
                this.activity.decrypting = false;
                this.activity.progressDialog.hide();
            }
            this.activity.refreshList();
        }
    }
}
