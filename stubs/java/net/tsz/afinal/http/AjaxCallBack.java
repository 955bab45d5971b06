/*
 * Stand-in for afinal's AjaxCallBack: what FinalHttp reports about a request, on the main thread
 * (onStart before it is sent, then onSuccess with the answer or onFailure).
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
