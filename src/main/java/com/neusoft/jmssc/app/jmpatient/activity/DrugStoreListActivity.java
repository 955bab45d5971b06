/*
 * Shows a fixed list of pharmacy branches for one chain, picked by the "index" intent extra.
 * onCreate selects one group from the static three-level table, turns each row into a DrugStore,
 * and adds it to the shared list. The inner adapter reads that same list for its count, its items
 * and row binding. The four network callbacks are empty, pull-to-refresh is disabled, the
 * surroundings button only shows a toast, and the title's left button closes the screen.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;

import java.util.ArrayList;

public class DrugStoreListActivity extends NetWorkBaseActivity{

	/**
	 * Indexed as [group][store][field], where field 0 is the name, 1 the address and 2 the phone.
	 * The three groups hold 8, 4 and 8 rows. Every row needs all three fields, because onCreate
	 * reads indexes 0 to 2 directly.
	 */
	static String[][][] array = new String[][][]{
		{
			{"国药控股国大药房江门连锁有限公司东湖中心店","江门市蓬江区港口一路12号101室","0750-3071111"},
			{"国药控股国大药房江门连锁有限公司健华分店","江门市南苑里一街97-99号首层","0750-3071230"},
			{"国药控股国大药房江门连锁有限公司北苑分店","江门市良化新村西155号101、102室","0750-3071198"},
			{"国药控股国大药房江门连锁有限公司育德分店","江门市蓬江区丰华路39号之二首层","0750-3071219"},
			{"国药控股国大药房江门连锁有限公司永康分店","江门市蓬江区永康二街17号107、108室","0750-3071296"},
			{"国药控股国大药房江门连锁有限公司华园东分店","江门市蓬江区华园东路43号103室","0750-3092730"},
			{"国药控股国大药房江门连锁有限公司南安分店","江门市水南路8号首层","0750-3071200"},
			{"国药控股国大药房江门连锁有限公司北街大药房","江门市蓬江区海傍街62号首层","0750-3071190"},
		},
		{
			{"老百姓大药房连锁广东有限公司江门农林东分店","江门市农林东路32号","0750-3688836"},
			{"老百姓大药房连锁广东有限公司江门白沙分店","江门市永康二街19号","0750-3535026"},
			{"老百姓大药房连锁广东有限公司江门梧岗里分店","江门市梧岗里102号103室","0750-3388129"},
			{"老百姓大药房连锁广东有限公司江门跃进店","江门市跃进路88号之一","0750-3199636"},
		},
		{
			{"江门大参林药店有限公司江门胜利分店","江门市胜利路63号","0750-8228180"},
			{"江门大参林药店有限公司江门北郊分店","江门市建设二路23号","0750-8228182"},
			{"江门大参林药店有限公司江门江会分店","江门市江会路36号","0750-8228185"},
			{"江门大参林药店有限公司江门良化分店","江门市蓬江区良化大道17号101室、19号103室","0750-8228295"},
			{"江门大参林药店有限公司江门江华分店","江门市江华一路103号","0750-8228753"},
			{"江门大参林药店有限公司江门外海分店","江门市外海中华大道24号首层","0750-2032295"},
			{"江门大参林药店有限公司江门育德分店","江门市蓬江区育德街7号101、102室","0750-3905996"},
			{"江门大参林药店有限公司中沙分店","江门市江海区中沙路42，43，44号首层","0750-2032230"},
		},
	};
	
	/** 药店列表 */
	private ArrayList<DrugStore> list = new ArrayList<DrugStore>();
	/** listview */
	private PullToRefreshListView listView;
	/** 周边按钮 */
	private Button btnmysurrounding;

	/**
	 * No request is issued in this class, so this callback and the three below do nothing.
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
	void onResponseError(BaseBean baseBean, ResponseBaseBean responseBaseBean) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_drug_store);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		btnmysurrounding = (Button) findViewById(R.id.btn_hd_mysurrounding);
		
		// Defaults to -1 when the extra is absent. Any index outside 0 to array.length-1 leaves
		// the list empty, so an empty list shows instead of an exception. For example, index 1
		// loads the 4 rows of the second group.
		int index = getIntent().getIntExtra("index", -1);
		if(index >= 0 && index < array.length){
			String[][] innerArray = array[index];
			for(int i = 0; i < innerArray.length; i++){
				// Always uses the three-argument constructor, so every store built here has a
				// phone value and bindView shows its phone line.
				DrugStore temp = new DrugStore(innerArray[i][0], innerArray[i][1], innerArray[i][2]);
				list.add(temp);
			}
		}
		
		// The button has no real function yet; a click only shows a short toast.
		btnmysurrounding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(DrugStoreListActivity.this, "系统建设中......", Toast.LENGTH_SHORT).show();
			}
		});
		
		// 绑定适配器
		MyAdapter adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		// The data is a static table, so both pull directions are turned off and no refresh is
		// ever triggered.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 上下文
		setContext(this);
		// 加载是当前手势
		setTouchView(listView);
		
	}

	@Override
	public void onInflateFinished(Title title) {
		// 名称
		title.setTitleName("药店地址");
		// The left title button simply finishes this activity and returns to the previous screen.
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Reads the outer list directly and keeps no copy, so any change to the list after setAdapter
	 * needs notifyDataSetChanged to show.
	 */
	private class MyAdapter extends BaseAdapter{

		private LayoutInflater listContainer;
		
		public MyAdapter(Context context){
			listContainer=LayoutInflater.from(context);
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
			// A view is inflated only when the list has none to recycle. Recycled views already
			// carry the ViewHolder tag set in createView, which bindView casts without checking.
			if(convertView == null){
				convertView = createView();
			}
			bindView(convertView, position);
			return convertView;
		}		
		
		public View createView(){
			// Inflating with a null parent means the root layout parameters of the item layout are
			// not applied against the list.
			View view = listContainer.inflate(R.layout.item_drugstore, null);
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.phone = (TextView) view.findViewById(R.id.phone);
			view.setTag(holder);
			return view;
		}
		
		public void bindView(View view, int position){
			DrugStore item = list.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.name.setText(item.name);
			holder.address.setText("地址:" + item.address);
			// Both branches set visibility because a recycled row may keep the state of the store
			// it showed before. INVISIBLE rather than GONE keeps the row height the same.
			if(item.phone != null){
				holder.phone.setText("联系电话:" + item.phone);
				holder.phone.setVisibility(View.VISIBLE);
			}else{
				holder.phone.setVisibility(View.INVISIBLE);
			}
		}
		
		final class ViewHolder {
			TextView name;
			TextView address;
			TextView phone;
		}
		
	}
	
	/**
	 * A holder for one store's fields. The two-argument constructor leaves phone null, which
	 * bindView handles by hiding the phone line.
	 */
	private static final class DrugStore{
		/** 名称 */
		public String name;
		/** 地址 */
		public String address;
		/** 电话号码 */
		public String phone;
		
		DrugStore(String name, String address, String phone){
			this.name = name;
			this.address = address;
			this.phone = phone;
		}
		
		/**
		 * Leaves phone null; setPhone can fill it in later.
		 */
		DrugStore(String name, String address){
			this.name = name;
			this.address = address;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}
		
	}
	
}
