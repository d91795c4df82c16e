/*
 * Lets the signed-in user change their password. When the user item's password status is "1", it
 * instead sets a password without asking for the old one, and the old-password row is hidden.
 * Tapping the button runs savePassword, which checks the fields locally and then calls queryData.
 * queryData posts the request on a worker thread and handles the reply back on mHandler. The
 * bRunning flag, guarded by lock, keeps only one request in flight. On success the stored account
 * row and the global user item are cleared, and the login screen opens with the username and new
 * password.
 */
package com.melmevio.person_mode.activity;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.melmevio.person_mode.info.ChangePassword_Abst;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改/设置密码
 */
public class PersonChangePasswordActy extends BaseActivity {
	private TopTitleView myTopBar;
	private EditText editSourcePsd, editNewPsd, editSurePsd;
	private TextView textChange;
	private ChangePassword_Abst passwordAbst = new ChangePassword_Abst();
	private LinearLayout layoutSourcePsd;
	private UserItem userItem=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_change_password);
		// initViewData reads this field for the title and the old-password row, so it is filled in
		// before initAll.
		userItem=AppApplication.getUserItem();
		this.initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		editSourcePsd = (EditText) findViewById(R.id.editSourcePsd);
		editNewPsd = (EditText) findViewById(R.id.editNewPsd);
		editSurePsd = (EditText) findViewById(R.id.editSurePsd);
		textChange = (TextView) findViewById(R.id.textChange);
		layoutSourcePsd=(LinearLayout) findViewById(R.id.layoutSourcePsd);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText(userItem != null && "1".equals(userItem.getPassword_status()) ? "设置密码" : "修改密码");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		// /////////////////主题///////////////////////////////
		GradientDrawable gd = new GradientDrawable();
		int roundRadius = 10;
		gd.setCornerRadius(roundRadius);
		gd.setColor(TeamUtils.getBaseColor());
		textChange.setBackgroundDrawable(gd);
		// Hiding this row is what marks set mode. savePassword then skips the old-password check,
		// and queryData sends set_password "1" whenever the row is not visible.
		layoutSourcePsd.setVisibility(userItem!=null&&"1".equals(userItem.getPassword_status())?View.GONE : View.VISIBLE);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		textChange.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textChange:
			TeamUtils.singleCheck(textChange);
			savePassword();
			break;
		default:
			break;
		}
	}


	/**
	 * 验证
	 */
	private void savePassword(){
		// The old password is required only while its row is shown.
		if(layoutSourcePsd.getVisibility()!=View.GONE&&StringUtils.isEmpty(editSourcePsd.getText().toString().trim())){
			CustomToast.showToast(AppApplication.getMyContext(), "原密码不能为空!");
			return;
		}
		if(StringUtils.isEmpty(editNewPsd.getText().toString().trim())){
			CustomToast.showToast(AppApplication.getMyContext(), "新密码不能为空!");
			return;
		}
		if(StringUtils.isEmpty(editSurePsd.getText().toString().trim())){
			CustomToast.showToast(AppApplication.getMyContext(), "确认密码不能为空!");
			return;
		}
		// Compared without trimming, as is the match with the confirmation below.
		if(editNewPsd.getText().toString().equals(editSourcePsd.getText().toString())){
			CustomToast.showToast(AppApplication.getMyContext(), "新密码不能与原密码相同");
			return;
		}
		if(!editNewPsd.getText().toString().equals(editSurePsd.getText().toString())){
			CustomToast.showToast(AppApplication.getMyContext(), "两次新密码输入不一致");
			return;
		}
		// Counts characters after trimming, so "  ab12c " gives 5 and is rejected, while "abc123"
		// passes.
		if(editNewPsd.getText().toString().trim().length()<6){
			CustomToast.showToast(AppApplication.getMyContext(), "密码至少6位哦！");
			return;
		}
		this.queryData();
	}

	public void queryData() {
		// Check-and-set under lock, so a second tap while a request is pending returns at once.
		synchronized (lock) {
			if (bRunning) {
				return;
			} else {
				bRunning = true;
			}
		}
		try {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					passwordAbst.setOldpassword(editSourcePsd.getText().toString().trim());
					passwordAbst.setNewpassword(editNewPsd.getText().toString().trim());
					passwordAbst.setIswechat(AppApplication.getUserItem().getIswechat());
					// 原密码栏隐藏时为设置密码，传"1"
					passwordAbst.setSet_password(layoutSourcePsd.getVisibility()!=View.VISIBLE?"1":"0");
					myAbstList.add(passwordAbst);
					// Blocking call on the worker thread; the reply is read from passwordAbst once
					// it returns.
					HttpConnect.postStringRequest(passwordAbst);

					// Posted back to the main thread because the toasts, view reads and activity
					// switch below must run there.
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Cleared before the reply is examined, so the button works
									// again whatever the outcome.
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(passwordAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								if (myJsonErro.checkJson_new(passwordAbst)) {
									// Only erroCode 0 counts as success.
									if (passwordAbst.erroCode == 0) {
										CustomToast.showToast(AppApplication.getMyContext(), passwordAbst.errMsg);
										// Stored on the local userItem reference, which still
										// holds the value after AppApplication.userItem is nulled
										// below; the map for the login screen reads the password
										// from there.
										userItem.setPassword(editNewPsd.getText().toString().trim());
										CustomToast.showToast(context, "密码修改成功，需重新登录以获取最新信息！");
										// The username and uid are read here because the global
										// user item is cleared a few steps later.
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
										// This screen closes and the login screen starts with the
										// saved username and new password filled in.
										finish();
										LoginActivity.startMine((Activity) context, maps);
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
			// Resets the flag when starting the thread fails, since the posted reply handler would
			// never run to clear it.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

}
