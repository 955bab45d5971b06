/*
 * Common base for screens. It sets a title-less frame holding a sliding layout that closes the
 * screen on a slide, and registers each activity with ActivityUtil. It also starts the gesture
 * unlock screen when the display turns off. Subclasses call, after super.onCreate:
 * setContentLayout to put their layout inside the sliding frame, setContext so a slide knows which
 * activity to finish, and setTouchView to limit where the slide gesture works. onDestroy
 * unregisters the screen observer's receiver.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.SildingFinishLiLayout;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.screenObserver;
import com.neusoft.jmssc.application.PatientApp;

/**
 * 模块Activity的基类
 */
public class BaseActivity extends Activity {

    private SildingFinishLiLayout mSildingFinishLayout;
	private Context currentContext;
	private View touchView;
	private screenObserver mScreenObserver;
	private View contentView;

	@Override
	protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		//去除标题栏
		setContentView(R.layout.activity_base);

		//加入Activity栈管理
		ActivityUtil.getInstance().addActivity(this);


		mScreenObserver = new screenObserver(this);

		mScreenObserver.requestScreenStateUpdate(new screenObserver.ScreenStateListener () {
			@Override
			public void onScreenOn() {
				System.out.println("------ScreenOn");
			}
			@Override
			public void onScreenOff() {
				// PatientApp.screenLock lets a screen-off start the unlock screen only while the
				// flag is false, then sets it, so further screen-offs start nothing.
				if(!PatientApp.screenLock){
					System.out.println("------ScreenOff");
					PatientApp.screenLock=true;
					// Falls back to the application context when setContext was never called.
					if (currentContext == null) {
						currentContext = getApplicationContext();
					}
					Intent intent = new Intent(currentContext, GestureUnlockActivity.class);
					startActivity(intent);
				}

			}

		});

		mSildingFinishLayout = (SildingFinishLiLayout) findViewById(R.id.slide_li);

		// By default a slide finishes currentContext, so a subclass must first call setContext
		// with itself. setOnSildingFinishListener can replace this action.
		mSildingFinishLayout.setOnSildingFinishLiListener(new SildingFinishLiLayout.OnSildingFinishLiListener() {

			@Override
			public void onSildingFinish() {
				((Activity)currentContext).finish();
			}
		});

	}


	/**
	 * 设置滑动关闭的回调接口
	 * @param listener
	 */
    public void setOnSildingFinishListener(SildingFinishLiLayout.OnSildingFinishLiListener listener){
    	if(mSildingFinishLayout != null && listener != null){
    		mSildingFinishLayout.setOnSildingFinishLiListener(listener);
    	}
    }

    /**
     * 设置内容布局
     * @param layoutResID
     */
    public void setContentLayout(int layoutResID) {
    	// The layout is inflated with no parent, so match-parent sizing is set by hand. It is only
    	// added once onCreate here has found the sliding layout.
    	contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResID, null);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
    	
    	if(mSildingFinishLayout != null){
    		mSildingFinishLayout.addView(contentView);
    	}
    }
    
    /**
     * 设置当前Activity的上下文对象
     * 
     * @param context
     */
    public void setContext(Context context) {
    	currentContext = context;
    }

    /**
     * 设置滑动关闭的生效范围，可以是某个具体的View,
     * 不在此范围内的不生效
     * @param v
     */
	public void setTouchView(View v) {
		// A null view makes the whole sliding layout the touch area.
		if (v == null) {
			mSildingFinishLayout.setTouchView(mSildingFinishLayout);
		} else {
			touchView = v;

			mSildingFinishLayout.setTouchView(touchView);
		}
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenObserver.mScreenReceiver);
    }




}
