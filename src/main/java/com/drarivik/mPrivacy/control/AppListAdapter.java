/*
 * Feeds SelectAppActivity's appItems to the list view, reading the shared list on every call so
 * removals show after notifyDataSetChanged. Each entry's type picks a layout: the two header types
 * become titled section rows, and any other type becomes an app row with icon, label and a lock
 * image slot. App rows get an AppListViewHolder as their tag, which is what AppItemClickListener
 * reads when a row is tapped.
 */
package com.drarivik.mPrivacy.control;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.appinfo.DisplayItem;

final class AppListAdapter extends BaseAdapter {
	final SelectAppActivity activity;

	private LayoutInflater inflater = null;

	AppListAdapter(SelectAppActivity selectAppActivity) {
		this.activity = selectAppActivity;
		this.inflater = LayoutInflater.from(selectAppActivity);
	}

	public final int getCount() {
		return this.activity.appItems.size();
	}

	public final Object getItem(int position) {
		return getEntry(position);
	}

	public final long getItemId(int position) {
		// The id is the position itself, so ids shift whenever an earlier entry is removed.
		return position;
	}

	/**
	 * Every call inflates a new view and ignores convertView, so no row is reused.
	 */
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// Header types return early; every other type falls through to the app-row layout.
		int type = getEntry(position).getType();

		View headerView;
		 
        // section header for personal apps
        if (type == DisplayItem.TYPE_FIRST) {

            // Header views get no tag, and AppItemClickListener relies on that to ignore taps on
            // them.
            headerView = this.inflater.inflate(R.layout.seleapp_sys, null, false);
            ((TextView) headerView.findViewById(R.id.issys_text)).setText("个人应用");
            return headerView;
        }
        
        // section header for system apps
        if (type == DisplayItem.TYPE_SPECIAL) {
                headerView = this.inflater.inflate(R.layout.seleapp_sys, null, false);
                ((TextView) headerView.findViewById(R.id.issys_text)).setText("系统应用");
                return headerView;
        }

        Log.i("============", String.valueOf(position));

        View itemView = this.inflater.inflate(R.layout.selectapp_item, null, false);

        // The holder keeps the row's views so the click listener can swap the lock image without
        // searching the layout again.
        AppListViewHolder viewHolder = new AppListViewHolder(this);

        viewHolder.icon = (ImageView) itemView.findViewById(R.id.appitem_icon);

        viewHolder.name = (TextView) itemView.findViewById(R.id.appitem_name);

        viewHolder.lockIcon = (ImageView) itemView.findViewById(R.id.appitem_islock);

        itemView.setTag(viewHolder);

        // A null icon or label leaves the layout's default in place instead of clearing it.
        if (getEntry(position).getAppInfo().getIcon() != null) {
                viewHolder.icon.setImageDrawable(getEntry(position).getAppInfo().getIcon());
        }
        
        if (getEntry(position).getAppInfo().getLabel() != null) {
                viewHolder.name.setText(getEntry(position).getAppInfo().getLabel());
        }

        return itemView;        
	}

	private DisplayItem getEntry(int position) {
		return (DisplayItem) this.activity.appItems.get(position);
	}
}
