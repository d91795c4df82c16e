/*
 * Binds a new phone number to the logged-in user. "获取验证码" has the backend text a code to the
 * typed number (bind_send) and starts a 60-second countdown; "绑定" sends the number, that code
 * and, when PersonChangePhoneActy verified the old number first (extras code and oldphone), the
 * old number's code (bind). On success the user and its account row take the new number and the
 * screen returns result code 400 with the number as extra bindphone.
 */
package com.melmevio.person_mode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.iappa.app.AppApplication;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.GetCode_Abst;
import com.mocuz.akesuwang.R;

/**
 * 绑定手机号
 */
public class PersonBindPhoneActy extends BaseActivity {
	private TopTitleView myTopBar;
	private EditText editPhone, editCode;
	private TextView textGetCode, textBind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_bind_phone);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		editPhone = (EditText) findViewById(R.id.editPhone);
		editCode = (EditText) findViewById(R.id.editCode);
		textGetCode = (TextView) findViewById(R.id.textGetCode);
		textBind = (TextView) findViewById(R.id.textBind);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("绑定手机号");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		textGetCode.setOnClickListener(this);
		textBind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = editPhone.getText().toString().trim();
		if (v.getId() == R.id.textGetCode) {
			queryData(new GetCode_Abst(phone, null, null, "bind_send"), phone, true);
		} else {
			queryData(new GetCode_Abst(phone, getIntent().getStringExtra("code"), editCode.getText().toString().trim(), "bind"), phone, false);
		}
	}

	/** 子线程中发送请求，send 为 true 时是发送验证码 **/
	private void queryData(final GetCode_Abst abst, final String phone, final boolean send) {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(abst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						if (!new JsonErroMsg(context, myErroView).checkJson_new(abst)) {
							return;
						}
						toastMy.toshow(abst.errMsg);
						if (abst.erroCode == 0 && send) {
							new CountDownTimer(60000, 1000) {
								@Override
								public void onTick(long millisUntilFinished) {
									textGetCode.setEnabled(false);
									textGetCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
								}

								@Override
								public void onFinish() {
									textGetCode.setEnabled(true);
									textGetCode.setText("获取验证码");
								}
							}.start();
						} else if (abst.erroCode == 0) {
							AppApplication.getUserItem().setMobile(phone);
							AppApplication.getSQLHelper().getWritableDatabase().execSQL("update account set phone=?, mobile=? where uid=?",
									new Object[] { phone, phone, AppApplication.getUserItem().getUid() });
							setResult(400, new Intent().putExtra("bindphone", phone));
							finish();
						}
					}
				});
			}
		}).start();
	}
}
