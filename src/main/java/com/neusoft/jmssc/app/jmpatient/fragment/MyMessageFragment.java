/*
 * Shows the patient's messages in a paged pull-to-refresh list, opens a message's detail screen on
 * tap and keeps the side menu's new-message badge in step. fetchMessageList asks for page pageNum,
 * 10 rows at a time, using values stored under "user". onResponseSuccess passes the reply to
 * updateList, which starts resList again on page 1 or appends to it, then advances pageNum.
 * Pull-down and refresh() reset pageNum to 1, and pull-up asks for the next page. A tap stores the
 * message's fields in the "user" preferences, starts MessageDetailActivity and marks the message
 * read in memory; the app-wide flag is cleared through MainSlideFragment once none remain unread.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.jmpatient.activity.MessageDetailActivity;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.MyMessageBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseMessageBean;
import com.neusoft.jmssc.app.util.JsonSerializeHelper;
import com.neusoft.jmssc.app.util.NetworkUtil;
import com.neusoft.jmssc.app.util.Utils;
import com.neusoft.jmssc.application.PatientApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的消息
 */
public class MyMessageFragment extends NetWorkFragment implements AdapterView.OnItemClickListener {

    /**
     * Points at the most recently created instance; it is null until onCreateView runs.
     */
    public static MyMessageFragment self; 
    private MainActivity mActivity;
    private PullToRefreshListView mlv;
    private ListView listView;
    private View v; 
    private String mUniqueNo; // 用户id 
    /**
     * The next page to request: it starts at 1, is reset to 1 on reloads and goes up by one after
     * each page that arrives.
     */
    private int pageNum = 1; 
    /**
     * A relative path, joined to NetworkUtil.COMMON_URL when the request is made.
     */
    private static String mUrl = "jmpre/message/queryMessageList.do"; // 消息列表接口 
    /**
     * Null until the first successful page; the adapter, onItemClick and noNewMessage all read it.
     */
    ArrayList<ResponseMessageBean.ResponseMessageObject.ResponseMessageInfo> resList;

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) { 

        super.init();
        //初始化ActionBar
        initActionBar();
       
        self = MyMessageFragment.this; 
        mActivity = (MainActivity) getActivity(); 
        // The list is created in code and returned as the whole fragment view, with no layout
        // file.
        mlv = new PullToRefreshListView(getActivity());
        // 设置listview不添加header和footer的分隔线  
        mlv.getRefreshableView().setHeaderDividersEnabled( false );  
        mlv.getRefreshableView().setFooterDividersEnabled( false );
        mlv.setBackgroundResource(R.color.white);
        // Both pull directions are on: down reloads from page 1 and up loads the next page.
        mlv.setMode(PullToRefreshBase.Mode.BOTH);
        mlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before fetching, so updateList replaces resList instead of appending to
                // it.
                pageNum=1;
                fetchMessageList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNum was already advanced by updateList, so after page 1 has loaded it is 2
                // and this asks for page 2.
                fetchMessageList(true);
            }
        });
        mlv.setOnItemClickListener(this);
        // 开始加载数据 
        fetchMessageList(true); 
        return mlv; 
    } 

    protected void updateList(ResponseMessageBean respbean) {
        // If the fragment is detached, the reply is dropped and the refresh animation is not
        // stopped here.
        if(getActivity()!=null)
        {
            List<ResponseMessageBean.ResponseMessageObject.ResponseMessageInfo> tempresList=Arrays.asList(respbean.getObject().getItems());
            // Built with the application context; the rows read resList through the fragment.
            BaseAdapter adapter = new MyPatientDetailCommentListAdapter(PatientApp.getContext());
                               
                    // Page 1 starts a new list; any later page is added to the end of the rows
                    // already shown.
                    if(pageNum==1)
                    {
                        resList=new ArrayList<ResponseMessageBean.ResponseMessageObject.ResponseMessageInfo>(tempresList);
                    }
                    else
                    {
                        resList.addAll(tempresList);
                    }
                    // Advances even when the page comes back empty, so the next pull-up asks for
                    // the page after it.
                    pageNum++;
                    
                    mlv.setAdapter( adapter );
                    mlv.onRefreshComplete();
                    // Aims at the start of the newly loaded page: with 20 rows after a second page
                    // of 10, the selection is 20 - 10 = 10; for page 1 it is 0.
                    if(resList.size()>=tempresList.size())
                    {
                        mlv.getRefreshableView().setSelection(resList.size()-tempresList.size());
                    }
        }
        
    } 

    private void fetchMessageList(boolean showDialog){
        if(!netUtil.isNetworkAvaiable()){
            netUtil.showNews();
            mlv.onRefreshComplete();
        }else{  
            // 网络请求对象 
            SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
            // 开始加载 
            if(showDialog)
            {
                // The loading dialog is optional, and refresh() passes false to skip it.
                this.showProgressDialog("正在加载,请等待...");
            }
            MyMessageBean bean = new MyMessageBean(); 
            // A missing preference is sent as an empty string.
            bean.setTerminalId(sp.getString("TerminalId", ""));
            bean.setPublicKey(sp.getString("publicKey", ""));
            bean.setPatientID(sp.getString("PatientID", ""));
            bean.setMsgHospitalCode(sp.getString("HospitalId", ""));
            // Fixed page size; page_start carries the page counter (1, 2, 3...), not a row offset.
            bean.setPage_size("10");
            bean.setPage_start(String.valueOf(pageNum));
         // 加密 
            String publicKey = sp.getString("publicKey", "");
            String KeyId = sp.getString("KeyId", "");
            // If encryption throws, only the stack trace is printed and the request still goes out
            // without a ciphertext.
            try {
                bean.setCiphertext(Utils.encrypt(publicKey, KeyId));
            } catch (Exception e) {
                e.printStackTrace();
            } 
            String jsonStr = JsonSerializeHelper.toJson(bean);

            // Unlike the inspection fetch, no empty-result message is passed here.
            getJson(bean,NetworkUtil.COMMON_URL + mUrl,jsonStr,ResponseMessageBean.class);
            
        }
    }
    /**
     * 初始化ActionBar
     *  
     */
    private void initActionBar(){
        // Same custom action bar setup as the other screens, titled "我的消息"; it needs a
        // SlidingFragmentActivity host that is also a MainActivity.
        ActionBar actionbar = ((SlidingFragmentActivity) getActivity())
                .getSupportActionBar(); 

        actionbar.setCustomView(null);
        actionbar.setDisplayShowCustomEnabled(true); // 设置自定义的标题栏显现 
        actionbar.setDisplayShowHomeEnabled(false);

        LayoutInflater inflater = (LayoutInflater) getActivity() 
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

        ActionBar.LayoutParams layout = new ActionBar.LayoutParams( 
                ActionBar.LayoutParams.FILL_PARENT, 
                ActionBar.LayoutParams.FILL_PARENT); 
        View v = inflater.inflate(R.layout.actionbar_common, null);
        // 标题名称 
        ((TextView) v.findViewById(R.id.text_name)).setText("我的消息");
        // 左端menu按钮 
        ImageView backImageButton = (ImageView) v.findViewById(R.id.img_icon_back); 
        backImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 滑动菜单切换 
                ((MainActivity) getActivity()).toggle(); 
            } 
        });
        actionbar.setCustomView(v,layout); 
    }

    private class MyPatientDetailCommentListAdapter extends BaseAdapter {
        private LayoutInflater listContainer; // 视图容器 

        public MyPatientDetailCommentListAdapter(Context context) {
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文 
        } 

        public int getCount() {
                // resList is assigned in updateList before this adapter is set, so it is not null
                // by the time the list asks for its size.
                return resList.size(); 
        } 

        public Object getItem(int position) {
            return position; 
        } 

        public long getItemId(int position) {
            return position; 
        } 

        public View getView(int position, View convertView, ViewGroup parent) {
                ResponseMessageBean.ResponseMessageObject.ResponseMessageInfo info = resList.get(position); 
            // Inflates a fresh row on every call, so styling never carries over from a previous
            // message.
            View view = listContainer.inflate(R.layout.mymessagelist_item,null); 
            TextView Title = (TextView) view.findViewById(R.id.text_patient_name); 
            TextView Time = (TextView) view.findViewById(R.id.textView5); 
            TextView TXT_ComeFrom = (TextView) view.findViewById(R.id.textView2);

            Time.setText(info.getMsgSendTime());
            Title.setTextColor(Color.BLACK);
            TXT_ComeFrom.setText(info.getMsgTypeName()+" "+ "来自"+ info.getMsgHospitalName());
            // "0" marks an unread message, shown bold at size 20; any other value gets normal
            // weight at size 16.
            if(info.getMsgIsRead().equals("0")){
                Title.getPaint().setFakeBoldText(true);
                Title.setText(info.getMsgTitle());
                Title.setTextSize(20);
            }else{
                Title.setText(info.getMsgTitle());
                Title.setTextSize(16);
            }
            return view; 
        } 
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, 
            long id) {
        // Shifted by one for the pull-to-refresh header row, as in the inspection list.
        ResponseMessageBean.ResponseMessageObject.ResponseMessageInfo item = resList.get(position - 1);
        SharedPreferences sp = this.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("time", item.getMsgSendTime());
        editor.putString("content", item.getMsgContent());
        editor.putString("message_id", item.getMsgCode());
        editor.putString("read_status", item.getMsgIsRead());
        editor.putString("message_type", item.getMsgTypeCode());
        editor.putString("title", item.getMsgTitle());
        editor.putString("source", item.getMsgHospitalName());
        editor.putString("message_type_name", item.getMsgTypeName());
        // commit writes the fields synchronously before the detail activity is started.
        editor.commit();
        getActivity().startActivity(new Intent(getActivity(),MessageDetailActivity.class));
        // An unread message is restyled and marked read locally, with no request sent from here.
        // When no unread messages remain, the menu badge is cleared.
        if(item.getMsgIsRead().equals("0")){
            // Restyles the tapped row directly, matching the read style in getView, without
            // rebuilding the adapter.
            TextView Title = (TextView) view.findViewById(R.id.text_patient_name); 
            TextPaint tp = Title.getPaint(); 
            tp.setFakeBoldText(false);
            Title.setTextSize(16);
            // Changing the item inside resList lets later getView calls and noNewMessage see it as
            // read.
            item.setMsgIsRead("1");
            if(noNewMessage()){
                PatientApp.getInstance().setHasNewMessage(false);
                // Needs the side menu to exist, since getInstance returns null before its view is
                // created.
                MainSlideFragment.getInstance().refreshList();
            }
        }
    }
    /**
     * True when resList is null or empty, or no item has status "0"; a null status counts as read.
     */
    private boolean noNewMessage(){
        boolean noNewMessage = true;
        if(resList != null && !resList.isEmpty()){
            for(ResponseMessageBean.ResponseMessageObject.ResponseMessageInfo item : resList){
                if(item.getMsgIsRead() != null && item.getMsgIsRead().equals("0")){
                    noNewMessage = false;
                    break;
                }
            }
        }
        return noNewMessage;
    }
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
		// Responses to any other request type are ignored.
		if(requestBean instanceof MyMessageBean){
			ResponseMessageBean bean=(ResponseMessageBean)responseBean;
			updateList(bean);
		}
	}
	@Override
	void onResponseNoService(BaseBean requestBean) {
		if(requestBean instanceof MyMessageBean){
			mlv.onRefreshComplete();
		}
	}
	@Override
	void onResponseError(BaseBean requestBean) {
		if(requestBean instanceof MyMessageBean){
			mlv.onRefreshComplete();
		}
	}
	@Override
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {
		if(requestBean instanceof MyMessageBean){
			mlv.onRefreshComplete();
		}
	}
    /**
     * Reloads page 1 without the loading dialog; it is public, so it can be called from outside
     * this fragment.
     */
    public void refresh(){
        pageNum=1;
        fetchMessageList(false);
    }
}
