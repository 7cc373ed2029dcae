/*
 * Shows a fixed list of entries, each a title and an image resource, built once from two parallel
 * arrays. getView inflates picture_item for new cells and caches their two views in a
 * TitledImageHolder tag. On every bind it sets the text and image from the PictureItem at that
 * position.
 */
package com.drarivik.mPrivacy.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.mPrivacy.R;

import java.util.ArrayList;
import java.util.List;

public final class PictureAdapter extends BaseAdapter {

	private List items = new ArrayList();
	private LayoutInflater inflater;

	private PictureAdapter(String[] titles, int[] images, Context context) {
		inflater = LayoutInflater.from(context);
		// The length of images sets the count, so titles must have at least as many entries;
		// titles[i] is paired with images[i].
		for (int i = 0; i < images.length; i++) {
			items.add(new PictureItem(titles[i], images[i]));
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return items.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		TitledImageHolder holder;
		View itemView = convertView;
		// Recycled cells keep their holder in the tag, so view lookups run once per cell.
		if (convertView == null) {
			itemView = inflater.inflate(R.layout.picture_item, null);
			holder = new TitledImageHolder();
			holder.title = (TextView) itemView.findViewById(R.id.title);
			holder.image = (ImageView) itemView.findViewById(R.id.image);
			itemView.setTag(holder);
		} else {
			holder = (TitledImageHolder) convertView.getTag();
		}
		holder.title.setText(((PictureItem) items.get(position)).getTitle());
		holder.image.setImageResource(((PictureItem) items.get(position)).getImageRes());

		return itemView;
	}


}
