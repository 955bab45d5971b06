/*
 * Base class for fragments that post a JSON string to a URL through the shared Volley queue,
 * decode the reply into a caller-given ResponseBaseBean subtype and route it by status to one of
 * the abstract callbacks. init must run before any request, since it creates the progress dialog
 * and the NetConnectUtil that every error listener calls for its timeout hint. On a success
 * status, checkData inspects the decoded payload by reflection; when it finds an empty array,
 * onResponseNoValidData shows a toast, and onResponseSuccess still runs afterwards. The getJson
 * variants differ in which no-data message they show and when they dismiss the dialog.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestDoctorAdviceBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestMyAppointBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestRegisterRecordBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResquestInspectionResultBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.JsonStringRequest;
import com.neusoft.jmssc.app.util.NetConnectUtil;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.application.PatientApp;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 网络基类
 * 
 */
public abstract class NetWorkFragment extends Fragment {

	/**
	 * Gates the response logging in the second and third getJson; the first getJson logs its
	 * response without checking it.
	 */
	private static final boolean LOG = true;
	/**
	 * Created in init; the error listener of every getJson calls showHintWhenTimeout on it.
	 */
	protected NetConnectUtil netUtil = null;

	/**
	 * Created by init and shared by showProgressDialog and dismissDialog; while it is null (before
	 * init or after onDestroy) those calls do nothing.
	 */
	private ProgressDialog dialog;

	/**
	 * Called for a success status after any no-data toast, so it also receives responses in which
	 * checkData found an empty array.
	 */
	abstract void onResponseSuccess(BaseBean baseBean, ResponseBaseBean r);

	/**
	 * Called with only the request when the body cannot be decoded, when the decoded status is
	 * null, or when Volley reports a transport error.
	 */
	abstract void onResponseError(BaseBean baseBean);

	/**
	 * Called when the status is neither success nor no-service, after the server message has been
	 * toasted.
	 */
	abstract void onResponseError(BaseBean baseBean, ResponseBaseBean r);

	/**
	 * Called after a no-service status; the server message is toasted first, except for
	 * appointment and register-record requests.
	 */
	abstract void onResponseNoService(BaseBean baseBean);

	/**
	 * Picks the empty-result toast by request type: inspection results and doctor advice get their
	 * own text, register-record and appointment lists stay silent, and any other type gets a
	 * generic message.
	 */
	protected void onResponseNoValidData(BaseBean requestBean,
			ResponseBaseBean responseBean) {
		if (requestBean instanceof ResquestInspectionResultBean) {
			showToast("暂无检查检验报告");
		} else if (requestBean instanceof RequestDoctorAdviceBean) {
			showToast("暂无医嘱信息");
		} else if (requestBean instanceof RequestRegisterRecordBean
				|| requestBean instanceof RequestMyAppointBean) {
			// 挂号、预约列表不提示
		} else {
			showToast("暂无数据");
		}
	}

