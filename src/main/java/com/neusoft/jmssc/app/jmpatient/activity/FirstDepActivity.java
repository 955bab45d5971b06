/*
 * Lists a hospital's first-level departments for a chosen registration type and sends a tapped
 * department on to the next step. On create and on each pull to refresh, fetchRegisterType builds
 * a request from the stored hospital, terminal and key values, today's date and the "type" extra,
 * then sends it through the inherited getJson. The reply arrives in onResponseSuccess, which
 * replaces mFirstDepList and refreshes the adapter; every reply path ends the pull-to-refresh
 * animation. A tapped department opens the second-level list, the schedule screen or the doctor
 * list, depending on two flags in the item.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestFirstDepBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseFirstDepBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FirstDepActivity extends NetWorkBaseActivity implements OnItemClickListener {
    /**
     * Endpoint that returns the level-one departments open for registration.
     */
    private String mFirstDepUrl = NetworkUtil.COMMON_URL
            + "jmpre/regist/queryToRegDepartmentLevelOneList.do";
    private PullToRefreshListView listView;
    private MyAdapter mAdapter;
    /**
     * Backing list for MyAdapter; showList swaps in a new list rather than appending, so each
     * fetch shows only the latest reply.
     */
    private ArrayList<ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem> mFirstDepList = new ArrayList<ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem>();
    private ImageView btn_cancle;
    private SharedPreferences sp;
    private int pageNum = 1;
    private SimpleDateFormat formatter;
    private String currentDate = "";
    private Date date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_firstdep_layout);
        listView = (PullToRefreshListView) findViewById(R.id.firstdep_listView);
        sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
        mAdapter = new MyAdapter(this);
        listView.setAdapter(mAdapter);
        // Only pulling down from the top is enabled; both refresh handlers run the same full
        // reload.
        listView.setMode(Mode.PULL_FROM_START);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchRegisterType();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchRegisterType();
            }
        });
        // The first load runs as soon as the screen is created, without waiting for a pull.
        fetchRegisterType();
        setContext(this);
        setTouchView(listView);
    }

    /**
     * Builds and sends the department query; with no network it shows the network notice and
     * returns before any progress dialog appears.
     */
    public void fetchRegisterType() {
        if (!netUtil.isNetworkAvaiable()) {
            netUtil.showNews();
            return;
        }
        showProgressDialog(R.string.progress_dialog_loading);

        date = new Date();
        // Formats the current day as year-month-day with dashes, which is sent as the registration
        // time.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = formatter.format(date);
        RequestFirstDepBean bean = new RequestFirstDepBean();
        bean.setQueryHospitalId(sp.getString("HospitalId", ""));
        bean.setTerminalId(sp.getString("TerminalId", ""));
        // The public key is read from the "user" preferences and sent as is; it is also passed
        // with KeyId to Utils.encrypt to produce the ciphertext field.
        bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
        String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
        String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
        try {
            bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setRegTime(currentDate);
        // The registration type chosen on the previous screen is passed on unchanged in every
        // intent built in onItemClick.
        bean.setRegType(getIntent().getStringExtra("type"));
        String jsonStr = JsonSerializeHelper.toJson(bean);
        // The last argument is a text saying that no bookable departments could be obtained and
        // that the hospital service desk should be consulted.
        getJson(bean, mFirstDepUrl, jsonStr, ResponseFirstDepBean.class, "没能获取到可挂号的科室，请咨询医院服务台");
    }

    /**
     * Replaces the list with the reply's items when the reply has an object part; with none, the
     * old list stays. The refresh animation is ended in both cases.
     */
    public void showList(ResponseFirstDepBean bean) {
        if (bean.getObject() != null) {
            Integer totalNumInt = Integer.valueOf(bean.getObject().getTotalCount());
            // Arrays.asList gives a fixed-size view, so it is copied into a new ArrayList before
            // being kept.
            List<ResponseFirstDepItem> tempresList = Arrays.asList(bean.getObject().getItems());
            mFirstDepList = new ArrayList<ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem>();
            mFirstDepList.addAll(new ArrayList<ResponseFirstDepBean.ResponseFirstDepObject.ResponseFirstDepItem>(
                    tempresList));
            mAdapter.notifyDataSetChanged();
        }

        listView.onRefreshComplete();
    }

    /**
     * Reads mFirstDepList directly, so reassigning that field shows up after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater listContainer;

        public MyAdapter(Context context) {
            listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mFirstDepList.size();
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
            ResponseFirstDepItem info = mFirstDepList.get(position);
            // A fresh row is inflated for every position, and it shows only the department name.
            convertView = listContainer.inflate(R.layout.list_item_card, null);
            TextView txt_name = (TextView) convertView.findViewById(R.id.line1);
            txt_name.setText(info.getDepartmentName());
            System.out.println(info.getDepartmentName() + "=====DepartmentName");

            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos;
        // Positions from the list are shifted down by one before indexing, so 1 maps to index 0
        // and 2 to index 1; a position of 0 is used as is.
        if (position >= 1) {
            pos = position - 1;
        } else {
            pos = position;
        }
        ResponseFirstDepItem info = mFirstDepList.get(pos);
        String isEndPoint = info.getIsEndPoint();
        System.out.println(isEndPoint + "====isEndPoint");
        // 是否是终点，0表示不是终点，1表示终点
        String isSupportChooseDoctor = info.getIsSupportChooseDoctor();
        // 是否支持选择医生，0表示不支持，1表示支持
        switch ((Integer.parseInt(isEndPoint))) {
        // A department that is not an endpoint opens SecondDepActivity with its code and name;
        // values other than 0 and 1 fall to default and do nothing.
        case 0:
            Intent intent = new Intent(FirstDepActivity.this, SecondDepActivity.class);
            intent.putExtra("Department1", info.getDepartmentCode());
            intent.putExtra("type", getIntent().getStringExtra("type"));
            intent.putExtra("typeName", getIntent().getStringExtra("typeName"));
            intent.putExtra("DepartmentName1", info.getDepartmentName());
            startActivity(intent);
            break;
        // An endpoint without doctor choice opens the schedule screen with the "banbie" flag. One
        // with doctor choice opens the doctor list, passing its code as both Department1 and
        // Department.
        case 1:
            System.out.println(isSupportChooseDoctor + "====isSupportChooseDoctor");
            switch ((Integer.parseInt(isSupportChooseDoctor))) {
            case 0:
                Intent intent2 = new Intent(FirstDepActivity.this, RegisterScheduleActivity.class);
                intent2.putExtra("Department", info.getDepartmentCode());
                intent2.putExtra("type", getIntent().getStringExtra("type"));
                intent2.putExtra("level1", info.getDepartmentName());
                intent2.putExtra("typeName", getIntent().getStringExtra("typeName"));
                intent2.putExtra("flag", "banbie");
                startActivity(intent2);
                break;
            case 1:
                Intent intent1 = new Intent(FirstDepActivity.this, RegisterDoctorListActivity.class);
                intent1.putExtra("Department1", info.getDepartmentCode());
                intent1.putExtra("Department", info.getDepartmentCode());
                intent1.putExtra("type", getIntent().getStringExtra("type"));
                intent1.putExtra("typeName", getIntent().getStringExtra("typeName"));
                intent1.putExtra("DepartmentName1", info.getDepartmentName());
                startActivity(intent1);
                break;
            default:
                break;
            }

            break;

        default:
            break;
        }

    }

    /**
     * Handles only the department request; the reply is cast to the type that fetchRegisterType
     * asked getJson to parse.
     */
    @Override
    void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
        if (requestBean instanceof RequestFirstDepBean) {
            ResponseFirstDepBean bean = (ResponseFirstDepBean) responseBean;
            showList(bean);
        }
    }

    /**
     * Failure paths only end the refresh animation, so the list keeps what it showed before.
     */
    @Override
    void onResponseNoService(BaseBean requestBean) {
        if (requestBean instanceof RequestFirstDepBean) {
            listView.onRefreshComplete();
        }
    }

    @Override
    void onResponseError(BaseBean requestBean) {
        if (requestBean instanceof RequestFirstDepBean) {
            listView.onRefreshComplete();
        }
    }

    @Override
    void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
        if (requestBean instanceof RequestFirstDepBean) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Sets the title bar text and makes its left button close the screen.
     */
    @Override
    public void onInflateFinished(Title title) {
        title.setTitleName("一级科室");
        title.setLButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
