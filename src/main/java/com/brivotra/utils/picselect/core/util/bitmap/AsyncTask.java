/*
 * Minimal task runner. execute calls onPreExecute on the caller's thread, starts a new thread for
 * doInBackground on every call, and posts the result to the main thread for onPostExecute.
 */
package com.brivotra.utils.picselect.core.util.bitmap;

import android.os.Handler;
import android.os.Looper;

/**
 * 简单的异步任务：onPreExecute 在调用线程，doInBackground 在新线程，onPostExecute 在主线程
 **/
public abstract class AsyncTask<Params, Progress, Result> {

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An exception thrown here ends the thread, and onPostExecute never runs.
				final Result result = doInBackground(params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}).start();
		return this;
	}
}
