/*
 * Shows one prescription's detail screen. The header fields come from the launching intent's
 * extras "date", "recipeId", "place", "doctor" and "diagnose". The recipeId is posted to the
 * recipe-detail endpoint when the screen opens and again on each pull-down. When the base class
 * delivers the parsed response, onResponseSuccess fills the settlement fields and replaces the
 * drug list, both taken from the first returned item. The adapter and the response handlers share
 * the resList field.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestHDPrescriptionDetailBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseHDPrescriptionDetailBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HDprescriptionDetailActivity extends NetWorkBaseActivity
		implements AdapterView.OnItemClickListener {
	private PullToRefreshListView mlv;

	private MyAdapter mAdapter;

	private TextView tradetime;

	private TextView tradeplace;

	private TextView tradeflood;

	private TextView tradetotal;

	private TextView tradefree;

	private TextView payoneself;

	/**
	 * Rows for the adapter; UpdateList swaps in a new list on each response instead of mutating
	 * this one.
	 */
	private List<ResponseHDPrescriptionDetailBean.ResultList> resList = new ArrayList<ResponseHDPrescriptionDetailBean.ResultList>();
	private int pagCursor;

	private static final String mURL_info = NetworkUtil.COMMON_URL
			+ "jmpre/fdRecipe/queryRecipeDetailInfo.do";

	@Override
	public void onInflateFinished(Title title) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_hd_prescription_detail);
		// initView and initData only touch header views, so they can run before the list is set
		// up.
		initView();
		initData();
		mlv = (PullToRefreshListView) findViewById(R.id.hd_prescript_detail_list);
		mAdapter = new MyAdapter(this);
		mlv.setAdapter(mAdapter);
		// 获取当前页数据
		getList();
		mlv.setOnItemClickListener(this);

		mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pagCursor = 1;
				// 获取当前页数据
				getList();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

		});
		// 标题
		ImageView ivback = (ImageView) findViewById(R.id.img_icon_back);

		ivback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContext(this);
		setTouchView(mlv);
	}

	private void initView() {
		tradetime = (TextView) findViewById(R.id.pay_date);
		tradeplace = (TextView) findViewById(R.id.pay_place);
		tradeflood = (TextView) findViewById(R.id.pay_flow);
		tradetotal = (TextView) findViewById(R.id.pay_total);
		tradefree = (TextView) findViewById(R.id.pay_free);
		payoneself = (TextView) findViewById(R.id.pay_by_oneself);

	}

	private void initData() {

		// 配药时间
		TextView date = (TextView) findViewById(R.id.hd_item_date);
		// The date extra is expected in the compact yyyyMMddHHmmss form; if it does not parse, an
		// empty string is shown.
		date.setText(Stringdateformate(getIntent().getStringExtra("date")));

		// 配药流水号
		TextView flood = (TextView) findViewById(R.id.hd_item_flood);
		flood.setText(getIntent().getStringExtra("recipeId"));

		// 配药地点
		TextView place = (TextView) findViewById(R.id.hd_item_place);
		place.setText(getIntent().getStringExtra("place"));

		// 开方医生
		TextView doctor = (TextView) findViewById(R.id.hd_item_doctor);
		doctor.setText(getIntent().getStringExtra("doctor"));

		// 诊断
		TextView diagnose = (TextView) findViewById(R.id.hd_item_diagnose);
		diagnose.setText(getIntent().getStringExtra("diagnose"));

	}

	private void getList() {
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			// Ends the refresh indicator even when offline, so a pull-down does not stay spinning.
			mlv.onRefreshComplete();
		} else {

			showProgressDialog(R.string.progress_dialog_loading);
			RequestHDPrescriptionDetailBean bean = new RequestHDPrescriptionDetailBean();
			// The request carries only the recipeId taken from the intent.
			bean.setRecipeId(getIntent().getStringExtra("recipeId"));
			String jsonStr = JsonSerializeHelper.toJson(bean);
			// Passing the response class makes the base parse into
			// ResponseHDPrescriptionDetailBean, which onResponseSuccess then casts to.
			getJson(bean, mURL_info, jsonStr,
					ResponseHDPrescriptionDetailBean.class);
		}
	}

	private void UpdateList(ResponseHDPrescriptionDetailBean bean) {
		// The list is replaced rather than cleared, so a reload never stacks up duplicate rows;
		// the adapter reads the field on each call and is told of the new list on every path.
		resList = new ArrayList<ResponseHDPrescriptionDetailBean.ResultList>();
		if (bean.getObject() != null && bean.getObject().getItems() != null) {
			if (bean.getObject().getItems().length > 0) {
				List<ResponseHDPrescriptionDetailBean.ResultList> tempresList = Arrays.asList(bean.getObject()
						.getItems()[0].getDrugList());
				resList.addAll(new ArrayList<ResponseHDPrescriptionDetailBean.ResultList>(tempresList));

				// Pull-to-refresh from the top is enabled only after a response with at least one
				// item.
				mlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
		mAdapter.notifyDataSetChanged();

		// Called on every path so that a pull-down always finishes, even when the response holds
		// no items.
		mlv.onRefreshComplete();
	}

	private void setPayinfo(ResponseHDPrescriptionDetailBean bean) {
		// 无结算记录时不显示
		if (bean.getObject() == null || bean.getObject().getItems() == null
				|| bean.getObject().getItems().length == 0) {
			// With no items, the settlement views keep whatever text the layout already had.
			return;
		}
		ResponseHDPrescriptionDetailBean.ResultItem resObj = bean.getObject()
				.getItems()[0];
		// Each settlement field is written only when its value is non-blank. For example, a total
		// cost of "120.50" is shown as "账单金额（元）：120.50", while a blank value leaves that view
		// untouched.
		if (resObj.getSettleTime() != null
				&& !resObj.getSettleTime().trim().equals("")) {
			tradetime.setText("结算时间："
					+ Stringdateformate(resObj.getSettleTime()));
		}

		if (resObj.getBranchOffice() != null
				&& !resObj.getBranchOffice().trim().equals("")) {
			tradeplace.setText("结算药店：" + resObj.getBranchOffice());
		}

		if (resObj.getSettleFlow() != null
				&& !resObj.getSettleFlow().trim().equals("")) {
			tradeflood.setText("结算流水号：" + resObj.getSettleFlow());
		}

		if (resObj.getTotalCost() != null
				&& !resObj.getTotalCost().trim().equals(""))
			tradetotal.setText("账单金额（元）：" + resObj.getTotalCost());

		if (resObj.getPubCost() != null
				&& !resObj.getPubCost().trim().equals(""))
			tradefree.setText("医保报销金额（元）：" + resObj.getPubCost());

		if (resObj.getOwnCost() != null
				&& !resObj.getOwnCost().trim().equals(""))
			payoneself.setText("支付金额（元）：" + resObj.getOwnCost());
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// Reads the activity's current resList on each call, so a list swapped in by
			// UpdateList is picked up once notifyDataSetChanged is called.
			return resList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
				throws OutOfMemoryError {
			try {
				// A new row is inflated from item_hd_pre_detail on every call.
				convertView = listContainer.inflate(
						R.layout.item_hd_pre_detail, null);

				ResponseHDPrescriptionDetailBean.ResultList info = resList
						.get(position);
				TextView name = (TextView) convertView
						.findViewById(R.id.hd_deitem_name);
				name.setText(info.getItemName());

				TextView amount = (TextView) convertView
						.findViewById(R.id.hd_deitem_amonnt);
				// Each value is appended after its label as is; a null field from the response is
				// shown as the text "null".
				amount.setText("用量：" + info.getItemCount());

				TextView times = (TextView) convertView
						.findViewById(R.id.hd_deitem_times);
				times.setText("次数：" + info.getItemFrequency());

				TextView days = (TextView) convertView
						.findViewById(R.id.hd_deitem_days);
				days.setText("天数：" + info.getItemDays());

				TextView usage = (TextView) convertView
						.findViewById(R.id.hd_deitem_method);
				usage.setText("用法：" + info.getItemUsage());

			} catch (Exception e) {
				// A failure is only printed, and the view built so far (or the incoming view, if
				// inflate failed) is returned.
				e.printStackTrace();
			}

			return convertView;
		}

	}

	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {

		ResponseHDPrescriptionDetailBean bean = (ResponseHDPrescriptionDetailBean) responseBean;
		// Both steps guard against a missing object or an empty item array, so an empty response
		// just clears the list.
		setPayinfo(bean);
		UpdateList(bean);

	}

	@Override
	protected void onResponseNoValidData(BaseBean requestBean, ResponseBaseBean responseBean) {
		super.onResponseNoValidData(requestBean, responseBean);
		// Responses without valid data still go through the normal handling after the base class
		// has dealt with them, so old rows are cleared and the refresh ends.
		onResponseSuccess(requestBean, responseBean);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * @param date
	 * @return 日期格式化
	 */
	static String Stringdateformate(String date) {
		String datenew = "";
		// Parses the 14-digit form yyyyMMddHHmmss and reformats it as yyyy-MM-dd HH:mm:ss. On
		// ParseException, the empty string set above is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date date1 = sdf.parse(date);
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			datenew = sdf.format(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return datenew;
	}

	/**
	 * @param data
	 *            要分割的字符串
	 * @param max
	 *            最大字段数
	 * @return 处理完的字符串
	 */
	private String cutString(String data, int max) {
		String redata = "";
		int lines;
		if (data.length() > max) {
			// Splits data into chunks of max characters joined by newlines. For length 10 and max
			// 4, lines = 10/4+1 = 3, giving chunks of 4, 4 and 2 characters. For length 8, 8%4 is
			// 0, so lines drops to 2. max must be above zero whenever data is longer than max,
			// otherwise the division throws ArithmeticException.
			lines = data.length() / max + 1;
			if (data.length() % max == 0) {
				lines--;
			}
			for (int i = 0; i < lines; i++) {
				if (i == lines - 1) {
					// The last chunk takes everything that remains, so it is never followed by a
					// trailing newline.
					redata = redata + data.substring(i * max);
				} else {
					redata = redata + data.substring(i * max, (i + 1) * max)
							+ "\n";
				}
			}
		} else {
			// Strings no longer than max are returned unchanged.
			redata = data;
		}
		return redata;
	}

}
