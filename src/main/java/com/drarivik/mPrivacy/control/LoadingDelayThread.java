/*
 * Worker thread that holds the launch screen for about one second and then asks the loading
 * activity to route onward.
 */
package com.drarivik.mPrivacy.control;

/**
 * 延时退出启动界面线程<br/>
 * 保证启动界面显示至少一秒钟
 * 
 *
 */
final class LoadingDelayThread extends Thread{
	
	/** 外部Activity对象  */
	final LoadingActivity activity;
	
	/** 构造函数  
	 * @param loadingActivity 外部Activity对象 */
	LoadingDelayThread(LoadingActivity loadingActivity){
		this.activity = loadingActivity;
	}
	
    @Override
    public final void run(){
    	try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// Placed in finally so routing happens even if the sleep is interrupted; it runs on
			// this worker thread, not the UI thread.
			activity.routeAfterLaunch();
		}
    }
}
