/*
 * Title bar built from the top_title_view layout. It exposes its child views as public fields so
 * activities can set text and visibility directly. Its back area finishes the hosting Activity
 * unless a caller sets another listener.
 */
package com.melmevio.mineviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocuz.akesuwang.R;

/** 顶部标题栏：返回、标题、右侧按钮；返回默认关闭所在的 Activity **/
public class TopTitleView extends LinearLayout {
	public TextView top_title;
	public View back_layout;
	public TextView back_txt;
	public TextView neighbor_text;
	public TextView right_txt;
	public View right_layout;
	public View right_txt_layout;
	public EditText search_txt;

	public TopTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates into this layout itself, so every findViewById below searches the inflated
		// children.
		LayoutInflater.from(context).inflate(R.layout.top_title_view, this);
		top_title = (TextView) findViewById(R.id.top_title);
		back_layout = findViewById(R.id.back_layout);
		back_txt = (TextView) findViewById(R.id.back_txt);
		neighbor_text = (TextView) findViewById(R.id.neighbor_text);
		right_txt = (TextView) findViewById(R.id.right_txt);
		right_layout = findViewById(R.id.right_layout);
		right_txt_layout = findViewById(R.id.right_txt_layout);
		search_txt = (EditText) findViewById(R.id.search_txt);
		// The cast requires the view to be created with an Activity context.
		back_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}
}
