package com.drarivik.mPrivacy.control;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.drarivik.mPrivacy.storage.StorageFileUtils;

/**
 * Finishes a row's slide-out. It drops the item from appItems and records its package as
 * filterText.
 */
final class AnimationEndListener implements Animation.AnimationListener {
	final AppListViewHolder holder;
	final View view;
	final int position;
	final String packageName;
	final String label;
	final AppItemClickListener outer;
	/** The row's entry at click time; removed by identity, since an earlier removal shifts positions. */
	final Object item;

	AnimationEndListener(AppItemClickListener itemClickListener,
			AppListViewHolder viewHolder, View rowView,
			int position, String packageName, String label) {
		this.outer = itemClickListener;
		this.holder = viewHolder;
		this.view = rowView;
		this.position = position;
		this.packageName = packageName;
		this.label = label;
		this.item = itemClickListener.activity.appItems.get(position);
	}

	public final void onAnimationStart(Animation animation)
	{
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationEnd(Animation animation) {

    	if (StorageFileUtils.isStorageReady()) {       

            holder.lockIcon.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            // The entry itself is removed: another row's slide-out may have ended first and
            // shifted the positions, and a second tap on this row finds it already gone.
            outer.activity.appItems.remove(item);
            outer.activity.listAdapter.notifyDataSetChanged();
            outer.activity.appListView.setClickable(true);
            outer.activity.filterText = packageName;
            
        } else {
            // Storage not ready: nothing was removed, so the list takes clicks again and no toast
            // is shown.
            outer.activity.appListView.setClickable(true);
            return;
        }
        
        
        Toast.makeText(outer.activity, this.label + "已加入保护程序列表", Toast.LENGTH_SHORT).show();
	}
}
