/*
 * Backs the image folder grid: scanFolder walks a directory tree on a scanning thread and builds
 * one entry per folder holding qualifying images. getView renders each entry with its name, count
 * and cached thumbnail. The position accessors give path, count and file list to the item click
 * listener.
 */
package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.update.MediaScanner;
import com.drarivik.mPrivacy.update.ScanResult;
import com.drarivik.mPrivacy.util.AppConstants;
import com.drarivik.common.util.ImageCache;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists folders that directly hold images. Thumbnails come from the shared ImageCache and may
 * arrive later through FolderThumbnailLoadCallback.
 */
final class ImageFolderAdapter extends BaseAdapter{
	/**
	 * ScanResult entries in discovery order, changed only through runnables posted to the handler.
	 */
	ArrayList folders = new ArrayList();//保存所有图片文件夹集合
	LayoutInflater inflater;
	Handler handler;
	Context context;
	private ImageCache imageCache;
	Bitmap thumbnail;
	final ImageFoldersActivity activity;

	public ImageFolderAdapter(ImageFoldersActivity activity, Activity context, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageCache = ImageCache.getInstance();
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
	
	public final int getFileCount(int position) {
		return ((ScanResult) folders.get(position)).count;
	}

	public final ArrayList getFolderFiles(int position) {
		return ((ScanResult) folders.get(position)).files;
	}
	
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Folder - folder contains images
		ScanResult folder = (ScanResult) folders.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.priimage_folder, null);
		} 
		
		File f = new File(folder.folder);
		
		((TextView)convertView.findViewById(R.id.txtFolder)).setText(f.getName()+"("+folder.count+")");
		//从缓存中获取缩略图
		ImageView imageView = (ImageView) convertView.findViewById(R.id.ivPrv);
		// The folder path is the tag so the thumbnail callback can find this cell later; a
		// recycled cell gets the new tag, which keeps a stale result out of it.
		String tag = ((ScanResult) folders.get(position)).folder;
		imageView.setTag(tag);
		
		// When this returns null the placeholder shows, and the callback may set the image once
		// loading ends.
		Bitmap thumbnailBitmap = imageCache.loadThumbnail(position, ((ScanResult)folders.get(position)).files, tag, new FolderThumbnailLoadCallback(this, tag));
		if(thumbnailBitmap == null){
			imageView.setImageResource(R.drawable.loadingbitmap);
		}else{
			imageView.setImageBitmap(thumbnailBitmap);
		}
		
		return convertView;
	}

	


	/**
	 * This method scans the supplied folder recursively for images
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
					// Hidden folders, meaning any name starting with a dot, plus thumbnails and
					// theme folders, are not descended into.
					if(!(f_sub.getName().equals(".thumbnails") || f_sub.getName().equals("thumbnails") || f_sub.getName().startsWith(".") || f_sub.getName().equals("theme"))){
						scanFolder(f_sub.getPath());
					}
				}else{//不是文件夹
					// Size is cut to whole kilobytes and must exceed the threshold strictly: with
					// MIN_SIZE_KB 20, a 20,480-byte file gives 20 and is skipped, while 21,504
					// bytes gives 21 and is kept.
					if(f_sub.length()/1024 > AppConstants.MIN_SIZE_KB){
						String filename = f_sub.getName();
						if(filename.indexOf(".") >= 0)
						{
							// Only the text after the last dot counts, upper-cased to match the
							// type list: holiday.backup.jpg gives JPG.
							String extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toUpperCase();
							if(MediaScanner.getImageTypes().contains(extension))//检测是否是图片文件
							{
								result.files.add(f_sub.getPath());
							}
						}
					}
				}
		}
	}
		
		// if the result is not empty
		if (!result.files.isEmpty()) {
			// Subfolders were scanned during the loop above, so a folder's entry is posted after
			// the entries of its subfolders.
			result.count = result.files.size();
			// One what == 1 message per added folder lets the screen refresh as results come in.
			// 在界面线程加入本次扫描的列表（先于该消息），列表控件读取时扫描线程不改动它
			final ArrayList list = folders;
			// Posting the add before sending the message keeps queue order, so the list has grown
			// by the time what == 1 triggers the refresh.
			handler.post(new Runnable() {
				public void run() {
					list.add(result);
				}
			});
			Message message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
		}
		

	}


}
