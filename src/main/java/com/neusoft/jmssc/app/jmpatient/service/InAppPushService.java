/*
 * Turns each pushed message delivered by PushServiceBase into a status-bar notification that opens
 * WelcomeActivity when tapped, then broadcasts one of two actions so screens can refresh.
 * onPushMessage uses Notification.Builder on API 11 and above and the legacy Notification fields
 * below that. getNotification converts the builder for the running API level.
 */
package com.neusoft.jmssc.app.jmpatient.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.WelcomeActivity;
import com.neusoft.jmssc.app.jmpatient.vo.PushMessageBean;

import java.util.List;
import java.util.Random;

/**
 * IM消息推送Service
 *
 */
@SuppressLint("NewApi")
public class InAppPushService extends PushServiceBase {
	
	public static final int NOTIFY_MESSAGES = 1023;
	
	/**
	 * Gives each notification a random id, so a new message appears beside earlier ones instead of
	 * replacing them.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	
	@SuppressWarnings("deprecation")
	private String getTopActivity() {
		ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		String className = null;
	
		if(runningTaskInfos != null && runningTaskInfos.size() > 0) {
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
			className = runningTaskInfo.topActivity.getClassName();
		}
		return className;
	}
	
	@SuppressLint("NewApi")
	private static Notification getNotification(Notification.Builder builder) {
		if(builder == null) return null;
		Notification notification = null;
		
		// The first test holds whenever SDK_INT is 16 or higher, so build() is used there; on 11
		// to 15 both remaining branches call the older getNotification().
		if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT || Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
            notification = builder.build();
        } else if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT || Build.VERSION_CODES.JELLY_BEAN == Build.VERSION.SDK_INT) {
        	notification = builder.getNotification();
        } else {
            notification = builder.getNotification();
        }
		
		return notification;
	}

	@Override
	public void onPushMessage(PushMessageBean msg) {
		Log.e("pp", "hi"+msg.getOperation());
		// Messages without a type are dropped before any notification or broadcast, since the type
		// decides which broadcast is sent below.
		if(msg.getMessage_type()==null){
			return;
		}
		NotificationManager notificationManager = (NotificationManager) 
				getSystemService(NOTIFICATION_SERVICE);
		
		// The title fills the ticker, the heading and the body alike; no other text from the
		// message is shown.
		String tickerText = msg.getMessage_title();
		String title = msg.getMessage_title();
		String message = msg.getMessage_title();
		
		//1. 创建notification对象
		//2. 创建一个notification时，必须为其指定三个属性，分别是图标、文本以及该通知的时间
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){//android 11
			Notification.Builder builder = new Notification.Builder(this);
			Intent i=new Intent();
			i.setClass(getApplicationContext(), WelcomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
			
            //指定该通知与一个intent关联，当用户点击该通知时，将会启动该intent中指定的组件
			PendingIntent pendingIntent=PendingIntent.getActivity(getApplicationContext(),0, i,PendingIntent.FLAG_UPDATE_CURRENT);
		
			builder.setContentIntent(pendingIntent);
			builder.setSmallIcon(R.drawable.icon_144);
			
			
			builder.setTicker(tickerText);//The text which appears in the status bar.
			builder.setContentText(message);//设置文本内容
			builder.setAutoCancel(true);
			builder.setWhen(System.currentTimeMillis());//设置该通知发生的时间
			builder.setContentIntent(pendingIntent);
			builder.setContentTitle(title);//Set the title (first row) of the notification, in a standard layout.
			builder.setDefaults(Notification.DEFAULT_ALL);//使用全部默认的提示效果
			
			Notification myNoti = getNotification(builder);

			//3. 在NotificationManager中注册这个通知
			notificationManager.notify(random.nextInt(), myNoti);

		}else{//android 11 previous
			Notification notification = new Notification();
			notification.icon = R.drawable.icon_144;
			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.tickerText = tickerText;
			Intent i=new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
			i.setClass(getApplicationContext(),WelcomeActivity.class);

			PendingIntent intent=PendingIntent.getActivity(getApplicationContext(),0, i,PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(getApplicationContext(), title, message, intent);
			notificationManager.notify(random.nextInt(), notification);
		}

		// Types starting with "00" or "50" announce a new message, and every other type only asks
		// receivers to refresh the message count. For example, "5012" sends ACTION_NEW_MESSAGE
		// while "3012" sends ACTION_REFRESH_MESSAGE_COUNT.
		if (msg.getMessage_type().startsWith("00") || msg.getMessage_type().startsWith("50")){
			Intent intent = new Intent();
			intent.setAction(ACTION_NEW_MESSAGE);
			sendBroadcast(intent);
		}else{
			Intent intent = new Intent();
			intent.setAction(ACTION_REFRESH_MESSAGE_COUNT);
			sendBroadcast(intent);
		}
	}
}
