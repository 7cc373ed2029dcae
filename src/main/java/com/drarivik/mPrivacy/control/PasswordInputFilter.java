/*
 * Input filter for a password field that drops every character above '一' (U+4E00), which covers
 * most CJK ideographs, from typed or pasted text.
 */
package com.drarivik.mPrivacy.control;

import android.text.InputFilter;
import android.text.Spanned;

final class PasswordInputFilter implements InputFilter {
    private final AddAccountActivity activity;

    PasswordInputFilter(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuffer stringBuffer = new StringBuffer();
        int index = 0;
        // Every character of source is tested; for example, typing "ab中" yields "ab" because '中'
        // comes after '一'.
        while (index < source.length()) {
            char charAt = source.charAt(index);
            if (charAt <= '一') {
                stringBuffer.append(charAt);
            }
            index++;
        }
        // Returning a plain String drops any spans, and an empty result means nothing from this
        // edit is inserted.
        return stringBuffer.toString();
    }
}
