/*
 * Returns the display width in pixels, taken from the activity's resources.
 */
package com.iappa.tool;

import android.app.Activity;

/**
 * 屏幕尺寸
 **/
public class BaseTools {

	public static int getWindowsWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
