package com.neusoft.jmssc.app.jmpatient.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.jmssc.app.jmpatient.activity.WebviewActivity;

import java.io.File;

public class JMWebview extends WebView {

	/**
	 * Cast from the constructor's context, so building this view with any context that is not a
	 * WebviewActivity throws ClassCastException.
	 */
	private WebviewActivity mActivity=null;

	public boolean slideEnable=true;
	
	private WidgetSettings m_oWidgetSettings = null;
	private WebViewClient m_oWebViewClient = null;
	public JMWebview(Context context) {
		super(context);
		mActivity=(WebviewActivity) context;
	}

	public JMWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity=(WebviewActivity) context;
	}


	/**
	 * The Web SQL database path ends up as the private geolocation directory, because the second
	 * block below replaces the database directory set earlier here and in WidgetSettings.
	 */
	private void initSettings() {
		m_oWidgetSettings = new WidgetSettings(getSettings(), getContext());
		WebSettings.ZoomDensity dens = WebSettings.ZoomDensity.FAR;
		m_oWidgetSettings.setGeolocationEnabled(true);
		File dbPath = getContext().getDir("database", Context.MODE_PRIVATE);
		String filePath = dbPath.getAbsolutePath();
		m_oWidgetSettings.setDatabasePath(filePath);
		m_oWidgetSettings.setDatabaseEnabled(true);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(origin + " 请求获取您的位置")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Passing false for retain means the answer is not remembered, so
								// the same origin is prompted again on its next request.
								callback.invoke(origin, true, false);
							}
						}).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						}).show();
			}
			@Override  
		    public void onExceededDatabaseQuota(String url,  
		            String databaseIdentifier, long currentQuota,  
		            long estimatedSize, long totalUsedQuota,  
		            WebStorage.QuotaUpdater quotaUpdater) {  
		        // Grants twice the estimated size, so an estimate of 5 MB gives a 10 MB quota and
		        // leaves room before the next quota request.
		        quotaUpdater.updateQuota(estimatedSize * 2);  
		    }  
		});

		Context oContext = getContext();
		if (oContext != null) {
			File oFile = oContext.getDir("geolocation", Context.MODE_PRIVATE);
			if (oFile != null) {
				String sPath = oFile.getPath();
				if (m_oWidgetSettings != null && sPath != null
						&& sPath.length() > 0) {
					m_oWidgetSettings.setGeolocationDatabasePath(sPath);
					m_oWidgetSettings.setGeolocationEnabled(true);
				}
			}
			oFile = oContext.getDir("geolocation", Context.MODE_PRIVATE);
			if (oFile != null) {
				String sPath = oFile.getPath();
				if (m_oWidgetSettings != null && sPath != null
						&& sPath.length() > 0) {
					m_oWidgetSettings.setDatabasePath(sPath);
					m_oWidgetSettings.setDatabaseEnabled(true);
				}
			}
		}
	}

	public void setUrl(String url) {

		boolean isRemoteUrl = false;
		// 先进行基本设置
		initSettings();

		m_oWebViewClient = new WidgetViewClient(mActivity, this);
		setWebViewClient(m_oWebViewClient);
		setScrollBarStyle(4);
		if (url != null && url.length() >= 5 ) {
			isRemoteUrl = (url.substring(0, 5).compareToIgnoreCase("http:") == 0)
					|| url.regionMatches(true, 0, "https:", 0, 6);
		}
		if (isRemoteUrl) {
			this.loadUrl(url);
		}else if(url != null && url.startsWith("file:///android_asset")){
			this.getSettings().setSupportZoom(true);   
			this.getSettings().setUseWideViewPort(true);  
			this.getSettings().setLoadWithOverviewMode(true);  
			this.loadUrl(url);
		}

	}

	@Override
	public void destroy() {
		super.destroy();
	}

}
