/*
 * Shows a fixed list of family-doctor clinics that is built once from the in-memory table
 * placedata, with no network request. Each row shows a clinic's district, name, address and phone
 * number. Tapping a row opens HDServiceDoctorListActivity and passes the row position. onCreate
 * must fill placelist before the adapter is attached, because the adapter reads that list
 * directly.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;

import java.util.ArrayList;

public class HDServiceListActivity extends NetWorkBaseActivity {
	private PullToRefreshListView mlv;
	private MyAdapter mAdapter;
	Button btnmysurrounding;
	/**
	 * Stays null until initdata runs; MyAdapter.getCount dereferences it, so the list must be
	 * built before the adapter is set on the view.
	 */
	private ArrayList<Item> placelist = null;
	// 诊所显示内容：区、名称、地址、电话
	String[][] placedata = {
			{ "蓬江区", "江华家庭医生诊所", "江门市蓬江区江华路97号", "3121207" },
			{ "蓬江区", "五福家庭医生诊所", "江门市蓬江区五福五街15座首层", "3850232" },
			{ "蓬江区", "农林家庭医生诊所", "江门市蓬江区农林横路15号之三铺位", "3325006" },
			{ "蓬江区", "育德家庭医生诊所", "江门市蓬江区聚德街57栋首层", "3338903" },
			{ "蓬江区", "良化家庭医生诊所", "江门市蓬江区良化新村西145号首层", "3122727" },
			{ "蓬江区", "白沙家庭医生诊所", "江门市蓬江区朗豪路1幢101", "3338913" },
			{ "江海区", "江翠家庭医生诊所", "江门市江海区江翠路157号101室", "3815015" }

	};

	@Override
	public void onInflateFinished(Title title) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_hd_service_list);
		// Runs before setAdapter so that placelist is already populated when the list first asks
		// for its count.
		initdata();

		mlv = (PullToRefreshListView) findViewById(R.id.hd_service_list);
		btnmysurrounding = (Button) findViewById(R.id.btn_hd_mysurrounding);
		mAdapter = new MyAdapter(this);
		mlv.setAdapter(mAdapter);
		// Pulling is turned off because the data is fixed and no refresh listener is installed.
		mlv.setMode(PullToRefreshBase.Mode.DISABLED);

		btnmysurrounding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button only shows a short toast and does not navigate anywhere.
				Toast.makeText(HDServiceListActivity.this, "系统建设中......",
						Toast.LENGTH_SHORT).show();

			}
		});

		mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(HDServiceListActivity.this,
						HDServiceDoctorListActivity.class);
				// The tapped row's position is sent as the int extra "index"; row 0 corresponds to
				// the first placedata entry.
				intent.putExtra("index", position);
				startActivity(intent);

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

	// 数据装载
	private void initdata() {
		// Builds a new list with one Item per placedata row, reading the columns in the order
		// district, name, address, tel; for example, row 0 becomes an Item whose district is
		// "蓬江区".
		placelist = new ArrayList<Item>();
		for (int i = 0; i < placedata.length; i++) {
			Item item = new Item(placedata[i][0], placedata[i][1],
					placedata[i][2], placedata[i][3]);
			placelist.add(item);
		}

	}

	/**
	 * Has no data of its own; every call reads the enclosing activity's placelist, so the count
	 * always equals the number of clinic rows.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return placelist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position rather than the Item; callers that need the data index
			// placelist themselves.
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
				// Each call inflates a new row from item_hd_service_list, replacing whatever view
				// was passed in.
				convertView = listContainer.inflate(
						R.layout.item_hd_service_list, null);
				Item info = placelist.get(position);
				TextView name = (TextView) convertView
						.findViewById(R.id.tv_servicename);
				name.setText(info.getName());
				TextView district = (TextView) convertView
						.findViewById(R.id.tv_district);
				district.setText(info.getDistrict());
				TextView addr = (TextView) convertView.findViewById(R.id.tv_addr);
				// The address and phone fields get a label prefix, while the district and name are
				// shown without one.
				addr.setText("地址：" + info.getAddress());
				TextView tel = (TextView) convertView.findViewById(R.id.tv_tel);
				tel.setText("联系电话：" + info.getTel());

			} catch (Exception e) {
				// A failure is only printed. If inflate itself throws, the view that was passed in
				// (which may be null) is returned unchanged.
				e.printStackTrace();
			}

			return convertView;
		}

	}

	private class Item {
		String district;
		String name;
		String address;
		String tel;

		public Item(String district, String name, String address, String tel) {
			super();
			this.district = district;
			this.name = name;
			this.address = address;
			this.tel = tel;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

	}

	/**
	 * None of this activity's code issues a request, so these required network callbacks stay
	 * empty.
	 */
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {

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

}
