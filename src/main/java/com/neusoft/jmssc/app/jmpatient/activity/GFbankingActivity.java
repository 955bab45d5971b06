/*
 * Shows one fixed web page in an embedded WebView inside the app's base layout, with a progress
 * dialog covering the first load. onCreate sets the WebView up for JavaScript, zoom and zoomed-out
 * wide pages. It installs a client that keeps every link inside the view and hides the dialog one
 * second after any page finishes. It then loads the page, or shows the network notice when
 * offline. The back key steps through the WebView history before leaving the activity.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.util.NetConnectUtil;

public class GFbankingActivity extends BaseActivity implements Title.OnInflateFinishListener {
	private WebView webview=null;//页面webview
	private ProgressDialog dialog;//启动加载中进度框
	private NetConnectUtil netUtil = null; // 网络处理

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_gf_banking);
		netUtil = new NetConnectUtil(this);
		dialog=new ProgressDialog(this);
		dialog.setMessage(getString(R.string.please_wait));
		// The user can cancel the dialog with the back key, but a touch outside it does not close
		// it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		webview=(WebView) findViewById(R.id.webview_gf_banking);
		
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hiding waits 1000 ms after each finished page, and the isShowing check makes
				// later page loads do nothing here.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (dialog!=null&&dialog.isShowing()) {
							dialog.hide();
						}
					}
				}, 1000);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {
					// Loading the URL in the same view and returning true keeps navigation inside
					// this WebView instead of handing it to another app.
					view.loadUrl(url);
			    return true;
	        }
		});
		String url="http://95508.com/jYrXzr7ii";
		System.out.println(url);
		// Offline, the dialog is never shown and no page is requested.
		if(!netUtil.isNetworkAvaiable()){
			netUtil.showNews();
		}else{
			if(dialog!=null){
				dialog.show();
			}
			webview.loadUrl(url);
		}
		setContext(this);
		setTouchView(null);
		ImageView ivback = (ImageView)findViewById(R.id.img_icon_back);
		ivback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onInflateFinished(Title layout) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history; with none left, the default
		// handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) { // 表示按返回键时的操作
			webview.goBack(); // 后退
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}
}
