/*
 * Maps numeric message codes to UI actions on NormalFileActivity. These actions refresh the file
 * list, show or hide the progress dialog while keeping progressShowing in step, and show failure
 * toasts.
 */
package com.drarivik.mPrivacy.control;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;

final class NormalFileHandler extends Handler {
    final NormalFileActivity normalFileActivity;

    NormalFileHandler(NormalFileActivity normalFileActivity) {
        this.normalFileActivity = normalFileActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 1 and 2 set progressShowing together with the dialog. CryptProgressReceiver checks
        // the same flag before hiding the dialog.
        switch (msg.what) {
            case 0:
                normalFileActivity.fileAdapter.notifyDataSetChanged();
                break;
            case 1:
                normalFileActivity.progressDialog.show();
                normalFileActivity.progressShowing = true;
                break;
            case 2:
                normalFileActivity.progressDialog.hide();
                normalFileActivity.progressShowing = false;
                break;

            case 4:
                Toast.makeText(normalFileActivity, normalFileActivity.getString(R.string.str_already_exist),
                        Toast.LENGTH_LONG).show();
                break;

            // Codes 5 to 7 expect a data Bundle holding a path string, which is formatted into the
            // matching failure message; code 4 needs no data.
            case 5:
                Toast.makeText(normalFileActivity,
                        String.format(normalFileActivity.getString(R.string.str_empty_file_fail),
                                msg.getData().getString("path")), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(normalFileActivity,
                        String.format(normalFileActivity.getString(R.string.str_space_lack_fail),
                                msg.getData().getString("path")), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(normalFileActivity,
                        String.format(normalFileActivity.getString(R.string.str_too_large_fail),
                                msg.getData().getString("path")), Toast.LENGTH_LONG).show();
            default:
                break;
        }
        // Every message, handled here or not, is also passed on to the base Handler.
        super.handleMessage(msg);
    }
}
