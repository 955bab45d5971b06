/*
 * Shows the hospital's charge items as a list and opens a detail screen for a tapped item.
 * onCreate wires an adapter backed by mList and then calls fetchChargeItemInfo, which builds a
 * request from the "user" preferences and sends it through the inherited getJson. On success,
 * onResponseSuccess appends the returned items to mList and showList redraws the adapter. The
 * error and no-service callbacks do nothing, so the list stays as it was.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestHospitalChargeItemListBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseHospitalChargeItemListBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 项目描述：收费项目列表acitivity
 */
public class ChargeItemListActivity extends NetWorkBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Endpoint for the charge item query, built on the shared base URL.
     */
    public static final String mUrl = NetworkUtil.COMMON_URL + "jmpre/hospitalIntroduction/queryHospitalChargeItemList.do";
    private SharedPreferences sp;
    private MyAdapter mAdapter;
    private ListView listView;
    private TextView txt_title;
    /**
     * Backing store shared by the adapter and onItemClick; row positions in the list view map
     * directly to indexes here.
     */
    private ArrayList<ResponseHospitalChargeItemListBean.ChargeItem> mList = new ArrayList<ResponseHospitalChargeItemListBean.ChargeItem>();
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_charge_item_list);
        listView = (ListView) findViewById(R.id.list);
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        mAdapter = new MyAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // The fetch runs last, so the adapter and click listener already exist before any response
        // can arrive.
        setContext(this);
        setTouchView(listView);
        fetchChargeItemInfo();
    }

    public void fetchChargeItemInfo() {
        // With no network the user only gets the base class notice, and no progress dialog or
        // request is started.
        if (!netUtil.isNetworkAvaiable()) {
            netUtil.showNews();
        } else {
            showProgressDialog(R.string.progress_dialog_loading);
            RequestHospitalChargeItemListBean bean = new RequestHospitalChargeItemListBean();
            // Hospital and terminal ids come from the private "user" preferences; missing keys
            // fall back to empty strings.
            bean.setQueryHospitalId(sp.getString("HospitalId", ""));
            bean.setTerminalId(sp.getString("TerminalId", ""));
            bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
            String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
            String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");

            // Fixed query parameters sent with every request.
            bean.setType("1");
            bean.setPyCode("pp");
            try {
                // ciphertext is the KeyId encrypted with the public key
                bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
            } catch (Exception e) {
                // If encryption throws, the trace is printed and the request is still sent without
                // a ciphertext.
                e.printStackTrace();
            }
            String jsonStr = JsonSerializeHelper.toJson(bean);
            Log.e("ARSENAL", "select str:" + jsonStr);
            // The response is parsed into ResponseHospitalChargeItemListBean and delivered to one
            // of the onResponse callbacks below.
            getJson(bean, mUrl, jsonStr, ResponseHospitalChargeItemListBean.class);
        }
    }

    /**
     * The bean argument is not read; onResponseSuccess has already filled mList, so this only
     * tells the adapter to redraw.
     */
    public void showList(ResponseHospitalChargeItemListBean bean) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes mList directly because this plain ListView has no header
        // rows.
        ResponseHospitalChargeItemListBean.ChargeItem item = mList.get(position);
        Intent intent = new Intent(this, ChargeItemDetailActivity.class);
        Bundle mBundle = new Bundle();
        // The item is sent as a Parcelable under the key "detail" for the detail screen.
        mBundle.putParcelable("detail", item);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * Reads straight from the enclosing mList, so it always reflects that list's current contents.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater listContainer;

        public MyAdapter(Context context) {
            listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) throws OutOfMemoryError {
            ResponseHospitalChargeItemListBean.ChargeItem info = mList.get(position);
            // A new row is inflated on every call and convertView is not reused; the second text
            // line is hidden so only the item name shows.
            View view = listContainer.inflate(R.layout.item_charge_list, null);
            TextView txt_name = (TextView) view.findViewById(R.id.line1);
            TextView txt_duration = (TextView) view.findViewById(R.id.line2);
            txt_duration.setVisibility(View.GONE);
            txt_name.setText(info.getName());
            return view;
        }

    }


    @Override
    public void onInflateFinished(Title title) {
        title.setTitleName("收费项目");
        title.setLButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ChargeItemListActivity.this.finish();
            }
        });
    }

    @Override
    void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
        if (requestBean instanceof RequestHospitalChargeItemListBean) {
            ResponseHospitalChargeItemListBean bean = (ResponseHospitalChargeItemListBean) responseBean;
            if (bean.getObject() != null) {
                // Items are appended rather than replaced, so each successful fetch adds to what
                // is already shown; a null object leaves the list unchanged.
                List<ResponseHospitalChargeItemListBean.ChargeItem> tempList = Arrays.asList(bean.getObject().getItems());
                mList.addAll(tempList);
                showList(bean);
            }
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


}
