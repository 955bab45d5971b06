/*
 * Shows a vertical list of adapter items with the current one centred, bold and followed by the
 * label. Drags feed doScroll directly. Flings and snapping run a Scroller that the animation
 * runnable polls every 16ms and passes to doScroll as deltas. doScroll turns the accumulated pixel
 * offset into whole-item steps through setCurrentItem and keeps the remainder in scrollingOffset.
 * When motion stops, justify animates that remainder to 0 or to a full item. Listeners hear only
 * real index changes.
 */
package com.neusoft.jmssc.app.jmpatient.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮控件：上下拖动或快速滑动选择一项，停下时对齐到最近的一项
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	/** 字体大小(px) */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	/**
	 * The pixel shift of the items from their resting place. A positive value moves them down,
	 * toward earlier items.
	 */
	private int scrollingOffset;
	private int lastScrollY;

	private Paint itemPaint;
	private Paint valuePaint;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TEXT_SIZE = (int) (20 * context.getResources().getDisplayMetrics().density);
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setFakeBoldText(true);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// The fling speed is halved and the bounds are effectively unlimited. lastScrollY
				// is reset first so the first frame's delta is measured from 0.
				scroller.fling(0, 0, 0, (int) velocityY / 2, 0, 0, -0x3FFFFFFF, 0x3FFFFFFF);
				post(animation);
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps into range, so with 12 items an index of -1 becomes 11.
			index = (index % count + count) % count;
		}
		// Any leftover drag offset is dropped, so callers that want to keep it must restore it
		// afterwards, as doScroll does.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int offset = scrollingOffset + delta;
		// Integer division truncates toward zero. With itemHeight 80, offset 130 gives one step
		// and leaves 50, while -130 gives -1 and leaves -50.
		int steps = offset / itemHeight;
		int count = adapter.getItemsCount();
		int pos = currentItem - steps;
		if (!cyclic) {
			if (pos < 0) {
				// When not cyclic, steps are clamped so pos stays within 0..count-1. In cyclic
				// mode an out-of-range pos is wrapped by setCurrentItem.
				steps = currentItem;
				pos = 0;
			} else if (pos >= count) {
				steps = currentItem - count + 1;
				pos = count - 1;
			}
		}
		offset -= steps * itemHeight;
		setCurrentItem(pos);
		// Must come after setCurrentItem, which zeroes the offset.
		scrollingOffset = offset;
		// At a hard end, any offset pulling further past that end is discarded, so the list cannot
		// be dragged beyond its first or last item.
		if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		if (scrollingOffset == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int delta = -scrollingOffset;
		// Snaps to whichever item is nearer. With itemHeight 80, offset 50 scrolls +30 to reach
		// the next item, while offset 30 scrolls -30 back.
		if (scrollingOffset > itemHeight / 2) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			delta = -itemHeight - scrollingOffset;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, 300);
		post(animation);
	}

	/**
	 * 滚动动画：每16ms按scroller的位置滚动一次，停下时对齐
	 */
	private final Runnable animation = new Runnable() {
		public void run() {
			// Each frame passes only the change since the previous frame, so doScroll's running
			// offset stays in step with the Scroller.
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastScrollY);
				lastScrollY = y;
				if (scroller.isFinished()) {
					justify();
				} else {
					postDelayed(this, 16);
				}
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector runs first so that a fling started on this release makes the Scroller busy,
		// and the immediate snap below is skipped.
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		valuePaint.setTextSize(TEXT_SIZE);
		int length = adapter != null ? adapter.getMaximumLength() : 2;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append('0');
		}
		if (label != null) {
			sb.append(label);
		}
		// The width fits the widest number as zeros plus the label, padded by one text size on
		// each side. The height shows five items, for example 400px when TEXT_SIZE is 40.
		int width = (int) valuePaint.measureText(sb.toString()) + TEXT_SIZE * 2;
		int height = getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		itemPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		int itemHeight = getItemHeight();
		int count = adapter.getItemsCount();
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		// half is 3, so seven rows are drawn, which lets rows that are partly scrolled in still
		// appear.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// Adding a third of the text size roughly centres the glyphs vertically on their row.
			float baseline = centerY + i * itemHeight + scrollingOffset + TEXT_SIZE / 3f;
			String text = adapter.getItem(index);
			if (i == 0) {
				canvas.drawText(label != null ? text + label : text, centerX, baseline, valuePaint);
			} else {
				canvas.drawText(text, centerX, baseline, itemPaint);
			}
		}
		// The two lines bracket the centre row that holds the selected value.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, itemPaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, itemPaint);
	}
}
