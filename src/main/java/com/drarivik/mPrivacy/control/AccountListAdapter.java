/*
 * Feeds the owning activity's account list into a list view, with each row showing the record's
 * title, user ID, an icon chosen by icon index and a coloured password-strength label. The adapter
 * keeps no copy of the data and reads activity.accounts on every call. A list change therefore
 * appears only when the view is refreshed. Rows handed back by the list are reused, so title,
 * account text and icon are set again on each bind.
 */
package com.drarivik.mPrivacy.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.mPrivacy.util.PasswordUtils;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.database.AccountRecord;

final class AccountListAdapter extends BaseAdapter {
    final PrivateAccountActivity activity;
    /**
     * Indexed by AccountRecord.getIconId(): ids 0 to 5 select these six drawables, and larger ids
     * fall back to the generic icon in getView.
     */
    private int[] iconResIds = {R.drawable.default_logo, R.drawable.sina_logo, R.drawable.qq_logo, R.drawable.renren_logo, R.drawable.kaixin_logo, R.drawable.tpan_logo};
    private LayoutInflater inflater;

    AccountListAdapter(PrivateAccountActivity privateAccountActivity, Context context) {
        this.activity = privateAccountActivity;
        this.inflater = LayoutInflater.from(context);
    }

    private static int parseRiskLevel(String password) {
        return PasswordUtils.getStrength(password);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the view can be attached before the accounts are loaded.
        return this.activity.accounts == null ? 0 : this.activity.accounts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.accounts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is and only a fresh row is inflated; with a null parent the
        // layout's root layout parameters are not applied.
        if (view == null) {
            view = this.inflater.inflate(R.layout.account_item, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.ivIcon);
        TextView textView = (TextView) view.findViewById(R.id.txtTitle);
        TextView textView2 = (TextView) view.findViewById(R.id.txtState);
        TextView textView3 = (TextView) view.findViewById(R.id.txtAccount);
        AccountRecord accountRecord = (AccountRecord) this.activity.accounts.get(position);
        textView.setText(accountRecord.getTitle());
        textView3.setText(accountRecord.getUserId());
        // Only strength scores 1 to 5 set a label, so for a null password or any other score the
        // state text is left as the view already had it.
        if (accountRecord.getPassword() != null) {
            // Each branch recomputes the score. For example, a score of 3 fails the first two
            // tests and gets the third label ("中等") with its colour.
            if (PasswordUtils.getStrength(accountRecord.getPassword()) == 1) {
                textView2.setTextColor(-327680);
                textView2.setText("不安全");
            } else if (PasswordUtils.getStrength(accountRecord.getPassword()) == 2) {
                textView2.setTextColor(-34816);
                textView2.setText("有风险");
            } else if (PasswordUtils.getStrength(accountRecord.getPassword()) == 3) {
                textView2.setTextColor(-542208);
                textView2.setText("中等");
            } else if (PasswordUtils.getStrength(accountRecord.getPassword()) == 4) {
                textView2.setTextColor(-13273084);
                textView2.setText("安全");
            } else if (PasswordUtils.getStrength(accountRecord.getPassword()) == 5) {
                textView2.setTextColor(-16009218);
                textView2.setText("极佳");
            }
        }
        // Example: icon id 2 selects the third drawable in iconResIds, while an id of 6 or more is
        // past the array and gets account_default_icon.
        if (accountRecord.getIconId() < this.iconResIds.length) {
            imageView.setImageResource(this.iconResIds[accountRecord.getIconId()]);
        } else {
            imageView.setImageResource(R.drawable.account_default_icon);
        }
        return view;
    }
}
