/*
 * Converts objects to and from JSON with one shared Gson instance; both parse methods log the
 * failure and the input string and return null instead of throwing.
 */
package com.neusoft.jmssc.app.util;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class JsonSerializeHelper {
	private static String TAG = "Json-Serialize";
	private static Gson gson = null;
	
	static {
		if(gson == null)
		{
			gson = new Gson();
		}
	}
	
	public static <T> String toJson(T obj)
	{
		return gson.toJson(obj);
	}
	
	public static <T>T toObject(String jsonstr, Class<T> cls){
		T obj = null;
		try{
			obj = gson.fromJson(jsonstr, cls);
		}catch(Exception e) {
			Log.e(TAG, "toObject() throws Exception:"+e.toString());
			Log.e(TAG, "toObject() throws Exception:"+"jsonstring="+jsonstr);
		}
		return obj;
	}
	
	/**
	 * Pass a generic Type, such as one from Gson's TypeToken, so list elements are built as that
	 * class rather than as maps.
	 */
	public static List<?> toObjectList(String jsonstr, Type type){
		List<?> list = null;
		try{
			list = gson.fromJson(jsonstr, type);
		}catch(Exception e) {
			Log.e(TAG, "toObjectList() throws Exception:"+e.toString());
			Log.e(TAG, "toObjectList() throws Exception:"+"jsonstring="+jsonstr);
		}
		return list;
	}
}
