/*
 * Shows the details of one charge item passed in the intent extra "detail": its name in the title
 * bar and name view, and a text block of code, dosage form, origin, unit, notes and price in yuan.
 * It sends no request, and its response callbacks are empty. The title bar is saved in
 * onInflateFinished, and onCreate uses it.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseHospitalChargeItemListBean;

public class ChargeItemDetailActivity extends NetWorkBaseActivity{

	private ListView listView;
	private TextView content;
	private TextView name;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentLayout(R.layout.activity_charge_item_detail);
		
		listView = (ListView)findViewById(R.id.list);
		content = (TextView)findViewById(R.id.content);
		name = (TextView)findViewById(R.id.name);
		
		setContext(this);
		setTouchView(listView);
		
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras or bundle is null. An extra that isn't a ChargeItem leaves
		// the name and details blank.
		Object detail = bundle.get("detail");
		if(detail instanceof ResponseHospitalChargeItemListBean.ChargeItem){
			ResponseHospitalChargeItemListBean.ChargeItem ci = (ResponseHospitalChargeItemListBean.ChargeItem)detail;
			// title is the field set in onInflateFinished and must be set by this point. Since
			// that callback clears the title text, the name shows only if it ran earlier.
			title.setTitleName(ci.getName());
			name.setText(ci.getName());
			StringBuilder sb = new StringBuilder();
			sb.append("编码: ").append(ci.getCode()).append("\n\n");
			sb.append("药品剂型: ").append(ci.getDrugType()).append("\n\n");
			sb.append("产地: ").append(ci.getFactory()).append("\n\n");
			sb.append("单位: ").append(ci.getUnit()).append("\n\n");
			sb.append("说明: ").append(ci.getSpecification()).append("\n\n");
			// Appending a null field writes the text null into the details.
			sb.append("现价: ").append(ci.getPrice()+"元").append("\n\n");
			
			content.setText(sb.toString());
		}
	}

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

	Title title;
	@Override
	public void onInflateFinished(Title title) {
		this.title = title;
		title.setTitleName("");
		title.setLButtonOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
