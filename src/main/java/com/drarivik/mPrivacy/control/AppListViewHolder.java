/*
 * Holds one app row's icon, name and lock views; AppListAdapter sets it as the row's tag.
 */
package com.drarivik.mPrivacy.control;

import android.widget.ImageView;
import android.widget.TextView;

final class AppListViewHolder {
	final AppListAdapter adapter;
	ImageView icon;
	ImageView lockIcon;
	TextView name;

	AppListViewHolder(AppListAdapter appListAdapter) {
		this.adapter = appListAdapter;
	}
}
