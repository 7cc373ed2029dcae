package com.drarivik.mPrivacy.control;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.appinfo.DisplayItem;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final SelectAppActivity activity;

	AppItemClickListener(SelectAppActivity paramSelectAppActivity) {
		this.activity = paramSelectAppActivity;
	}

	public final void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Clicks are re-enabled when the row's animation ends, or at once where no animation starts.
		activity.appListView.setClickable(false);

		AppListViewHolder viewHolder = (AppListViewHolder) paramView.getTag();
		// Header rows carry no holder tag, so clicks on them are ignored.
		if (null != viewHolder) {
			String str = ((DisplayItem) activity.appItems
					.get(paramInt)).getAppInfo().getPackageName();
			String str1 = ((DisplayItem) activity.appItems
					.get(paramInt)).getAppInfo().getLabel();

			// the same app clicked again only refreshes the list
			if (activity.filterText.equals(str)) {
				activity.listAdapter.notifyDataSetChanged();
				activity.appListView.setClickable(true);
				return;
			}

            // Slides the row out; the matching list removal happens when the animation ends.
            Animation localAnimation = AnimationUtils.loadAnimation(activity
                    .getApplicationContext(), R.anim.movetoleft);

            viewHolder.lockIcon.setImageResource(R.drawable.lock);
            localAnimation.setAnimationListener(new AnimationEndListener(this,
                    viewHolder, paramView, paramInt, str, str1));

            paramView.startAnimation(localAnimation);
            if (StorageFileUtils.isStorageReady()) {
                // The package is hidden when the click happens, not at the end of the animation.
                // Each step checks storage separately.
                activity.hidePackageIfAllowed(str);
            }
            
            
        } else {
            activity.appListView.setClickable(true);
        }
    }
}
