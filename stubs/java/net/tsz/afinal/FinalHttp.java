/*
 * Stand-in for afinal's FinalHttp: real HTTP through volley. get() fetches a URL, post() sends
 * AjaxParams as multipart/form-data; both read the answer as UTF-8 text and report to the
 * AjaxCallBack on the main thread.
 */
package net.tsz.afinal;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Sends each request through a volley queue built on the first request, where afinal's FinalHttp
 * uses Apache HttpClient; each request gets one try, a 10-second timeout and no cache.
 */
public class FinalHttp {

	private static RequestQueue queue;

	public void get(String url, AjaxCallBack<String> callBack) {
		send(new TextRequest(Request.Method.GET, url, null, null, callBack), callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		String boundary = "----afinal" + System.currentTimeMillis();
		byte[] body;
		try {
			body = params.multipartBody(boundary);
		} catch (IOException e) {
			callBack.onStart();
			callBack.onFailure(e, e.getMessage());
			return;
		}
		send(new TextRequest(Request.Method.POST, url, "multipart/form-data; boundary=" + boundary, body, callBack), callBack);
	}

	private static synchronized void send(Request<String> request, AjaxCallBack<String> callBack) {
		if (queue == null) {
			queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
			queue.start();
		}
		callBack.onStart();
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
		queue.add(request);
	}

	private static class TextRequest extends Request<String> {
		private final String contentType;
		private final byte[] body;
		private final AjaxCallBack<String> callBack;

		TextRequest(int method, String url, String contentType, byte[] body, final AjaxCallBack<String> callBack) {
			super(method, url, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					callBack.onFailure(error, error.networkResponse != null
							? "HTTP " + error.networkResponse.statusCode : String.valueOf(error.getMessage()));
				}
			});
			this.contentType = contentType;
			this.body = body;
			this.callBack = callBack;
		}

		@Override
		public String getBodyContentType() {
			return contentType;
		}

		@Override
		public byte[] getBody() throws AuthFailureError {
			return body;
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
		}

		@Override
		protected void deliverResponse(String response) {
			callBack.onSuccess(response);
		}
	}
}
