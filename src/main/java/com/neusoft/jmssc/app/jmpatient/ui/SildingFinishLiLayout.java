/*
 * Lets the user drag the parent's content to the right. If released past half this layout's width,
 * it animates the content off screen and notifies the listener; otherwise it springs back.
 * Dragging works by scrolling mParentView to negative scrollX, and Scroller animations advance
 * through computeScroll. Touches reach this code in one of two ways. For most touch views, onTouch
 * is attached as the touch view's listener. For a PullToRefreshListView, the layout's own
 * onInterceptTouchEvent and onTouchEvent handle them. Both paths share downX, downY, tempX and
 * isSilding. mParentView and viewWidth are only set in onLayout, so a drag needs the layout to
 * have been laid out first.
 */
package com.neusoft.jmssc.app.jmpatient.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 仿IOS右滑返回效果。<br>
 * 在布局文件中包裹对应的xml即可<br>
 */

public class SildingFinishLiLayout extends LinearLayout implements View.OnTouchListener{
	
	/**
	 * View whose scroll offset moves the content; captured from getParent in onLayout.
	 */
	private ViewGroup mParentView;
	
	private View touchView;
	
	/**
	 * Width at the last changed layout; half of it is the release threshold.
	 */
	private int viewWidth;
	
	/**
	 * Set once a move passes the horizontal slop with vertical movement under the slop; cleared
	 * only on ACTION_UP.
	 */
	private boolean isSilding ;
	
	/**
	 * Marks the running animation as a scroll-out, which is the only case where computeScroll
	 * calls the listener.
	 */
	private boolean isFinish ;
	
	private Scroller mScroller;
	
	private int downX;
	
	private int downY;
	
	/**
	 * Raw X of the previous event, so each move scrolls by the step since the last one.
	 */
	private int tempX;
	
	private VelocityTracker mVelocityTracker;
	
	private int mTouchSlop;
	
	private OnSildingFinishLiListener onSildingFinishListener;
    
