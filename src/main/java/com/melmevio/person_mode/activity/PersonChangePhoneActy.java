/*
 * Drives the first step of changing a bound phone number, taking the old number from the "phone"
 * intent extra and showing it masked. Tapping get-code sends an "unbind_send" request, and tapping
 * next sends "unbind_check" with the typed code. Both go through queryData, which posts on a
 * worker thread and handles the reply on mHandler, while bRunning under lock allows one request at
 * a time. Whether Sverifycode is null tells the reply handler which request it was. A sent code
 * starts a 60-second MyCount on the get-code button, and a checked code opens PersonBindPhoneActy.
 */
package com.melmevio.person_mode.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.iappa.app.AppApplication;
import com.iapps.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.GetCode_Abst;

/**
 * 变更手机号first
 */
public class PersonChangePhoneActy extends BaseActivity {
	private TopTitleView myTopBar;
	private TextView textInfo,textGetCode,textNext;
	private EditText editCode;
	/**
	 * Sverifycode is null for a send request and holds the typed code for a check; queryData keeps
	 * it with the request, and the reply handler branches on that copy.
	 */
	private String phone,Sverifycode;
	private MyCount mc;
	private GetCode_Abst codeAbst;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_change_phone);
		phone=getIntent().getStringExtra("phone");
		this.initAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A running countdown would go on updating this screen's views after it is gone.
		if (mc != null) {
			mc.cancel();
		}
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		editCode = (EditText) findViewById(R.id.editCode);
		textInfo = (TextView) findViewById(R.id.textInfo);
		textGetCode = (TextView) findViewById(R.id.textGetCode);
		textNext = (TextView) findViewById(R.id.textNext);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("绑定手机号");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		///////////////////主题///////////////////////////////
		GradientDrawable gd = new GradientDrawable();
		int roundRadius = 10;
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		textNext.setBackgroundDrawable(gd);
		TeamUtils.setTextViewText(textGetCode);
	}

	@Override
	public void initData() {
        // Keeps the first three and last four characters, so 12345678901 shows as 123****8901; the
        // phone string needs at least 11 characters.
        textInfo.setText(phone.subSequence(0, 3)+"****"+phone.substring(7, 11));
	}

	@Override
	public void initEvent() {
		textNext.setOnClickListener(this);
		textGetCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textGetCode:
			TeamUtils.singleCheck(textGetCode);
			if(!Util.checkPhoneNum(phone)){
				CustomToast.showToast(AppApplication.getMyContext(), "请输入正确的手机号哦~");
				return;
			}
			// Nulled so that the reply is handled as the send case.
			Sverifycode=null;
			codeAbst=new GetCode_Abst(phone,null,Sverifycode, "unbind_send");
			this.queryData();
			break;
		case R.id.textNext:
			TeamUtils.singleCheck(textNext);
			if(StringUtils.isEmpty(editCode.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "验证码不能为空哦~");
				return;
			}
			// The untrimmed text is sent and later passed on to the next screen.
			Sverifycode=editCode.getText().toString();
			codeAbst=new GetCode_Abst(phone,null,Sverifycode, "unbind_check");
			this.queryData();
			break;
		default:
			break;
		}
	}


	public void queryData() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// This request and its code are kept here, so a tap while it is pending cannot change
		// which reply is read or how it is handled.
		final GetCode_Abst codeAbst = this.codeAbst;
		final String Sverifycode = this.Sverifycode;
		try {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(codeAbst);
					HttpConnect.postStringRequest(codeAbst);

					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(codeAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								if (myJsonErro.checkJson_new(codeAbst)) {
									if(codeAbst.erroCode==0){
										// A non-null code means the check succeeded, so the next
										// screen receives the verified code and old number, and
										// this one closes.
										if(Sverifycode != null){
											Intent intent = new Intent(context,PersonBindPhoneActy.class);
											intent.putExtra("code", Sverifycode);
											intent.putExtra("oldphone", phone);
											intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
											startActivity(intent);
											finish();
										}else//发
										{
											toastMy.toshow("验证码发送成功。");
											// Runs 60000 ms in 1000 ms ticks.
											mc=new MyCount(60000, 1000, textGetCode);
											mc.start();
										}
									}else
									{
										toastMy.toshow(codeAbst.errMsg);
										// On failure the countdown is cancelled and reset through
										// onFinish, so a new code can be requested at once.
										try {
											mc.cancel();
											mc.onFinish();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
			thread.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	/**
	 * Disables the given view on each tick and enables it again at the end; the label text is
	 * always set on textGetCode.
	 */
	class MyCount extends CountDownTimer {
		private View view;
		public MyCount(long millisInFuture, long countDownInterval, View view) {
			super(millisInFuture, countDownInterval);
			this.view = view;
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			view.setEnabled(false);
			// Integer division, so 45999 ms left shows "重新获取(45)".
			textGetCode.setText("重新获取("
					+ millisUntilFinished / 1000 + ")");
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public void onFinish() {
			view.setEnabled(true);
			textGetCode.setText("获取验证码");
		}
	}
}
