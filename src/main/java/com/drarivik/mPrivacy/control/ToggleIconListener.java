/*
 * Shows or hides the app's launcher component depending on its recorded state, and keeps a marker
 * file on external storage in step: the file is created when the icon is enabled and removed when
 * it is hidden. Nothing changes while the SD card is not mounted. componentState on the activity
 * is updated by hand after each switch, and refreshUi then redraws from it.
 */
package com.drarivik.mPrivacy.control;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.StorageUtils;

import java.io.File;
import java.io.IOException;

final class ToggleIconListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ToggleIconListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (StorageUtils.isSdcardMounted()) {
            // Marker path under the external storage root. The mprivacy folder is not created
            // here, so createNewFile needs it to exist already.
            File markerFile = new File(Environment.getExternalStorageDirectory().getPath() + "/mprivacy/system.go");
            // Only the exact enabled state counts as enabled; the default state and any other
            // value take the enable branch.
            if (this.activity.componentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                // The component is disabled without killing the app process. The
                // marker file is then removed.
                this.activity.packageManager.setComponentEnabledSetting(this.activity.componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                Toast.makeText(this.activity.getApplicationContext(), "已隐藏图标，请从拨号盘进入保险箱！", 2000).show();
                this.activity.componentState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                if (markerFile.exists())
                    markerFile.delete();
                this.activity.refreshUi();
            }
            else {
                // Enabling recreates the marker file. If creating it fails, the error is only
                // printed and componentState still becomes enabled.
                this.activity.packageManager.setComponentEnabledSetting(this.activity.componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Toast.makeText(this.activity.getApplicationContext(), "已启用图标！可以从桌面正常进入！", 2000).show();
                if (!markerFile.exists())
                    try {
                        markerFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                this.activity.componentState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
                this.activity.refreshUi();
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), "SD卡未准备好", 2000).show();
        }
    }
}
