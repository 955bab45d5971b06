/*
 * Serves as the process-wide Application: on start it stores itself and its application context in
 * static fields, configures the image loader, crash handler, map SDK and event system, and creates
 * an empty alarm list. Static accessors hand other code the instance, context and that alarm list.
 * clearalarm cancels the broadcast alarm for each list entry and then empties the list, so it
 * needs onCreate to have run first.
 */
package com.neusoft.jmssc.application;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.neusoft.jmssc.app.jmpatient.listener.EventMashl;
import com.neusoft.jmssc.app.jmpatient.timer.CallAlarm;
import com.neusoft.jmssc.app.jmpatient.vo.TestDate;
import com.neusoft.jmssc.app.util.CrashHandler;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PatientApp extends Application {
	private static PatientApp  mInstance ;
	private static Context mContext;
	public static boolean loginFlag = false;
	public static boolean screenLock = false;
	/**
	 * Null until onCreate assigns an empty list; setAlarmList swaps in whatever list the caller
	 * passes, and clearalarm works on the current one.
	 */
	private static List<TestDate> alarmList = null;
	private boolean isForceUpdate = false;
	private boolean hasNewMessage = false;

	public boolean isHasNewMessage() {
		return hasNewMessage;
	}

	public void setHasNewMessage(boolean hasNewMessage) {
		this.hasNewMessage = hasNewMessage;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mContext = getApplicationContext();
		initImageLoader(getApplicationContext());
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		SDKInitializer.initialize(this);
		EventMashl.getEventMashl().EventMashlInit();
		alarmList= new ArrayList<TestDate>();
	}


	public static void initImageLoader(Context context) {
		 File cacheDir = StorageUtils.getOwnCacheDirectory(context, "topnews/Cache");
		Log.d("cacheDir",cacheDir.getPath());
		 // Uses three loader threads at below-normal priority, LIFO order so the most recently
		 // requested image loads first, MD5-named files in a size-unbounded disk cache, and one
		 // cached size per image in memory.
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs()
				.build();
		// Must run before any ImageLoader display call, which is why onCreate calls it first.
		ImageLoader.getInstance().init(config);
	}

	// 单例模式中获取唯一的PatientApp实例
	public static synchronized PatientApp getInstance() {
		return mInstance;
	}

	// 返回全局Context实例
	public static Context getContext() {
		return mContext;
	}

	public static void showResponseDialog(Context ctx, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
				.setTitle("提示").setMessage(message);
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}
	public void setForceUpdate(boolean forceUpdate) {
		isForceUpdate = forceUpdate;
	}
	
	public boolean isUpdateForce() {
		return isForceUpdate;
	}
	public static List<TestDate> getAlarmList() {
		return alarmList;
	}

    public static void setAlarmList(List<TestDate> alarmList) {
		PatientApp.alarmList = alarmList;
	}
  
    //退出程序
    public void exit(){
    	// Ends the whole process with status 0 without finishing activities.
    	System.exit(0);
    }


	public static void clearalarm() {
		 Intent intent = new Intent(mContext, CallAlarm.class);  
		 // A PendingIntent matches an existing alarm only if its target, action and request code
		 // equal those used when scheduling, so this action must mirror the scheduling intent.
		 intent.setAction("B.ACTION");
		 PendingIntent sender;  
		 AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);  
		 
	    // With an empty list nothing is cancelled and the clear below does nothing.
	    for (int i = 0; i < getAlarmList().size(); i++) {
	    	sender = PendingIntent.getBroadcast(mContext, getAlarmList().get(i).requestCode, intent, PendingIntent.FLAG_ONE_SHOT);  
	    	System.out.println(i+"=====pend_times");
	           am.cancel(sender);
	    }
	    // Emptied afterwards so the list no longer names alarms that were just cancelled.
	    getAlarmList().clear();

	}

   
}
