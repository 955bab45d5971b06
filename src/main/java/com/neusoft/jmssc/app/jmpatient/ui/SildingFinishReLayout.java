/*
 * Lets a horizontal swipe on the touch view drag the parent's content right and, on release,
 * either animate it off-screen or back to its origin. Swipe handling runs in onTouch. The release
 * starts a Scroller, and computeScroll applies its positions to the parent and fires the listener
 * once a finishing scroll ends. onLayout must have run first, since it records the parent and
 * width that onTouch and the scrolls read.
 */
package com.neusoft.jmssc.app.jmpatient.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 仿IOS右滑返回效果(RelativeLayout版)。<br>
 * 在布局文件中包裹对应的xml即可<br>
 */
public class SildingFinishReLayout extends RelativeLayout implements View.OnTouchListener {

	/**
	 * The parent is scrolled rather than this layout, so everything the parent holds moves
	 * together. A negative scrollX shows the content shifted right.
	 */
	private ViewGroup mParentView;

	private View touchView;

	private int viewWidth;

	/**
	 * Set once a move exceeds the touch slop horizontally while staying within it vertically, and
	 * cleared on release.
	 */
	private boolean isSilding;

	private boolean isFinish;

	private Scroller mScroller;

	private int downX;

	private int downY;

	/**
	 * The previous move's raw x, so each move scrolls by the step since the last event rather than
	 * since the press.
	 */
	private int tempX;

	private int mTouchSlop;

	private OnSildingFinishReListener onSildingFinishListener;

	public SildingFinishReLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SildingFinishReLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	/**
	 * 监听器，右滑结束时回调
	 */
	public void setOnSildingFinishReListener(OnSildingFinishReListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	/**
	 * 设置触发该布局右滑的view<br>
	 */
	public void setTouchView(View touchView) {
		this.touchView = touchView;
		// The layout registers itself as the view's touch listener, so the swipe detection sees
		// every event on that view.
		touchView.setOnTouchListener(this);
	}

	/**
	 * 将布局向右滚出界面
	 */
	private void scrollRight() {
		// The end point is one pixel short of a full width, and the duration equals the distance
		// in ms. With width 1080 and scrollX -600 the content goes to -1079 over 480ms.
		final int delta = (viewWidth + mParentView.getScrollX());
		mScroller.startScroll(mParentView.getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
		postInvalidate();
	}

	/**
	 * 将布局滚回原始位置
	 */
	private void scrollOrigin() {
		int delta = mParentView.getScrollX();
		mScroller.startScroll(mParentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
		postInvalidate();
	}

	private boolean isTouchOnAbsListView() {
		return touchView instanceof AbsListView;
	}

	private boolean isTouchOnScrollView() {
		return touchView instanceof ScrollView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = tempX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			int deltaX = tempX - moveX;
			tempX = moveX;
			if (Math.abs(moveX - downX) > mTouchSlop
					&& Math.abs((int) event.getRawY() - downY) < mTouchSlop) {
				isSilding = true;
				if (isTouchOnAbsListView()) {
					MotionEvent ev = MotionEvent.obtain(event);
					// Sends the list a cancel copy of the event once a swipe is detected, so it
					// drops its own press or scroll handling.
					ev.setAction((event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT) | MotionEvent.ACTION_CANCEL);
					v.onTouchEvent(ev);
				}
			}
			// Only rightward drags from the press point move the content. Lists and scroll views
			// consume the event here so they do not also scroll.
			if (moveX - downX >= 0 && isSilding) {
				mParentView.scrollBy(deltaX, 0);
				if (isTouchOnScrollView() || isTouchOnAbsListView()) {
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			isSilding = false;
			// Releasing past half the width finishes, so with width 1080 a scrollX of -540 or less
			// slides out and anything less returns.
			if (mParentView.getScrollX() <= -viewWidth / 2) {
				isFinish = true;
				scrollRight();
			} else {
				isFinish = false;
				scrollOrigin();
			}
			break;
		}
		// Lists and scroll views still get the events they were not denied above, so their normal
		// scrolling and clicks keep working.
		if (isTouchOnScrollView() || isTouchOnAbsListView()) {
			return v.onTouchEvent(event);
		} else {
			return true;
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			// The listener fires only after a finishing slide ends, never after a return to
			// origin.
			if (mScroller.isFinished() && (onSildingFinishListener != null) && isFinish) {
				onSildingFinishListener.onSildingFinish();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// This is refreshed only when the layout actually changes, which keeps the width and
			// parent current after resizes.
			mParentView = (ViewGroup) getParent();
			viewWidth = this.getWidth();
		}
	}

	/**
	 * 回调接口
	 */
	public interface OnSildingFinishReListener {
		public void onSildingFinish();
	}
}
