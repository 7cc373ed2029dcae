/*
 * Supplies the gallery's pages from the activity's path list, building a new ZoomImageView for
 * each position around a bitmap decoded on demand by Main.getScaledBitmap. Each decode is also
 * stored in Main's shared currentBitmap field, so that field holds whichever page was built last.
 * No view is reused, and getItem and getItemId return fixed placeholder values.
 */
package com.drarivik.mPrivacy.myView;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.drarivik.mPrivacy.R;

public final class GalleryAdapter extends BaseAdapter {
	final Main main;
	public Context context;

	public GalleryAdapter(Main main, Context context) {
		super();
		this.main = main;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return main.paths.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Quality 3 is passed on to decodeScaled's frame limits; null comes back for a position
		// outside the path list or a failed decode.
		main.currentBitmap = main.getScaledBitmap(position, 3);
		if (main.currentBitmap == null) {
			// A failed decode shows the bundled loading image instead, and skips the animated zoom
			// applied to real pages below.
			main.currentBitmap = BitmapFactory.decodeResource(main.getResources(),R.drawable.loadingbitmap);
			ZoomImageView imageView = new ZoomImageView(context,main.currentBitmap.getWidth(),main.currentBitmap.getHeight());
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			imageView.setImageBitmap(main.currentBitmap);
			return imageView;
		}
		ZoomImageView imageView = new ZoomImageView(context, main.currentBitmap.getWidth(),main.currentBitmap.getHeight());
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		imageView.setImageBitmap(main.currentBitmap);
		// Animates toward the view's base scale around the screen centre, using the screen size
		// Main records.
		imageView.zoomToAnimated(imageView.getBaseScale(), Main.screenWidth / 2, Main.screenHeight / 2,10F);
		return imageView;
	}
}
