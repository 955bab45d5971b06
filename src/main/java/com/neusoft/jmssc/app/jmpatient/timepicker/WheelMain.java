/*
 * Binds three wheels from an inflated layout to pick a year, month and day. The day wheel's range
 * is rebuilt whenever the year or month wheel changes, so it always matches that month's length.
 * getTime reads the three indexes back and turns them into a date string.
 */
package com.neusoft.jmssc.app.jmpatient.timepicker;

import android.view.View;

import com.neusoft.jmssc.app.jmpatient.R;

import java.util.Calendar;

/**
 * 年月日滚轮选择器，用于 R.layout.timepicker
 */
public class WheelMain {

	private static final int START_YEAR = 1990, END_YEAR = 2100;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/**
	 * This must be set before initDateTimePicker to scale the text. Left at 0, the wheels keep
	 * their default size.
	 */
	public int screenheight;

	public WheelMain(View view) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
	}

	/**
	 * 初始化选择器，month 从0开始；只选日期，时和分不使用
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The wheel index equals the 0-based month, because the adapter starts at 1.
		wv_month.setCurrentItem(month);

		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// The day adapter must exist before setCurrentItem, because setCurrentItem ignores calls
		// while no adapter is set.
		updateDays();
		wv_day.setCurrentItem(day - 1);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		// 根据屏幕高度确定字体大小
		int textSize = (screenheight / 100) * 4;
		if (textSize > 0) {
			wv_year.TEXT_SIZE = textSize;
			wv_month.TEXT_SIZE = textSize;
			wv_day.TEXT_SIZE = textSize;
		}
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The month wheel index matches Calendar's 0-based month, so index 1 in year 2000 gives
		// February with 29 days.
		calendar.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, maxDay));
		// setAdapter keeps the old index, so a day index of 30 after switching to a 29-day month
		// is pulled back to 28.
		if (wv_day.getCurrentItem() > maxDay - 1) {
			wv_day.setCurrentItem(maxDay - 1);
		}
	}

	/**
	 * 选中的日期，格式 yyyy-M-d
	 */
	public String getTime() {
		return (wv_year.getCurrentItem() + START_YEAR) + "-"
				+ (wv_month.getCurrentItem() + 1) + "-"
				+ (wv_day.getCurrentItem() + 1);
	}

	private static class NumericWheelAdapter implements WheelAdapter {
		private int minValue;
		private int maxValue;

		NumericWheelAdapter(int minValue, int maxValue) {
			this.minValue = minValue;
			this.maxValue = maxValue;
		}

		public int getItemsCount() {
			// The range is inclusive: 1990..2100 gives 111 items.
			return maxValue - minValue + 1;
		}

		public String getItem(int index) {
			return String.valueOf(minValue + index);
		}

		public int getMaximumLength() {
			// Gives the digit count of the largest value, which the wheel uses to size its width.
			return String.valueOf(maxValue).length();
		}
	}
}
