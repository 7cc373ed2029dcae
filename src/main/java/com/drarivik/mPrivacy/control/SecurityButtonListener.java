package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.mPrivacy.util.PrivacyManager;

/**
 * Back closes the screen. With settag 1, Sure stores a question and answer; otherwise it checks
 * the answer and picks which password screen to open.
 */
final class SecurityButtonListener implements View.OnClickListener {
    final SetSecurityQuestionActivity activity;

    SecurityButtonListener(SetSecurityQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Back:
                this.activity.finish();
                break;
            case R.id.btn_Sure:
                // The answer is read in both modes, the question only when one is being set.
                String answer = this.activity.answerField.getText().toString();

                if (this.activity.settag == 1) {
                    String question = this.activity.questionField.getText().toString();
                    if (question.equals("")) {
                        Toast.makeText(activity, "请输入问题", Toast.LENGTH_SHORT).show();
                    } else if (answer.equals("")) {
                        Toast.makeText(activity, "请输入问题答案", Toast.LENGTH_SHORT).show();
                    } else {
                        // If all slots are already filled, saveEntry is used; otherwise
                        // commitEntry is used. Either way the answer goes to slot 2 and the
                        // question to slot 3, the question only once the answer is stored.
                        boolean saved;
                        if (PrivacyManager.hasFullSlots(AppConstants.CONFIG_FILE)) {
                            saved = PrivacyManager.saveEntry(AppConstants.CONFIG_FILE, answer, 2)
                                    && PrivacyManager.saveEntry(AppConstants.CONFIG_FILE, question, 3);
                        } else {
                            saved = PrivacyManager.commitEntry(AppConstants.CONFIG_FILE, answer, 2)
                                    && PrivacyManager.commitEntry(AppConstants.CONFIG_FILE, question, 3);
                        }
                        if (!saved) {
                            // 答案需用本次验证过的密码加密，未验证时不能保存
                            Toast.makeText(activity, "请先验证密码", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        this.activity.showResetTipDialog();
                    }
                } else if (PrivacyManager.verifyAnswer(AppConstants.CONFIG_FILE, answer)) {
                    // A password type of 2 opens the pattern screen. Any other type opens the
                    // numeric screen with tagset 1.
                    if (PrivacyManager.getPasswordType(AppConstants.CONFIG_FILE) == 2) {
                        Intent intent = new Intent(this.activity.getApplicationContext(), SetPasswordActivity.class);
                        this.activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(this.activity.getApplicationContext(), SetNumPasswordActivity.class);
                        intent.putExtra("tagset", 1);
                        this.activity.startActivity(intent);
                    }
                    // The screen finishes only after a correct answer. A wrong answer keeps it
                    // open and shows a toast.
                    this.activity.finish();
                } else {
                    Toast.makeText(activity, "答案错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
