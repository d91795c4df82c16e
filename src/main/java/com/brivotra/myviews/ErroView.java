/*
 * Vertical, centred error panel inflated from erro_view. Callers make it visible, set the no-data
 * image through showGif, and fill its text and retry button through the getters.
 */
package com.brivotra.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mocuz.akesuwang.R;

/** 错误/无数据提示：图片、文字、重新加载按钮 **/
public class ErroView extends LinearLayout {
	private ImageView image;
	private TextView text1;
	private Button myBtn;

	public ErroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.erro_view, this);
		image = (ImageView) findViewById(R.id.erro_img);
		text1 = (TextView) findViewById(R.id.erro_txt);
		myBtn = (Button) findViewById(R.id.erro_btn);
	}

	/** 显示无数据图片 **/
	public void showGif(int type) {
		// The same no-data image is shown whatever type is passed, for example the 4 sent by
		// JsonErroMsg.
		image.setImageResource(R.drawable.erro_nodata);
	}

	public TextView getText1() {
		return text1;
	}

	public Button getMyBtn() {
		return myBtn;
	}
}
