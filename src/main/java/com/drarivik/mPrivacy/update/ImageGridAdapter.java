/*
 * Backs a grid of encrypted media entries, each a MediaItem in items with its encrypted path kept
 * at the same index in paths. getView binds a thumbnail, an optional file-name label and a
 * checkbox. It also attaches click listeners that either post messages to handler or toggle
 * selection, depending on whether edit mode shows the checkboxes. Checked positions live in
 * checkedPositions and are mirrored in each MediaItem's selected flag. Deletes and decrypts are
 * queued as CryptItem requests on a CryptService, and decrypts that stop early report through
 * handler messages 9 and 10.
 */
package com.drarivik.mPrivacy.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.mPrivacy.util.ImageFiles;
import com.drarivik.common.util.ImageLoader;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.remote.CryptItem;
import com.drarivik.mPrivacy.remote.CryptOperation;
import com.drarivik.mPrivacy.remote.CryptService;
import com.drarivik.mPrivacy.storage.StorageFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImageGridAdapter extends BaseAdapter {
	/**
	 * Only the value 2 changes behavior: getView then shows each file's name, without its
	 * extension, as a label in the cell.
	 */
	private int mode;
	private Context context;
	public SparseBooleanArray checkedPositions = new SparseBooleanArray();
	/**
	 * Both aliases point to the array created above, so a change made through any of the three
	 * names is seen through all; reassigning checkedPositions would leave the aliases on the old
	 * array.
	 */
	public final SparseBooleanArray selectedItems = checkedPositions, checkedItems = checkedPositions;
	/**
	 * items and paths are parallel: every add, remove and clear below touches both at the same
	 * index, so paths.get(i) is the encrypted path of items.get(i).
	 */
	List items;
	ArrayList paths;
	private boolean editMode;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	Handler handler;
	GridView gridView;

	public ImageGridAdapter(Context context, Handler handler, GridView gridView,
			int mode) {
		this.context = context;
		this.handler = handler;
		this.mode = mode;
		items = new ArrayList();
		paths = new ArrayList();

		inflater = LayoutInflater.from(context);

		this.gridView = gridView;
		imageLoader = ImageLoader.getInstance();

	}

	public final void addItem(Bitmap thumbnail, String path,
			long size, String encryptedPath, String title) {
		MediaItem item = new MediaItem(this);
		item.selected = false;
		item.thumbnail = thumbnail;
		item.path = path;
		item.encryptedPath = encryptedPath;
		item.size = size;
		item.title = title;
		items.add(item);
		paths.add(encryptedPath);
	}

	public final ArrayList getPaths() {
		return paths;
	}

	public final void clearItems() {
		this.items.clear();
		this.paths.clear();

	}

	public final void deleteChecked(boolean image,
			CryptService service) {
		// Keys come back in ascending order, so walking from the last key removes the highest
		// positions first and the lower keys still point at the right items; with {1, 3} checked,
		// removing 1 first would shift the item at 3 down to 2.
		for (int i = checkedPositions.size() - 1; i >= 0; i--) {
			int position = checkedPositions.keyAt(i);
			// Each checked item queues a delete of its encrypted file and drops its cached
			// thumbnail before it leaves both lists.
			deleteEncrypted(((MediaItem) items.get(position)).getEncryptedPath(),
					image, service);
			ImageFiles.deleteThumbnail(((MediaItem) items.get(position)).getPath());
			items.remove(position);
			paths.remove(position);
		}
		// The positions no longer match the shortened lists, so they are dropped after the loop.
		checkedPositions.clear();
	}

	public final boolean hasSelection() {
		// Only positions below the current item count are tested, so keys past the end of the list
		// do not count as a selection.
		for (int i = 0; i < this.items.size(); i++) {
			if (checkedPositions.get(i)) {
				return true;
			}
		}
		return false;
	}

	public final List getItems() {
		return items;
	}

	public final int decryptItem(MediaItem item, boolean imgAlbum,
			CryptService service) {
		
		return doDecrypt(item, imgAlbum, service);
	}

	private static int deleteEncrypted(String encryptPath, boolean image,
			CryptService service) {

		// Returns 0 without contacting the service when there is no encrypted file, otherwise 1
		// whether or not the remote call succeeded; deleteChecked ignores the result.
		if (encryptPath == null) {
			return 0;
		}

		CryptItem item = new CryptItem();
		item.srcPath = encryptPath;

		if (image) {
			item.operation = CryptOperation.DELETE_IMAGE;
		} else {
			item.operation = CryptOperation.DELETE_VIDEO;
		}

		try {
			service.addItem(item);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return 1;
	}

	/**
	 * Returns 1 only when a decrypt request was handed to the service. Returns 0 for no encrypted
	 * path, an existing plain file (message 9), no service, a failed space check (message 10), or a
	 * failed service call.
	 */
	private int doDecrypt(MediaItem mediaItem, boolean imgAlbum,
			CryptService service) {

		File file;
		CryptItem cryptItem;
		if (null == mediaItem.getEncryptedPath()) {
			return 0;
		}
		file = new File(mediaItem.getPath());
		if (file.exists()) {
			// the original file is already there
			handler.sendEmptyMessage(9);
			return 0;
		}
		if (null == service) {
			return 0;
		}

		cryptItem = new CryptItem();
		cryptItem.srcPath = mediaItem.getEncryptedPath();
		if (StorageFileUtils.checkFreeSpace(cryptItem.srcPath, 3) == -1L) {
			// not enough free space to restore the file
			handler.sendEmptyMessage(10);
			return 0;
		}
		// The plain path, shown above not to exist yet, becomes the restore destination.
		cryptItem.destPath = mediaItem.getPath();
		cryptItem.size = mediaItem.getSize();
		cryptItem.flag = 0;
		Log.d("远程调用解密", cryptItem.srcPath);
		if (imgAlbum) {
			cryptItem.operation = CryptOperation.DECRYPT_IMAGE;
		} else {
			cryptItem.operation = CryptOperation.DECRYPT_VIDEO;
		}
		try {
			service.addItem(cryptItem);
		} catch (RemoteException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	/**
	 * Adding or removing every index keeps checkedPositions and each item's selected flag in step;
	 * deselecting deletes keys instead of storing false, so keyAt in deleteChecked only sees
	 * checked positions.
	 */
	public final void selectAll(boolean selectAll) {
		for (int i = 0; i < items.size(); i++) {
			if (selectAll) {
				checkedPositions.append(i, true);
			} else {
				checkedPositions.delete(i);
			}
			((MediaItem) items.get(i)).setSelected(selectAll);
		}

	}

	/**
	 * setAllSelected, setAllChecked, hasChecked, processSelected, processItem and getEntries only
	 * forward to the methods above.
	 */
	public final void setAllSelected(boolean selectAll) {
		selectAll(selectAll);
	}

	public final void setAllChecked(boolean selectAll) {
		selectAll(selectAll);
	}

	public final boolean hasChecked() {
		return hasSelection();
	}

	public final void processSelected(boolean image, CryptService service) {
		deleteChecked(image, service);
	}

	public final int processItem(MediaItem item, boolean imgAlbum, CryptService service) {
		return decryptItem(item, imgAlbum, service);
	}

	public final ArrayList getEntries() {
		return getPaths();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableItemHolder holder;
		View itemView = convertView;
		// A new cell is inflated and its views cached in a CheckableItemHolder tag, and a recycled
		// cell reuses that holder; mode is fixed at construction, so a holder has a label exactly
		// when mode is 2.
		if (convertView == null) {
			itemView = inflater.inflate(R.layout.priimage_item, null);
			holder = new CheckableItemHolder(ImageGridAdapter.this);
			holder.checkBox = (CheckBox) itemView
					.findViewById(R.id.cb_image_item);
			holder.frame = (FrameLayout) itemView.findViewById(R.id.clicklayout);
			
			if (mode == 2) {
				holder.label = (TextView) itemView.findViewById(R.id.priimage_item_text);
				holder.label.setVisibility(View.VISIBLE);
			}
			
			holder.image = (ImageView) itemView.findViewById(R.id.image);
			itemView.setTag(holder);
		} else {
			holder = (CheckableItemHolder) convertView.getTag();
		}
		// Checkbox visibility is also the switch the click listeners read to tell edit mode from
		// normal mode.
		if (!editMode) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		
		// Listeners are rebuilt on every bind because a recycled cell may now show a different
		// position from the one it was created for.
		holder.frame.setOnLongClickListener(new ItemLongClickListener(this, holder,
				position));
		holder.frame.setOnClickListener(new ItemClickListener(this, holder, position));
		holder.checkBox.setChecked(((MediaItem) items.get(position)).isSelected());
		String path = ((MediaItem) items.get(position)).getPath();
		if (mode == 2) {
			// Shows the text between the last slash and the last dot, so /sdcard/a/photo.jpg gives
			// photo.
			holder.label.setText(path.subSequence(path.lastIndexOf("/") + 1,
					path.lastIndexOf("."))); 
			holder.label.setTextColor(context.getResources().getColor(R.color.black));
		}
		// Tagging the image view with its path lets ThumbnailCallback find it later and leave it
		// alone once the cell has been rebound to another path.
		holder.image.setTag(path);
		
		Bitmap bitmap = imageLoader.loadBitmap(2, path, path,
				new ThumbnailCallback(ImageGridAdapter.this, path));
		// A null result means no bitmap yet, so the loading drawable stays until the callback
		// supplies one.
		if (bitmap == null) {
			holder.image.setImageResource(R.drawable.loadingbitmap);
		} else {
			holder.image.setImageBitmap(bitmap);
		}
		return itemView;
	}

	/**
	 * @param editMode the editMode to set
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * @return the editMode
	 */
	public boolean isEditMode() {
		return editMode;
	}

}
