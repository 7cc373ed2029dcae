package com.drarivik.mPrivacy.control;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops every character above U+4E00, which covers most CJK ideographs. U+4E00 itself and lower
 * characters are kept.
 */
final class AccountNameFilter implements InputFilter {
    private final AddAccountActivity activity;

    AccountNameFilter(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        StringBuffer stringBuffer = new StringBuffer();
        int i5 = 0;
        // The whole source is rebuilt, so "ab中" becomes "ab" because 中 is U+4E2D.
        while (i5 < charSequence.length()) {
            int i6 = i5 + 1;
            char charAt = charSequence.charAt(i5);
            if (charAt <= '一') {
                stringBuffer.append(charAt);
                i5 = i6;
            } else {
                i5 = i6;
            }
        }
        return stringBuffer.toString();
    }
}
