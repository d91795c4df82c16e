/*
 * Shows a short toast from either a literal string or a string resource id; the int overload looks
 * the id up in the app's resources.
 */
package com.iapps.usecenter.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 **/
public class CustomToast {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
