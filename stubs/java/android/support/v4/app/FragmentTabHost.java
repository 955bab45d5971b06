/*
 * Stand-in for support-v4's FragmentTabHost (support-v4 r7 has none): a TabHost whose tabs each show
 * a fragment in the container given to setup(). Choosing a tab detaches the previous tab's fragment
 * and adds the chosen tab's fragment (made on first use) or attaches it again. The fragment work
 * starts once the host is attached to a window, when the container is in the activity; then the
 * fragments found under the tabs' tags are taken over, so a re-created host shows them again.
 * Like any TabHost, its layout needs a TabWidget @android:id/tabs and a FrameLayout
 * @android:id/tabcontent.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabHost extends TabHost {

	private final List<Tab> mTabs = new ArrayList<Tab>();
	private Context mContext;
	private FragmentManager mManager;
	private int mContainerId;
	private OnTabChangeListener mListener;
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

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		mContext = context;
		mManager = manager;
		mContainerId = containerId;
		super.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (mAttached) {
					FragmentTransaction ft = mManager.beginTransaction();
					switchTo(tabId, ft);
					ft.commit();
				}
				if (mListener != null) {
					mListener.onTabChanged(tabId);
				}
			}
		});
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener listener) {
		mListener = listener;
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(mContext);
			}
		});
		mTabs.add(new Tab(tabSpec.getTag(), clss, args));
		super.addTab(tabSpec);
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
		switchTo(getCurrentTabTag(), ft);
		ft.commit();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
	}

	private void switchTo(String tag, FragmentTransaction ft) {
		Tab tab = null;
		for (Tab t : mTabs) {
			if (t.tag.equals(tag)) {
				tab = t;
			}
		}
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
