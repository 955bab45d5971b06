/*
 * Reads and changes mobile data settings. The mobile data switch is reached through reflection on
 * ConnectivityManager, using a Context stored by init, which must run first. Per-app blocking runs
 * iptables through su on background threads, matching the app's uid on rmnet interfaces, and the
 * blocking state is read back asynchronously to one static listener.
 */
package com.neusoft.jmssc.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class NetworkSettingUtils {
	/**
	 * Null until init is called; setMobileNetEnable and both invoke methods read it.
	 */
	private static Context context;

	public static void init(Context pContext) {
		context = pContext;
	}

	public static final void setMobileNetEnable(final boolean isOpen){
		final ConnectivityManager systemService = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Object[] arg = null;
		try {
			boolean isMobileDataEnable = invokeMethod("getMobileDataEnabled", arg);
            // The setter is only invoked when the current state differs from the requested one.
            if ((isOpen && (!isMobileDataEnable))
                    || ((!isOpen) && isMobileDataEnable)) {
                invokeBooleanArgMethod("setMobileDataEnabled", isOpen);
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a null arg the method is looked up with no parameters; its result is cast to Boolean
	 * and unboxed.
	 */
	public static boolean invokeMethod(String methodName, Object[] arg)
			throws Exception {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class ownerClass = mConnectivityManager.getClass();
		Class[] argsClass = null;
		if (arg != null) {
			argsClass = new Class[] { arg.getClass() };
		}
		Method method = ownerClass.getMethod(methodName, argsClass);
		Boolean isOpen = (Boolean) method.invoke(mConnectivityManager, arg);
		return isOpen;
	}

	public static Object invokeBooleanArgMethod(String methodName, boolean value)
			throws Exception {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Class ownerClass = mConnectivityManager.getClass();
		Class[] argsClass = new Class[1];
		argsClass[0] = boolean.class;
		Method method = ownerClass.getMethod(methodName, argsClass);
		return method.invoke(mConnectivityManager, value);
	}



	public static void set3gNetEnable(Context mContext, String packageName,
			final boolean isEnable) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					PackageManager pm = mContext.getPackageManager();
					ApplicationInfo ai;

					ai = pm.getApplicationInfo(packageName,
							PackageManager.GET_ACTIVITIES);
					int uid = ai.uid;
					// killer1 deletes the DROP rule for this uid on mobile interfaces (rmnet+),
					// and killer2 appends it.
					String killer1 = " iptables -D OUTPUT -o rmnet+  -m owner --uid-owner "
							+ uid + " -j DROP";
					String killer2 = " iptables -t filter -A OUTPUT -o rmnet+  -m owner --uid-owner "
							+ uid + " -j DROP";
					// Commands are written to su's standard input and ended with exit; the method
					// does not wait for the process or read its output.
					Process p = Runtime.getRuntime().exec("su");
					DataOutputStream os = new DataOutputStream(p
							.getOutputStream());
					// Enabling only deletes the rule; disabling deletes before appending, so
					// repeated disables do not stack copies of the rule.
					if (isEnable) {
						os.writeBytes(killer1 + "\n");
					} else {
						os.writeBytes(killer1 + "\n");
						os.writeBytes(killer2 + "\n");
					}
					os.writeBytes("exit\n");
					os.flush();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		
		t.start();
		
		
	}

	public static void get3gNetEnable(Context mContext, String packageName) {
		Thread t = new Thread() {
			@Override
			public void run() {
				// Stays -1 if the package lookup or command fails, which the listener receives as
				// false.
				int result = -1;
			try{	
				PackageManager pm = mContext.getPackageManager();
				ApplicationInfo ai;

				ai = pm.getApplicationInfo(packageName,
						PackageManager.GET_ACTIVITIES);
				int uid = ai.uid;
				String execString = "iptables -L OUTPUT  -m owner --uid-owner " + uid;
								
				Process p = Runtime.getRuntime()
						.exec(new String[] { "su", "-c", execString });
				InputStream is = p.getInputStream();
				String isString = NetworkSettingUtils.convertStreamToString(is);
				Log.e("ARSENAL",isString);
				// Any DROP in the rule listing for this uid counts as blocked (-2); otherwise 0,
				// reported as enabled.
				if(isString.contains("DROP")) {
					result = -2;
				}
				else {
					result = 0;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The callback runs on this background thread, and nothing is delivered if no
				// listener is registered when the check finishes.
				if (netEnableListener != null) {
					netEnableListener.onGetEnableStatus(result == 0);
				}
			}
			}
		};
		t.start();
	}
	
	/**
	 * One listener at a time; initListener replaces any earlier one.
	 */
	private static NetEnableListener netEnableListener;
	public static void initListener(NetEnableListener netEnableListener) {
		NetworkSettingUtils.netEnableListener = netEnableListener;
	}
	
	public static void unregsitListener() {
		NetworkSettingUtils.netEnableListener = null;
	}
	
	public interface NetEnableListener {
		void onGetEnableStatus(boolean isEnable);
	}
	

	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Lines are joined with the two literal characters "/n", not a newline; the stream
				// is closed whether or not reading fails.
				sb.append(line + "/n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}


	
	
	/**
	 * True when an su binary exists at either of two system paths; it does not run su.
	 */
	public static boolean isRoot() {  
	    boolean bool = false;  
	  
	    try {  
	        if ((!new File("/system/bin/su").exists())  
	                && (!new File("/system/xbin/su").exists())) {  
	            bool = false;  
	        } else {  
	            bool = true;  
	        }  
	        Log.d("ARSENAL","bool = " + bool);  
	    } catch (Exception e) {  
	    }  
	    return bool;  
	}

	
	
}
