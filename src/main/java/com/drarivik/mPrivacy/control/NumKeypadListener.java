/*
 * Drives the on-screen numeric keypad of the numeric password screen. Digit keys append to the
 * activity's inputBuffer, and the delete and clear keys shorten it. Submit passes the buffer on
 * once it holds at least four digits. After every click, including unknown ids, passwordShow is
 * set to the buffer's content, so the buffer decides what the field shows.
 */
package com.drarivik.mPrivacy.control;

import android.view.View;

import com.drarivik.mPrivacy.R;

public final class NumKeypadListener implements View.OnClickListener {
    final SetNumPasswordActivity activity;

    public NumKeypadListener(SetNumPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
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
            // Delete removes the last digit if there is one, and once the buffer is empty the hint
            // is blanked.
            case R.id.num_del:
                if (this.activity.inputBuffer.length() > 0)
                    this.activity.inputBuffer.deleteCharAt(this.activity.inputBuffer.length() - 1);
                if (this.activity.inputBuffer.length() == 0)
                    this.activity.passwordShow.setHint("");
                break;
            case R.id.num_clean:
                // The condition holds for any length, so clear always empties the buffer from
                // index 0 to its end and blanks the hint.
                if (this.activity.inputBuffer.length() >= 0) {
                    this.activity.inputBuffer.delete(0, this.activity.inputBuffer.length());
                    this.activity.passwordShow.setHint("");
                }
                break;
            case R.id.num0:
                this.activity.inputBuffer.append("0");
                break;
            case R.id.submit:
                // Under four digits, for example "123", only the length message is shown and
                // nothing is submitted.
                if (this.activity.inputBuffer.length() < 4) {
                    this.activity.messageView.setText(R.string.setting_pwd_length_4);
                    break;
                }

                // tagSet 1 passes the entry to onPasswordEntered, and any other value goes to
                // saveDummyPassword.
                if (this.activity.tagSet == 1) {
                    this.activity.onPasswordEntered();
                    break;
                } else {
                    this.activity.saveDummyPassword();
                }
                break;
            default:
                break;

        }
        // Runs after every branch, so the field matches the buffer even after a submit is
        // rejected.
        this.activity.passwordShow.setText(this.activity.inputBuffer);
    }
}
