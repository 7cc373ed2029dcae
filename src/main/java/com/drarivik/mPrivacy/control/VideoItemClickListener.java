/*
 * Reacts to item clicks on the video list only at the first position, where it shows a toast
 * reading 1; clicks at every other position do nothing.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class VideoItemClickListener implements AdapterView.OnItemClickListener {
    
    private final PrivateVideoActivity videoActivity;

    VideoItemClickListener(PrivateVideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Toast toast;
        switch (position) {
        case 0:
            toast = Toast.makeText(videoActivity, "1", 3000);
            toast.show();
            break;
            
        default:
            break;
        }
    }
    
}
