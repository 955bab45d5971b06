/*
 * Draws a 3x3 grid of dots, numbered 0 to 8 row by row, inside a centred square, and records the
 * dots a finger passes over in order, each dot only once. On release it joins the recorded indexes
 * with commas and hands them to the completion listener. The selection stays on screen until the
 * next press or clearPassword. Storing and checking a pattern goes through SharedPreferenceUtil
 * under file "LocusPassWordView" and key "password".
 */
package com.neusoft.jmssc.app.jmpatient.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.jmssc.app.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码视图：划过的点按顺序组成密码，如"0,1,2,5"
 */
public class LocusPassWordView extends View {

	private List<Integer> selected = new ArrayList<Integer>();
	private float moveX = -1, moveY = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener mCompleteListener;

	public interface OnCompleteListener {
		public void onComplete(String password);
	}

	public LocusPassWordView(Context context) {
		super(context);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener l) {
		mCompleteListener = l;
	}

	private float cellSize() {
		// Dots sit in a centred square cell grid. With a 900x1200 view each cell is 300px and the
		// grid starts 150px down, so dot 4 is at (450, 600).
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int i) {
		return (getWidth() - cellSize() * 3) / 2 + cellSize() * (i % 3 + 0.5f);
	}

	private float centerY(int i) {
		return (getHeight() - cellSize() * 3) / 2 + cellSize() * (i / 3 + 0.5f);
	}

	private float radius() {
		// A touch registers on a dot only within a quarter of a cell from its centre, which is
		// 75px in the example above.
		return cellSize() / 4;
	}

	private int pointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i), dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius() * radius()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int p = pointAt(event.getX(), event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Falls through on purpose, so the dot under the first touch is recorded just like one
			// reached by moving.
			selected.clear();
		case MotionEvent.ACTION_MOVE:
			if (p >= 0 && !selected.contains(p)) {
				selected.add(p);
			}
			moveX = event.getX();
			moveY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Resetting the finger position stops onDraw from drawing the trailing line to the
			// finger.
			moveX = moveY = -1;
			if (!selected.isEmpty() && mCompleteListener != null) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < selected.size(); i++) {
					// Builds, for example, "0,1,2,5" from the order the dots were crossed. A
					// release with no dots reports nothing.
					sb.append(i == 0 ? "" : ",").append(selected.get(i));
				}
				mCompleteListener.onComplete(sb.toString());
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStrokeWidth(4);
		for (int i = 0; i < 9; i++) {
			paint.setStyle(selected.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(selected.contains(i) ? Color.rgb(0x2e, 0x8b, 0xe6) : Color.GRAY);
			canvas.drawCircle(centerX(i), centerY(i), radius(), paint);
		}
		paint.setColor(Color.rgb(0x2e, 0x8b, 0xe6));
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), paint);
		}
		// Draws the rubber-band line from the last chosen dot to the finger while the gesture is
		// still active.
		if (!selected.isEmpty() && moveX >= 0) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), moveX, moveY, paint);
		}
	}

	public void clearPassword() {
		selected.clear();
		invalidate();
	}

	public void resetPassWord(Context context, String password) {
		SharedPreferenceUtil.setSp(context, "LocusPassWordView", "password", password);
	}

	public boolean verifyPassword(Context context, String password) {
		// This is an exact string match against the stored pattern, so the order of the dots
		// matters.
		return SharedPreferenceUtil.getSp(context, "LocusPassWordView", "password").equals(password);
	}

	public boolean isPasswordEmpty(Context context) {
		return SharedPreferenceUtil.getSp(context, "LocusPassWordView", "password").equals("");
	}
}
