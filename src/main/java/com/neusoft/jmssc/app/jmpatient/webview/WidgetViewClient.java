/*
 * A WebViewClient that overrides none of its callbacks; the constructor accepts an activity and a
 * WebView but keeps neither.
 */
package com.neusoft.jmssc.app.jmpatient.webview;

import android.webkit.WebViewClient;

import com.neusoft.jmssc.app.jmpatient.activity.WebviewActivity;

/**
 * 使页面内的链接在本WebView中打开
 */
public class WidgetViewClient extends WebViewClient {

	public WidgetViewClient(WebviewActivity activity, JMWebview webview) {
	}
}
