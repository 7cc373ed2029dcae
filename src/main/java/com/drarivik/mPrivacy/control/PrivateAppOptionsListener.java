/*
 * Acts on the choice in a private app's options dialog. Item 0 launches the app in the way picked
 * by the activity's getLaunchMode. Item 1 locks the app again, removes it from the grid at the
 * stored position and shows the empty image once none remain. The launcher activity is looked up
 * on every click, whichever item is chosen.
 */
package com.drarivik.mPrivacy.control;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;

final class PrivateAppOptionsListener implements DialogInterface.OnClickListener {
    final PrivateAppActivity activity;
    final String packageName;
    private final int position;

    PrivateAppOptionsListener(PrivateAppActivity privateAppActivity, String packageName, int position) {
        this.activity = privateAppActivity;
        this.packageName = packageName;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String launchActivity = this.activity.findLauncherActivity(this.packageName);
        switch (which) {
            case 0:
                // Mode 0 starts the found launcher activity by explicit component, and mode 1 uses
                // the PackageManager's launch intent. Mode 2 shows a toast that the app cannot be
                // opened, and any other mode does nothing.
                switch (this.activity.getLaunchMode(this.packageName)) {
                    case 0:
                        // If no launcher activity was found, mode 0 does nothing.
                        if (launchActivity != null) {
                            ComponentName className = new ComponentName(this.packageName, launchActivity);
                            Intent intent = new Intent();
                            intent.setComponent(className);
                            // The app starts in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.activity.startActivity(intent);
                            return;
                        }
                        return;
                    case 1:
                        this.activity.startActivity(this.activity.packageManager.getLaunchIntentForPackage(this.packageName));
                        return;
                    case 2:
                        Toast.makeText(this.activity, "无法打开应用程序", Toast.LENGTH_LONG).show();
                        return;
                    default:
                        return;
                }
            case 1:
                // A null package name skips locking and removal altogether.
                if (this.packageName != null) {
                    this.activity.lockApp(this.packageName);
                    // Removal is by index, so the position captured when the dialog opened must
                    // still match this app's entry in apps.
                    this.activity.apps.remove(this.position);
                    // The adapter reads apps directly, so notifying it is enough to redraw the
                    // grid.
                    this.activity.adapter.notifyDataSetChanged();
                    // Sets the same empty state that PrivateAppLoadHandler sets, once the last app
                    // is removed.
                    if (this.activity.apps.isEmpty()) {
                        this.activity.appListLayout.setVisibility(View.GONE);
                        this.activity.emptyImage.setVisibility(View.VISIBLE);
                        this.activity.emptyImage.setImageResource(R.drawable.priapp_isnull_img);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
