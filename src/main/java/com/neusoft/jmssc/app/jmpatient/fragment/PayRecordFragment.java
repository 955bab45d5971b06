/*
 * Hosts two tabs, social security card payments and UnionPay payments, in a FragmentTabHost whose
 * child fragments fill tabcontent_pay, and swaps each tab's background between pressed and normal
 * drawables as the selection changes. onCreateView sets the action bar title and back button,
 * creates the loading dialog once, inflates the layout and then builds the tabs, which needs v and
 * mActivity to be set first.
 */
package com.neusoft.jmssc.app.jmpatient.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.activity.MainActivity;
import com.neusoft.jmssc.app.util.NetConnectUtil;

/**连接社保卡缴费纪录和银联缴费纪录的Fragment
 */
public class PayRecordFragment extends Fragment{
	
	private MainActivity mActivity;
	private View v;
	private ImageView cursor;
	private Dialog alertDialog;
	private FragmentTabHost mTabHost;
	/**
	 * tabs, tabs_img and frags are parallel arrays indexed by tab position, and tabs[i] is also
	 * the tab id that onTabChanged compares against.
	 */
	private String[] tabs = {"社保卡","银联"};
	private int[] tabs_img = {R.drawable.payrecord_left_bg,R.drawable.payrecord_right_bg};
	private final Class[] frags = new Class[]{PayRecordSocialCardFragment.class,PayRecordUPPayFragment.class};
	private ProgressDialog mLoadingDialog;
	private NetConnectUtil netUtil = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		initActionBar();
		netUtil = new NetConnectUtil(getActivity());
		// Created once per fragment instance, so a recreated view reuses the same dialog.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(getActivity());
			mLoadingDialog.setCancelable(true);
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}
		v = inflater.inflate(R.layout.fragment_payquery, container, false);
		// The cast throws ClassCastException unless the host activity is a MainActivity.
		mActivity = (MainActivity) getActivity();
		// Must follow the inflate and the mActivity assignment, since initTabHost looks up the tab
		// host in v and sets it up with mActivity.
		initTabHost();	
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mLoadingDialog.dismiss();
	}
	
	private void initTabHost() {
		//初始化TabHost
		mTabHost = (FragmentTabHost) v.findViewById(R.id.tabhost_fina_info);
		// Child tab fragments are managed by getFragmentManager() and shown in the
		// R.id.tabcontent_pay container.
		mTabHost.setup(mActivity, getFragmentManager(), R.id.tabcontent_pay);
		mTabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_MIDDLE);//设置分割线  
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.mypatient_detail_tab_divider);//设置分割线的样式
		mTabHost.getTabWidget().setDividerPadding(0);//设置分割线的内边距
		 
		//获取布局并初始化tab
		for (int i = 0; i < tabs.length; i++) {
			View tab = mActivity.getLayoutInflater().inflate(
					R.layout.mypatient_financial_info_tab_item, null);
			LinearLayout li = (LinearLayout) tab.findViewById(R.id.li_payrecord_tab);
			TextView tv = (TextView) tab
					.findViewById(R.id.text_mypatient_fina_info_tab);
			tv.setText(tabs[i]);
			li.setBackgroundResource(tabs_img[i]);
			mTabHost.addTab(mTabHost.newTabSpec(tabs[i])
					.setIndicator(tab), frags[i], null);
		}		
		
		//默认第一个缴费纪录被点中
		View mIView = mTabHost.getTabWidget().getChildAt(0);
		// The first tab is current after setup, but the loop only gave it tabs_img[0], so its
		// pressed background is set here.
		LinearLayout li = (LinearLayout) mIView.findViewById(R.id.li_payrecord_tab);
		li.setBackgroundResource(R.drawable.payrecord_ltab_bg_pressed);
			
		// Repaints both tabs by id: selecting tabs[0] presses the left tab and resets the right
		// one, and selecting tabs[1] does the reverse.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
               
				//用来设置左右两个tab被点击和正常时的活动图标
				View mView0 = mTabHost.getTabWidget().getChildAt(0);//获取包含有调换背景图标LinearLayout和tab名称的View
				View mView1 = mTabHost.getTabWidget().getChildAt(1);
				LinearLayout li0 = (LinearLayout) mView0.findViewById(R.id.li_payrecord_tab);//取得包含调换背景图标的LinearLayout
				LinearLayout li1 = (LinearLayout) mView1.findViewById(R.id.li_payrecord_tab);

				if(tabId.equals(tabs[0])){
					li0.setBackgroundResource(R.drawable.payrecord_ltab_bg_pressed);
					li1.setBackgroundResource(R.drawable.payrecord_rtab_bg_normal);
				}else{
					if(tabId.equals(tabs[1])){
						li0.setBackgroundResource(R.drawable.payrecord_ltab_bg_normal);
						li1.setBackgroundResource(R.drawable.payrecord_rtab_bg_pressed);
					}else{
						if(tabId.equals(tabs[2])){

						}
					}
				}
			
				
			}

		});
		
		// Clicking the second tab's view switches to index 1 directly, which fires onTabChanged
		// whenever the tab actually changes.
		mTabHost.getTabWidget().getChildAt(1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mTabHost.setCurrentTab(1);
					}
				});
	}
	
	private void initActionBar() {
		// The host must be a SlidingFragmentActivity. The action bar's contents are replaced by a
		// full-size custom view titled 财务信息, whose back icon calls MainActivity.toggle.
		ActionBar actionbar = ((SlidingFragmentActivity) getActivity())
				.getSupportActionBar();
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowHomeEnabled(false);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		View v = inflater.inflate(R.layout.actionbar_common, null);
		TextView name = (TextView) v.findViewById(R.id.text_name);
		name.setText("财务信息");
		ImageView back = (ImageView) v.findViewById(R.id.img_icon_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).toggle();
			}
		});
		actionbar.setCustomView(v, layout);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void showProgress(boolean show, String msg) {
		// Hides the dialog instead of dismissing it, so it can be reused; onDestroy dismisses it.
		if (!show) {
			mLoadingDialog.hide();
		} else {
			mLoadingDialog.setMessage(msg);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.show();
		}
	}

}
