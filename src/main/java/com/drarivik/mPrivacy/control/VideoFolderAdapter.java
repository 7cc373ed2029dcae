/*
 * Backs the video folder grid: scanFolder walks a tree and collects files whose extension is a
 * known video type. Each folder with matches becomes one entry, with a thumbnail made from its
 * first file. getView shows that thumbnail scaled to 200 by 160, or a video logo when none could
 * be made, along with the folder name and count.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.update.MediaScanner;
import com.drarivik.mPrivacy.update.ScanResult;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists folders that directly hold videos. scanFolder runs on FolderScanTask's background thread;
 * each folder found is added on the handler's thread, followed by what == 1.
 */
final class VideoFolderAdapter extends BaseAdapter {
	/**
	 * Private, so the click listener reads items only through the position accessors.
	 */
	private ArrayList folders = new ArrayList();//保存所有视频文件夹集合
	LayoutInflater inflater;
	Handler handler;
	Context context;

	public VideoFolderAdapter(Activity context, Handler handler) {
		this.handler = handler;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		return folders.size();
	}

	public final Object getItem(int position) {
		return folders.get(position);
	}
	
	public final String getFolderPath(int position) {
		return ((ScanResult) folders.get(position)).folder;
	}
	
	public final ArrayList getFolderFiles(int position) {
		return ((ScanResult) folders.get(position)).files;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Folder - folder contains videos
		ScanResult folder = (ScanResult) folders.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.priimage_folder, null);
		} 
		
		// Every entry stores a BitmapDrawable, so the cast holds; its bitmap is null when
		// thumbnail creation failed.
		Bitmap bm = ((BitmapDrawable)folder.thumbnail).getBitmap();
		if (bm == null) {
			((ImageView)convertView.findViewById(R.id.ivPrv)).setImageResource(R.drawable.video_logo);
		} else {
			Bitmap b = bm;
		    // Scaling runs on every bind of the cell, so scrolling back to it builds the copy
		    // again.
		    b = Bitmap.createScaledBitmap(b, 200, 160, true);
		    
			((ImageView)convertView.findViewById(R.id.ivPrv)).setImageBitmap(b);
		}
		File f = new File(folder.folder);
		
		((TextView)convertView.findViewById(R.id.txtFolder)).setText(f.getName()+"("+folder.count+")");

		return convertView;
	}

	/**
	 * Scales the thumbnail so it fits into the cell
	 */
	private static Bitmap scaleThumbnail(Bitmap t) {
		Bitmap b = t;
		b = Bitmap.createScaledBitmap(t, 200, 160, true);
		return b;
	}

	/**
	 * This method scans the supplied folder recursively for videos
	 */
	final void scanFolder(String f) {
		String folder = f;
		File list_sub[], file_sub = new File(folder);
		list_sub = file_sub.listFiles();
		ScanResult result = new ScanResult();
		result.folder = folder;
		//遍历文件夹
		if(list_sub != null)
		{
			for(int i=0;i<list_sub.length;i++)
			{
				File f_sub = list_sub[i];
				if(f_sub.isDirectory())//是文件夹
				{
					// Unlike the image scan, every subfolder is entered, hidden ones included, and
					// no minimum file size applies.
					scanFolder(f_sub.getPath());
				}else{//不是文件夹
					String filename = f_sub.getName();
					if(filename.indexOf(".") >= 0)
					{
						// The extension is the upper-cased text after the last dot, so
						// clip.final.mp4 gives MP4; names without a dot are skipped.
						String extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toUpperCase();
						if(MediaScanner.getVideoTypes().contains(extension))//检测是否是视频文件
						{
							result.files.add(f_sub.getPath());
						}
					}
				}
		}
	}
		
		// if the result is not empty
		if (!result.files.isEmpty()) {
			result.count = result.files.size();
			// sending the message to the handler
			if (result.count > 0) 
			{
				// The first file in listFiles order supplies the folder's thumbnail, and the
				// platform does not define that order.
				String filePath = (String) result.files.get(0);
				Bitmap bitmap = null;
				try {
					if(Integer.parseInt(Build.VERSION.SDK) < 8)
					{
						bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
					}else{
						bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
					}
				} catch (Exception e) {}
				// The thumbnail is built here on the scanning thread, so getView does no decoding
				// beyond the rescale.
				result.thumbnail = new BitmapDrawable(bitmap);
				
				// 在界面线程加入列表（先于下面的消息），列表控件读取时扫描线程不改动它
				handler.post(new Runnable() {
					public void run() {
						folders.add(result);
					}
				});
				// Sent after the post, so queue order lets the add run before the handler
				// refreshes on what == 1.
				Message message = Message.obtain();
				message.what = 1;
				handler.sendMessage(message);
			}
		}

	}


}
