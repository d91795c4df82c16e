/*
 * A shared singleton that builds loading dialogs and remembers only the most recent one, so
 * dismiss closes that one and leaves any earlier dialog that is still showing.
 */
package com.iapps.convinient.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的对话框；记住最后一个，dismiss() 关掉它
 **/
public class DialogUtil {
	private static final DialogUtil instance = new DialogUtil();
	private Dialog dialog;

	public static DialogUtil getInstance() {
		return instance;
	}

	/** 由调用者 show() **/
	public Dialog getLoadDialog(Context context) {
		ProgressDialog loading = new ProgressDialog(context);
		loading.setMessage("加载中...");
		// This replaces the previous reference even if that dialog is still showing.
		dialog = loading;
		return loading;
	}

	public void dismiss() {
		// Does nothing when no dialog has been built yet or when the last one is not showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
