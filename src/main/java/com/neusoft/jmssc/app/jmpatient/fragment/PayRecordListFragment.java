/*
 * Shows a patient's payment records for a chosen date range in a pull-to-refresh list, with the
 * total spent and the remaining outpatient reimbursement limit. onCreateView wires the views,
 * fills in default dates covering the last 30 days and calls fetchReportList. That method builds a
 * request from the "user" shared preferences and sends it through the inherited getJson. Replies
 * come back through the onResponse callbacks, which pick out this fragment's request by its bean
 * type. A successful reply goes to updateList, which fills or extends resList, the list the
 * adapter reads, and then resizes the list view; pagCursor decides between filling and extending.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.LayoutParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.PayRecordDetailActivity;
import com.neusoft.jmssc.app.jmpatient.timepicker.ScreenInfo;
import com.neusoft.jmssc.app.jmpatient.timepicker.WheelMain;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ReponsePayRecordUPBean;
import com.neusoft.jmssc.app.jmpatient.vo.ReponsePayRecordUPBean.RecordItem;
import com.neusoft.jmssc.app.jmpatient.vo.RequestPayRecodUPBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PayRecordListFragment extends NetWorkFragment {
	/**
	 * Backing list for MyPatientRecordListAdapter and the item click handler; it stays null until
	 * the first successful response reaches updateList.
	 */
	private ArrayList<RecordItem> resList;
	private PullToRefreshListView mitemlv;
	private MainActivity mActivity;
	private String URL = NetworkUtil.COMMON_URL
			+ "jmpre/consume/queryConsumeRecordList_json.do";
	/**
	 * A value of 1 makes updateList replace resList and the adapter instead of appending to them;
	 * pull-down and the query button reset it to 1.
	 */
	private int pagCursor = 1;
	private View v;
	private TextView time_begin;
	private TextView time_end;
	private Button btn_query;
	private TextView paytotal;
	private TextView meditotal;
	private LinearLayout litotal;
	WheelMain wheelMain;
	private SimpleDateFormat formatter;
	private long mills;
	private long mills_after;
	private long starttime;
	private long endtime;
	private long mills_begin = 0L;
	private long mills_end = 0L;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Base-class setup runs before any view or request work in this method.
		super.init();
		Log.e("消费列表","开始。。。");
		// Runs before inflation and casts the host to SlidingFragmentActivity, so this fragment
		// needs that kind of activity as its host.
		initActionBar();
		v = inflater.inflate(R.layout.fragment_pay_record_up, container, false);
		mActivity = (MainActivity) getActivity();
		time_begin = (TextView) v.findViewById(R.id.ed_begin);
		time_end = (TextView) v.findViewById(R.id.ed_end);
		btn_query = (Button) v.findViewById(R.id.btn_query);
		paytotal = (TextView) v.findViewById(R.id.tv_paytotal);
		meditotal = (TextView) v.findViewById(R.id.tv_meditotal);
		mitemlv = (PullToRefreshListView) v.findViewById(R.id.pay_record_up_list);
		// Only the pull-down gesture is enabled, so onPullUpToRefresh below does nothing.
		mitemlv.setMode(Mode.PULL_FROM_START);// 设置刷新模式
		litotal = (LinearLayout) v.findViewById(R.id.li_total);
		// Kept invisible rather than gone so it still takes up layout space; onResponseSuccess
		// makes it visible.
		litotal.setVisibility(View.INVISIBLE);
		// 下拉刷新监听事件
		mitemlv
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to the first page makes the reply rebuild the list rather than
						// add to it.
						pagCursor = 1;
						fetchReportList();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		// 列表点击跳转详情页面
		mitemlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//根据参数request 一次性下发regflow 发票号 商户订单号 
				RecordItem item = resList.get(position - 1);
				// 此处position-1，是因为adapter添加了listview头view
				Intent itent = new Intent(getActivity(),
						PayRecordDetailActivity.class);				
				// These extras are the whole hand-off to the detail screen; it gets field values,
				// not the RecordItem itself.
				itent.putExtra("regflow", item.getRegFlow());//缴费流水号
				itent.putExtra("invoiceNo", item.getInvoiceNo());//发票号
				itent.putExtra("recsumfee", item.getAmount());//金额
				itent.putExtra("payStatus", item.getPayStatus());//缴费状态
				itent.putExtra("merchantsOrderNo", item.getMerchantsOrderNo());//商户订单号
				startActivity(itent);
			}

		});

		// Both date fields open the same picker, and the flag says which field receives the chosen
		// day.
		time_begin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooceTime("begin");
			}
		});
		time_end.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooceTime("end");
			}
		});
		btn_query.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//上传查询时间
				pagCursor = 1;				
				// Checks run in order: begin filled, end filled, both parse as yyyy-MM-dd, begin
				// not after end, span of at most 30 days; the first failure shows a toast and no
				// request is made.
				if(time_begin.getText()==null||time_begin.getText().toString().isEmpty()){
					Toast.makeText(getActivity(), "请选择开始时间", Toast.LENGTH_SHORT).show();
				}else if(time_end.getText()==null||time_end.getText().toString().isEmpty()){
					Toast.makeText(getActivity(), "请选择结束时间", Toast.LENGTH_SHORT).show();
				}else{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date d1 = null;
					Date d2 = null;
					try {
						d1 = sdf.parse(time_begin.getText().toString());
						d2 = sdf.parse(time_end.getText().toString());
					} catch (ParseException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "日期格式错误", Toast.LENGTH_SHORT).show();
						// Without this return, d1 or d2 would be null when after() is called
						// below.
						return;
					} 					
					if(d1.after(d2)){
						Toast.makeText(getActivity(), "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
					}else{
						Calendar ca1 = Calendar.getInstance();
						ca1.setTime(d1);
						Calendar ca2 = Calendar.getInstance();
						ca2.setTime(d2);
						long mills_begin = ca1.getTimeInMillis();
						long mills_end = ca2.getTimeInMillis();
						// Integer division by the number of milliseconds in a day gives whole
						// days: dates 31 days apart give 31 and are rejected, while 30 days apart
						// give 30 and pass, as the default range does.
						int days = (int) ((mills_end - mills_begin)/(86400*1000));
						if(days>30){		
							Toast.makeText(getActivity(), "起止时间跨度不能大于30天", Toast.LENGTH_SHORT).show();
						}else{
							// fetchReportList reads the dates again from the text fields, not from
							// the values parsed here.
							fetchReportList();
						}							
					}
				}			
			}
		});
		setdefaultdate();
		fetchReportList();
		return v;
	}

	// 请求列表
	private void fetchReportList() {
		// When offline the refresh indicator is stopped here, because no response callback will
		// run to stop it.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
			mitemlv.onRefreshComplete();
		} else {
			this.showProgressDialog(R.string.progress_dialog_loading);
			RequestPayRecodUPBean bean = new RequestPayRecodUPBean();
			// Hospital, terminal, patient, account and key all come from the "user" preferences
			// each time, so changes saved there show up in the next query.
			bean.setQueryHospitalId(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "HospitalId"));
			bean.setTerminalId(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "TerminalId"));
			bean.setPatientID(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "PatientID"));
			bean.setPatientIDCardNo(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "Account"));
			bean.setPublicKey(SharedPreferenceUtil.getSp(getActivity().getApplication(), "user", "publicKey"));
			
			bean.setStartDate(time_begin.getText().toString());
			bean.setEndDate(time_end.getText().toString());


			String publicKey = SharedPreferenceUtil.getSp(this.getActivity(), "user",
					"publicKey");
			String KeyId = SharedPreferenceUtil.getSp(this.getActivity(), "user",
					"KeyId");
			try {
				// If encryption throws, the ciphertext is left unset and the request is still
				// sent.
				bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
			} catch (Exception e) {
				e.printStackTrace();
			}

			String jsonStr = JsonSerializeHelper.toJson(bean);
			// The reply arrives in one of the onResponse methods, which recognise it through the
			// RequestPayRecodUPBean instance passed here.
			getJson(bean, URL, jsonStr, ReponsePayRecordUPBean.class,"无消费记录");
		}
	}

	// 更新消费记录listview 分页加载时需要
	BaseAdapter adapter = null;

	/**
	 * Builds or extends resList from the response, then sets the list view's height to fit its
	 * rows, capped by the space left on screen.
	 */
	private void updateList(ReponsePayRecordUPBean listBean) {
		// A response without an object or items counts as no records, as onResponseSuccess reads it.
		RecordItem[] items = listBean.getObject() == null || listBean.getObject().getItems() == null
				? new RecordItem[0] : listBean.getObject().getItems();
		int itemnum = items.length;
		if (pagCursor == 1) {
			try {
				adapter = new MyPatientRecordListAdapter(this.getActivity());			
				// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to
				// allow the add calls on later pages.
				List<RecordItem> tempresList= Arrays.asList(items);
				resList= new ArrayList<RecordItem>(tempresList);
				mitemlv.setAdapter(adapter);
				mitemlv.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			for (RecordItem itembean : items) {
				resList.add(itembean);
			}
		}

		// Worked example at density 2: each row is 120 px, so 10 rows with zero divider padding
		// plus 25 dp (50 px) total 1250 px; on a 1920 px screen with a 50 px status bar the cap is
		// 1920 - 340 - 130 - 50 = 1400, so 1250 is kept.
		int dpitemHeight = 60;// listitem单条 dp为单位的高度，需要先测量出来
		int pxtitle = 130;
		Rect frame = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible window frame is used as the status bar height.
		int statusBarHeight = frame.top;
		int pxmaxlist = getScreenHeight(getActivity()) - dip2px(getActivity(), 170)
				- pxtitle - statusBarHeight;
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				totalHeight += dip2px(getActivity(), dpitemHeight)
						+ mitemlv.getDividerPadding();
			}
			totalHeight += dip2px(getActivity(), 25);// 加上了vision和linear预留部分
			if (totalHeight > pxmaxlist) {// 超过总长度，设置取最大值
				totalHeight = pxmaxlist;
			}
			ViewGroup.LayoutParams params = mitemlv.getLayoutParams();
			params.height = totalHeight;
			mitemlv.setLayoutParams(params);
			// Also stops the refresh indicator on the append path, which skips the earlier call.
			mitemlv.onRefreshComplete();
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds to nearest: 25 dp at density 1.5 is 37.5, which
	 * becomes 38 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding: 38 px at density 1.5 gives 25.33 + 0.5, which
	 * becomes 25 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Rows are drawn directly from resList; getItem returns the position rather than a record, so
	 * callers read resList themselves.
	 */
	private class MyPatientRecordListAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyPatientRecordListAdapter(Context context) {
			this.listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final RecordItem item = resList.get(position);
			// A new row is inflated on every call and convertView is not used.
			View view = listContainer.inflate(R.layout.item_pay_record_list,
					null);// Custom list entries
			TextView commentTime = (TextView) view
					.findViewById(R.id.pay_text_time);
			// The space between date and time becomes a line break, so the two appear on separate
			// lines.
			commentTime.setText(item.getRecipeTime().replace(" ","\n"));// 更改信息为 **\n **

			TextView commentContent = (TextView) view
					.findViewById(R.id.pay_text_content);
			// With no pay mode, only the amount is shown; otherwise the amount follows the mode
			// and a colon.
			if (item.getPaymode() == null || item.getPaymode().equals("")) {
				commentContent.setText("¥" + item.getAmount());
			} else {
				commentContent.setText(item.getPaymode()
						+ ":¥" + item.getAmount());
			}
			
			TextView payStatus = (TextView) view
					.findViewById(R.id.pay_text_status);
			// Status "1" means success, "2" and "3" both mean failure, and any other value is
			// shown as in progress.
			if (item.getPayStatus().equals("1")){
				payStatus.setText("缴费成功");
			} else if(item.getPayStatus().equals("2")){
				payStatus.setText("缴费失败");				
			} else if (item.getPayStatus().equals("3")){
				payStatus.setText("缴费失败");
			} else{
				payStatus.setText("处理中");
			}

			return view;
		}
	}	
	
	/**
	 * End defaults to today and begin to 30 days before, a span the query check accepts.
	 */
	private void setdefaultdate() {  
	      time_end.setText(getNowdate(false));
	      time_begin.setText(getNowdate(true));
	 }  
	private String getNowdate(boolean ispre) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间  
        if(ispre){//如果是开始时间
        	Calendar ca = Calendar.getInstance();
        	ca.add(Calendar.DATE, -30);//日期减30天
        	curDate = ca.getTime();
        }
        return formatter.format(curDate);  
	}

	/**
	 * Opens a date picker dialog that starts at today and writes the chosen day, zero-padded as
	 * yyyy-MM-dd, into the begin or end field depending on flagS.
	 */
	private void ChooceTime(final String flagS) {
		View timepickerview = LayoutInflater.from(getActivity()).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(getActivity());
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String strdate = formatter.format(curDate);
		String[] spi_d = strdate.split("-");
		int year = Integer.parseInt(spi_d[0]);
		// The month is converted to zero-based, as Calendar uses, before it is passed to the
		// picker.
		int month = Integer.parseInt(spi_d[1])-1;
		int day = Integer.parseInt(spi_d[2]);
		wheelMain.initDateTimePicker(year,month,day,0,0);//初始化
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the part before the first space is used, split on '-' into year,
						// month and day; each part is parsed and padded again.
						String[] spi = wheelMain.getTime().split(" ");
						String[] spi_year = spi[0].split("-");
						if(flagS.equals("begin")){
							time_begin.setText(formatTime(Integer.parseInt(spi_year[0]))
						+"-"+formatTime(Integer.parseInt(spi_year[1]))+"-"+formatTime(Integer.parseInt(spi_year[2])));
					}else if(flagS.equals("end")){
							time_end.setText(formatTime(Integer.parseInt(spi_year[0]))
									+"-"+formatTime(Integer.parseInt(spi_year[1]))+"-"+formatTime(Integer.parseInt(spi_year[2])));
						}					
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		dialog.show();
	}
	
	/**
	 * Pads to two digits: 5 gives "05", 12 gives "12".
	 */
	private String formatTime(int t){
		if(t>=10){
			return ""+t;
		}else{
			return "0"+t;
		}
	}

	/**
	 * Parses a yyyy-MM-dd day, sets the given hour and minute, and returns the time one hour later
	 * as yyyy-MM-dd HH:mm; hour 23, minute 15 rolls over to 00:15 on the next day, and it also
	 * updates the mills, mills_after and formatter fields.
	 */
	private String getTime(String currentTime, int hour, int min) {
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String[] spi_current = currentTime.split("-");
		Calendar calendar1 = Calendar.getInstance();
		calendar1.set(Integer.parseInt(spi_current[0]),
				Integer.parseInt(spi_current[1]) - 1,
				Integer.parseInt(spi_current[2]), hour, min);
		mills = calendar1.getTimeInMillis();
		mills_after = mills + 60 * 60 * 1000;// 往后一个小时
		calendar1.setTimeInMillis(mills_after);
		return formatter.format(mills_after);
	}

	/**
	 * The getActivity check skips all view work if the fragment has been detached before the reply
	 * arrives.
	 */
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestPayRecodUPBean) {
			if (getActivity() != null) {
				ReponsePayRecordUPBean bean = (ReponsePayRecordUPBean) responseBean;
				updateList(bean);
				litotal.setVisibility(View.VISIBLE);
				String payString = "0";
				String mediString = "0";
				// The totals are read from the first record only, and "0" is shown when there are
				// no records.
				if (bean.getObject()!= null&&bean.getObject().getItems() != null && bean.getObject().getItems().length>0) {
					payString = bean.getObject().getItems()[0].getTotalAmount();
					mediString = bean.getObject().getItems()[0].getRmbrsAmount();
				}

				paytotal.setText("消费总计：" + payString + "元");
				meditotal.setText("普通门诊可用报销限额：" + mediString + "元");
				Log.e("消费列表","结束。。。");
			}
		} 

	}

	/**
	 * The failure callbacks only stop the refresh indicator; the list and totals keep what they
	 * last showed.
	 */
	@Override
	void onResponseNoService(BaseBean requestBean) {
		if (requestBean instanceof RequestPayRecodUPBean) {
			mitemlv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean) {
		if (requestBean instanceof RequestPayRecodUPBean) {
			mitemlv.onRefreshComplete();
		}
	}

	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if (requestBean instanceof RequestPayRecodUPBean) {
			mitemlv.onRefreshComplete();
		}

	}
	
	/**
	 * Replaces the action bar contents with a custom title view whose back icon opens or closes
	 * the sliding menu through MainActivity.toggle().
	 */
	private void initActionBar(){
		ActionBar actionbar= ((SlidingFragmentActivity)getActivity()).getSupportActionBar();
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams layout=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		View v=inflater.inflate(R.layout.actionbar_common, null);
		TextView txt=(TextView)v.findViewById(R.id.text_name);
		txt.setText("消费查询");
		ImageView imgicon=(ImageView) v.findViewById(R.id.img_icon_back);
		imgicon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 ((MainActivity)getActivity()).toggle();	
			}			
		});		
		actionbar.setCustomView(v,layout);
	}
}
