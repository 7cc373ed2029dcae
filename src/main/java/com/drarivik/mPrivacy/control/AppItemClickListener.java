/*
 * Handles taps on the app-picker list: a tapped app row gets the lock image and slides out, and
 * its package is passed to the activity for hiding while storage is ready. The list stops taking
 * clicks for the tap. AnimationEndListener, attached to the slide, removes the entry, stores its
 * package in filterText and turns clicks back on once the slide ends.
 */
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

	AppItemClickListener(SelectAppActivity selectAppActivity) {
		this.activity = selectAppActivity;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Clicks are re-enabled when the row's animation ends, or at once where no animation starts.
		activity.appListView.setClickable(false);

		// Only app rows carry a holder tag; AppListAdapter leaves section headers untagged, so a
		// header tap lands in the else branch and only re-enables clicks.
		AppListViewHolder viewHolder = (AppListViewHolder) view.getTag();
		if (null != viewHolder) {
			String packageName = ((DisplayItem) activity.appItems
					.get(position)).getAppInfo().getPackageName();
			String label = ((DisplayItem) activity.appItems
					.get(position)).getAppInfo().getLabel();

			// the same app clicked again only refreshes the list
			if (activity.filterText.equals(packageName)) {
				activity.listAdapter.notifyDataSetChanged();
				activity.appListView.setClickable(true);
				return;
			}

            // The slide-out listener gets the row's position now and looks up the entry itself, so
            // it can remove that entry after other rows have moved.
            Animation slideOut = AnimationUtils.loadAnimation(activity
                    .getApplicationContext(), R.anim.movetoleft);

            viewHolder.lockIcon.setImageResource(R.drawable.lock);
            slideOut.setAnimationListener(new AnimationEndListener(this,
                    viewHolder, view, position, packageName, label));

            view.startAnimation(slideOut);
            // Hiding starts at once, while the slide plays, and only when storage is ready;
            // AnimationEndListener checks storage again before it removes the row.
            if (StorageFileUtils.isStorageReady()) {
                activity.hidePackageIfAllowed(packageName);
            }
            
            
        } else {
            activity.appListView.setClickable(true);
        }
    }
}
