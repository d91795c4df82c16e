/*
 * Shows a short toast. It runs the toast directly on the main thread, or posts it there from any
 * other thread. Empty or null text shows nothing.
 */
package com.brivotra.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程显示提示；可在任何线程创建和调用
 **/
public class Toast_Dialog_My {
	private Context context;
	private Handler handler;

	public Toast_Dialog_My(Context context) {
		this.context = context;
	}

	public void toshow(final String text) {
		if (StringUtils.isEmpty(text)) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
			return;
		}
		if (handler == null) {
			// Created on the first call from a non-main thread, and bound to the main looper
			// whatever the calling thread is.
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(show);
	}
}
