package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenForumClickListener implements DialogInterface.OnClickListener{

	/** 外部Activity对象  */
	final Activity activity;
	/** 构造方法 
	 * @param activity 外部Activity对象 */
	OpenForumClickListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://forum.example/")));
		activity.finish();
		System.exit(0);
	}
}
