/*
 * Reads and writes single string or boolean values in named private preference files, opening the
 * file by name on every call.
 */
package com.neusoft.jmssc.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
	public static String getSp(Context ctx, String name, String k) {
		SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
		// Missing keys read as an empty string; getSpBoolean reads them as false.
		return sp.getString(k, "");
	}
	
	public static boolean getSpBoolean(Context ctx, String name, String k) {
		SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getBoolean(k, false);
	}
	
	public static void setSp(Context ctx, String name, String k, String v) {
		SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(k, v);
		// commit writes synchronously and blocks until the value is on disk, unlike the apply used
		// in ApkUtil.
		editor.commit();
	}
	
	public static void setSp(Context ctx, String name, String k, boolean flag) {
		SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(k, flag);
		editor.commit();
	}
}