    public SildingFinishLiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SildingFinishLiLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /**
     * 监听器，右滑结束时回调
     * <p>
     * 包含一个回调接口{@link OnSildingFinishLiListener#onSildingFinish()}
     * @param onSildingFinishListener
     */
    public void setOnSildingFinishLiListener(OnSildingFinishLiListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    /** 
     * 设置触发该布局右滑的view<br>
     * @param touchView
     */
    public void setTouchView(View touchView){
    	this.touchView=touchView;
    	//点击的是PullToRefreshListView布局控件不处理事件,否则滑动存在问题
    	if (!this.isTouchOnPulllistView()) {
    		// Any other view sends its touches to onTouch below.
    		touchView.setOnTouchListener(this);
		}
    	
    }
    
    /**获取touchview*/
    public View getTouchView(){
    	return touchView;
    }
    
    /**
     * 将布局向右滚出界面
     */
    private void scrollRight(){
        // scrollX is negative while dragged. For example, with width 1080 and scrollX -600, delta
        // is 480 and the scroll runs from -600 by -479 to -1079 over 480 ms.
        final int delta = (viewWidth + mParentView.getScrollX());
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        postInvalidate();
    }

    /**
     * 将布局滚回原始位置
     */
    private void scrollOrigin(){
        // Animates scrollX back to 0, taking |scrollX| ms, e.g. 300 ms from -300.
        int delta = mParentView.getScrollX();
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }
    
    /***
     * 点击的是表格
     * @return
     */
    private boolean isTouchOnAbsListView(){
    	return touchView instanceof AbsListView;
    }
    
    /***
     * 点击的是scrollview
     * @return
     */
    private boolean isTouchOnScrollView(){
    	return touchView instanceof ScrollView;
    }
    /***
     * 点击的是PullToRefreshListView
    
     * @return
     */
    private boolean isTouchOnPulllistView(){
    	return touchView instanceof PullToRefreshListView;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates, so the values do not change as the parent scrolls.
			downX = tempX = (int) event.getRawX();
			downY = (int) event.getRawY();
			System.out.println("downx:" + downX);
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			System.out.println("moveX:" + moveX);
			// Moving the finger right makes deltaX negative, so scrollBy pushes scrollX further
			// negative and the content follows the finger.
			int deltaX = tempX - moveX;
			System.out.println("deltaX:" + deltaX);
			tempX = moveX;
			if (Math.abs(moveX - downX) > mTouchSlop
					&& Math.abs((int) event.getRawY() - downY) < mTouchSlop) {
				isSilding = true;
				System.out.println("sliding....");
				if (isTouchOnAbsListView() || isTouchOnPulllistView()) {
					// List views get an ACTION_CANCEL copy so they stop treating the gesture as
					// their own press or scroll.
					MotionEvent ev = MotionEvent.obtain(event);
					ev.setAction((event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT) | MotionEvent.ACTION_CANCEL);
					v.onTouchEvent(ev);
				}

			}
			// Content follows only while the finger is at or right of its down point.
			if (moveX - downX >= 0 && isSilding) {
				System.out.println("sliding...." + deltaX);
				mParentView.scrollBy(deltaX, 0);
				if (isTouchOnScrollView() || isTouchOnAbsListView() || isTouchOnPulllistView()) {
					// Consuming the move keeps scrollable views from also scrolling during the
					// slide.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			isSilding = false;
			// For width 1080, a release at scrollX -540 or less scrolls out, while -500 springs
			// back.
			if (mParentView.getScrollX() <= -viewWidth / 2) {
				isFinish = true;
				scrollRight();
			} else {
				isFinish = false;
				scrollOrigin();
			}
			break;
		}
		// ScrollView and AbsListView still receive the event so they work normally when not
		// sliding. Other views return true so this listener keeps getting the rest of the gesture.
		if (isTouchOnScrollView() || isTouchOnAbsListView()) {
			return v.onTouchEvent(event);
		} else {
			return true;
		}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    		// Handles only PullToRefreshListView touch views and mirrors onTouch. It returns true
    		// only while sliding moves the content, and false otherwise.
    		if (isTouchOnPulllistView()) {
				System.out.println("onTouchEvent:" + event.getAction());
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = tempX = (int) event.getRawX();
					downY = (int) event.getRawY();
					System.out.println("downx:" + downX);
					break;
				case MotionEvent.ACTION_MOVE:
					int moveX = (int) event.getRawX();
					System.out.println("moveX:" + moveX);
					int deltaX = tempX - moveX;
					System.out.println("deltaX:" + deltaX);
					tempX = moveX;
					if (Math.abs(moveX - downX) > mTouchSlop
							&& Math.abs((int) event.getRawY() - downY) < mTouchSlop) {
						isSilding = true;
						System.out.println("sliding....");
					}
					if (moveX - downX >= 0 && isSilding) {
						System.out.println("sliding...." + deltaX);
						mParentView.scrollBy(deltaX, 0);
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					isSilding = false;
					if (mParentView.getScrollX() <= -viewWidth / 2) {
						isFinish = true;
						scrollRight();
					} else {
						isFinish = false;
						scrollOrigin();
					}
					break;
				}
			}
    	return false;
    	
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    		// The down event is never intercepted, so children still get taps. Once a move passes
    		// the slop test it returns true, taking the rest of the gesture so onTouchEvent
    		// handles the later moves and the release.
    		if (isTouchOnPulllistView()) {
				System.out.println("onInterceptTouchEvent:" + event.getAction());
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = tempX = (int) event.getRawX();
					downY = (int) event.getRawY();
					System.out.println("downx:" + downX);
					break;
				case MotionEvent.ACTION_MOVE:
					int moveX = (int) event.getRawX();
					System.out.println("moveX:" + moveX);
					int deltaX = tempX - moveX;
					System.out.println("deltaX:" + deltaX);
					tempX = moveX;
					if (Math.abs(moveX - downX) > mTouchSlop
							&& Math.abs((int) event.getRawY() - downY) < mTouchSlop) {
						isSilding = true;
						System.out.println("sliding....");
						return true;
					}
					break;
				}
			}
    	return false;
    }

    @Override
    public void computeScroll() {
        // Each frame while an animation runs, the current scroller position is applied to the
        // parent and another frame is requested.
        if (mScroller.computeScrollOffset()) {
            mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            // Fires on the frame where the scroll-out animation finishes; spring-backs never call
            // it.
            if (mScroller.isFinished() && (onSildingFinishListener != null) && isFinish) {
                onSildingFinishListener.onSildingFinish();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Parent and width are cached only when the layout actually changed.
        if (changed) {
            mParentView = (ViewGroup) getParent();
            viewWidth = this.getWidth();
        }
    }

    /**
     * 回调接口
     *
     */
    public interface OnSildingFinishLiListener{
        /**
         * Called when the scroll-out animation ends.
         */
        public void onSildingFinish();
    }
}
