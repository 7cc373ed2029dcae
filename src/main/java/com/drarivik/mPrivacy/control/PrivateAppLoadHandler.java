/*
 * Receives the load-finished message from PrivateAppLoadThread on the main thread, shows either
 * the app grid with a new adapter or the empty-state image, and hides the progress bar.
 */
package com.drarivik.mPrivacy.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.drarivik.mPrivacy.R;

final class PrivateAppLoadHandler extends Handler {
    final PrivateAppActivity activity;

    PrivateAppLoadHandler(PrivateAppActivity privateAppActivity) {
        this.activity = privateAppActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // While the activity is finishing, no view is touched except the progress bar.
                if (!this.activity.isFinishing()) {
                    // A null or empty list shows the empty image, and a non-empty one gets a fresh
                    // adapter on each load that replaces any earlier adapter.
                    if (this.activity.apps == null || this.activity.apps.isEmpty()) {
                        this.activity.appListLayout.setVisibility(View.GONE);
                        this.activity.emptyImage.setVisibility(View.VISIBLE);
                        this.activity.emptyImage.setImageResource(R.drawable.priapp_isnull_img);
                    } else {
                        this.activity.appListLayout.setVisibility(View.VISIBLE);
                        this.activity.emptyImage.setVisibility(View.GONE);
                        this.activity.adapter = new PrivateAppAdapter(this.activity);
                        this.activity.appGrid.setAdapter(this.activity.adapter);
                    }
                }
                // Runs whether or not the activity is finishing, so the spinner is hidden after
                // any load message.
                this.activity.progressBar.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
