/*
 * Builds the sliding side menu: eight entries from the parallel titles and logos arrays, each row
 * showing an icon and a title. The fifth row ("我的消息") gets a new-message badge when the app flags
 * unread messages. A tapped row is forwarded to MainActivity.switchFragment as position + 1, which
 * leaves 0 for the home page; the two back-to-homepage views select that. The last created
 * instance is kept in a static field, so other screens can call refreshList to redraw the badge.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.application.PatientApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * fragment 滑动菜单 
 */
public class MainSlideFragment extends Fragment implements AdapterView.OnItemClickListener{

    // 选中的项 
    private int index = -1; 

    // 数据 
    private String[] titles = { "预约挂号", "结算缴费", "消费查询", "检验结果", "我的消息", "医嘱信息", "个人中心", "医院概况" }; 
    /**
     * Matched to titles by index; getView indexes both arrays with positions up to titles.length -
     * 1, so the two must stay the same length and order.
     */
    private int[] logos = { R.drawable.sliding_ico_register, R.drawable.sliding_ico_movguide, R.drawable.sliding_ico_payment, R.drawable.sliding_ico_consult, R.drawable.sliding_ico_message, R.drawable.sliding_ico_clinical, R.drawable.sliding_ico_guide, R.drawable.sliding_ico_hosintro }; 

    private ListView listView; 

    private LayoutInflater mInflater; 
    /**
     * Set in onCreateView to the latest created instance; it is null before any menu view exists.
     */
    private static MainSlideFragment instance = null;

    /**
     * Returns null until onCreateView has run, so callers must not assume a menu exists.
     */
    public static MainSlideFragment getInstance() {
        return instance;
    }
    
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
        // 取得对象实例 
        instance = this;
        View v = inflater.inflate(R.layout.main_slide_menu_frame, container, false); 
        mInflater = LayoutInflater.from(getActivity()); 
        listView = (ListView) v.findViewById(R.id.slidemenulist); 
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>(); 
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", logos[i]);
            map.put("ItemTitle", titles[i]);
            listItem.add(map);
        }
        // Reads titles and logos directly by position, with no separate backing list.
        BaseAdapter listItemAdapter = new BaseAdapter() { 

            @Override 
            public View getView(final int position, View convertView, ViewGroup parent) { 

                View view = null; 

                if (mInflater != null) { 

                    // A new row is inflated on every call, so each redraw re-applies the badge
                    // logic from scratch.
                    view = mInflater.inflate(R.layout.slide_list_item, null); 

                    // 图标 
                    final ImageView img = (ImageView) view.findViewById(R.id.img_icon); 
                    img.setBackgroundDrawable(getResources().getDrawable(logos[position])); 

                    // 标题 
                    final TextView label = (TextView) view.findViewById(R.id.text_name); 
                    label.setText(titles[position]); 

                    //new message Flag; 
                    final ImageView NewMessageFlagImage = (ImageView) view.findViewById(R.id.new_message_img); 
                    
                    // Index 4 is "我的消息" in titles. The badge is only ever made visible here;
                    // because rows are rebuilt on each refresh, a cleared flag simply means it is
                    // not set visible again.
                    if(position == 4 && PatientApp.getInstance().isHasNewMessage())
                        NewMessageFlagImage.setVisibility(View.VISIBLE);
                }
                return view; 
            } 

            @Override 
            public long getItemId(int position) {
                return position; 
            }
            @Override 
            public Object getItem(int position) {
                return position; 
            }
            @Override 
            public int getCount() {
                // The number of rows follows titles, which is 8 entries.
                return titles.length; 
            }
        };
        listView.setAdapter(listItemAdapter);
        listView.setOnItemClickListener(this);
        
        // 返回首页按钮监听
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).switchFragment(0);
            }
        };
        // The icon and the text share one listener, and both open fragment 0, the home page.
        v.findViewById(R.id.back_to_homepage).setOnClickListener(listener);
        v.findViewById(R.id.back_to_homepage_text).setOnClickListener(listener);
        return v; 
    }

    /**
     * Shifted by one because 0 is the home page: row 0 (预约挂号) opens 1 and row 3 (检验结果) opens 4. A
     * plain ListView has no header row, unlike the pull-to-refresh lists.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((MainActivity)getActivity()).switchFragment(position+1);
    }
    /**
     * Needs onCreateView to have run first, because listView and its adapter are only set there.
     */
    public void refreshList(){
        BaseAdapter adapter = (BaseAdapter)listView.getAdapter();
        // Makes the list call getView again for each row, which re-reads isHasNewMessage for the
        // badge.
        adapter.notifyDataSetChanged();
    }
}
