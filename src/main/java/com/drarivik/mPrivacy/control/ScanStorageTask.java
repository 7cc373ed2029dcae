/*
 * Background task that rebuilds the adapter's folder list by scanning the secondary storage mount
 * point, when it is a separate volume, then primary external storage, and finally sends a message
 * with what code 2 to the handler. The activity, adapter and handler come from the constructor;
 * the adapter's folders list is replaced and filled on the worker thread, so the UI side should
 * read it only after that message arrives.
 */
package com.drarivik.mPrivacy.control;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.drarivik.mPrivacy.util.StorageUtils;

import java.util.ArrayList;

/**
 * 后台异步扫描文件夹的异步任务类
 *
 */
final class ScanStorageTask extends AsyncTask{

	/**
	 * 外部Activity对象
	 */
    final ImageFoldersActivity activity;
    
    /**
	 * 文件夹列表及扫描方法所在的对象
	 */
    ImageFolderAdapter folders;
    
    /**
     * 主线程handler，后台扫描完成后向其发送消息
     */
    Handler handler;
    
    //后台扫描文件夹
    @Override
    protected final Object doInBackground(Object[] args){
    	// A fresh list is assigned before scanning, so results from an earlier run are dropped
    	// rather than appended to.
    	folders.folders = new ArrayList();
		String str_extPath = Environment.getExternalStorageDirectory().getPath();
		
		//支持多外部存储卡
		String str_extPathSd = StorageUtils.getMountPoint();
			
		// The mount point is skipped when null, empty, or lying under primary storage, e.g.
		// primary /storage/emulated/0 and mount /storage/emulated/0/usb, since scanning primary
		// storage already covers it.
		if(str_extPathSd != null && !str_extPathSd.equals("") &&
				!str_extPathSd.contains(str_extPath+"/")){
			folders.scanFolder(str_extPathSd);//遍历多个SD卡下的文件夹
		}
			
		folders.scanFolder(str_extPath);//遍历手机存储
		// Message.obtain takes a pooled message; what is set to 2 so the handler can tell that
		// scanning has finished.
		Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessage(msg);	
        return null;
    }
    
    //background处理进度的回调函数，不需要展示进度信息
    @Override
    protected final void onProgressUpdate(Object[] args){
    	
    }

    /**
     * 构造函数
     */
    public ScanStorageTask(ImageFoldersActivity act, 
    		ImageFolderAdapter adapter, Handler handler){
        	this.activity = act;
        	this.handler = handler;
        	this.folders = adapter;
    }
	
    private Void scanStorage(){
    	folders.folders = new ArrayList();
		String str_extPath = Environment.getExternalStorageDirectory().getPath();
		
		//支持多外部存储卡
		String str_extPathSd = StorageUtils.getMountPoint();
			
		if(str_extPathSd != null && !str_extPathSd.equals("") &&
				!str_extPathSd.contains(str_extPath+"/")){
			folders.scanFolder(str_extPathSd);//遍历多个SD卡下的文件夹
		}
			
		folders.scanFolder(str_extPath);//遍历手机存储
		Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessage(msg);	
        return null;
    }

    private static void updateProgress(){
    }
}
