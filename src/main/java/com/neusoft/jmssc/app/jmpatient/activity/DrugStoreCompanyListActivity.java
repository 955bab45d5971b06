/*
 * Shows a fixed list of drug store companies, each with a store count, and opens
 * DrugStoreListActivity for the one tapped. The entries come from a static table copied into a
 * class-wide list once, when the class loads, and MyAdapter reads that list directly.
 * Pull-to-refresh is switched off and no network request is made, so the inherited response hooks
 * are left empty.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;

import java.util.ArrayList;

public class DrugStoreCompanyListActivity extends NetWorkBaseActivity implements AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	/**
	 * Static, so every instance shares it, and only the static initializer below fills it.
	 */
	private static ArrayList<DrugStoreCompany> list = new ArrayList<DrugStoreCompany>();

	static {
		Object[][] array = {
				{"国药控股国大药房江门连锁有限公司", 8},
				{"老百姓大药房连锁广东有限公司", 4},
				{"江门大参林药店有限公司", 8}
		};
		for (int i = 0; i < array.length; i++) {
			// Each row is {name, store count}; the casts require the first cell to be a String and
			// the second an Integer.
			DrugStoreCompany company = new DrugStoreCompany((String) array[i][0], (Integer) array[i][1]);
			list.add(company);
		}
	}

	private static final class DrugStoreCompany {
		public String name;
		public int storeNum;

		DrugStoreCompany(String name, int storeNum) {
			this.name = name;
			this.storeNum = storeNum;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_drug_store_company);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		MyAdapter myAdapter = new MyAdapter(this);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(this);
		// Both pull gestures are disabled because the data is fixed in code.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		setContext(this);
        setTouchView(listView);
	}

	@Override
	public void onInflateFinished(Title title) {
		title.setTitleName("家庭医生");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DrugStoreCompanyListActivity.this
						.finish();
			}

		});
	}

	/**
	 * Nothing is requested from this screen, so there is no response to handle.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DrugStoreListActivity.class);
		// The target receives the click position minus one as its "index" extra, the same header
		// offset the doctor list applies.
		intent.putExtra("index", position - 1);
		startActivity(intent);
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Rows are recycled: a new view with its ViewHolder is built only when none is
			// offered, and bindView fills it in either case.
			if (convertView == null) {
				view = createView();
			} else {
				view = convertView;
			}
			bindView(view, position);
			return view;
		}

		public View createView() {
			View view = listContainer.inflate(R.layout.item_drugstore_company, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.storeNum = (TextView) view.findViewById(R.id.num);
			// The holder stored as the tag lets bindView skip findViewById on recycled rows.
			view.setTag(viewHolder);
			return view;
		}

		public void bindView(View view, int position) {
			DrugStoreCompany company = list.get(position);
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.name.setText(company.name);
			// Appending an empty string turns the int into text, since setText given a bare int
			// treats it as a string resource id.
			viewHolder.storeNum.setText(company.storeNum + "");
		}

		final class ViewHolder {
			TextView name;
			TextView storeNum;
		}
	}
}
