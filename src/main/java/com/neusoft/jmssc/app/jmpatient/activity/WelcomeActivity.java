/*
 * Shows the splash screen, asks the server whether a newer app version exists, then either opens
 * GestureUnlockActivity or offers to download the new package. onCreate registers the broadcast
 * receiver, starts the version request and schedules the first TimeHandler tick. The Volley
 * callbacks and the no-network branch set checkVersion and hasUpdate, and TimeHandler polls both
 * once a second. When an update is found, navigation passes to showNoticeDialog, whose buttons
 * start a DownloadManager download, exit on a forced update, or continue. The static instance lets
 * other code reach the running activity through getIntance.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.vo.RequestCheckVersionBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseCheckVersionBean;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.ApkUtil;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.JsonStringRequest;
import com.neusoft.jmssc.app.util.NetConnectUtil;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.application.PatientApp;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {
	/**
	 * Set in onCreate to the most recently created activity and returned by getIntance; null until
	 * the first onCreate.
	 */
	private static WelcomeActivity instance = null;

      private SDKReceiver mReceiver;

      private NetConnectUtil netUtil = null;
      
      private static final String mCheckVersionUrl = "jmpre/version/queryVersionInfo.do";
	
      /**
       * True while the version request is pending, and TimeHandler keeps rescheduling itself until
       * it turns false. The response callback, the error callback and the no-network branch clear
       * it.
       */
      private boolean checkVersion = true;
      
      /**
       * Becomes true only when the server reports a newer version. While it is true, TimeHandler
       * stops navigating and leaves the next step to the update dialog.
       */
      private boolean hasUpdate = false;
      
	/**
	 * Taken from the server's isforce field, where "1" means forced. It picks the negative
	 * button's label and decides whether that button exits the process.
	 */
	private boolean isForce = false;
      private Dialog noticeDialog;

      private String updateMsg = "检测到有新版本，是否更新？";
      private DownloadManager downloadManager;

      /**
       * Download URL built as the server's filepath followed by appname; the dialog's download
       * button reads it.
       */
      private String filepath;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ActivityUtil.getInstance().addActivity(this);
		instance = this;

        // The two custom actions are the only ones SDKReceiver reacts to; the receiver must stay
        // paired with the unregisterReceiver call in onDestroy.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        registerReceiver(mReceiver, iFilter);

        netUtil = new NetConnectUtil(this);

        // Only getLocalVersion can throw here. The exception is logged and the splash timer still
        // starts.
        try {
			checkVersion();
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// The first tick after 2 seconds sets a minimum splash time; later ticks come 1 second
		// apart.
		Message msg = new Message();
		new TimeHandler().sendMessageDelayed(msg, 2000);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

        // 取消监听 SDK 广播
        unregisterReceiver(mReceiver);
    }


	public class TimeHandler extends Handler {
		public void handleMessage(Message msg) {
			// The request has not been answered yet, so the handler posts itself another tick 1
			// second later.
			if(checkVersion) {
				Message message = new Message();
				sendMessageDelayed(message, 1000);
			} else {
				// With no update the app moves on. With an update the handler does nothing and
				// stops ticking, because the dialog buttons handle navigation.
				if(!hasUpdate) {
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this,GestureUnlockActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
	}

      /**
       * Sends the package's versionName to the server and records the result in checkVersion,
       * hasUpdate, isForce and filepath. The request is asynchronous, so these fields change
       * later, on the main thread, inside the Volley callbacks.
       */
      public void checkVersion() throws NameNotFoundException {
          if (getLocalVersion() != null && !getLocalVersion().isEmpty()) {
              // 网络可用的情况下执行版本认证请求
              if (netUtil.isNetworkAvaiable()) {
                  // The request names the client as "patient" on "android" together with the local
                  // version name.
                  RequestCheckVersionBean bean = new RequestCheckVersionBean("patient", "android", getLocalVersion());

                  String reqStr = JsonSerializeHelper.toJson(bean);
                  String strUrl = NetworkUtil.COMMON_URL + mCheckVersionUrl;
                  JsonStringRequest jsonObjReq = new JsonStringRequest(strUrl, reqStr, new Listener<String>() {
                      @Override
                      public void onResponse(String response) {
                          Log.e("VERSION", "version check has response!");
                          checkVersion = false;
                          boolean ifUpdate = false;
                          String localVersion = "";
                          // If the parsed response or its status is null, only checkVersion
                          // changes, so the next tick navigates as if no update exists.
                          ResponseCheckVersionBean resp = JsonSerializeHelper.toObject(response, ResponseCheckVersionBean.class);
                          if(resp != null && resp.getStatus() != null) {
                              if(resp.getStatus().equals(NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)){
                                  // Only the first entry of the result array is read. For example,
                                  // isforce "1" gives true, while "0" or an empty string gives
                                  // false.
                                  isForce = resp.getObject().getObject()[0].getIsforce().isEmpty() ? false : resp.getObject().getObject()[0].getIsforce().equals("1");
                                  String version = resp.getObject().getObject()[0].getAppversion();
                                  String path = resp.getObject().getObject()[0].getFilepath() + resp.getObject().getObject()[0].getAppname();
                                  try {
                                      localVersion = getLocalVersion();
                                  } catch (NameNotFoundException e1) {
                                      e1.printStackTrace();
                                  }
                                  // An update is treated as available whenever
                                  // ApkUtil.compareVersion returns true for the server version and
                                  // the local version.
                                  ifUpdate = ApkUtil.compareVersion(version, localVersion);
                                  if(ifUpdate) {
                                      hasUpdate = ifUpdate;
                                      filepath = path;
                                      // hasUpdate is already true before the dialog shows, so the
                                      // next TimeHandler tick will not also start
                                      // GestureUnlockActivity.
                                      showNoticeDialog();
                                  }
                              } else if(resp.getStatus().equals(NetworkUtil.RESPONSE_STATUS_CODE_ERROR)) {
                                  hasUpdate = false;
                              }
                          }
                      }
                  }, new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError error) {
                          Log.e("VERSION", "version check error!");
                          // A failed request counts as no update, so a server or network problem
                          // never blocks start-up.
                          checkVersion = false;
                          hasUpdate = false;
                      }
                  });
                  // Caching is turned off, so every launch asks the server again.
                  jsonObjReq.setShouldCache(false);

                  // 将请求放入任务队列
                  NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
              } else {
                  // Without a network the check is skipped and checkVersion is cleared, so the
                  // next tick navigates.
                  netUtil.showNews();
                  checkVersion = false;
              }
          }
      }
    /**
     * A non-cancelable prompt with two outcomes. Download enqueues the APK and leaves this
     * activity open. The other button either kills the process (forced update) or continues to
     * GestureUnlockActivity.
     */
    private void showNoticeDialog(){
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle("软件版本更新");
          builder.setMessage(updateMsg);
          builder.setPositiveButton("下载", new OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();

                  requestDownloadApk(false, filepath);
              }
          });
          // The label and the behaviour of the negative button both depend on isForce, which the
          // response callback set before this dialog was built.
          builder.setNegativeButton(isForce ? "退出" : "以后再说", new OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  if(isForce) {
                      System.exit(0);
                  } else {
                  dialog.dismiss();
                  Intent intent = new Intent();
                  intent.setClass(WelcomeActivity.this, GestureUnlockActivity.class);
                  startActivity(intent);
                  finish();
                  }
              }
          });
          // Back presses and outside taps cannot dismiss the dialog, so one of the two buttons
          // must be chosen.
          builder.setCancelable(false);
          noticeDialog = builder.create();
          noticeDialog.show();
      }

      /**
       * 获取当前本地apk的版本
       * @return 本地版本名
       * @throws NameNotFoundException
       */
      public String getLocalVersion() throws NameNotFoundException{
          // Reads versionName for this app's own package. Flags of 0 request no extra package
          // data.
          PackageManager manager = this.getPackageManager();
          PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
          return info.versionName;

      }


      /**
       * Returns without doing anything if external storage is not mounted, the path is empty, or
       * the "downloads" content provider cannot be acquired. retry only sets the same title again.
       */
      @SuppressLint("NewApi")
      private void requestDownloadApk(boolean retry, String path) {
          // 如果用户未插入SDCard，则DownloadManager无法下载
          String sdState = Environment.getExternalStorageState();
          if(!Environment.MEDIA_MOUNTED.equals(sdState) || path.isEmpty()) {
              return;
          }

          // 新建下载
          ContentProviderClient downloadProvider = getContentResolver().acquireContentProviderClient("downloads");
          if ( downloadProvider!= null ) {
              Uri resource = Uri.parse(path);
              downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
              Request request = new Request(resource);
              // 可用的网络类型
              request.setAllowedNetworkTypes(Request.NETWORK_WIFI | Request.NETWORK_MOBILE);
              // 下载时不允许漫游
              request.setAllowedOverRoaming(false);

              // 根据url中的文件扩展名获取MimeType
              MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
              // The extension is taken from the URL, e.g. "apk" for a path ending in ".apk". The
              // MIME type may be null if the map has no entry for it.
              String fileExtName = MimeTypeMap.getFileExtensionFromUrl(path);
              String mimeString = mimeTypeMap.getMimeTypeFromExtension(fileExtName);
              request.setMimeType(mimeString);
              request.setVisibleInDownloadsUi(true);

              // 保存到公共下载目录
              request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "wuyi.apk");
              request.setTitle("正在下载五邑\"一卡通\"");
              if(retry) {
                  request.setTitle("正在下载五邑\"一卡通\"");
              }
              try {
                  // The returned download id is stored through ApkUtil so other code can match it
                  // later. If enqueue rejects the request, the exception is logged and no id is
                  // saved.
                  long id = downloadManager.enqueue(request);
                  ApkUtil.saveTempDownloadApkID(WelcomeActivity.this, id);
              } catch (IllegalArgumentException iae) {
                  iae.printStackTrace();
              }

          }

      }

    /**
     * Returns the last created WelcomeActivity, or null before any onCreate.
     */
    public static WelcomeActivity getIntance() {
    	return instance;
    }
    
    /**
     * Shows a short failure toast and then shuts the app down through PatientApp.
     */
    public void updateFailed() {
		Toast.makeText(this, "更新失败，请查看网络后重试！", Toast.LENGTH_SHORT).show();
		PatientApp.getInstance().exit();
    }
    
    @Override
    public void onBackPressed() {
        // Replaces the default back action with a confirmation. "Exit" calls ActivityUtil's exit,
        // and "Cancel" only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("确认退出").setMessage("是否退出程序?");
        builder.setPositiveButton("退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        ActivityUtil.getInstance().exit();
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {

                    }
                });

        final AlertDialog dialog = builder.create();

        dialog.show();

    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        /**
         * Matches the action strings registered in onCreate and shows a matching toast; any other
         * action is ignored.
         */
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            if (s.equals("permission check error")) {
                Toast.makeText(WelcomeActivity.this, "百度地图 key 验证出错! ", Toast.LENGTH_SHORT).show();
            } else if (s.equals("network error")) {
                Toast.makeText(WelcomeActivity.this, "网络出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