	/**
	 * Keeps the same silence for register-record and appointment lists, but every other request
	 * type shows the caller's message instead of a type-specific one.
	 */
	protected void onResponseNoValidData(BaseBean requestBean,
			ResponseBaseBean responseBean, String noDataMessage) {
		if (requestBean instanceof RequestRegisterRecordBean
				|| requestBean instanceof RequestMyAppointBean) {
			// 挂号、预约列表不提示
		} else {
			showToast(noDataMessage);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing and drops the reference, so later
		// showProgressDialog or dismissDialog calls do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

	}

	protected void init() {
		// Exceptions are only printed, so a failure leaves dialog or netUtil unset and later
		// showProgressDialog calls do nothing.
		try {
			dialog = new ProgressDialog(getActivity());
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			netUtil = new NetConnectUtil(getActivity());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Posts jsonStr to url and routes the reply by status. Success runs checkData, then
	 * onResponseSuccess. No-service toasts the message, then calls onResponseNoService. Any other
	 * status toasts and calls onResponseError(bean, response). A null status or an undecodable
	 * body calls onResponseError(bean). The dialog is dismissed before routing, and replies that
	 * arrive after the fragment has lost its activity are ignored.
	 */
	public <T extends ResponseBaseBean> void getJson(final BaseBean requestBean,
			String url, String jsonStr, final Class<T> tclass) {
		JsonStringRequest jsonObjReq = new JsonStringRequest(url, jsonStr,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (getActivity() != null) {
							Log.e("ARSENAL", "response:" + response);
							dismissDialog();
							ResponseBaseBean responseObject = JsonSerializeHelper
									.toObject(response, tclass);
							if (responseObject == null) {
								onResponseError(requestBean);
							} else {
								if (responseObject.getStatus() != null
										&& responseObject
												.getStatus()
												.equals(NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
									// True means the payload has data or could not be judged.
									// False means the first array field of getObject's result is
									// null or has length 0, which shows the no-data toast.
									// onResponseSuccess runs in both cases.
									if (checkData(responseObject,
											"getObject", "")) {

									} else {
										onResponseNoValidData(requestBean,
												responseObject);
									}
									onResponseSuccess(requestBean,
											responseObject);

								} else if (responseObject.getStatus() != null
										&& responseObject
												.getStatus()
												.equals(NetworkUtil.RESPONSE_STATUS_CODE_NOSERVICE)) {
									if (requestBean instanceof RequestMyAppointBean
											|| requestBean instanceof RequestRegisterRecordBean) {
										// 挂号、预约不显示
									} else {
										Toast.makeText(PatientApp.getContext(),
												responseObject.getMessage(), Toast.LENGTH_SHORT).show();
									}
									onResponseNoService(requestBean);
								} else if (responseObject.getStatus() != null) {
									Toast.makeText(PatientApp.getContext(),
											responseObject.getMessage(), Toast.LENGTH_SHORT).show();
									onResponseError(requestBean,
											responseObject);
								} else {
									Toast.makeText(PatientApp.getContext(),
											responseObject.getMessage(), Toast.LENGTH_SHORT)
											.show();
									onResponseError(requestBean);
								}
							}

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						netUtil.showHintWhenTimeout();
						onResponseError(requestBean);
					}
				});

		jsonObjReq.setShouldCache(false);
		// DefaultRetryPolicy(30000, 0, 1.0f) sets a 30 s timeout and zero retries, so a silent
		// server reaches onErrorResponse once, after about 30 s.
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
		Log.e("ARSENAL", url + ":" + jsonStr);
	}

	/**
	 * Same flow as the four-argument getJson, except that the no-data toast shows noDataMessage
	 * through the three-argument onResponseNoValidData and the request URL and body are not
	 * logged.
	 */
	public <T extends ResponseBaseBean> void getJson(final BaseBean requestBean,
			String url, String jsonStr, final Class<T> tclass,
			final String noDataMessage) {
		JsonStringRequest jsonObjReq = new JsonStringRequest(url, jsonStr,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (getActivity() != null) {
							if (LOG)
								Log.e("ARSENAL", "response:" + response);
							dismissDialog();
							ResponseBaseBean responseObject = JsonSerializeHelper
									.toObject(response, tclass);
							if (responseObject == null) {
								onResponseError(requestBean);
							} else {
								if (responseObject.getStatus() != null
										&& responseObject
												.getStatus()
												.equals(NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
									if (checkData(responseObject,
											"getObject", "")) {

									} else {
										onResponseNoValidData(requestBean,
												responseObject, noDataMessage);
									}
									onResponseSuccess(requestBean,
											responseObject);
								} else if (responseObject.getStatus() != null
										&& responseObject
												.getStatus()
												.equals(NetworkUtil.RESPONSE_STATUS_CODE_NOSERVICE)) {
									if (requestBean instanceof RequestMyAppointBean
											|| requestBean instanceof RequestRegisterRecordBean) {
										// 挂号、预约不显示
									} else {
										Toast.makeText(PatientApp.getContext(),
												responseObject.getMessage(), Toast.LENGTH_SHORT).show();
									}
									onResponseNoService(requestBean);
								} else if (responseObject.getStatus() != null) {
									Toast.makeText(PatientApp.getContext(),
											responseObject.getMessage(), Toast.LENGTH_SHORT)
											.show();
									onResponseError(requestBean,
											responseObject);
								} else {
									Toast.makeText(PatientApp.getContext(),
											responseObject.getMessage(), Toast.LENGTH_SHORT)
											.show();
									onResponseError(requestBean);
								}
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						netUtil.showHintWhenTimeout();
						onResponseError(requestBean);
					}
				});

		jsonObjReq.setShouldCache(false);
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
	}

	/**
	 * Same routing as the five-argument getJson, but when a success status carries data the
	 * progress dialog stays open through onResponseSuccess, so the subclass must close it with
	 * dismissDialog. Every other outcome dismisses it here.
	 */
	public <T extends ResponseBaseBean> void getJson(final BaseBean requestBean,
			String url, String jsonStr, final Class<T> tclass,
			final String noDataMessage, final boolean nodissmissprodialog) {
		JsonStringRequest jsonObjReq = new JsonStringRequest(url, jsonStr,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (getActivity() != null) {
							if (LOG)
								Log.e("ARSENAL", "response:" + response);
							ResponseBaseBean responseObject = JsonSerializeHelper
									.toObject(response, tclass);
							if (responseObject == null) {
								dismissDialog();
								onResponseError(requestBean);
							} else {
								if (responseObject.getStatus() != null
										&& responseObject
												.getStatus()
												.equals(NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
									// Only the empty-data branch dismisses the dialog; with data
									// it stays showing.
									if (checkData(responseObject,
											"getObject", "")) {

									} else {
										onResponseNoValidData(requestBean,
												responseObject, noDataMessage);
										dismissDialog();
									}
									onResponseSuccess(requestBean,
											responseObject);

								} else if (responseObject.getStatus() != null
										&& responseObject
												.getStatus()
												.equals(NetworkUtil.RESPONSE_STATUS_CODE_NOSERVICE)) {
									if (requestBean instanceof RequestMyAppointBean
											|| requestBean instanceof RequestRegisterRecordBean) {
										// 挂号、预约不显示
									} else {
										Toast.makeText(PatientApp.getContext(),
												responseObject.getMessage(), Toast.LENGTH_SHORT).show();
									}
									dismissDialog();
									onResponseNoService(requestBean);
								} else if (responseObject.getStatus() != null) {
									Toast.makeText(PatientApp.getContext(),
											responseObject.getMessage(), Toast.LENGTH_SHORT).show();
									dismissDialog();
									onResponseError(requestBean,
											responseObject);
								} else {
									Toast.makeText(PatientApp.getContext(),
											responseObject.getMessage(), Toast.LENGTH_SHORT)
											.show();
									dismissDialog();
									onResponseError(requestBean);
								}
							}

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Transport errors dismiss the dialog in this variant too.
						dismissDialog();
						netUtil.showHintWhenTimeout();
						onResponseError(requestBean);
					}
				});

		jsonObjReq.setShouldCache(false);
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
	}

	/** toast显示方法 显示一条消息 */
	public void showToast(String message) {
		Toast.makeText(PatientApp.getContext(), message, Toast.LENGTH_SHORT).show();
	}

	/** 显示dialog */
	public void showProgressDialog(String messege) {
		if (dialog != null) {
			dialog.setMessage(messege);
			dialog.show();
		}
	}

	/** 显示dialog */
	public void showProgressDialog(int resId) {
		if (dialog != null) {
			// Resolves resId through the fragment's resources, which requires the fragment to be
			// attached to an activity.
			dialog.setMessage(this.getResources().getString(resId));
			dialog.show();
		}
	}

	public void dismissDialog() {
		// Does nothing when the dialog was never created or is not showing, so repeated calls have
		// no effect.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// 执行校验方法，检测返回的JSON对象是否有有效数据
	private boolean checkData(ResponseBaseBean resp, String filterString1,
			String filterString2) {
		// Stays true when no method with that name is declared, its result is null, it has no
		// array field, or reflection throws, so payloads that cannot be judged count as having
		// data.
		boolean result = true;
		// getDeclaredMethods returns only methods declared on the concrete response class, not
		// inherited ones, so getObject must be declared in that subclass itself.
		Method[] ms = resp.getClass().getDeclaredMethods();
		Method m;
		Object o;
		for (Method am : ms) {
			Log.e("reflect", "methodName: " + am.getName());
			if (am.getName().equals(filterString1)) {
				Log.e("reflect", "match getObject");
				try {
					o = am.invoke(resp);
					// 找到第一个数组字段，数组为空或长度为0时认为没有结果
					if (o != null) {
						Log.e("reflect", "object is not null!");
						Field[] fields = o.getClass().getDeclaredFields();
						for (Field f : fields) {
							Log.e("reflect", "fieldName: " + f.getName());
							if (f.getType().isArray()) {
								Log.e("reflect", "find array object");
								// Derives the bean getter from the field name: a field named list
								// gives getList, and a one-letter field x gives getX. getMethod
								// finds only public methods, so the getter must be public.
								String methodName = "get"
										+ f.getName().substring(0, 1)
												.toUpperCase();
								if (f.getName().length() > 1) {
									methodName += f.getName().substring(1);
								}
								m = o.getClass().getMethod(methodName);
								Object[] os = (Object[]) m.invoke(o);
								// Only the first array-typed field is checked, and it decides the
								// result at once: length 3 returns true, while null or length 0
								// returns false.
								if (os != null && os.length > 0) {
									Log.e("reflect", "valid array with contents");
									return true;
								} else {
									Log.e("reflect", "invalid array no contents");
									return false;
								}
							}
						}
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
