/*
 * Thin wrappers over Log.d, with "LogTools" as the default tag.
 */
package com.brivotra.utils;

import android.util.Log;

/**
 * 日志
 **/
public class LogTools {

	public static void printLog(String msg) {
		Log.d("LogTools", msg);
	}

	public static void printLog(String tag, String msg) {
		Log.d(tag, msg);
	}
}
