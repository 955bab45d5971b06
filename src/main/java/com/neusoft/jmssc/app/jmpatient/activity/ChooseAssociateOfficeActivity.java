/*
 * Lists the specialties scheduled under a department chosen earlier and forwards the tapped
 * specialty to the doctor list. onCreate reads the "flag" extra to decide whether the
 * appointment-type button stays visible, then calls fetchAppointmentOfficeDept. That request posts
 * the hospital, terminal, date and department code taken from preferences and the launching
 * intent. A successful response is turned into a fresh mDoctorListItem by showList, and every
 * outcome, including no network, ends the pull-to-refresh animation so the list can be pulled
 * again. Pulling down repeats the same fetch, and the intent extras are passed on unchanged when a
 * row is tapped.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.RequestOutCallListDeptBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseAppointmentAssocaiteBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.util.BroadcastControl;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.app.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * new预约 - 选择专科列表activity
 */
public class ChooseAssociateOfficeActivity extends NetWorkBaseActivity
        implements AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    private Button btn_assciateButton;
    private MyAdapter mAdapter;
    private SharedPreferences sp;
    /**
     * Endpoint for the per-department specialty schedule query.
     */
    private String mDoctorListUrl = NetworkUtil.COMMON_URL
            + "jmpre/preregister/queryProdesScheList_json.do";

    /**
     * Replaced wholesale on each successful response; the adapter reads this field at call time,
     * so it sees the new list after notifyDataSetChanged.
     */
    private ArrayList<ResponseAppointmentAssocaiteBean.ResponseAppointmentAssocaiteObject.ResponseAppointmentAssocaiteItem> mDoctorListItem = new ArrayList<ResponseAppointmentAssocaiteBean.ResponseAppointmentAssocaiteObject.ResponseAppointmentAssocaiteItem>();
    private ImageView btn_cancle;
    private BroadcastControl receiver;
    /**
     * Copy of the "flag" extra; "register" and "appointment" hide the appointment-type button, and
     * anything else leaves it shown.
     */
    private String flagString = "";
    private String mSelectDay = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_chooseassociate_layout);
        listView = (PullToRefreshListView) findViewById(R.id.chooseassociate_listView);
        btn_assciateButton = (Button) findViewById(R.id.btn_assicate);
        // The button passes flagString along; by the time it can be tapped, onCreate has replaced
        // the initial empty value with the intent's flag.
        btn_assciateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseAssociateOfficeActivity.this,
                        AppointmentTypeActivity.class);
                intent.putExtra("flag", flagString);
                startActivity(intent);
            }
        });
        mAdapter = new MyAdapter(this);
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);


        // Pull-down refetches the whole list; the pull-up handler is empty, so there is no paging.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                fetchAppointmentOfficeDept();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }
        });

        flagString = getIntent().getStringExtra("flag");
        // The null check comes second, but "".equals(null) is false, so a missing extra still
        // reaches this first branch without error.
        if ("".equals(flagString) || flagString == null) {
            // no flag: the button stays visible
        } else if ("register".equals(flagString)) {
            btn_assciateButton.setVisibility(View.GONE);
        } else if ("appointment".equals(flagString)) {
            btn_assciateButton.setVisibility(View.GONE);
            // Only the appointment flow stores the selected day here; the request itself reads
            // "selectDay" straight from the intent.
            mSelectDay = getIntent().getStringExtra("selectDay");
        }

        fetchAppointmentOfficeDept();
        setContext(this);
        setTouchView(listView);
    }

    /**
     * Public entry point that simply repeats the fetch.
     */
    public void switchOrigin() {
        fetchAppointmentOfficeDept();
    }

    /**
     * 获取专科列表
     */
    public void fetchAppointmentOfficeDept() {
        if (!netUtil.isNetworkAvaiable()) {
            netUtil.showNews();
            // The refresh must be marked complete here too, or the pull-to-refresh header would
            // keep spinning with no request in flight.
            listView.onRefreshComplete();
        } else {
            showProgressDialog(R.string.progress_dialog_loading);
            RequestOutCallListDeptBean bean = new RequestOutCallListDeptBean();
            bean.setQueryHospitalId(sp.getString("HospitalId", ""));
            bean.setTerminalId(sp.getString("TerminalId", ""));
            // Fixed type and status filters sent with every request.
            bean.setSubjectType("0");
            bean.setScheType("0");
            bean.setScheStatus("0");
            // Date and department code come from the launching intent, so they are null when those
            // extras are absent.
            bean.setBespDate(getIntent().getStringExtra("selectDay"));
            bean.setPublicKey(SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey"));
            String publicKey = SharedPreferenceUtil.getSp(getApplication(), "user", "publicKey");
            String KeyId = SharedPreferenceUtil.getSp(getApplication(), "user", "KeyId");
            try {
                bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setDepartCode(getIntent().getStringExtra("DepartCode1"));// 科室编码
            String jsonStr = JsonSerializeHelper.toJson(bean);
            // The result reaches the onResponse callbacks below, which match it by checking that
            // requestBean is a RequestOutCallListDeptBean.
            getJson(bean, mDoctorListUrl, jsonStr, ResponseAppointmentAssocaiteBean.class);
        }
    }

    public void showList(ResponseAppointmentAssocaiteBean bean) {
        // A null object keeps the old rows; either way the refresh is completed afterwards.
        if (bean.getObject() != null) {
            List<ResponseAppointmentAssocaiteBean.ResponseAppointmentAssocaiteObject.ResponseAppointmentAssocaiteItem> tempList = Arrays
                    .asList(bean.getObject().getItems());
            // Builds a new list instead of appending, so a pull-down refresh replaces the rows
            // rather than duplicating them.
            mDoctorListItem = new ArrayList<ResponseAppointmentAssocaiteBean.ResponseAppointmentAssocaiteObject.ResponseAppointmentAssocaiteItem>();
            mDoctorListItem.addAll(new ArrayList<>(tempList));
            mAdapter.notifyDataSetChanged();
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list puts its own header row at position 0 of the wrapped ListView,
        // so the tapped position is reduced by one to index mDoctorListItem. For example, the
        // first specialty arrives as position 1 and reads index 0.
        if (listView instanceof PullToRefreshListView) {
            // 挂号选择专科执行的操作
            ResponseAppointmentAssocaiteBean.ResponseAppointmentAssocaiteObject.ResponseAppointmentAssocaiteItem info = mDoctorListItem
                    .get(position - 1);
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), AppointmentDoctorListActivity.class);
            // The doctor list receives this specialty's department and specialty codes, plus the
            // date, flag and original department code from this screen's intent.
            intent.putExtra("DepartCode", info.getDepartCode());
            intent.putExtra("ProfesCode", info.getProfesCode());
            intent.putExtra("selectDay", getIntent().getStringExtra("selectDay"));
            intent.putExtra("flag", getIntent().getStringExtra("flag"));
            intent.putExtra("DepartCode1", getIntent().getStringExtra("DepartCode1"));
            System.out.println("choose assocate===" + flagString);
            startActivity(intent);

        }
    }

    private class MyAdapter extends BaseAdapter {

        private LayoutInflater listContainer;

        public MyAdapter(Context context) {
            listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDoctorListItem.size();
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
            ResponseAppointmentAssocaiteBean.ResponseAppointmentAssocaiteObject.ResponseAppointmentAssocaiteItem info = mDoctorListItem
                    .get(position);
            // A fresh row is inflated per call without reusing convertView; only the specialty
            // name is shown.
            View view = listContainer.inflate(R.layout.list_item_card, null);
            TextView txt = (TextView) view.findViewById(R.id.line1);
            txt.setText(info.getProfesName());
            return view;
        }

    }

    /**
     * Listens for the FINISH_ACTIVITY broadcast through BroadcastControl; any failure during
     * registration is swallowed.
     */
    public void registerBroadcast() {
        try {

            receiver = new BroadcastControl(this, this);
            receiver.registBroad(BroadcastControl.FINISH_ACTIVITY);

        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // If registerBroadcast was never called, receiver is null and the resulting exception is
        // swallowed, so super.onDestroy still runs.
        try {

            receiver.unregistBroad();

        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
        if (requestBean instanceof RequestOutCallListDeptBean) {
            ResponseAppointmentAssocaiteBean bean = (ResponseAppointmentAssocaiteBean) responseBean;
            showList(bean);
        }
    }

    @Override
    void onResponseNoService(BaseBean requestBean) {
        // The no-service and both error callbacks only stop the refresh animation and leave the
        // current rows in place.
        if (requestBean instanceof RequestOutCallListDeptBean) {
            listView.onRefreshComplete();
        }
    }

    @Override
    void onResponseError(BaseBean requestBean) {
        if (requestBean instanceof RequestOutCallListDeptBean) {
            listView.onRefreshComplete();
        }
    }

    @Override
    void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
        if (requestBean instanceof RequestOutCallListDeptBean) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onInflateFinished(Title title) {
        title.setTitleName("选择专科");
        title.setLButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChooseAssociateOfficeActivity.this.finish();
            }
        });
    }
}
