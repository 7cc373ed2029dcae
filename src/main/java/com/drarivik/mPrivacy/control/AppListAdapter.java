package com.drarivik.mPrivacy.control;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.appinfo.DisplayItem;

/**
 * Builds rows straight from activity.appItems. Section headers use seleapp_sys and app rows use
 * selectapp_item.
 */
final class AppListAdapter extends BaseAdapter {
	final SelectAppActivity activity;

	private LayoutInflater inflater = null;

	AppListAdapter(SelectAppActivity paramSelectAppActivity) {
		this.activity = paramSelectAppActivity;
		this.inflater = LayoutInflater.from(paramSelectAppActivity);
	}

	public final int getCount() {
		return this.activity.appItems.size();
	}

	public final Object getItem(int paramInt) {
		return getEntry(paramInt);
	}

	public final long getItemId(int paramInt) {
		// Ids are positions, so they shift whenever a row is removed from appItems.
		return paramInt;
	}

	/**
	 * Every call inflates a new view and ignores paramView, so no row is reused.
	 */
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		int i = getEntry(paramInt).getType();

		int j = DisplayItem.TYPE_FIRST;

		View localView;
		 
        // section header for personal apps
        if (i == j) {

            // Header views get no tag, which is how AppItemClickListener skips them.
            localView = this.inflater.inflate(R.layout.seleapp_sys, null, false);
            TextView localTextView = (TextView) localView.findViewById(R.id.issys_text);
            localTextView.setText("个人应用");
            return localView;
        }
        
        int m = DisplayItem.TYPE_SPECIAL;

        // section header for system apps
        if (i == m) {
                localView = this.inflater.inflate(R.layout.seleapp_sys, null, false);
                TextView localTextView2 = (TextView) localView.findViewById(R.id.issys_text);
                localTextView2.setText("系统应用");
                return localView;
        }

        Log.i("============", String.valueOf(paramInt));

        View localView1 = this.inflater.inflate(R.layout.selectapp_item, null, false);

        // The holder is stored as the view tag so click and animation listeners can reach
        // lockIcon.
        AppListViewHolder viewHolder = new AppListViewHolder(this);

        ImageView localImageView = (ImageView) localView1.findViewById(R.id.appitem_icon);
        viewHolder.icon = localImageView;

        TextView localTextView1 = (TextView) localView1.findViewById(R.id.appitem_name);
        viewHolder.name = localTextView1;

        ImageView localImageView2 = (ImageView) localView1.findViewById(R.id.appitem_islock);
        viewHolder.lockIcon = localImageView2;

        localView1.setTag(viewHolder);

        Drawable localDrawable = getEntry(paramInt).getAppInfo().getIcon();
        // A null icon or label leaves the layout's default in place.
        if (localDrawable != null) {
                Drawable localDrawable2 = getEntry(paramInt).getAppInfo().getIcon();
                viewHolder.icon.setImageDrawable(localDrawable2);
        }
        
        String localObject2 = getEntry(paramInt).getAppInfo().getLabel();

        if (localObject2 != null) {
                String str = getEntry(paramInt).getAppInfo().getLabel();
                viewHolder.name.setText(str);
        }

        return localView1;        
	}

	private DisplayItem getEntry(int paramInt) {
		return (DisplayItem) this.activity.appItems.get(paramInt);
	}
}
