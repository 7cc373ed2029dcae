package com.drarivik.mPrivacy.monitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class CryptToastHandler extends Handler {
    final CryptService app;

    CryptToastHandler(final CryptService svc) {
        this.app = svc;
    }

    @Override
    public final void handleMessage(final Message msg) {
        final Bundle data = msg.getData();
        switch (msg.what) {
        case 1:
            // Cancelling first makes the new text replace the current toast at once.
            this.app.toast.cancel();
            this.app.toast.setText(data.getString("content"));
            this.app.toast.show();
            break;
        }
    }
}
