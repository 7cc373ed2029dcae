package com.drarivik.mPrivacy.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.control.ImageFoldersActivity;
import com.drarivik.mPrivacy.control.NormalFileActivity;
import com.drarivik.mPrivacy.control.SelectImageActivity;

/**
 * Handles the three-item image source chooser. which is the index of the chosen item: 0 opens the
 * camera folder, 1 the folder list, 2 the generic file picker. Any other index is ignored.
 */
final class ImageSourceClickListener implements DialogInterface.OnClickListener {
    final Context context;

    ImageSourceClickListener(Context c) {
        this.context = c;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent(this.context, SelectImageActivity.class);
                intent.putExtra("folder_name", "Camera");
                // With a root of "/mnt/sdcard", the path sent is "/mnt/sdcard/DCIM/Camera". If the
                // root is null, the card toast is shown and no activity is started.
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
                this.context.startActivity(new Intent(this.context, ImageFoldersActivity.class));
                return;
            case 2:
                Intent intentAll = new Intent(this.context, NormalFileActivity.class);
                // NormalFileActivity gets 2 here and 3 from the video chooser.
                intentAll.putExtra("choicetag", 2);
                this.context.startActivity(intentAll);
                return;
            default:
                return;
        }
    }
}
