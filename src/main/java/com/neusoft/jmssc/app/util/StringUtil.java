/*
 * Null-tolerant string helpers, including masking of 18-character ID numbers and 11-digit phone
 * numbers.
 */
package com.neusoft.jmssc.app.util;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	public static String getUppercase(String str) {
		return str == null ? null : str.toUpperCase();
	}

	/**
	 * 隐藏部分字符：18位证件号隐藏第7到14位，11位手机号隐藏第4到8位
	 */
	public static String getMaskedString(String str, int length) {
		if (str == null) {
			return null;
		}
		StringBuffer date = new StringBuffer(str);
		if (length == 18) {
			date.replace(6, 14, "********");
		} else if (length == 11) {
			date.replace(3, 8, "*****");
		}
		// Example: 440703198506152016 becomes 440703********2016. Other lengths are not masked,
		// only cut to length. A string shorter than length throws StringIndexOutOfBoundsException.
		return date.substring(0, length);
	}
}
