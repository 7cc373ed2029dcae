/*
 * Binds the activity's apps list to the app grid, loading each cell's label and icon from the
 * activity's PackageManager at every bind. The adapter reads activity.apps directly. Removing an
 * entry there and calling notifyDataSetChanged is therefore enough to update the grid, as
 * PrivateAppOptionsListener does.
 */
package com.drarivik.mPrivacy.control;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.mPrivacy.R;

/**
 * Shows each private app's label and icon, reusing row views through PrivateAppViewHolder.
 */
final class PrivateAppAdapter extends BaseAdapter {
    /**
     * Holds the cell bound by the most recent getView call; each call overwrites it, so it is
     * meaningful only within that call.
     */
    PrivateAppViewHolder holder;
    LayoutInflater inflater;
    final PrivateAppActivity activity;

    PrivateAppAdapter(PrivateAppActivity privateAppActivity) {
        this.activity = privateAppActivity;
        this.inflater = LayoutInflater.from(privateAppActivity);
    }

    @Override
    public int getCount() {
        // Requires apps to be non-null; PrivateAppLoadHandler creates this adapter only when the
        // list has entries.
        return this.activity.apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the package entry; callers read activity.apps
        // for the data.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View inflate;
        // A fresh cell gets a new holder stored as its tag, while a recycled cell returns its
        // holder and skips the findViewById lookups.
        if (view == null) {
            inflate = this.inflater.inflate(R.layout.priapp_item, null);
            this.holder = new PrivateAppViewHolder(this.activity);
            this.holder.iconView = (ImageView) inflate.findViewById(R.id.applock_image);
            this.holder.titleView = (TextView) inflate.findViewById(R.id.applock_text);
            inflate.setTag(this.holder);
        } else {
            this.holder = (PrivateAppViewHolder) view.getTag();
            inflate = view;
        }
        ApplicationInfo applicationInfo = this.activity.apps.get(position).applicationInfo;
        Drawable loadIcon = applicationInfo.loadIcon(this.activity.packageManager);
        this.holder.titleView.setText(applicationInfo.loadLabel(this.activity.packageManager));
        // A null icon leaves the image view showing whatever it held before.
        if (loadIcon != null) {
            this.holder.iconView.setImageDrawable(loadIcon);
        }
        return inflate;
    }
}
