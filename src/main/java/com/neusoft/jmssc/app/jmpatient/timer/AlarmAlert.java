/*
 * Shows a title-less alarm screen. It reads the "title" extra and splits it on "@@" into a heading
 * and a time text. It then posts a notification with id 1, using the sound stored under
 * "notification_sounds" in the "user" preferences or the default sound, and adjusts it to the
 * current ringer mode. Finally it dispatches an Event carrying message 1 through EventMashl. The
 * cancel button finishes the activity and cancels every notification this app has posted through
 * the NotificationManager.
 */
package com.neusoft.jmssc.app.jmpatient.timer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.listener.Event;
import com.neusoft.jmssc.app.jmpatient.listener.EventMashl;

public class AlarmAlert extends Activity{
	
	 private TextView txt_title;
	 private TextView txt_time;
	 private ImageButton btn_cancle;
	 private Intent intent;
	 Event event;
	 private String title="";
	 private String[] spi;
	 /**
	  * Value added to the event's Messege list in onCreate before dispatch.
	  */
	 private int message=1;
	 Notification notification;
	 NotificationManager manger=null;
	 SharedPreferences sp;
   
	    /** Called when the activity is first created. */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.ararmalert_layout);
	     // 点击空出关闭界面不生效
	        setFinishOnTouchOutside(false);
	        // Built once per creation; onCreate adds message to it and dispatches it after the
	        // notification is posted.
	        event=new Event(EventMashl.EventId.EVENT_INFO.ordinal());
	        txt_title=(TextView) findViewById(R.id.version_txt);
	        txt_time=(TextView) findViewById(R.id.time_txt);
	     
	        btn_cancle=(ImageButton) findViewById(R.id.btn_layout_quxiao);
	        intent=getIntent();
	        title=intent.getStringExtra("title");
	        // Title text is expected to hold "@@" between heading and time, e.g. "Take
	        // pills@@08:00" sets heading "Take pills" and time "08:00".
	        if(!"".equals(title) && title!=null){
	        	spi=title.split("@@");
	        	txt_title.setText(spi[0]);
	        	txt_time.setText(spi[1]);
	        }
	        sp=this.getSharedPreferences("user", MODE_PRIVATE); 
	        // Left blank here; Play fills in its sound and defaults, and setAlarmParams then
	        // adjusts it for the ringer mode.
	        notification=new Notification();
	  	    try {
				 manger = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	        btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {					
					AlarmAlert.this.finish();
					// Also removes notification id 1 posted by Play, along with any other
					// notifications from this app.
					manger.cancelAll();
				}
	        });
	        // Play catches its own exceptions, so the event is still dispatched when posting the
	        // notification fails.
	        try {
	        	this.Play();	        	
    			event.Messege.add(message);
    			EventMashl.getEventMashl().dispatchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    private void Play(){
    		try {
    			String notificationsound=sp.getString("notification_sounds", null);
    			// No saved preference means the system default sound; otherwise the stored string
    			// is parsed as the sound URI.
    			if (notificationsound==null) {
    				notification.defaults|=Notification.DEFAULT_SOUND;
    			}else{
					RingtoneManager.getRingtone(this, Uri.parse(notificationsound));
					notification.sound=Uri.parse(notificationsound);
    			}
    			// Runs after the sound is chosen so that silent and vibrate modes can clear it.
    			this.setAlarmParams(notification);
    			// Fixed id 1 means a new alarm replaces the previous one instead of adding a
    			// second entry.
    			manger.notify(1, notification);				
			} catch (Exception e) {
				e.printStackTrace();
			}  	
    		
    	}
	    @Override
    	protected void onRestart() {
    		Log.e("Activity", "onRestart");
    		super.onRestart();
    	}
    	@Override
    	protected void onResume() {
    		
    		Log.e("Activity", "onResume");		
    		super.onResume();
    	}
    	
    	   private void setAlarmParams(Notification notification){
          		AudioManager volMgr=(AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
          		// Normal mode keeps the sound and adds default vibration; silent clears the sound
          		// and vibration pattern; vibrate clears the sound and adds default vibration. Any
          		// other mode leaves the notification unchanged.
          		switch(volMgr.getRingerMode()){
          		   
          		    case AudioManager.RINGER_MODE_NORMAL:
          		    	notification.defaults|=Notification.DEFAULT_VIBRATE;
          		        break;
          		    case AudioManager.RINGER_MODE_SILENT:
          		    	notification.sound=null;
          		    	notification.vibrate=null;
          		        break;
          		    case AudioManager.RINGER_MODE_VIBRATE:
          		       notification.sound=null;
          		       notification.defaults|=Notification.DEFAULT_VIBRATE;
          		        break;
          		  }
          	}
}
