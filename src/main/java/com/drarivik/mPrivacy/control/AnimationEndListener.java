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
	final String path;
	final String label;
	final AppItemClickListener outer;
	/** The row's entry at click time; removed by identity, since an earlier removal shifts positions. */
	final Object item;

	AnimationEndListener(AppItemClickListener paramAppItemClickListener,
			AppListViewHolder paramAppViewHolder, View paramView,
			int paramInt, String paramString1, String paramString2) {
		this.outer = paramAppItemClickListener;
		this.holder = paramAppViewHolder;
		this.view = paramView;
		this.position = paramInt;
		this.path = paramString1;
		this.label = paramString2;
		this.item = paramAppItemClickListener.activity.appItems.get(paramInt);
	}

	public final void onAnimationStart(Animation paramAnimation)
	{
	}

	public final void onAnimationRepeat(Animation paramAnimation)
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
            outer.activity.filterText = path;
            
        } else {
            // Storage not ready: nothing was removed, so the list takes clicks again and no toast
            // is shown.
            outer.activity.appListView.setClickable(true);
            return;
        }
        
        
        // A duration of 0 is LENGTH_SHORT.
        StringBuilder localStringBuilder = new StringBuilder();
        StringBuilder localStringBuilder2 = localStringBuilder.append(this.label).append("已加入保护程序列表");
        String str = localStringBuilder2.toString();
        Toast localToast = Toast.makeText(outer.activity, str, 0);
        localToast.show();
	}
}
