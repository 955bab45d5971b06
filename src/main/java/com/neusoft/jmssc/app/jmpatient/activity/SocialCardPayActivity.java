/*
 * Opens a web payment page in a WebView, building its address from the "ssn" and "sign" intent
 * extras appended to a fixed gateway query string. A progress dialog is shown before loading and
 * hidden half a second after each page finishes. Followed links stay in the same WebView, and SSL
 * errors cancel the load. The hardware back key steps through WebView history first, while the
 * back icon returns result code 1001 to the caller.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.util.NetConnectUtil;

@SuppressLint("SetJavaScriptEnabled")
public class SocialCardPayActivity extends BaseActivity implements
		Title.OnInflateFinishListener {

	private WebView webview = null;
	private NetConnectUtil netUtil = null;
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.activity_social_pay);

		netUtil=new NetConnectUtil(this);
		
		dialog = new ProgressDialog(this);
		
		dialog.setMessage(this.getString(R.string.please_wait));
		
		dialog.setCancelable(true);
		
		dialog.setCanceledOnTouchOutside(false);
		
		
		webview =(WebView) findViewById(R.id.webview_spay);
		WebSettings websettings=webview.getSettings();
		websettings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog is hidden rather than dismissed; the final dismiss happens in
				// onDestroy.
				super.onPageFinished(view, url);
				
				// 页面加载完成后延时关闭进度框
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						if (dialog != null
								&& dialog.isShowing()) {
							dialog.hide();
						}
					}
				}, 500);
				
			}
			
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			   @Override
			    public void onReceivedSslError(WebView view, SslErrorHandler 
			    handler, SslError error) 
			    {
			        // Any certificate error aborts the load instead of proceeding; the error is
			        // only logged.
			        handler.cancel() ; 
			        Log.e("ssl", "ssl");
			    }
		});
		String tn=getIntent().getStringExtra("ssn");
		String sign=getIntent().getStringExtra("sign");
		// The extras are concatenated without URL encoding, and a missing extra appears in the
		// query as the literal text null.
		String url="https://www.gnetpg.com/GneteUser/service.action?" +
				"ModelCode=UserPay&TranCode=PAY_ROUTE&TranType=78&JavaCharset=UTF-8&Version=V50&" +
				"SSN="+tn+"&SignMsg="+sign;
		
		System.out.println(url);
		
		// Without a network only the notice is shown: the page is not loaded and the back icon
		// gets no click listener.
		if (!netUtil.isNetworkAvaiable()) {
			
			netUtil.showNews();
			
		}
		else
		{
			if (dialog != null) {
				
				dialog.show();
			}
		webview.loadUrl(url);
		
		ImageView back=(ImageView) findViewById(R.id.img_icon_back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=getIntent();
				// Hands the original intent back with result code 1001 before closing.
				setResult(1001, intent);
				finish();
			}
		});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
	}

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)   
    {  
	
		boolean can_goBack;

        // The back key is consumed while the WebView has history; on the first page it falls
        // through to the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) 
		{  

			webview.goBack();
			can_goBack = true;
		} 
        else {
			
        	can_goBack = super.onKeyDown(keyCode, event);
		}
		return can_goBack;  
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("医保个账支付");
		title.setLButtonOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
}
