/*
 * Holds a reminder's date and name, both fixed by the constructor.
 */
package com.neusoft.jmssc.app.jmpatient.vo;

/**
 * 预约提醒：提醒时间与提醒内容
 */
public class TestDate {

	/**
	 * The constructor does not set it, so it is 0 until a caller assigns it.
	 */
	public int requestCode;
	private String date;
	private String name;

	public TestDate(String date, String name) {
		this.date = date;
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public String getName() {
		return name;
	}
}
