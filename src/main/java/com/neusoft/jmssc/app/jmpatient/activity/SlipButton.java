/*
 * Draws a two-state switch as a coloured bar with a white square knob at the left end when off or
 * the right end when on. A finished touch goes through performClick, which flips the state,
 * repaints and reports the new state to the listener. setChooseStatus changes the state without
 * notifying anyone.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮：点击切换开关状态并通知OnChangedListener
 */
public class SlipButton extends View {

	private boolean nowChoose = false;
	private boolean canDrag = true;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListener(OnChangedListener l) {
		listener = l;
	}

	public void setChooseStatus(boolean choose) {
		nowChoose = choose;
		invalidate();
	}

	public void setDragStatus(boolean drag) {
		canDrag = drag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the release counts as a click. Returning true for every action keeps the rest of
		// the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// With dragging disabled the state stays put, but the base click handling still runs.
		if (canDrag) {
			nowChoose = !nowChoose;
			invalidate();
			if (listener != null) {
				listener.OnChanged(nowChoose);
			}
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setColor(nowChoose ? Color.rgb(0x4c, 0xaf, 0x50) : Color.LTGRAY);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(Color.WHITE);
		// The knob is an h-by-h square inset by 2px, so with w=100 and h=40 the "on" knob spans x
		// 62 to 98.
		float left = nowChoose ? w - h : 0;
		canvas.drawRect(left + 2, 2, left + h - 2, h - 2, paint);
	}
}
