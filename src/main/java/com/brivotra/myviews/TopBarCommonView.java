/*
 * Top bar inflated from top_bar_common_view, whose back control finishes the hosting activity. The
 * title and submit views are public so callers can set them.
 */
package com.brivotra.myviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocuz.akesuwang.R;

/** 通用顶部栏：返回、标题、右侧提交按钮 **/
public class TopBarCommonView extends LinearLayout {
	public TextView tv_submit;
	public TextView top_title;

	public TopBarCommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.top_bar_common_view, this);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		top_title = (TextView) findViewById(R.id.top_title);
		// The cast requires the view's context to be an Activity; otherwise a click throws
		// ClassCastException.
		findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}
}
