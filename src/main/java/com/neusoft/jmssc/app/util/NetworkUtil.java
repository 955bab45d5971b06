/*
 * Holds the server base URL, the status-code strings and a lazily created singleton. The singleton
 * owns one Volley RequestQueue built from PatientApp's context, and callers submit requests
 * through addToRequestQueue.
 */
package com.neusoft.jmssc.app.util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.neusoft.jmssc.application.PatientApp;

/**
 * 网络请求：服务器地址、响应状态码与Volley请求队列
 */
public class NetworkUtil {

	/** 服务器地址，以"/"结尾 */
	public static String COMMON_URL = "http://127.0.0.1:8089/";

	public static final String RESPONSE_STATUS_CODE_SUCCESS = "200";
	public static final String RESPONSE_STATUS_CODE_EXIST = "201";
	public static final String RESPONSE_STATUS_CODE_NOSERVICE = "404";
	public static final String RESPONSE_STATUS_CODE_ERROR = "500";

	private static NetworkUtil mInstance;
	private RequestQueue mRequestQueue;

	private NetworkUtil() {
		// The queue is built once, on the first getInstance call.
		mRequestQueue = Volley.newRequestQueue(PatientApp.getContext());
	}

	/**
	 * The method is synchronized so that two threads cannot each create an instance with its own
	 * queue.
	 */
	public static synchronized NetworkUtil getInstance() {
		if (mInstance == null) {
			mInstance = new NetworkUtil();
		}
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		mRequestQueue.add(request);
	}
}
