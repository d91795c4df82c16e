/*
 * Null-safe checks for empty strings, empty lists and mobile numbers. The whole string must match,
 * so "12345678901" passes while " 12345678901" fails.
 */
package com.brivotra.utils;

import java.util.List;

/**
 * 字符串和列表的判断
 **/
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null 或空列表 **/
	public static boolean isList(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 11 位、以 1 开头的手机号 **/
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}
}
