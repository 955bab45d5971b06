/*
 * Shows one message whose fields were stored in the user preferences before this screen opened,
 * and tells the server the message is read when its stored status is unread. onCreate loads every
 * field, sends the mark-read request if needed, then fills the views. The request carries the
 * terminal id, public key and ciphertext plus a one-entry list for this message. The response
 * callbacks take no action, so the screen looks the same whatever the server replies.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.UpdateReadStatus;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;

/**
 * 消息详情
 * 
 */
public class MessageDetailActivity extends NetWorkBaseActivity {

	private View v;
	private Title mytitle;
	private SharedPreferences sp;
	private String Content = "";
	private String time = "";
	private String read_status = "";
	private String message_id = "";
	private String message_type = "";
	private String title = "";
	private String source = "";
	private String med_record_no = "";
	private String typeName;

	private TextView txt_source;
	private TextView txt_time;
	private TextView txt_type;
	private LinearLayout lin_type;
	private static String mUrl = "jmpre/message/updateMsgStatus.do";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.message_detail_layout);
		// Every field comes from preferences, not the intent; a missing key falls back to an empty
		// string, so none of these strings is null.
		sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
		Content = sp.getString("content", "");
		time = sp.getString("time", "");
		title = sp.getString("title", "");
		message_type = sp.getString("message_type", "");
		source = sp.getString("source", "");
		read_status = sp.getString("read_status", "");
		message_id = sp.getString("message_id", "");
		typeName = sp.getString("message_type_name", "");
		// Only "0" counts as unread; an empty or any other status skips the request.
		if (read_status.equals("0")) {
			markMessageRead();
		}

		txt_source = (TextView) findViewById(R.id.text_source);
		txt_time = (TextView) findViewById(R.id.text_time1);
		txt_type = (TextView) findViewById(R.id.text_type);
		lin_type = (LinearLayout) findViewById(R.id.lin_type);

		txt_source.setText(source);
		txt_type.setText(typeName);
		txt_time.setText(time);
		((TextView) findViewById(R.id.text_content)).setText(Content);

		// onInflateFinished stores the title bar in mytitle; only if that has happened by this
		// point does the message's own title replace the fixed heading.
		if (null != mytitle) {
			mytitle.setTitleName(title);
		}
		setContext(this);
		setTouchView(null);
	}

	private void markMessageRead() {// 网络请求将消息标为已读

		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
		} else {

			UpdateReadStatus bean = new UpdateReadStatus();
			bean.setTerminalId(sp.getString("TerminalId", ""));

			bean.setPublicKey(sp.getString("publicKey", ""));
			String publicKey = sp.getString("publicKey", "");
			String KeyId = sp.getString("KeyId", "");
			try {
				// On failure the trace is printed and the request is sent without a ciphertext.
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// One entry naming this message id with read flag "1"; the request takes a list, but
			// only this message is sent.
			UpdateReadStatus.MessageReadObject o = new UpdateReadStatus.MessageReadObject();
			o.setMsgCode(message_id);
			o.setMsgIsRead("1");
			ArrayList<UpdateReadStatus.MessageReadObject> list = new ArrayList<UpdateReadStatus.MessageReadObject>();
			list.add(o);
			bean.setList(list);
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// mUrl is a relative path and is joined to the shared base address here.
			getJson(bean, NetworkUtil.COMMON_URL + mUrl, jsonStr,
					ResponseBaseBean.class);

		}
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// The result is not used; the views already show the stored content and the stored read
		// status is not updated here.
		if (requestBean instanceof UpdateReadStatus) {

		}
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {

	}

	@Override
	void onResponseError(BaseBean requestBean) {

	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {

	}

	@Override
	public void onInflateFinished(Title title) {
		// Kept so onCreate can later set the message's own title on this bar.
		mytitle = title;
		title.setTitleName("消息详情");
		title.setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageDetailActivity.this.finish();
			}
		});
	}
}
