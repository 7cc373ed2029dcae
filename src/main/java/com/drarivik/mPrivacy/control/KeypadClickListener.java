/*
 * Handles every key on the numeric password pad. Digit keys append to the activity's inputBuffer,
 * delete removes the last character, clean empties it, and submit checks it. On submit, checks run
 * in a fixed order: SD card mounted, non-empty, at least four characters, the password kept in
 * preferences, the PrivacyManager lock password, then the dummy password. A match puts "rst" into
 * the result and finishes the activity. A miss outside app-lock mode counts toward a three-miss
 * rule. After every key the field is rewritten from the buffer.
 */
package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;
import com.drarivik.mPrivacy.util.StorageUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

final class KeypadClickListener implements View.OnClickListener {
    final NumPasswordActivity activity;

    KeypadClickListener(NumPasswordActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Binding is retried on every key press so remoteService can be ready by submit; until it
        // is, the null checks below skip the service calls.
        if (!this.activity.isServiceBound) {
            this.activity.bindMonitorService();
        }
        switch (view.getId()) {
            case R.id.num01:
                this.activity.inputBuffer.append("1");
                break;
            case R.id.num02:
                this.activity.inputBuffer.append("2");
                break;
            case R.id.num03:
                this.activity.inputBuffer.append("3");
                break;
            case R.id.num04:
                this.activity.inputBuffer.append("4");
                break;
            case R.id.num05:
                this.activity.inputBuffer.append("5");
                break;
            case R.id.num06:
                this.activity.inputBuffer.append("6");
                break;
            case R.id.num07:
                this.activity.inputBuffer.append("7");
                break;
            case R.id.num08:
                this.activity.inputBuffer.append("8");
                break;
            case R.id.num09:
                this.activity.inputBuffer.append("9");
                break;
            case R.id.num0:
                this.activity.inputBuffer.append("0");
                break;
            case R.id.num_del:
                // Delete and clean do nothing on an empty buffer, so deleteCharAt is never called
                // with index -1.
                if (this.activity.inputBuffer.length() > 0) {
                    this.activity.inputBuffer.deleteCharAt(this.activity.inputBuffer.length() - 1);
                    break;
                }
                break;
            case R.id.num_clean:
                if (this.activity.inputBuffer.length() > 0) {
                    this.activity.inputBuffer.delete(0, this.activity.inputBuffer.length());
                }
                break;
            case R.id.submit:
                if (!StorageUtils.isSdcardMounted()) {
                    Toast.makeText(this.activity.getApplicationContext(), "\u60a8\u7684SD\u5361\u6302\u8f7d\u5931\u8d25,\u6821\u9a8c\u4e0d\u901a\u8fc7", 2000).show();
                    break;
                }
                this.activity.prefs = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext());
                // The comparisons below use this String snapshot of the buffer, not the buffer
                // itself.
                String str = "" + String.valueOf(this.activity.inputBuffer);
                if (str.equals("")) {
                    Toast.makeText(this.activity, "\u8bf7\u8f93\u5165\u5bc6\u7801", Toast.LENGTH_SHORT).show();
                } else if (str.trim().length() < 4) {
                    this.activity.showWrongPassword();
                } else if (str.equals(StorageFileUtils.decryptOrKeep(this.activity.prefs.getString("password", "##"))) && !PrivacyManager.hasVaultFile()) {
                    // Move the old stored password into the new store
                    PrivacyManager.setPasswordType(AppConstants.CONFIG_FILE, 1);
                    PrivacyManager.commitEntry(AppConstants.CONFIG_FILE, str, 1);
                    SharedPreferences.Editor edit = this.activity.prefs.edit();
                    edit.remove("password");
                    edit.commit();
                    Intent intent = new Intent();
                    intent.putExtra("rst", true);
                    intent.putExtra("isopen", true);
                    this.activity.setResult(-1, intent);
                    // With a connected service, lockById(1) is called, and isAppLocked is queried
                    // when a target package is set. A RemoteException is logged, and the login
                    // still completes.
                    try {
                        if (this.activity.remoteService != null) {
                            this.activity.remoteService.lockById(1);
                            if (this.activity.targetPackage != null) {
                                this.activity.remoteService.isAppLocked(this.activity.targetPackage);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // A real password ends with setKeyFile(false); the dummy branch below uses
                    // true instead.
                    StorageFileUtils.setKeyFile(false);
                    this.activity.finish();
                } else if (PrivacyManager.verifyLockPassword(AppConstants.CONFIG_FILE, str)) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("rst", true);
                    this.activity.setResult(-1, intent2);
                    try {
                        if (this.activity.remoteService != null) {
                            this.activity.remoteService.lockById(1);
                            if (this.activity.targetPackage != null) {
                                this.activity.remoteService.isAppLocked(this.activity.targetPackage);
                            }
                        }
                    } catch (RemoteException e2) {
                        e2.printStackTrace();
                    }
                    StorageFileUtils.setKeyFile(false);
                    StorageUtils.vibrateIfEnabled(this.activity.getApplicationContext());
                    this.activity.finish();
                } else if (str.equals(this.activity.prefs.getString("dummypassword", "#%%^&**()(")) && !this.activity.isAppLock) {
                    StorageFileUtils.setKeyFile(true);
                    Intent intent3 = new Intent();
                    intent3.putExtra("rst", true);
                    this.activity.setResult(-1, intent3);
                    this.activity.finish();
                    Toast.makeText(this.activity, "\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
                } else if (!this.activity.isAppLock) {
                    NumPasswordActivity.pressCount = NumPasswordActivity.pressCount + 1;
                    if (NumPasswordActivity.pressCount == 3) {
                        NumPasswordActivity.handleTooManyAttempts();
                        if (!PrivacyManager.hasFullSlots(AppConstants.CONFIG_FILE)) {
                            this.activity.showWrongPassword();
                        } else {
                            Intent intent4 = new Intent(this.activity.getApplicationContext(), SetSecurityQuestionActivity.class);
                            intent4.putExtra("settag", 2);
                            this.activity.startActivity(intent4);
                            this.activity.finish();
                        }
                    } else {
                        this.activity.showWrongPassword();
                    }
                } else {
                    this.activity.showWrongPassword();
                }
                break;
        }
        // Runs after every key, submit included, so the field always shows the current buffer.
        this.activity.passwordInput.setText(this.activity.inputBuffer);
    }
}
