/*
 * List adapter for the video picker, built like ImageAdapter but over the activity's videoPaths.
 * Each cell reuses the priimage_item layout with its title text shown, and gets a
 * VideoItemCheckListener for its position. Thumbnails come from ImageLoader: a bitmap available at
 * once is saved and drawn, and otherwise the video logo stays until VideoThumbnailLoadCallback
 * finds the cell. VideoEncryptThread reads checkedItems and clears it afterwards.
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
import android.widget.TextView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.util.ImageFiles;
import com.drarivik.common.util.ImageLoader;
import com.drarivik.mPrivacy.util.StoragePaths;

final class VideoAdapter extends BaseAdapter
{
	final SelectVideoActivity activity;
    SparseBooleanArray checkedItems = new SparseBooleanArray();// 存放checkBox选中的位置
    private LayoutInflater inflater;
    Handler handler;
    private ImageLoader imageLoader;
    private boolean selectionMode;

    public VideoAdapter(final SelectVideoActivity activity_, Context context, Handler handler_){
    	activity = activity_;
    	handler = handler_;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Covers positions 0 to videoPaths.size()-1. Deleting keys instead of storing false keeps
     * checkedItems.size() equal to the checked count that the encrypt thread iterates over.
     */
    public void setAllChecked(boolean checked)
    {
        for (int i = 0; i < activity.videoPaths.size(); i++) {
            if (checked) checkedItems.append(i, true);// 如果true，选中为所有的位置
            else checkedItems.delete(i);
        }
    }

    @Override
    public int getCount()
    {
        return activity.videoPaths.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, boxed, rather than the path; callers look up videoPaths
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        VideoViewHolder holder;
        View vi = convertView;
        // Only a new cell is inflated and looked up; a recycled one brings its holder in its tag.
        if (vi == null) {
            vi = inflater.inflate(R.layout.priimage_item, null);
            holder = new VideoViewHolder( this );
            holder.titleView = (TextView) vi.findViewById(R.id.priimage_item_text);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.checkBox = (CheckBox) vi.findViewById(R.id.cb_image_item);
            holder.container = (FrameLayout) vi.findViewById(R.id.clicklayout);
            holder.thumbnailView = (ImageView) vi.findViewById(R.id.image);
            vi.setTag(holder);
        } else {
            holder = (VideoViewHolder) vi.getTag();
        }

        // 按需求判断是否展示CheckBox
        if (!isSelectionMode()) holder.checkBox.setVisibility(View.GONE);
        else holder.checkBox.setVisibility(View.VISIBLE);

        // Set on every bind, so a recycled cell doesn't keep the previous row's check.
        if (checkedItems.get(position)) holder.checkBox.setChecked(true);
        else holder.checkBox.setChecked(false);

        holder.container.setOnClickListener(new VideoItemCheckListener( this, holder, position));

        final String path = activity.videoPaths.get(position);
        // The title is the text between the last '/' and the last '.', so /sdcard/Movies/trip.mp4
        // gives trip. A path with no '.' after its last '/' makes subSequence throw
        // IndexOutOfBoundsException.
        holder.titleView.setText( path.subSequence(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
        // The path tag lets VideoThumbnailLoadCallback find this cell later.
        holder.thumbnailView.setTag(path);
        String tempPath = StoragePaths.getTempPath(path);
        // On null the video logo is shown and the callback takes over, finding the cell through
        // the tag set above.
        Bitmap bmp = imageLoader.loadImage(3, path, path, new VideoThumbnailLoadCallback( this, path, tempPath));
        if (null == bmp)
            holder.thumbnailView.setImageResource(R.drawable.video_logo);
        else {
            ImageFiles.saveThumbnail(tempPath, bmp);
            holder.thumbnailView.setImageBitmap(bmp);
        }
        return vi;
    }

    /**
     * 使CheckBox显示 并响应按下事件
     */
    public void showCheckBoxes()
    {
        // Cells pick up the flag only on their next bind, so the list must be refreshed after this
        // call. Nothing here turns the flag back off.
        selectionMode = true;
    }

    private boolean isSelectionMode()
    {
        return selectionMode;
    }
}
