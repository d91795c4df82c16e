/*
 * Toggles the soft keyboard with SHOW_FORCED, so calling it while the keyboard is already up hides
 * it instead.
 */
package com.brivotra.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 **/
public class ToolUtils {

	/** 弹出软键盘 **/
	public static void showInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
}
