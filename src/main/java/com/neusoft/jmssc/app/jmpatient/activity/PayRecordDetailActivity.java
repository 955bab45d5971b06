/*
 * Loads the detail of one payment record from the server and shows three things: patient facts
 * read from the stored "user" preferences, the record's payment fields, and its fee line items.
 * onCreate binds the views, opens a progress dialog and calls fetchReportList, which builds a
 * RequestPayRecordDetailBean from preferences and intent extras and posts it as JSON.
 * onResponseSuccess then fills the list through showList and the header through setViewtext. The
 * "resDetail" extra changes the way out: when it is present, a slide sets result 1001, while the
 * back key and the title button start MainActivity instead of finishing.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.SildingFinishLiLayout;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPayRecordDetailBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponsePayRecordDetailBean;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.StringUtil;
import com.neusoft.jmssc.app.util.Utils;
import com.neusoft.jmssc.application.PatientApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 消费记录详情页面
 */
public class PayRecordDetailActivity extends NetWorkBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("消费详情", "开始。。。");
		setContentLayout(R.layout.activity_payrecord_detail);

		initView();
		// The list is bound after initView and before the request, so showList and the adapter can
		// use mListv when the reply arrives.
		mListv = (ListView) findViewById(R.id.billinfo_list);
		setContext(this);
		setTouchView(mListv);

		// The dialog is dismissed in fetchReportList when there is no network, and again in
		// onDestroy.
		showProgressDialog(R.string.progress_dialog_loading);
		fetchReportList();
		// A slide listener is set only when "resDetail" is present; it then returns result 1001
		// before finishing.
		if (getIntent().getStringExtra("resDetail") != null) {
			setOnSildingFinishListener(new SildingFinishLiLayout.OnSildingFinishLiListener() {
				@Override
				public void onSildingFinish() {
					PayRecordDetailActivity.this.setResult(1001);
					PayRecordDetailActivity.this.finish();
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		dismissDialog();
	}

	/**
	 * These header views are bound once in initView and filled in setViewtext. Those for the
	 * serial numbers, merchant, order and trade time keep their layout text when the matching
	 * response field is null or empty.
	 */
	private TextView name;
	private TextView id;
	private TextView sex;
	private TextView age;
	private TextView clinicpatientno;
	private TextView rectime;
	private TextView invocenum;
	private TextView hisflood;

	private TextView merchantnum;
	private TextView ordernum;
	private TextView tradeflood;
	private TextView tradetime;
	private TextView tradestatus;
	private TextView tradetip;
	private TextView guidetip;

	/**
	 * This view is made visible only when the record has drug window text.
	 */
	private TextView guidetip1;

	private void initView() {
		name = (TextView) findViewById(R.id.name);
		id = (TextView) findViewById(R.id.ID_num);
		sex = (TextView) findViewById(R.id.sex);
		age = (TextView) findViewById(R.id.age);
		clinicpatientno = (TextView) findViewById(R.id.clinic_patientno);
		rectime = (TextView) findViewById(R.id.recdate);
		invocenum = (TextView) findViewById(R.id.his_invocenum);
		hisflood = (TextView) findViewById(R.id.his_floodnum);

		merchantnum = (TextView) findViewById(R.id.merchant_num);
		ordernum = (TextView) findViewById(R.id.order_num);
		tradeflood = (TextView) findViewById(R.id.trade_floodnum);
		tradetime = (TextView) findViewById(R.id.trade_time);

		tradestatus = (TextView) findViewById(R.id.trade_status);
		tradetip = (TextView) findViewById(R.id.trade_tip);
		guidetip = (TextView) findViewById(R.id.guide_tip);
		guidetip1 = (TextView) findViewById(R.id.guide_tip1);
	}

	/**
	 * Name, masked ID, gender and age come from the stored "user" preferences; only the fields
	 * from the patient number onward come from resObj.
	 */
	private void setViewtext(ResponsePayRecordDetailBean.ResultItem resObj) {
		name.setText(SharedPreferenceUtil.getSp(getApplication(),
				"user", "FullName"));

		String strID = SharedPreferenceUtil.getSp(getApplication(),
				"user", "Account");
		// The masking call receives the full length of the raw account string together with its
		// uppercased form.
		id.setText(StringUtil.getMaskedString(StringUtil.getUppercase(strID),
				strID.length()));

		String strSex = SharedPreferenceUtil.getSp(PatientApp.getContext(),
				"user", "Gender");
		// "0" becomes 男 and "1" becomes 女; any other stored value is shown as it is.
		sex.setText("0".equals(strSex) ? "男" : "1".equals(strSex) ? "女" : strSex);

		String strBirthDay = SharedPreferenceUtil.getSp(
				PatientApp.getContext(), "user", "birthday");
		// If parsing fails, the age stays 0.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		int Age = 0;
		try {
			Date birthdate = simpleDateFormat.parse(strBirthDay);
			Age = getAge(birthdate);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		age.setText(Age + "周岁");

		clinicpatientno.setText(resObj.getPatientNo());

		rectime.setText("处方日期：" + resObj.getRecipeTime());
		invocenum.setText("单据号：" + resObj.getReceiptNo());
		if (resObj.getHospitalSerialNo() != null
				&& !resObj.getHospitalSerialNo().equals("")) {
			hisflood.setText("医院系统流水号：" + resObj.getHospitalSerialNo());
		}

		if (resObj.getMerId() != null && !resObj.getMerId().equals("")) {
			merchantnum.setText("商户号：" + resObj.getMerId());
		}

		if (resObj.getMerchantsOrderNo() != null
				&& !resObj.getMerchantsOrderNo().equals("")) {
			ordernum.setText("订单号：" + resObj.getMerchantsOrderNo());
		}

		if (resObj.getBankTradeSerialNo() != null
				&& !resObj.getBankTradeSerialNo().equals("")) {
			tradeflood.setText("支付交易流水号：" + resObj.getBankTradeSerialNo());
		}

		if (resObj.getPayTime() != null && !resObj.getPayTime().equals(""))
			tradetime.setText("交易时间：" + resObj.getPayTime());

		// Status codes map as follows: "2" shows tradetip with its layout text, "1" shows
		// guidetip, "3" shows no tip, and "4" rewrites tradetip before showing it. Any other
		// non-empty code keeps the "----" default.
		String stradestatus = "支付状态：----";
		if (resObj.getPayStatus() != null && !resObj.getPayStatus().equals("")) {
			if (resObj.getPayStatus().equals("2")) {
				stradestatus = "支付状态：扣费成功，医院系统缴费失败";
				tradetip.setVisibility(View.VISIBLE);
			} else if (resObj.getPayStatus().equals("1")) {
				stradestatus = "支付状态：缴费成功";
				guidetip.setVisibility(View.VISIBLE);
			} else if (resObj.getPayStatus().equals("3")) {
				stradestatus = "支付状态：缴费失败";
			} else if (resObj.getPayStatus().equals("4")) {
				stradestatus = "支付状态：缴费处理中";
				tradetip.setText("温馨提示：稍后请到消费查询中查看交易状态");
				tradetip.setVisibility(View.VISIBLE);
			}
		} else {
			stradestatus = "支付状态：----";
		}

		SpannableStringBuilder style = new SpannableStringBuilder(stradestatus);
		// The label "支付状态：" is five characters long, so the red span starts after it. For example,
		// "支付状态：缴费成功" has 9 characters, and span 5..9 colours only "缴费成功".
		style.setSpan(new ForegroundColorSpan(Color.RED), 5,
				stradestatus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tradestatus.setText(style);

		if (resObj.getDrugWindows() != null
				&& !resObj.getDrugWindows().equals("")) {
			guidetip1.setText("指引信息：" + resObj.getDrugWindows());
			guidetip1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据出生年月日返回年龄
	 * 
	 * @param birthDay
	 * @return
	 * @throws java.lang.Exception
	 */

	public static int getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		// A birth date equal to the current instant passes this check; only a later one throws.
		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);

		int monthNow = cal.get(Calendar.MONTH);

		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		// The same Calendar is reused, so the current year, month and day must be read before
		// setTime replaces them.
		cal.setTime(birthDay);

		int yearBirth = cal.get(Calendar.YEAR);

		int monthBirth = cal.get(Calendar.MONTH);

		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		// A year is taken off while this year's birthday is still to come: someone born 2000-12-31
		// is 23 on 2024-01-01.
		int age = yearNow - yearBirth;
		if (monthNow < monthBirth || (monthNow == monthBirth && dayOfMonthNow < dayOfMonthBirth))
			age--;

		return age;

	}

	private void fetchReportList() {
		// With no network, a notice is shown and the dialog is closed. No request is sent, so no
		// response callback follows.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			dismissDialog();
		} else {
			RequestPayRecordDetailBean bean = new RequestPayRecordDetailBean();
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(
					getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(
					getApplication(), "user", "TerminalId"));
			bean.setRegFlow(getIntent().getStringExtra("regflow"));
			bean.setInvoiceNo(getIntent().getStringExtra("invoiceNo"));
			bean.setPayStatus(getIntent().getStringExtra("payStatus"));
			bean.setMerchantsOrderNo(getIntent().getStringExtra(
					"merchantsOrderNo"));
			bean.setPublicKey(SharedPreferenceUtil.getSp(
					getApplication(), "user", "publicKey"));

			String publicKey = SharedPreferenceUtil.getSp(
					getApplication(), "user", "publicKey");
			String KeyId = SharedPreferenceUtil.getSp(
					getApplication(), "user", "KeyId");

			// If encryption throws, the exception is printed, setCiphertext is skipped and the
			// request is still sent.
			try {
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {

				e.printStackTrace();
			}

			String jsonStr = JsonSerializeHelper.toJson(bean);

			// The request bean is passed along so that onResponseSuccess can recognise this reply
			// with instanceof.
			getJson(bean, mURL_info, jsonStr,
					ResponsePayRecordDetailBean.class);
		}
	}

	private static final String mURL_info = NetworkUtil.COMMON_URL
			+ "jmpre/consume/queryConsumeRecordDetailList_json.do";

	/**
	 * Rows for the adapter are filled only in showList, and the adapter is attached after this
	 * list is assigned, so getCount never reads it before then.
	 */
	private List<ResponsePayRecordDetailBean.ResultList> resList;
	private ListView mListv;

	private void showList(ResponsePayRecordDetailBean resObj) {
		// Only items[0]'s fee list is shown; a reply with two items still lists only the first.
		// With no object or no items, the screen finishes with result 1001 and a "result" extra of
		// true.
		if (resObj.getObject() != null && resObj.getObject().getItems() != null && resObj.getObject().getItems().length!=0) {
			BaseAdapter adapter = new RecordListAdapter(this);
			List<ResponsePayRecordDetailBean.ResultList> tempresList = Arrays
					.asList(resObj.getObject().getItems()[0].getList());
			// The fixed-size list from Arrays.asList is copied into an ArrayList.
			resList = new ArrayList<ResponsePayRecordDetailBean.ResultList>(tempresList);

			mListv.setAdapter(adapter);
		} else {
			Intent intent = getIntent();
			intent.putExtra("result", true);
			setResult(1001, intent);
			finish();
		}
	}

	private void initActionBar() {
		TextView textView = (TextView) findViewById(R.id.text_name);
		textView.setText("消费详情");
		TextView bigProblem = (TextView) findViewById(R.id.text_sub_journal);
		bigProblem.setVisibility(View.GONE);
		ImageView imgBack = (ImageView) findViewById(R.id.img_icon_back);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class RecordListAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public RecordListAdapter(Context mContext) {
			listContainer = LayoutInflater.from(mContext);

		}

		@Override
		public int getCount() {
			return resList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position rather than the row object. Nothing here reads
			// it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResponsePayRecordDetailBean.ResultList resItem = resList.get(position);
			// Each call inflates a new row from item_record_detail_list, replacing whatever
			// convertView was passed in.
			convertView = listContainer.inflate(
					R.layout.item_record_detail_list, null);
			TextView txtName = (TextView) convertView
					.findViewById(R.id.text_billinfo_item_name);
			TextView txtUnit = (TextView) convertView
					.findViewById(R.id.text_billinfo_item_unit);
			TextView txtPrice = (TextView) convertView
					.findViewById(R.id.text_billinfo_item_price);
			TextView txtNum = (TextView) convertView
					.findViewById(R.id.text_billinfo_item_num);
			TextView txtTotal = (TextView) convertView
					.findViewById(R.id.item_total);
			txtName.setText("名称：" + resItem.getFeeName());
			txtUnit.setText(resItem.getItemUnit());
			// Price and subtotal get "元" appended, while unit and quantity are shown raw.
			txtPrice.setText(resItem.getItemPrice() + "元");
			txtNum.setText(resItem.getItemNumber());
			txtTotal.setText("小计：" + resItem.getItemCost() + "元");

			return convertView;
		}
	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Only replies to the detail request are handled. The total shown comes from the
		// "recsumfee" extra, not from the response.
		if (requestBean instanceof RequestPayRecordDetailBean) {
			ResponsePayRecordDetailBean bean = (ResponsePayRecordDetailBean) responseBean;

			TextView txtTotal = (TextView) findViewById(R.id.text_billinfo_num);
			txtTotal.setText(getIntent().getStringExtra("recsumfee"));

			// showList runs first. When it finishes the activity for an empty reply, the same
			// emptiness test below also skips setViewtext.
			showList(bean);

			if (bean.getObject() != null && bean.getObject().getItems()!=null && bean.getObject().getItems().length>0)
			{

				// The header is filled from the first item only, matching the list shown by
				// showList.
				setViewtext(bean.getObject().getItems()[0]);

				Log.e("消费详情", "结束。。。");
			}
		}
	}

	/**
	 * The no-service and error callbacks do nothing in this activity.
	 */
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

		// A non-empty "title" extra replaces the default heading 消费详情.
		if (getIntent().getStringExtra("title") != null
				&& !getIntent().getStringExtra("title").equals("")) {
			title.setTitleName(getIntent().getStringExtra("title"));
		} else
			title.setTitleName("消费详情");
		// The left title button follows the same path as the hardware back key.
		title.setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backtoMove();

			}
		});

	}

	/**
	 * With "resDetail", this calls ActivityUtil's ReMoveActto with "HospitalListActivity" and
	 * starts MainActivity with "clinicpay" set to "true", without calling finish here. Without
	 * that extra, the screen simply finishes.
	 */
	private void backtoMove() {
		if (getIntent().getStringExtra("resDetail") != null) {
			ActivityUtil.getInstance().ReMoveActto("HospitalListActivity");
			Intent intent = new Intent(PayRecordDetailActivity.this,
					MainActivity.class);
			intent.putExtra("clinicpay", "true");
			startActivity(intent);
		} else
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on. The method returns false for every key and never calls
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backtoMove();
		}
		return false;
	}

}
