/*
 * Shows one registration's details and its remote queue status. The date, registration number,
 * department and doctor come from the launching Intent's extras, while the number of people
 * waiting and the wait time are fetched from the server. onCreate binds the views, fills the
 * static labels through init, then calls getQueue, which builds a request from values stored under
 * the "user" preferences and passes it to getJson. The reply comes back through the overridden
 * response callbacks: success renders the first result item, and errors show a placeholder. The
 * title's right button calls getQueue again to refresh.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestRomoteQueueBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseRomoteQueueBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

/**
 * @package：com.neusoft.jmssc.app.jmpatient.activity  
 * @ClassName：RemoteQueueActivity.java
 * @Description: 挂号详情和远程排队页面
 */

@SuppressLint("NewApi")
public class RemoteQueueActivity extends NetWorkBaseActivity {
	/**
	 * The queue query endpoint, appended to the shared server base URL.
	 */
	private static final String URL = NetworkUtil.COMMON_URL + "jmpre/remoteQueue/queryRemoteQueue.do";
	TextView tvdate,tvregflow,tvdep,tvdoc;
	/**
	 * [排队信息]
	 */
	TextView queueposition,waitetime;
	/**
	 * [查看地图]
	 */
	TextView tv_map;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_remote_queue);
		setContext(this);
		setTouchView(null);
		tvdate=(TextView)findViewById(R.id.tv_date);
		tvregflow=(TextView)findViewById(R.id.tv_regflow);
		tvdep=(TextView)findViewById(R.id.tv_dep);
		tvdoc=(TextView)findViewById(R.id.tv_doc);
		queueposition=(TextView)findViewById(R.id.tv_queueposition);
		waitetime=(TextView)findViewById(R.id.tv_apptime);
		tv_map=(TextView)findViewById(R.id.view_map);//跳转到地图界面
		tv_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(RemoteQueueActivity.this, RemoteQueueMapActivity.class);
				RemoteQueueActivity.this.startActivity(intent);
			}
		});
		//初始化
		init();
		//访问网络
		getQueue();
	}
	//------------------与服务器交互---------------------
	/**
	 * [从服务器获取排队信息]
	 */
	private void getQueue(){
		// With no network, the notice is shown and no request is made, so the queue views keep
		// whatever text they already had.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			dismissDialog();
		} else {
			showProgressDialog(R.string.progress_dialog_loading);
			RequestRomoteQueueBean bean = new RequestRomoteQueueBean();
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(getApplication(), "user", "TerminalId"));
			bean.setPatientID(SharedPreferenceUtil.getSp(getApplication(), "user", "PatientID"));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
			// Uses the same "regno" extra that init shows as the registration number, so the query
			// matches the registration on screen.
			bean.setRegNo(this.getIntent().getStringExtra("regno"));
			
			String publicKey = SharedPreferenceUtil.getSp(this.getApplication(),
					"user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(this.getApplication(),
					"user", "KeyId");
			// If encryption throws, the stack trace is printed and the request is still sent, with
			// the ciphertext never set.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The request bean is passed along so the callbacks can tell which request a reply
			// belongs to, and the body is parsed as ResponseRomoteQueueBean.
			getJson(bean, URL, jsonStr, ResponseRomoteQueueBean.class);
		}
	}
	//--------------------------------------------------
	//初始化
	private void init(){
		// A missing extra is concatenated as the text "null" by Java string joining.
		tvdate.setText("日期："+getIntent().getStringExtra("date"));
		tvregflow.setText("挂号流水："+getIntent().getStringExtra("regno"));
		tvdep.setText("科室："+getIntent().getStringExtra("department"));
		tvdoc.setText("医生："+getIntent().getStringExtra("docname"));
	}
	/**
	 * [更新UI]
	 * @param bean
	 */
	@SuppressLint("ResourceAsColor")
	private void update(ResponseRomoteQueueBean bean){
		// Only the first item of the returned array is read, so an empty array throws here.
		ResponseRomoteQueueBean.ResultItems items=bean.getObject().getItems()[0];
		//显示当前排队人数和等待时间
		//数据不为空。则显示数据
		queueposition.setText((items.getWaitAmount().equals("")?"无":items.getWaitAmount()+"人"));
		//如果后台没有返回时间，则显示无
		if (!items.getWaitTime().equals("")){
			waitetime.setText(items.getWaitTime());
		}else{
			waitetime.setText("无");
		}
			// Both values are turned red in every case, including when they show "无".
			queueposition.setTextColor(getResources().getColor(R.color.red));
			waitetime.setTextColor(getResources().getColor(R.color.red));

	}
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Only replies to a queue request update the view, and other request types are ignored.
		if(requestBean instanceof RequestRomoteQueueBean){
			ResponseRomoteQueueBean bean = (ResponseRomoteQueueBean) responseBean;
			update(bean);
		}
	}
	@Override
	void onResponseNoService(BaseBean requestBean) {
		// When the service is unavailable, the page is closed.
		finish();
	}
	@Override
	void onResponseError(BaseBean requestBean) {
		// Both queue fields show the same "no information" text, whether or not a response body
		// came back.
		queueposition.setText("暂无信息");
		waitetime.setText("暂无信息");
	}
	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		queueposition.setText("暂无信息");
		waitetime.setText("暂无信息");
			
	}
	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("远程排队");
		title.setLButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		title.setRButtonText("刷新");
		title.setRButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refresh repeats the full request, including the network check and the progress
				// dialog.
				getQueue();
				
			}
		});
	}
}
