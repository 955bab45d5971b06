/*
 * Shows a doctor's bookable time slots for one day, split into morning, afternoon and night grids,
 * and opens a confirmation screen for the slot the user taps. onCreate builds the three grids,
 * each backed by one of the activity's lists, then calls fetchNumberList. That method posts a JSON
 * request built from stored login values and intent extras. Its callback sorts the returned items
 * into the lists by their schedule type and refreshes the grids. Selection state is one activity
 * field shared by all three adapters, so only one slot is highlighted at a time.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.vo.RequestReservationBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseReservationBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseReservationBean.ResponseReservationObject.ResponseReservationItems;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.JsonStringRequest;
import com.neusoft.jmssc.app.util.NetConnectUtil;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.application.PatientApp;

import java.util.ArrayList;

public class AppointmentSelectNumActivity extends SherlockActivity {

	private GridView mGridViewAM;
	private GridView mGridViewPM;
	private GridView mGridViewNight;
	private MyAdapter mAdapterAM;
	private MyAdapter mAdapterPM;
	private MyAdapter mAdapterNight;

	/**
	 * These lists are handed by reference to the adapters below, so items added here after the
	 * response become visible once the matching adapter is notified.
	 */
	private ArrayList<ResponseReservationItems> mListAM = new ArrayList<ResponseReservationItems>();
	private ArrayList<ResponseReservationItems> mListPM = new ArrayList<ResponseReservationItems>();
	private ArrayList<ResponseReservationItems> mListNight = new ArrayList<ResponseReservationItems>();
	/**
	 * Held at activity level rather than per adapter, so tapping a slot in any grid clears the
	 * highlight left in another grid.
	 */
	private TextView mLastSelected = null;
	private String mSchemaID = "";
	private String DoctorName = "";
	private ProgressDialog dialog;
	private SharedPreferences sp;
	private NetConnectUtil netUtil = null;
	private String url = NetworkUtil.COMMON_URL
			+ "jmpre/register/queryDoctorScheDetailInfo_json.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_select);
		ActivityUtil.getInstance().addActivity(this);
		dialog = new ProgressDialog(this);
		// The "user" preferences supply the HospitalId and verifyKey read in fetchNumberList; a
		// missing key is sent as an empty string.
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		dialog.setMessage(getString(R.string.please_wait));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		TextView tv = (TextView) findViewById(R.id.text_name);
		TextView tv_right = (TextView) findViewById(R.id.text_right);

		tv_right.setText("医生介绍");
		// Falls back to the fixed title when the "name" extra is absent or empty.
		if ("".equals(getIntent().getStringExtra("name"))
				|| getIntent().getStringExtra("name") == null) {
			tv.setText("选号");
		} else {
			tv.setText(getIntent().getStringExtra("name"));
		}
		
		LinearLayout back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv.setTextSize(20);
		// Forwards the doctor-related extras this screen received, unchanged, to the doctor
		// introduction screen.
		tv_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AppointmentSelectNumActivity.this,
						ActivityDoctorAttention.class);
				i.putExtra("intro", getIntent().getStringExtra("intro"));
				i.putExtra("name", getIntent().getStringExtra("name"));
				i.putExtra("img", getIntent().getStringExtra("img"));
				i.putExtra("lev", getIntent().getStringExtra("lev"));
				i.putExtra("jobnum", getIntent().getStringExtra("jobnum"));
				startActivity(i);
			}
		});
		netUtil = new NetConnectUtil(this);
		mGridViewAM = (GridView) findViewById(R.id.gridview_am);
		mGridViewPM = (GridView) findViewById(R.id.gridview_pm);
		mGridViewNight = (GridView) findViewById(R.id.gridview_night);
		// Each label is compared verbatim in addListener to decide which list a tapped position
		// indexes, so it must match those comparisons exactly.
		mAdapterAM = new MyAdapter(getApplicationContext(), mListAM,"上午");
		mAdapterPM = new MyAdapter(getApplicationContext(), mListPM,"下午");
		mAdapterNight = new MyAdapter(getApplicationContext(), mListNight,"晚上");
		mGridViewAM.setAdapter(mAdapterAM);
		mGridViewPM.setAdapter(mAdapterPM);
		mGridViewNight.setAdapter(mAdapterNight);
		// Runs after the adapters are attached because the response callback calls
		// notifyDataSetChanged on them.
		fetchNumberList();

		findViewById(R.id.img_icon_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

	/*
	 * 请求服务器数据
	 */
	public synchronized void fetchNumberList() {

		// Without a network, only the notice is shown; no request is made and the grids stay
		// empty.
		if (!netUtil.isNetworkAvaiable()) {
			netUtil.showNews();
		} else {
			if (dialog != null) {
				dialog.show();
			}

			RequestReservationBean req = new RequestReservationBean();
			req.setHospitalId(sp.getString("HospitalId", ""));
			req.setVerifyKey(sp.getString("verifyKey", ""));

			req.setBespDate(getIntent().getStringExtra("selectday"));
			req.setDoctorNum(getIntent().getStringExtra("doctorNum"));
			// The request always sends "1" here, while the response items are still split on all
			// three scheType values.
			req.setScheType("1");

			String str = JsonSerializeHelper.toJson(req);

			JsonStringRequest jsonObjReq = new JsonStringRequest(url, str,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							System.out.println(response);
							ResponseReservationBean resp = JsonSerializeHelper
									.toObject(response,
											ResponseReservationBean.class);
							// Hidden before the status check, so the dialog closes on both success
							// and server-reported failure.
							if (dialog != null && dialog.isShowing()) {
								dialog.hide();
							}
							if (resp.getStatus().equals(
									NetworkUtil.RESPONSE_STATUS_CODE_SUCCESS)) {

								// A missing or empty item array leaves all three lists untouched
								// and shows no message.
								if (null == resp.getObject().getItems()
										|| resp.getObject().getItems().length == 0) {
								} else {

									// 按时段分到上午、下午、晚上列表
									for (int i = 0; i < resp.getObject()
											.getItems().length; i++) {
										String scheType = resp.getObject()
												.getItems()[i].getScheType();
										// For example, items with scheType "1", "2", "1", "3" give
										// the morning list two entries and the other lists one
										// each; any other value is dropped.
										if ("1".equals(scheType)) {
											mListAM.add(resp.getObject()
													.getItems()[i]);
											mAdapterAM.notifyDataSetChanged();
										} else if ("2".equals(scheType)) {
											mListPM.add(resp.getObject()
													.getItems()[i]);
											mAdapterPM.notifyDataSetChanged();
										} else if ("3".equals(scheType)) {
											mListNight.add(resp.getObject()
													.getItems()[i]);
											mAdapterNight.notifyDataSetChanged();
										}
									}
								}
							} else {
								// A non-success status shows the server's message using the
								// application context.
								Toast.makeText(PatientApp.getContext(),
										resp.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							if (dialog != null && dialog.isShowing()) {
								dialog.hide();
							}
							// Volley errors, such as timeouts, end here: the dialog is hidden and
							// a timeout hint is shown.
							netUtil.showHintWhenTimeout();
						}
					});

			// Caching is turned off so each call fetches the current slots from the server.
			jsonObjReq.setShouldCache(false);

			// Adding request to volley request queue
			NetworkUtil.getInstance().addToRequestQueue(jsonObjReq);
		}
	}

	/**
	 * Grid adapter over one slot list. Its label tells the click handler which of the activity's
	 * three lists to read.
	 */
	public class MyAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<ResponseReservationItems> mNumList = new ArrayList<ResponseReservationItems>();
		private String mAMPM = "";

		public MyAdapter(
				Context context,
				ArrayList<com.neusoft.jmssc.app.jmpatient.vo.ResponseReservationBean.ResponseReservationObject.ResponseReservationItems> numlist,
				String ampm) {
			mContext = context;
			mNumList = numlist;
			mAMPM = ampm;
		}

		@Override
		public int getCount() {
			// Reads the shared list directly, so the count follows additions made by the response
			// callback after notifyDataSetChanged.
			return mNumList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			if (mNumList != null) {

				// Each call inflates a new item view and sets it to the unselected look, so a
				// highlight set by a click is not kept once the grid redraws that cell.
				view = getLayoutInflater().inflate(R.layout.calendar_item, null);

				TextView tv = (TextView) view.findViewById(R.id.tvtext);
				// Only the slot's start time is shown in the cell.
				tv.setText(mNumList.get(position).getStartTime());
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(12);
				tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_register_able));
				// The position is captured in the click handler so the tap can later read the
				// matching item from the list.
				addListener(view, position);
			}
			return view;
		}

		private void addListener(View convertView, final int position) {
			final TextView tv = (TextView) convertView.findViewById(R.id.tvtext);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Resets the previously tapped cell to the plain look before the new one is
					// highlighted. After that, the new cell becomes the remembered one in both
					// branches.
					if (mLastSelected != null) {// 已经选过了
						mLastSelected.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.bg_select_num));
						mLastSelected.setTextColor(Color.BLACK);
						mLastSelected = tv;
					} else {
						mLastSelected = tv;

					}
					tv.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.calendar_selected1));
					tv.setTextColor(Color.WHITE);

					Intent intent = new Intent(
							AppointmentSelectNumActivity.this,
							AppointmentConfirmActivity.class);

					// The label picks the list, and position indexes it. Because each adapter
					// wraps the same list its label names, the item read matches the tapped cell.
					if (mAMPM.equals("上午")) {
						intent.putExtra("dep_name", mListAM.get(position)
								.getDepartName());

						intent.putExtra("doctor_name",
								mListAM.get(position).getDoctorName());

						intent.putExtra("room", mListAM.get(position)
								.getTreatPlace());

						intent.putExtra("cost", mListAM.get(position)
								.getRegisteredFee());

						intent.putExtra("startTime", mListAM.get(position)
								.getStartTime());
						intent.putExtra("selectday",
								getIntent().getStringExtra("selectday"));
					} else if (mAMPM.equals("下午")) {
						intent.putExtra("dep_name", mListPM.get(position)
								.getDepartName());

						intent.putExtra("doctor_name",
								mListPM.get(position).getDoctorName());

						intent.putExtra("room", mListPM.get(position)
								.getTreatPlace());

						intent.putExtra("cost", mListPM.get(position)
								.getRegisteredFee());

						intent.putExtra("startTime", mListPM.get(position)
								.getStartTime());
						intent.putExtra("selectday",
								getIntent().getStringExtra("selectday"));
					} else if (mAMPM.equals("晚上")) {
						intent.putExtra("dep_name", mListNight.get(position)
								.getDepartName());

						intent.putExtra("doctor_name",
								mListNight.get(position).getDoctorName());

						intent.putExtra("room", mListNight.get(position)
								.getTreatPlace());

						intent.putExtra("cost", mListNight.get(position)
								.getRegisteredFee());

						intent.putExtra("startTime", mListNight.get(position)
								.getStartTime());
						intent.putExtra("selectday",
								getIntent().getStringExtra("selectday"));
					}
					intent.putExtra("intro", getIntent().getStringExtra("intro"));
					// Written after the branch above, so this incoming "name" extra replaces the
					// per-slot doctor name sent under the same key.
					intent.putExtra("doctor_name",
							getIntent().getStringExtra("name"));
					intent.putExtra("img", getIntent().getStringExtra("img"));
					intent.putExtra("lev", getIntent().getStringExtra("lev"));
					intent.putExtra("jobnum",
							getIntent().getStringExtra("jobnum"));
					intent.putExtra("flag", getIntent().getStringExtra("flag"));
					// Passes the period label on so the confirmation screen knows which part of
					// the day the slot belongs to.
					intent.putExtra("mAMPM", mAMPM);
					startActivity(intent);

				}
			});
		}

	}
}
