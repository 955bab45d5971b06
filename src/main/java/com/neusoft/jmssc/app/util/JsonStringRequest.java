/*
 * A Volley POST request that sends a JSON string as a UTF-8 body. When the response is delivered,
 * its bytes are decoded as UTF-8 and handed to the success listener.
 */
package com.neusoft.jmssc.app.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 以JSON为请求体的POST请求，返回原始响应字符串
 */
public class JsonStringRequest extends Request<String> {

	private static final String CHARSET = "utf-8";
	private final String mJsonBody;
	private final Response.Listener<String> mListener;

	public JsonStringRequest(String url, String jsonBody,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mJsonBody = jsonBody;
		mListener = listener;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + CHARSET;
	}

	@Override
	public byte[] getBody() {
		try {
			// A null JSON string sends no body. An unsupported-charset exception also yields null,
			// but every Java platform must support UTF-8.
			return mJsonBody == null ? null : mJsonBody.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			return Response.success(new String(response.data, CHARSET),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// This fallback decodes with the platform default charset. The cache headers are
			// parsed the same way in both branches.
			return Response.success(new String(response.data),
					HttpHeaderParser.parseCacheHeaders(response));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		// Volley calls this on the main thread with the parsed string by default. Failures go to
		// the error listener that was passed to the superclass.
		mListener.onResponse(response);
	}
}
