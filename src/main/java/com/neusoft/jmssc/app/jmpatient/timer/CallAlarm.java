/*
 * Broadcast receiver that acts only on the action "B.ACTION". It copies the "title" and "intentid"
 * extras into an intent for AlarmAlert, posts a status-bar notification that opens that intent,
 * and then starts the activity directly. Any exception is printed and the broadcast is otherwise
 * ignored.
 */
package com.neusoft.jmssc.app.jmpatient.timer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.neusoft.jmssc.app.jmpatient.R;

public class CallAlarm extends BroadcastReceiver{
	String myACTION="B.ACTION";
	// ID of notification
	public static final int NOTIFY_ID = 2321;
	/**
	 * Static and reassigned on every broadcast, before MyNotification uses it.
	 */
	public static NotificationManager mNotificationManager;
	Context context;
	private  Intent intent_c;
	@Override
	public void onReceive(Context context, Intent intent) {
		 Log.e("startActivity", "进来没");
		 try {
			this.context = context;
			this.intent_c = intent;
			Intent intent1 = new Intent();
			intent1.setClass(context, AlarmAlert.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);		
			// NEW_TASK is needed because the activity is started from a receiver context rather
			// than from an activity.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Broadcasts with any other action start nothing and post nothing.
			if (myACTION.equals(intent.getAction())) {
				intent1.putExtra("title", intent.getStringExtra("title"));
				intent1.putExtra("intentid", intent.getIntExtra("intentid", 0));
				this.MyNotification(intent.getStringExtra("title"),intent1);
				Log.e("startActivity", "街道不======");
				Log.e("startActivity", intent.getStringExtra("title")+"]]]]get  title");
				context.startActivity(intent1);
				Log.e("startActivity", intent.getStringExtra("title"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void MyNotification(String no_title,Intent clickIntent) {
		// Part before "@@" becomes the body and the part after goes into the heading, e.g. "Take
		// pills@@08:00" gives heading "提醒 08:00" and body "Take pills".
		String[] spi=no_title.split("@@");
		long when = System.currentTimeMillis();
		Notification mNotification = new Notification(
				R.drawable.mainpage_btn_schedule, no_title, when);
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_SHOW_LIGHTS;
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		mNotification.contentView = null;
		// The request code is the intentid, so alarms with different ids get separate
		// PendingIntents. FLAG_ONE_SHOT lets each one be sent only once.
		PendingIntent  contentIntent= PendingIntent.getActivity(context, clickIntent.getIntExtra("intentid", 0),
				clickIntent, PendingIntent.FLAG_ONE_SHOT);
		mNotification.fullScreenIntent = contentIntent;
		// 通知栏的detail
		mNotification.setLatestEventInfo(context, "提醒 " + spi[1], spi[0],
				contentIntent);
		// Notification id is the intentid, defaulting to 0, so a repeat of the same id replaces
		// the earlier entry.
		mNotificationManager.notify(clickIntent.getIntExtra("intentid", 0), mNotification);
		
	}

}
