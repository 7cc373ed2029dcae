/*
 * Reacts to a choice in a three-item video source dialog by starting an activity. Index 0 opens
 * SelectVideoActivity on the DCIM/Camera folder under the external storage root, 1 opens
 * GridVideoActivity, 2 opens NormalFileActivity with choicetag 3, and any other index does
 * nothing. The context given at construction both builds each Intent and starts it.
 */
package com.drarivik.mPrivacy.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.control.GridVideoActivity;
import com.drarivik.mPrivacy.control.NormalFileActivity;
import com.drarivik.mPrivacy.control.SelectVideoActivity;

final class VideoSourceClickListener implements DialogInterface.OnClickListener {
    final Context context;

    VideoSourceClickListener(Context c) {
        this.context = c;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent(this.context, SelectVideoActivity.class);
                // Unlike the image chooser, no folder_name extra is sent. A null root shows the
                // card toast and starts no activity.
                String cameraPath = StoragePaths.getExternalStorageRoot();
                if (cameraPath != null) {
                    cameraPath = cameraPath + "/DCIM/Camera";
                } else {
                    Toast.makeText(this.context, R.string.sure_sdcard_exsist, Toast.LENGTH_LONG).show();
                    return;
                }
                intent.putExtra("path", cameraPath);
                this.context.startActivity(intent);
                return;
            case 1:
                this.context.startActivity(new Intent(this.context, GridVideoActivity.class));
                return;
            case 2:
                Intent intentAll = new Intent(this.context, NormalFileActivity.class);
                // The image chooser sends 2 under this same key, so this value is the only extra
                // that separates a video request from an image request.
                intentAll.putExtra("choicetag", 3);
                this.context.startActivity(intentAll);
                return;
            default:
                return;
        }
    }
}
