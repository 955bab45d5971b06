/*
 * Hosts a WebView page whose title, URL, bottom buttons and optional tab bar come from the
 * launching Intent, and exposes this activity to the page's JavaScript under the name "android".
 * Page scripts call the annotated methods to open more instances of this activity, the upload or
 * map screens, or to close with a return value, and onActivityResult hands that value back by
 * calling a named JavaScript function in the parent page. Loads go through the handler: loadUrl
 * and retry hide the WebView and show the loading views, and onPageFinished either shows the
 * failure state or reveals the page after a 100 ms Timer message. Links stay in the WebView only
 * when their host matches the server address from ToActivity; other links are handed to an
 * external viewer.
 */
package com.miriro.dllibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity {
	WebView wvNews;
	/**
	 * The current page address, read by retry, the handler's reload message and onCreate's first
	 * load; initTabBar and loadUrl overwrite it.
	 */
	String url = "";
	String showButton = "";
	String tabBarInfo = "";
	TextView tvTitle;
	RelativeLayout layoutBar;
	TextView tvLoading;
	ProgressBar proBarLoading;
	Button btnBack;
	Button btnRetry;
	TextView btnText_1;
	TextView btnText_2;

	LinearLayout layoutTabs;
	TextView tvTab_1;
	TextView tvTab_2;
	TextView tvTab_3;
	TextView tvTab_4;
	TextView tvTab_5;
	TextView tvTab_6;
	/**
	 * Starts as "tab_1" so a tap on the first tab is ignored until another tab has been chosen,
	 * since the first load already shows the first tab's URL.
	 */
	String activeTab = "tab_1";

	String url_1 = "";
	String url_2 = "";
	String url_3 = "";
	String url_4 = "";
	String url_5 = "";
	String url_6 = "";
	SharedPreferences sharePref = null;
	String CustomClose_callback;// 切换页面时，自定义返回值时的回调函数
	String CustomClose_returnValue;// 切换页面时，自定义返回值

	/**
	 * Parses tabBarInfo as a JSON array of objects with "title" and "url", showing one tab per
	 * entry up to six and ignoring any more. The first entry's url replaces the Intent url before
	 * anything else, so the initial load shows tab 1. Entries are filled from index 5 down to 0,
	 * so a JSONException on one entry leaves every lower-numbered tab unset; with three entries,
	 * tabs 1 to 3 become visible and tabs 4 to 6 keep their layout visibility. An empty array
	 * throws at once and keeps the Intent url.
	 */
	private void initTabBar() {
		layoutTabs.setVisibility(View.VISIBLE);
		try {
			JSONArray ja = new JSONArray(tabBarInfo);
			url = ja.getJSONObject(0).getString("url");
			JSONObject tmp;
			if (ja.length() >= 6) {
				tmp = ja.getJSONObject(5);
				tvTab_6.setVisibility(View.VISIBLE);
				tvTab_6.setText(tmp.getString("title"));
				url_6 = tmp.getString("url");
			}
			if (ja.length() >= 5) {
				tmp = ja.getJSONObject(4);
				tvTab_5.setVisibility(View.VISIBLE);
				tvTab_5.setText(tmp.getString("title"));
				url_5 = tmp.getString("url");
			}

			if (ja.length() >= 4) {
				tmp = ja.getJSONObject(3);
				tvTab_4.setVisibility(View.VISIBLE);
				tvTab_4.setText(tmp.getString("title"));
				url_4 = tmp.getString("url");
			}
			if (ja.length() >= 3) {
				tmp = ja.getJSONObject(2);
				tvTab_3.setVisibility(View.VISIBLE);
				tvTab_3.setText(tmp.getString("title"));
				url_3 = tmp.getString("url");
			}
			if (ja.length() >= 2) {
				tmp = ja.getJSONObject(1);
				tvTab_2.setVisibility(View.VISIBLE);
				tvTab_2.setText(tmp.getString("title"));
				url_2 = tmp.getString("url");
			}
			if (ja.length() >= 1) {
				tmp = ja.getJSONObject(0);
				tvTab_1.setVisibility(View.VISIBLE);
				tvTab_1.setText(tmp.getString("title"));
				url_1 = tmp.getString("url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 取消所有的active状态
	private void unactiveAll() {
		// Resource id 0 removes the highlight background that a tab click set, and grey text marks
		// each tab as inactive.
		tvTab_1.setBackgroundResource(0);
		tvTab_2.setBackgroundResource(0);
		tvTab_3.setBackgroundResource(0);
		tvTab_4.setBackgroundResource(0);
		tvTab_5.setBackgroundResource(0);
		tvTab_6.setBackgroundResource(0);

		tvTab_1.setTextColor(Color.parseColor("#666666"));
		tvTab_2.setTextColor(Color.parseColor("#666666"));
		tvTab_3.setTextColor(Color.parseColor("#666666"));
		tvTab_4.setTextColor(Color.parseColor("#666666"));
		tvTab_5.setTextColor(Color.parseColor("#666666"));
		tvTab_6.setTextColor(Color.parseColor("#666666"));
	}

	OnClickListener tab1_Click = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The guard skips a reload when the tapped tab is already active; the highlight is
			// applied after clearing all six, and loadUrl goes through the handler as the
			// JavaScript call does.
			if (!activeTab.equals("tab_1")) {
				unactiveAll();
				tvTab_1.setBackgroundResource(R.drawable.abs__btn_cab_done_focused_holo_dark);
				tvTab_1.setTextColor(Color.parseColor("#1c89e0"));
				loadUrl(url_1);
				activeTab = "tab_1";
			}
		}
	};
	OnClickListener tab2_Click = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (!activeTab.equals("tab_2")) {
				unactiveAll();
				tvTab_2.setBackgroundResource(R.drawable.abs__btn_cab_done_focused_holo_dark);
				tvTab_2.setTextColor(Color.parseColor("#1c89e0"));
				loadUrl(url_2);
				activeTab = "tab_2";
			}
		}
	};
	OnClickListener tab3_Click = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (!activeTab.equals("tab_3")) {
				unactiveAll();
				tvTab_3.setBackgroundResource(R.drawable.abs__btn_cab_done_focused_holo_dark);
				tvTab_3.setTextColor(Color.parseColor("#1c89e0"));
				loadUrl(url_3);
				activeTab = "tab_3";
			}
		}
	};
	OnClickListener tab4_Click = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (!activeTab.equals("tab_4")) {
				unactiveAll();
				tvTab_4.setBackgroundResource(R.drawable.abs__btn_cab_done_focused_holo_dark);
				tvTab_4.setTextColor(Color.parseColor("#1c89e0"));
				loadUrl(url_4);
				activeTab = "tab_4";
			}
		}
	};
	OnClickListener tab5_Click = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (!activeTab.equals("tab_5")) {
				unactiveAll();
				tvTab_5.setBackgroundResource(R.drawable.abs__btn_cab_done_focused_holo_dark);
				tvTab_5.setTextColor(Color.parseColor("#1c89e0"));
				loadUrl(url_5);
				activeTab = "tab_5";
			}
		}
	};
	OnClickListener tab6_Click = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (!activeTab.equals("tab_6")) {
				unactiveAll();
				tvTab_6.setBackgroundResource(R.drawable.abs__btn_cab_done_focused_holo_dark);
				tvTab_6.setTextColor(Color.parseColor("#1c89e0"));
				loadUrl(url_6);
				activeTab = "tab_6";
			}
		}
	};
	/**
	 * If the page registered values through customClose, they go back to the caller as a RESULT_OK
	 * result, so the parent page's named function runs; otherwise the activity finishes with the
	 * default cancelled result and the parent does nothing.
	 */
	OnClickListener btnBack_Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 处理自定义返回
			if (CustomClose_callback != null
					&& !CustomClose_callback.equals("")) {
				// 返回自定义的回调函数和返回值，关闭本页
				Intent it = getIntent();
				it.putExtra("callback", CustomClose_callback);
				it.putExtra("returnValue", CustomClose_returnValue);
				setResult(RESULT_OK, it);
				finish();
			} else {
				finish();// 关闭本页
			}
		}
	};

	/**
	 * Never reset, so every tap from the tenth onward starts SettingActivity again; twelve taps
	 * open it three times.
	 */
	int clickCount = 0;// 标题点击次数
	OnClickListener tvTitle_Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			clickCount++;
			if (clickCount >= 10) {
				// 打开设置页面
				Intent intent = new Intent(WebActivity.this,
						SettingActivity.class);
				startActivity(intent);
			}
		}
	};
	OnClickListener btnRetry_Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			tvLoading.setVisibility(View.VISIBLE);
			proBarLoading.setVisibility(View.VISIBLE);
			btnRetry.setVisibility(View.GONE);
			tvLoading.setText("正在读取数据...");
			// Reloads the stored url rather than the error page that the WebView is currently
			// showing.
			wvNews.loadUrl(url);
		}
	};
	OnClickListener btnText_Click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 调用按钮对应的js函数
			wvNews.loadUrl("javascript:" + v.getTag() + "()");
		}
	};
	/**
	 * Returned by closeAndReload; its value is distinct from RESULT_OK (-1) and RESULT_CANCELED
	 * (0), which onActivityResult also switches on.
	 */
	final int RESULT_RELOAD = 9;// 用于其他页面返回时，刷新上一个页面

	/** Called when the activity is first created. */
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initControls, because every findViewById there looks into
		// it; initControls must in turn run before initTabBar, which writes to the tab views.
		setContentView(MResource.getIdByName(this.getApplication(), "layout",
				"activity_dlweb"));
		initControls();

		sharePref = super.getSharedPreferences("dlInfo", MODE_PRIVATE);
		Intent it = super.getIntent();
		String title = it.getStringExtra("title");
		url = it.getStringExtra("url"); // 获取WebActivity传递过来的url字符串
		showButton = it.getStringExtra("showButton"); // 需要显示的按钮
		tabBarInfo = it.getStringExtra("tabBarInfo"); // 底部标签信息
		if (tabBarInfo != null && !tabBarInfo.equals(""))
			initTabBar();

		tvTitle.setText(title);
		// 设置title的颜色
		String barColor = sharePref.getString("barColor", "");
		// barColor must be a string that Color.parseColor accepts, such as "#rrggbb"; an empty
		// stored value falls back to the fixed orange.
		if (!barColor.equals(""))
			layoutBar.setBackgroundColor(Color.parseColor(barColor));
		else
			layoutBar.setBackgroundColor(Color.parseColor("#fb7f43"));
		/**
		 * 监听浏览事件
		 */
		wvNews.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 设置自定义错误页面
				wvNews.loadUrl("file:/android_asset/error.html");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 页面读取完成之后
				if (url.indexOf("error.html") != -1) {
					wvNews.setVisibility(View.GONE);
					proBarLoading.setVisibility(View.GONE);
					tvLoading.setVisibility(View.VISIBLE);
					tvLoading.setText("读取数据失败");
					btnRetry.setVisibility(View.VISIBLE);
				} else {
					tvLoading.setVisibility(View.GONE);
					proBarLoading.setVisibility(View.GONE);
					// 延迟100ms显示内容
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						}
					}, 100);

					// Runs on every finished page. Only the first two entries of the JSON array
					// become buttons; a JSONException is swallowed, so a bad first entry leaves
					// both buttons hidden and a bad second entry leaves only the first shown.
					if (showButton != null && !showButton.equals("")) { // 如果有底部按钮
						try {
							JSONArray ja = new JSONArray(showButton); // 创建json对象
							if (ja.length() > 0) {// 加载第一个按钮
								JSONObject tempObj = ja.getJSONObject(0);
								btnText_1.setText(tempObj.getString("title"));
								btnText_1.setTag(tempObj.getString("function"));
								btnText_1.setVisibility(View.VISIBLE);
							}
							if (ja.length() > 1) {// 加载第二个按钮
								JSONObject tempObj = ja.getJSONObject(1);
								btnText_2.setText(tempObj.getString("title"));
								btnText_2.setTag(tempObj.getString("function"));
								btnText_2.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
						}
					}
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// indexOf checks the scheme text anywhere in the string, not only as a prefix, and
				// isServerUrl then requires the authority to equal the server address.
				if ((url.indexOf("http://") != -1 || url.indexOf("https://") != -1) && isServerUrl(url)) {//如果是本服务器的url
					// 如果是文件结尾是这些
					String fileExt = url.substring(url.lastIndexOf(".") + 1)
							.toLowerCase();
					if (fileExt.equals("apk") || fileExt.equals("doc")
							|| fileExt.equals("docx") || fileExt.equals("zip")
							|| fileExt.equals("rar")) {
						// 隐式打开外部程序
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} else {// 在当前webview中打开
						view.loadUrl(url);
					}
				} else {//如果不是本服务器的url（其他网站的页面不在本页打开，以免调用js接口）
					// Exceptions from startActivity are dropped here, so a link that no installed
					// app can open does nothing.
					try {
						// 隐式打开外部程序
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} catch (Exception ex) {

					}
				}
				// Returning true stops the WebView from loading the URL itself; server pages were
				// already loaded explicitly above.
				return true;
			}
		});
		wvNews.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Location is granted only when the origin's authority (host, plus port if
				// present) equals the server address, and false asks the WebView not to remember
				// the decision.
				callback.invoke(origin, isServerUrl(origin), false);// 只允许本服务器的页面定位
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			// 当前webview的js要取代原生对话框而进行调用
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			// 当前webview的js要取代原生对话框而进行调用
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				// 自定义确认框，消息格式为“标题||内容”，无分隔符时使用默认标题
				String[] tmp = message.split("\\|\\|");
				String title, msg;
				title = "确认提交？";
				msg = message;
				if (tmp.length > 1) {
					title = tmp[0];// 标题
					msg = tmp[1];// 内容
				}
				final AlertDialog.Builder b = new AlertDialog.Builder(
						WebActivity.this)
				.setTitle(title)
						.setMessage(msg)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
													int which) {
										// Each path, OK, Cancel or dismissing the dialog, resolves
										// the JsResult once, which unblocks the page's confirm()
										// call with true or false.
										result.confirm();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
													int which) {
										result.cancel();
									}
								}).setOnCancelListener(new OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
								result.cancel();
							}
						});
				Dialog dialog = b.create();
				dialog.show();
				return true;// 已自行处理确认框
			}

		});
		wvNews.getSettings().setJavaScriptEnabled(true);
		//js接口，用于h5页面反射功能到android上
		wvNews.addJavascriptInterface(
				this, "android");
		wvNews.getSettings().setSupportZoom(true);
		wvNews.getSettings().setBuiltInZoomControls(true);
		wvNews.getSettings().setUseWideViewPort(true);
		wvNews.getSettings().setDomStorageEnabled(true); // 开启本地DOM存储
		wvNews.getSettings().setDatabaseEnabled(true);
		String dir = this.getApplicationContext().getDir("database",
				MODE_PRIVATE).getPath();// 设置定位的数据库路径
		wvNews.getSettings().setGeolocationEnabled(true);
		wvNews.getSettings().setGeolocationDatabasePath(dir);
		wvNews.getSettings().setAllowFileAccess(true);
		wvNews.setInitialScale(1);// 初始缩放
		wvNews.loadUrl(url);// 加载页面
	}

	// 是否为程序库服务器（DLServer）的页面
	private boolean isServerUrl(String url) {
		return ToActivity.getServerIP(this).equals(Uri.parse(url).getAuthority());
	}

	// 打开新的一个activity
	@JavascriptInterface
	public void open(String url, String title, String showButton, String callback) {
		Intent intent = new Intent(WebActivity.this, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("showButton", showButton);
		intent.putExtra("callback", callback);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_RELOAD deliberately falls through to RESULT_OK after starting the reload, so the
		// callback still runs. data must be non-null for both cases; close, closeAndReload and
		// btnBack_Click pass their Intent.
		switch (resultCode) {
			case RESULT_RELOAD:
				tvLoading.setVisibility(View.VISIBLE);
				proBarLoading.setVisibility(View.VISIBLE);
				wvNews.setVisibility(View.GONE);
				wvNews.reload();
				// 刷新后继续执行回调
			case RESULT_OK: {
				String callback = data.getStringExtra("callback");// 当前activity加载完成之后的回调函数
				String returnValue = data.getStringExtra("returnValue");// 回调函数参数
				// Backslashes are escaped before quotes so the quote escape isn't doubled:
				// returnValue it's with callback cb becomes javascript:cb('it\'s'). A missing
				// returnValue becomes the text 'null' through String.valueOf, which is what
				// closeAndReload produces.
				wvNews.loadUrl("javascript:" + callback + "('" + String.valueOf(returnValue)
						.replace("\\", "\\\\").replace("'", "\\'") + "')");// 参数转义为js字符串
				break;
			}
			default:
				break;
		}
	}

	// 显示一个toast
	@JavascriptInterface
	public void toast(String msg) {
		Toast.makeText(WebActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	// 关闭本页
	@JavascriptInterface
	public void close(String returnValue) {
		// An empty or null value finishes without setResult, so the parent receives
		// RESULT_CANCELED and its default branch runs no callback.
		if (returnValue != null && !returnValue.equals("")) {
			Intent it = getIntent();
			it.putExtra("callback", it.getStringExtra("callback"));
			it.putExtra("returnValue", returnValue);
			setResult(RESULT_OK, it);
			finish();// 关闭本页
		} else {
			finish();// 关闭本页
		}
	}

	// 自定义本页面的关闭操作
	@JavascriptInterface
	public void customClose(String callback, String myReturnValue) {
		// Only records the values; they take effect when btnBack_Click runs, and a later call
		// replaces the earlier pair.
		CustomClose_callback = callback;
		CustomClose_returnValue = myReturnValue;
	}

	// 关闭并刷新上一页
	@JavascriptInterface
	public void closeAndReload() {
		Intent it = getIntent();
		// The returned Intent is the one this activity was started with, so its "callback" extra
		// from open() is run by the parent after its reload.
		setResult(RESULT_RELOAD, it);
		finish();
	}

	// 加载指定的url
	@JavascriptInterface
	public void loadUrl(String url) {
		this.url = url;
		// JavaScript interface calls arrive on a WebView background thread, so the view work is
		// posted to the handler, which runs on the UI thread where it was created.
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	// 打开原有的一个activity
	@JavascriptInterface
	public void openActivity(String packageName, String activity) {
		// Starts an explicit component from a package name and a fully qualified class name.
		ComponentName componetName = new ComponentName(packageName, activity);
		Intent intent = new Intent();
		intent.setComponent(componetName);
		startActivity(intent);
	}

	// 打开文件上传页面
	@JavascriptInterface
	public void openUpload(String title, String uploadUrl, String filePath,
						   String callback) {
		Log.i("MyLog", "openUpload");
		Intent intent = new Intent(WebActivity.this, UploadActivity.class);
		intent.putExtra("Title", title);
		intent.putExtra("UploadUrl", uploadUrl);
		intent.putExtra("FilePath", filePath);
		intent.putExtra("callback", callback);
		// Uses request code 1 like open(), so any result from the upload screen goes through the
		// same callback handling in onActivityResult.
		startActivityForResult(intent, 1);
	}

	// 打开地图页面
	@JavascriptInterface
	public void openMap(String dataUrl, String filterUrl) {
		Intent intent = new Intent(WebActivity.this, MapActivity.class);
		intent.putExtra("dataUrl", dataUrl);
		intent.putExtra("filterUrl", filterUrl);
		startActivityForResult(intent, 1);
	}

	// 返回当前程序库的版本号
	@JavascriptInterface
	public String getLibVersion() {
		return SettingActivity.VERSION;
	}

	// 控件初始化
	private void initControls() {
		// Every view except layoutTabs is found by passing a resource type and name to
		// MResource.getIdByName; layoutTabs uses the imported R.id constant.
		wvNews = (WebView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "wvNews"));
		tvTitle = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "tvTitle"));
		tvTitle.setOnClickListener(tvTitle_Click);
		layoutBar = (RelativeLayout) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "layoutBar"));
		tvLoading = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "tvLoading"));
		proBarLoading = (ProgressBar) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "proBarLoading"));
		btnBack = (Button) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "btnBack"));
		btnBack.setOnClickListener(btnBack_Click);

		btnText_1 = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "btnText_1"));
		btnText_1.setOnClickListener(btnText_Click);
		btnText_2 = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "btnText_2"));
		btnText_2.setOnClickListener(btnText_Click);

		btnRetry = (Button) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "btnRetry"));
		btnRetry.setOnClickListener(btnRetry_Click);

		// Tabs
		layoutTabs = (LinearLayout) findViewById(R.id.layoutTabs);
		tvTab_1 = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "tvTab_1"));
		tvTab_1.setOnClickListener(tab1_Click);
		tvTab_2 = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "tvTab_2"));
		tvTab_2.setOnClickListener(tab2_Click);
		tvTab_3 = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "tvTab_3"));
		tvTab_3.setOnClickListener(tab3_Click);
		tvTab_4 = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "tvTab_4"));
		tvTab_4.setOnClickListener(tab4_Click);
		tvTab_5 = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "tvTab_5"));
		tvTab_5.setOnClickListener(tab5_Click);
		tvTab_6 = (TextView) findViewById(MResource.getIdByName(
				this.getApplication(), "id", "tvTab_6"));
		tvTab_6.setOnClickListener(tab6_Click);
	}

	/**
	 * 接受消息，并对页面进行重新加载
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Message 1 hides the page and shows the loading state while the stored url loads;
			// message 2, sent 100 ms after a successful onPageFinished, is the only step that
			// shows the WebView again.
			if (msg.what == 1) {
				wvNews.setVisibility(View.GONE);
				tvLoading.setVisibility(View.VISIBLE);
				proBarLoading.setVisibility(View.VISIBLE);
				btnRetry.setVisibility(View.GONE);
				tvLoading.setText("正在读取数据...");
				wvNews.loadUrl(url);
			} else if (msg.what == 2) {
				wvNews.setVisibility(View.VISIBLE);
			}
			super.handleMessage(msg);
		}
	};
}
