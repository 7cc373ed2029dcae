/*
 * Grid adapter for the image picker, with one cell per entry in the activity's imagePaths. getView
 * recycles cells through ImageViewHolder, shows check boxes only after showCheckBoxes, and binds
 * an ImageItemClickListener to each position. It asks ImageLoader for a thumbnail: a bitmap
 * returned at once is drawn and saved to the temp path, and otherwise a placeholder stays until
 * ImageThumbnailLoadCallback fills the cell. checkedItems is read, changed and cleared by the
 * click listeners, ImageEncryptThread and the state receiver.
 */
package com.drarivik.mPrivacy.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.ImageFiles;
import com.drarivik.common.util.ImageLoader;
import com.drarivik.mPrivacy.util.StoragePaths;

final class ImageAdapter extends BaseAdapter
{
    final SelectImageActivity activity;
    /**
     * Holds checked positions, not paths. Unchecking deletes the key instead of storing false, so
     * size() equals the number of checked cells; ImageEncryptThread skips keys at or beyond the
     * list size.
     */
    SparseBooleanArray checkedItems = new SparseBooleanArray();
    private LayoutInflater inflater;
    Handler handler;
    private ImageLoader imageLoader;
    /**
     * Set to true by showCheckBoxes; nothing in this class sets it back to false.
     */
    private boolean selectionMode;

    public ImageAdapter(final SelectImageActivity activity_, Context context, Handler handler_){
        activity = activity_;
        handler = handler_;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Covers positions 0 to imagePaths.size()-1 and does nothing on an empty list. The boxes
     * redraw only when the grid is refreshed.
     */
    public void setAllChecked(boolean checked){
        for (int i = 0; i < activity.imagePaths.size(); i++) {
            if (checked) 
                checkedItems.append(i, true);
            else 
                checkedItems.delete(i);
        }
    }

    @Override
    public int getCount()
    {
        return activity.imagePaths.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for every position, so callers must look up imagePaths by position instead.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageViewHolder holder;
        View vi = convertView;
        // A recycled convertView already carries its holder as its tag; only a new cell is
        // inflated and looked up.
        if (vi == null) {
            vi = inflater.inflate(R.layout.priimage_item, null);
            holder = new ImageViewHolder( this );
            holder.checkBox = (CheckBox) vi.findViewById(R.id.cb_image_item);
            holder.clickLayout = (FrameLayout) vi.findViewById(R.id.clicklayout);
            holder.imageView = (ImageView) vi.findViewById(R.id.image);
            vi.setTag(holder);
        } else {
            holder = (ImageViewHolder) vi.getTag();
        }

        // 按需求判断是否展示CheckBox
        if (!isSelectionMode()) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }

        // The check state is set on every bind, because a recycled cell may still show the
        // previous position's state.
        if (checkedItems.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // A new listener is made on each bind, so the click always refers to the position this
        // cell currently shows.
        holder.clickLayout.setOnClickListener(new ImageItemClickListener(this, holder, position));
        String path = activity.imagePaths.get(position);
        final String thumbnailPath = StoragePaths.getTempPath(path);
        // The path tag lets ImageThumbnailLoadCallback find this cell later, and miss it once the cell
        // shows another path.
        holder.imageView.setTag(path);
        // A non-null result is drawn straight away and written to the thumbnail path. On null the
        // placeholder stays until the callback finds the cell by its path tag.
        Bitmap bmp = imageLoader.loadImage(1, path, path, new ImageThumbnailLoadCallback(this, path, thumbnailPath));
        if(null == bmp) {
            holder.imageView.setImageResource(R.drawable.loadingbitmap);
        } else {
            holder.imageView.setImageBitmap(bmp);
            ImageFiles.saveThumbnail(thumbnailPath, bmp);
        }

        return vi;
    }

    /**
     * Only sets the flag; cells pick it up on their next getView, so the caller must refresh the
     * grid.
     */
    public void showCheckBoxes()
    {
        selectionMode = true;
    }

    private boolean isSelectionMode()
    {
        return selectionMode;
    }


}
