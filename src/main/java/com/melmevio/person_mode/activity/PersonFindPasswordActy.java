/*
 * Recovers a password by phone in two steps: the user requests an SMS code for the typed number
 * ("lostpasswdsend"), then submits the number, code and new password ("lostpasswd"). Each button
 * sets isGetcode and builds a fresh FindPassword_Abst before calling queryData. queryData posts
 * the request on a worker thread and handles the reply on mHandler, while bRunning under lock
 * keeps one request at a time. A successful send starts a 60-second MyCount on the get-code
 * button. A successful reset clears the stored account row and the global user item, then opens
 * the login screen with the username and new password.
 */
package com.melmevio.person_mode.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.iappa.app.AppApplication;
import com.iappa.db.DBUtil;
import com.iapps.usecenter.item.UserItem;
import com.iapps.usecenter.utils.CustomToast;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.FindPassword_Abst;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class PersonFindPasswordActy extends BaseActivity {
	private TopTitleView myTopBar;
	private EditText editNumber,editCode,editNewPsd;
	private TextView textGetCode,textBtn;
	private MyCount mc;
	private FindPassword_Abst myAbst;
	/**
	 * Set by each click before queryData, which keeps it with the request; the reply handler reads
	 * that copy to tell a code request from a reset.
	 */
	private boolean isGetcode;
	/**
	 * Read after initAll; only the success handler uses it.
	 */
	private UserItem userItem=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_find_password);
		this.initAll();
		userItem=AppApplication.getUserItem();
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
		editNumber = (EditText) findViewById(R.id.editNumber);
		editCode = (EditText) findViewById(R.id.editCode);
		editNewPsd = (EditText) findViewById(R.id.editNewPsd);
		textGetCode = (TextView) findViewById(R.id.textGetCode);
		textBtn = (TextView) findViewById(R.id.textBtn);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("找回密码");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		///////////////////主题///////////////////////////////
		GradientDrawable gd = new GradientDrawable();
		int roundRadius = 10;
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		textBtn.setBackgroundDrawable(gd);
		TeamUtils.setTextViewText(textGetCode);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		textBtn.setOnClickListener(this);
		textGetCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textGetCode:
			isGetcode=true;
			// The send path checks the untrimmed number with Util.checkPhoneNum, while the submit
			// path below uses StringUtils.isMobileNO.
			if(!Util.checkPhoneNum(editNumber.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "请输入正确的手机号哦~");
				return;
			}
			myAbst=new FindPassword_Abst(editNumber.getText().toString(), "lostpasswdsend");
			this.queryData();
			break;
		case R.id.textBtn:
			isGetcode=false;
			// Checks run in order and stop at the first failure, each with its own toast; an empty
			// number is reported before a malformed one.
			if(StringUtils.isEmpty(editNumber.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "手机号不能为空哦~");
				return;
			}
			if(!StringUtils.isMobileNO(editNumber.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "手机号不符合规范哦~");
				return;
			}
			if(StringUtils.isEmpty(editCode.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "验证码不能为空哦~");
				return;
			}
			if(StringUtils.isEmpty(editNewPsd.getText().toString())){
				CustomToast.showToast(AppApplication.getMyContext(), "新密码不能为空哦~");
				return;
			}
			// Number, code and new password are trimmed before they are set on the request.
			myAbst=new FindPassword_Abst(editNumber.getText().toString().trim(), "lostpasswd");
			myAbst.setVerifycode(editCode.getText().toString().trim());
			myAbst.setNew_password(editNewPsd.getText().toString().trim());
			this.queryData();
			break;
		default:
			break;
		}
	}


	public void queryData() {
		synchronized (lock) {
			// Returns without sending when a request is already pending.
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// This request, its flag and its new password are kept here, so a click while it is
		// pending cannot change which reply is read or how it is handled.
		final FindPassword_Abst myAbst = this.myAbst;
		final boolean isGetcode = this.isGetcode;
		final String newPassword = editNewPsd.getText().toString().trim();
		try {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);

					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Cleared before the reply is examined, so either button works
									// again.
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									if(myAbst.erroCode==0){
										// The branch is chosen by the flag set by the click that
										// started this request.
										if(isGetcode)
										{
											toastMy.toshow("验证码发送成功");
											mc = new MyCount(60000, 1000, textGetCode);
											mc.start();
										}else {
											// Stored on the local userItem reference, which keeps
											// the value after the global user item is nulled
											// below; the login map reads the password from there.
											userItem.setPassword(newPassword);
											CustomToast.showToast(context, "密码修改成功，需重新登录以获取最新信息！");
											// The username and uid are read here, before
											// AppApplication.userItem is cleared.
											String userName = AppApplication.getUserItem().getUsername();
											AppApplication.getSQLHelper();
											String sql = "delete from account where uid=" + AppApplication.getUserItem().getUid();
											DBUtil.getInstance(AppApplication.getMyContext()).deleteData(sql);
											AppApplication.userItem = null;
											AppApplication.setUserItem(AppApplication.userItem);
											ContentData.exitLbs();
											Map<String, String> maps = new HashMap<>();
											maps.put("loginName", userName);
											maps.put("password", userItem.getPassword());
											finish();
											LoginActivity.startMine((Activity) context, maps);
										}
									}else
									{
										toastMy.toshow(myAbst.errMsg);
										try {
											// On failure the countdown is cancelled and onFinish
											// is called directly, so the button is enabled again
											// with its default label.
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
	 * Counts down on the given view: it disables the view and shows the remaining seconds on each
	 * tick, for example 30500 ms shows 30, then re-enables it at the end.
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
