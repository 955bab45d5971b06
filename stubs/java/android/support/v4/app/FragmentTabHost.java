/*
 * Stand-in for support-v4's FragmentTabHost (support-v4 r7 has none): tabs whose indicators sit in
 * the layout's TabWidget @android:id/tabs and each show a fragment in the container given to setup().
 * Choosing a tab (its indicator, or setCurrentTab) detaches the previous tab's fragment and adds the
 * chosen tab's fragment (made on first use) or attaches it again. The fragment work starts once the
 * host is attached to a window, when the container is in the activity; then the fragments found under
 * the tabs' tags are taken over, so a re-created host shows them again.
 * It keeps its tabs itself rather than extending android.widget.TabHost, whose tab methods
 * Robolectric (the app's host here) replaces with its own bookkeeping.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike support-v4's FragmentTabHost, this stub keeps no current tab in its saved instance state,
 * so a re-created host starts at tab 0.
 */
public class FragmentTabHost extends FrameLayout {

	private final List<Tab> mTabs = new ArrayList<Tab>();
	private TabWidget mTabWidget;
	private Context mContext;
	private FragmentManager mManager;
	private int mContainerId;
	private TabHost.OnTabChangeListener mListener;
	private int mCurrentTab = -1;
	private Tab mLastTab;
	private boolean mAttached;

	private static class Tab {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		Tab(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	/** A tab's tag and indicator, as TabHost.TabSpec. */
	public static class TabSpec {
		private final String mTag;
		private View mIndicator;

		TabSpec(String tag) {
			mTag = tag;
		}

		public TabSpec setIndicator(View view) {
			mIndicator = view;
			return this;
		}

		public String getTag() {
			return mTag;
		}
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		mContext = context;
		mManager = manager;
		mContainerId = containerId;
	}

	public TabWidget getTabWidget() {
		return mTabWidget;
	}

	public TabSpec newTabSpec(String tag) {
		return new TabSpec(tag);
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		final int index = mTabs.size();
		mTabs.add(new Tab(tabSpec.getTag(), clss, args));
		mTabWidget.addView(tabSpec.mIndicator);
		tabSpec.mIndicator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(index);
			}
		});
		if (mCurrentTab == -1) {
			setCurrentTab(0);
		}
	}

	public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
		mListener = listener;
	}

	public void setCurrentTab(int index) {
		if (index < 0 || index >= mTabs.size() || index == mCurrentTab) {
			return;
		}
		mCurrentTab = index;
		mTabWidget.setCurrentTab(index);
		if (mAttached) {
			FragmentTransaction ft = mManager.beginTransaction();
			switchTo(mTabs.get(index), ft);
			ft.commit();
		}
		if (mListener != null) {
			mListener.onTabChanged(mTabs.get(index).tag);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		FragmentTransaction ft = mManager.beginTransaction();
		for (Tab tab : mTabs) {
			tab.fragment = mManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				ft.detach(tab.fragment);
			}
		}
		mLastTab = null;
		if (mCurrentTab >= 0) {
			switchTo(mTabs.get(mCurrentTab), ft);
		}
		// The transaction is only committed here; support-v4's FragmentTabHost also runs
		// executePendingTransactions() at this point.
		ft.commit();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
	}

	private void switchTo(Tab tab, FragmentTransaction ft) {
		if (tab == mLastTab) {
			return;
		}
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.detach(mLastTab.fragment);
		}
		if (tab.fragment == null) {
			tab.fragment = Fragment.instantiate(mContext, tab.clss.getName(), tab.args);
			ft.add(mContainerId, tab.fragment, tab.tag);
		} else {
			ft.attach(tab.fragment);
		}
		mLastTab = tab;
	}
}
