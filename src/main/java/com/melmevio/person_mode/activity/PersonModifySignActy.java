/*
 * Edits the signature: the text field starts with the sightml extra, and "保存" returns the text
 * as extra signature with result code 200.
 */
package com.melmevio.person_mode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivotra.app.BaseActivity;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.akesuwang.R;

/**
 * 修改签名
 */
public class PersonModifySignActy extends BaseActivity {
	/**
	 * Title bar whose right-hand text serves as the save button.
	 */
	private TopTitleView myTopBar;
	private EditText editSign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_modify_sign);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		editSign = (EditText) findViewById(R.id.editSign);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("个性签名");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.right_txt.setText("保存");
		myTopBar.right_txt.setVisibility(View.VISIBLE);
		// A missing extra leaves the field empty.
		editSign.setText(getIntent().getStringExtra("sightml"));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		// Only the right text area is registered, so onClick needs no view id check.
		myTopBar.right_txt_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text is returned untrimmed. Nothing is sent to the server here; the caller handles
		// result 200 and the signature extra.
		setResult(200, new Intent().putExtra("signature", editSign.getText().toString()));
		finish();
	}
}
