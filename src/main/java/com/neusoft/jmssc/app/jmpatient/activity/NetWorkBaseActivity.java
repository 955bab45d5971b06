/*
 * Base for activities that post JSON to the server through Volley and route each reply to subclass
 * callbacks. A subclass calls one of the getJson overloads, usually after showProgressDialog. The
 * reply is parsed into the given response class and sorted by its status into onResponseSuccess,
 * onResponseNoValidData, onResponseNoService or one of the two onResponseError forms; transport
 * failures go to the single-argument onResponseError. The overloads differ in how they show server
 * messages, whether they check the payload for data, and whether their success path closes the
 * dialog. The progress dialog made in onCreate is the shared state, and it is cleared in onDestroy
 * so later calls on it do nothing.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestBillChargeBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestDoctorAdviceListBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPayByOneSelfBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPayFreeBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.JsonStringRequest;
import com.neusoft.jmssc.app.util.NetConnectUtil;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.application.PatientApp;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class NetWorkBaseActivity extends BaseActivity implements
		Title.OnInflateFinishListener {
	/**
	 * Single progress dialog reused by every request of this activity; it is null before onCreate
	 * and after onDestroy, and the show and dismiss helpers check for that.
	 */
	private ProgressDialog dialog;
	protected NetConnectUtil netUtil = null;
	/**
	 * 预约相关的Activity名称列表
	 */
	protected static ArrayList<String> appointmentActivityList = new ArrayList<String>();
	protected static final int BACK_TO_RE_APPOINTMENT = 100001;

	static {
		// Static and filled once when the class loads, so every subclass shares this one list of
		// simple class names; adding to it from one activity changes it for all.
		appointmentActivityList.add("AppointmentCalendarActivity");
		appointmentActivityList.add("ChooseOfficeActivity");
		appointmentActivityList.add("ChooseAssociateOfficeActivity");
		appointmentActivityList.add("AppointmentDoctorListActivity");
		appointmentActivityList.add("AppointmentTimeListActivity");
		appointmentActivityList.add("FirstDepActivity");
		appointmentActivityList.add("RegisterDoctorListActivity");
		appointmentActivityList.add("OutOfTimeListActivity");
		appointmentActivityList.add("RegisterTypeActivity");
		appointmentActivityList.add("SecondDepActivity");
		appointmentActivityList.add("RegisterScheduleActivity");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key can cancel the dialog, but a touch outside it cannot; cancelling only hides
		// it, since no cancel listener touches the queued request.
		dialog = new ProgressDialog(this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		netUtil = new NetConnectUtil(this);

		// Registers each network activity with the shared ActivityUtil instance as soon as it is
		// created.
		ActivityUtil.getInstance().addActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismiss and drop the dialog so replies arriving after destruction find it null and skip
		// it instead of touching a dead window.
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 *
	 * @Title: getJson
	 * @Description: 获取请求数据
	 * @param requestBean 请求实体类
	 * @param url 请求地址
	 * @param jsonStr 请求参数串
	 * @param clazz 相应实体对象
	 * @return void 返回类型
	 */
	public <T extends ResponseBaseBean> void getJson(
			final BaseBean requestBean, String url, String jsonStr,
			final Class<T> clazz) {
		Log.e("CECH", "11111:" + url);
		// A reply that fails to parse gives a null bean and goes to the one-argument
		// onResponseError. A success status is further tested by checkData, no-service toasts and
		// calls onResponseNoService, any other non-null status uses the two-argument
		// onResponseError, and a null status toasts and uses the one-argument form.
		JsonStringRequest jsonObjReq = new JsonStringRequest(url, jsonStr,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("ARSENAL", "response:" + response);
						// Closing the dialog before parsing means it closes on every outcome of
						// this listener.
						dismissDialog();
						ResponseBaseBean responseBean = JsonSerializeHelper
								.toObject(response, clazz);
						if (responseBean == null) {
							onResponseError(requestBean);
						} else if (responseBean.getStatus() != null
								&& responseBean.getStatus().equals(
										NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
							// checkData returns false when getObject gives null or its first array
							// field is null or empty; for example a payload whose list array has
							// length 0 gives the no-data toast instead of onResponseSuccess.
							if (!checkData(responseBean, "getObject", "")) {
								onResponseNoValidData(requestBean,
										responseBean);
							} else {
								onResponseSuccess(requestBean, responseBean);
							}

						} else if (responseBean.getStatus() != null
								&& responseBean.getStatus().equals(
										NetworkUtil.RESPONSE_STATUS_CODE_NOSERVICE)) {
							Toast.makeText(PatientApp.getContext(),
									responseBean.getMessage(),
									Toast.LENGTH_SHORT).show();
							onResponseNoService(requestBean);
						} else if (responseBean.getStatus() != null) {
							// Charge and self-pay failures skip the toast but still reach
							// onResponseError together with the response bean.
							if (requestBean instanceof RequestBillChargeBean
									|| requestBean instanceof RequestPayByOneSelfBean) {
								// 收费和自费请求不弹出Toast
							} else {
								Toast.makeText(PatientApp.getContext(),
										responseBean.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
							onResponseError(requestBean, responseBean);
						} else {
							showToast(responseBean.getMessage());
							onResponseError(requestBean);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley errors, timeouts included, arrive here; with no response bean the
						// one-argument onResponseError is used after the timeout hint.
						dismissDialog();
						netUtil.showHintWhenTimeout();
						onResponseError(requestBean);
					}
				});
		// Caching is off, so each call goes to the server again.
		jsonObjReq.setShouldCache(false);
        // Free-pay and charge requests get 120000 ms, two minutes, per attempt and others 30000
        // ms; with zero retries a slow request is never resent and a timeout goes straight to the
        // error listener.
        if (requestBean instanceof RequestPayFreeBean || requestBean instanceof RequestBillChargeBean) {
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0));//设置重试策略
        }else{
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));//设置重试策略
            Log.e("CECH", "2222:" + url);
        }
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
		Log.e("ARSENAL", url + ":" + jsonStr);
	}

    /**
     * Same flow as the first overload, except that with isdailog true a failing status shows its
     * message in an alert; charge and self-pay requests are not exempted from that message here.
     */
    public <T extends ResponseBaseBean> void getJson(
            final BaseBean requestBean, String url, String jsonStr,
            final Class<T> clazz,final boolean isdailog) {
        Log.e("ARSENAL", "jsonStr:" + jsonStr);
        JsonStringRequest jsonObjReq = new JsonStringRequest(url, jsonStr,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("ARSENAL", "response:" + response);
                        dismissDialog();
                        ResponseBaseBean responseBean = JsonSerializeHelper
                                .toObject(response, clazz);
                        if (responseBean == null) {
                            onResponseError(requestBean);
                        } else if (responseBean.getStatus() != null
                                && responseBean.getStatus().equals(
                                NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
                            if (!checkData(responseBean, "getObject", "")) {
                                onResponseNoValidData(requestBean,
                                        responseBean);
                            } else {
                                onResponseSuccess(requestBean, responseBean);
                            }

                        } else if (responseBean.getStatus() != null
                                && responseBean.getStatus().equals(
                                NetworkUtil.RESPONSE_STATUS_CODE_NOSERVICE)) {
                            Toast.makeText(PatientApp.getContext(),
                                    responseBean.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            onResponseNoService(requestBean);
                        } else if (responseBean.getStatus() != null) {
                            // With isdailog set, the server message appears in a modal dialog
                            // bound to this activity instead of a toast; once the activity is
                            // finishing it is toasted instead.
                            if (isdailog && !isFinishing()) {
                                // The local name dialog hides the progress dialog field only
                                // inside this block; the empty button listener means pressing OK
                                // just closes the alert.
                                AlertDialog dialog = new AlertDialog.Builder(NetWorkBaseActivity.this)
                                        .setTitle("提示").setMessage(responseBean.getMessage())
                                        //设置对话框的按钮
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).create();
                                dialog.show();
                            } else {
                                Toast.makeText(PatientApp.getContext(),
                                        responseBean.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                            onResponseError(requestBean, responseBean);
                        } else {
                            showToast(responseBean.getMessage());
                            onResponseError(requestBean);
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
        if (requestBean instanceof RequestPayFreeBean || requestBean instanceof RequestBillChargeBean) {
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0));//设置重试策略
        }else{
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));//设置重试策略
        }
        NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * @param noDataMessage
     * @Title: getJson
     * @Description: 对于自定义无数据Toast
     */
	public <T extends ResponseBaseBean> void getJson(
			final BaseBean requestBean, String url, String jsonStr,
			final Class<T> clazz, final String noDataMessage) {

		// Variant with a custom no-data message; unlike the first overload it toasts the message
		// of every failing status, charge and self-pay included.
		Log.e("ARSENAL", "jsonStr:" + jsonStr);
		JsonStringRequest jsonObjReq = new JsonStringRequest(url, jsonStr,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.e("ARSENAL", "response:" + response);
						dismissDialog();
						ResponseBaseBean responseBean = JsonSerializeHelper
								.toObject(response, clazz);
						if (responseBean == null) {
							onResponseError(requestBean);
							// The repeated dismissals do no harm because dismissDialog checks
							// isShowing first.
							dismissDialog();
						} else if (responseBean.getStatus() != null
								&& responseBean.getStatus().equals(
										NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
							// For an empty payload the custom message is toasted and then
							// onResponseSuccess is still called with the same bean, so subclasses
							// using this overload receive both callbacks for an empty result.
							if (!checkData(responseBean, "getObject", "")) {
								dismissDialog();
								onResponseNoValidData(requestBean,
										responseBean, noDataMessage);
							}
							onResponseSuccess(requestBean, responseBean);
						} else if (responseBean.getStatus() != null
								&& responseBean.getStatus().equals(
										NetworkUtil.RESPONSE_STATUS_CODE_NOSERVICE)) {
							Toast.makeText(PatientApp.getContext(),
									responseBean.getMessage(),
									Toast.LENGTH_SHORT).show();
							dismissDialog();
							onResponseNoService(requestBean);
						} else if (responseBean.getStatus() != null) {
							Toast.makeText(PatientApp.getContext(),
									responseBean.getMessage(),
									Toast.LENGTH_SHORT).show();
							dismissDialog();
							onResponseError(requestBean, responseBean);
						} else {
							dismissDialog();

							showToast(responseBean.getMessage());
							onResponseError(requestBean);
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
        if (requestBean instanceof RequestPayFreeBean || requestBean instanceof RequestBillChargeBean) {
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0));//设置重试策略
        }else{
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));//设置重试策略
        }
		NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
	}

    /**
     * @param noDataMessage,isdismissdialog
     * @Title: getJson
     * @Description: 对于自定义无数据Toast
     */
    public <T extends ResponseBaseBean> void getJson(
            final BaseBean requestBean, String url, String jsonStr,
            final Class<T> clazz, final String noDataMessage, final boolean isdismissdialog) {

        // The success listener of this variant never closes the progress dialog; only the error
        // listener does, so after any parsed reply the caller has to call dismissDialog itself.
        Log.e("ARSENAL", "jsonStr:" + jsonStr);
        JsonStringRequest jsonObjReq = new JsonStringRequest(url, jsonStr,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("ARSENAL", "response:" + response);
                        ResponseBaseBean responseBean = JsonSerializeHelper
                                .toObject(response, clazz);
                        if (responseBean == null) {
                            onResponseError(requestBean);
                        } else if (responseBean.getStatus() != null
                                && responseBean.getStatus().equals(
                                NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
                            // As in the previous overload, an empty payload fires
                            // onResponseNoValidData and then onResponseSuccess.
                            if (!checkData(responseBean, "getObject", "")) {
                                onResponseNoValidData(requestBean,
                                        responseBean, noDataMessage);
                            }
                            onResponseSuccess(requestBean, responseBean);
                        } else if (responseBean.getStatus() != null
                                && responseBean.getStatus().equals(
                                NetworkUtil.RESPONSE_STATUS_CODE_NOSERVICE)) {
                            Toast.makeText(PatientApp.getContext(),
                                    responseBean.getMessage(),
                                    Toast.LENGTH_SHORT).show();

                            onResponseNoService(requestBean);
                        } else if (responseBean.getStatus() != null) {
                            Toast.makeText(PatientApp.getContext(),
                                    responseBean.getMessage(),
                                    Toast.LENGTH_SHORT).show();

                            onResponseError(requestBean, responseBean);
                        } else {

                            showToast(responseBean.getMessage());
                            onResponseError(requestBean);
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
        if (requestBean instanceof RequestPayFreeBean || requestBean instanceof RequestBillChargeBean) {
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0));//设置重试策略
        }else{
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));//设置重试策略
        }
        NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * @param notCheckData
     * @Title: getJson
     * @Description: 不检查返回数据是否为空
     * @return void 返回类型
     */
    public <T extends ResponseBaseBean> void getJson(boolean notCheckData,
                                                     final BaseBean requestBean, String url, String jsonStr,
                                                     final Class<T> clazz) {
        // Skips checkData, so any success status goes straight to onResponseSuccess even with a
        // null or empty payload, and the subclass must handle missing data.
        JsonStringRequest jsonObjReq = new JsonStringRequest(url, jsonStr,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("ARSENAL", "response:" + response);
                        dismissDialog();
                        ResponseBaseBean responseBean = JsonSerializeHelper.toObject(response,
                                clazz);
                        if (responseBean == null) {
                            onResponseError(requestBean);
                        } else if (responseBean.getStatus() != null && responseBean.getStatus().equals(
								NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {
							onResponseSuccess(requestBean, responseBean);
                        } else if (responseBean.getStatus() != null
								&& responseBean.getStatus().equals(
										NetworkUtil.RESPONSE_STATUS_CODE_NOSERVICE)) {
							Toast.makeText(PatientApp.getContext(), responseBean.getMessage(),
									Toast.LENGTH_SHORT).show();
							onResponseNoService(requestBean);
                        } else if (responseBean.getStatus() != null) {
                            if (requestBean instanceof  RequestBillChargeBean || requestBean instanceof RequestPayByOneSelfBean) {
                                // 收费和自费请求不弹出Toast
                            }else {
                                Toast.makeText(PatientApp.getContext(), responseBean.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
							onResponseError(requestBean, responseBean);
                        } else {
							showToast(responseBean.getMessage());
							onResponseError(requestBean);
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

        // No retry policy is set here, so the request keeps the timeout and retry settings it was
        // built with.
        jsonObjReq.setShouldCache(false);
        NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
        Log.e("ARSENAL", url + ":" + jsonStr);
    }

	/**
	 * Has no access modifier, so only subclasses in this package can implement it and the other
	 * abstract callbacks.
	 */
	abstract void onResponseSuccess(BaseBean requestBean,
			ResponseBaseBean responseBean);

	/**
	 * @param requestBean
	 * @param responseBean
	 * @Title: onResponseNoValidData
	 * @Description: 无数据
	 * @return void 返回类型
	 */
	protected void onResponseNoValidData(BaseBean requestBean,
			ResponseBaseBean responseBean) {
		// Default no-data handler: doctor-advice list requests get their own message and every
		// other request a generic one; subclasses can override it.
		if (requestBean instanceof RequestDoctorAdviceListBean) {
			showToast("暂无医嘱信息");
		} else {
			showToast("暂无数据");
		}
	}

	/**
	 * @param requestBean
	 * @param responseBean
	 * @param noDataMessage
	 * @Title: onResponseNoValidData
	 * @Description: 无数据
	 * @return void 返回类型
	 */
	protected void onResponseNoValidData(BaseBean requestBean,
			ResponseBaseBean responseBean, String noDataMessage) {
		// Used by the two overloads that take noDataMessage; the caller's text is shown as given,
		// with no default substituted.
		showToast(noDataMessage);
	}

	/**
	 * Reached when there is no usable response bean: a reply that fails to parse, a null status,
	 * or a transport error.
	 */
	abstract void onResponseError(BaseBean requestBean);

	/**
	 * Reached with the parsed bean when the server returns a non-null status that is neither
	 * success nor no-service.
	 */
	abstract void onResponseError(BaseBean requestBean,
			ResponseBaseBean responseBean);

	/**
	 * Called after the no-service message has been toasted.
	 */
	abstract void onResponseNoService(BaseBean requestBean);

	private static final boolean LOG = false; // 开关

	/*
	 * 显示进度条对话框
	 */
	public void showProgressDialog(String messege) {
		// Does nothing before onCreate or after onDestroy, when the field is null; calling it
		// while shown just replaces the message.
		if (null != dialog) {
			dialog.setMessage(messege);
			dialog.show();
		}
	}

	public void showProgressDialog(int resId) {
		if (null != dialog) {
			// resId must name a string resource; getString throws Resources.NotFoundException
			// otherwise.
			dialog.setMessage(getResources().getString(resId));
			dialog.show();
		}
	}

	/*
	 * 关闭进度条对话框
	 */
	public void dismissDialog() {
		// Repeated calls do nothing once the dialog is hidden or cleared.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void showToast(String message) {
		// Uses the application context, so the toast still shows while this activity is finishing.
		Toast.makeText(PatientApp.getContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 *
	 * @Title: checkData
	 * @Description: 判断数据是否有对象且是否存在值
	 * @param responseBean
	 * @return boolean 返回类型
	 */
	private boolean checkData(ResponseBaseBean responseBean,
			String filterString1, String filterString2) {
		// getDeclaredMethods sees only methods declared on the response class itself, so a
		// getObject that is only inherited is not found and the method returns true.
		Method[] methods = responseBean.getClass().getDeclaredMethods();
		for (Method method : methods) {
			if (method.getName().equals(filterString1)) {
				try {
					// A null payload counts as no data.
					Object data = method.invoke(responseBean);
					if (data == null) {
						return false;
					} else {
						Field[] fields = data.getClass().getDeclaredFields();
						for (Field field : fields) {
							// Only the first array-typed field decides. Its getter name is built
							// from the field name, so field list gives getList and field x gives
							// getX; a null or zero-length array returns false and anything else
							// true. Fields come in getDeclaredFields order, which the JVM does not
							// guarantee.
							if (field.getType().isArray()) {
								String methodName = "get"
										+ field.getName().substring(0, 1)
												.toUpperCase();
								if (field.getName().length() > 1) {
									methodName = methodName
											+ field.getName().substring(1);
								}
								// getMethod needs a public getter, possibly inherited; if none
								// matches, NoSuchMethodException is caught below.
								Method getMethod = data.getClass().getMethod(
										methodName);
								Object[] array = (Object[]) getMethod
										.invoke(data);
								if (array == null || array.length <= 0) {
									return false;
								} else {
									return true;
								}
							}
						}
					}
				} catch (IllegalAccessException e) {
					// Reflection failures are only printed; the loop goes on, and the method ends
					// by returning true, treating the data as present.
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
		// Reached when no getObject is declared or the payload has no array field, so such
		// responses count as having data.
		return true;
	}

}
