/*
 * Article list adapter that keeps NewsAdapter's rows unchanged.
 */
package com.melmevio.index_mode.adapter;

import android.content.Context;

/** 阅读列表：与新闻列表相同的文章行 **/
public class YueDuAdapter extends NewsAdapter {

	public YueDuAdapter(Context context) {
		super(context);
	}
}
