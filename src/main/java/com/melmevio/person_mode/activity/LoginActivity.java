/*
 * Logs a user in against the backend with a name and password, prefilled from the loginName and
 * password extras that startMine passes on. On success the account row of that uid is replaced by
 * one with status 1, the user becomes the app's user and the screen closes; a refusal shows the
 * server's message. Started with a WeiXinBean as "bean" (ClassesManager.ACTIVITY_BINDING), the
 * login also binds the bean's openid to the account and returns result code 4096.
 */
package com.melmevio.person_mode.activity;

import java.util.Map;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.iappa.app.AppApplication;
import com.iappa.db.DBUtil;
import com.iapps.usecenter.item.UserItem;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.Login_Abst;
import com.mocuz.akesuwang.R;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Title bar whose back area closes the screen.
	 */
	private TopTitleView myTopBar;
	private EditText editName, editPassword;
	private TextView textLogin;
	/** 微信绑定时传入 **/
	private WeiXinBean bean;

	/** 打开登录页，maps 的每一项作为字符串 extra **/
	public static void startMine(Activity activity, Map<String, String> maps) {
		// A null map opens the screen with no extras, so both fields start empty.
		Intent intent = new Intent(activity, LoginActivity.class);
		if (maps != null) {
			for (Map.Entry<String, String> e : maps.entrySet()) {
				intent.putExtra(e.getKey(), e.getValue());
			}
		}
		activity.startActivity(intent);
	}

	/** 保存登录的用户：该 uid 的账号记录换为 status 1 的新记录，并设为当前用户 **/
	public static void saveLogin(Context context, UserItem user) {
		// Deleting the uid's row before inserting leaves one row per uid even after repeated
		// logins.
		AppApplication.getSQLHelper().getWritableDatabase().delete("account", "uid=?", new String[] { user.getUid() });
		ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("status", "1");
		values.put("name", user.getUsername());
		values.put("password", user.getPassword());
		values.put("avatar", user.getAvatar());
		values.put("auth", user.getAuth());
		values.put("ttauth", user.getTtauth());
		// usergroup and grouptitle are filled from the same getter, as are phone and mobile below.
		values.put("usergroup", user.getGrouptitle());
		values.put("phone", user.getMobile());
		// Always stored empty, whatever the user item holds.
		values.put("email", "");
		values.put("houseauth", user.getHouseauth());
		values.put("sightml", user.getSightml());
		values.put("gender", user.getGender());
		values.put("affectivestatus", user.getAffectivestatus());
		values.put("birth", user.getBirth());
		values.put("isperfect", user.getIsperfect());
		values.put("credits", user.getCredits());
		values.put("grouptitle", user.getGrouptitle());
		values.put("mobile", user.getMobile());
		// The insert goes through DBUtil while the delete above uses the SQL helper directly.
		DBUtil.getInstance(context).insertDataToTable("account", values);
		// Setting the current user last means it changes only after its row is written.
		AppApplication.setUserItem(user);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Null when the screen was not opened for binding.
		bean = (WeiXinBean) getIntent().getSerializableExtra("bean");
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		editName = (EditText) findViewById(R.id.editName);
		editPassword = (EditText) findViewById(R.id.editPassword);
		textLogin = (TextView) findViewById(R.id.textLogin);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("登录");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		// A missing extra returns null, which leaves the field empty.
		editName.setText(getIntent().getStringExtra("loginName"));
		editPassword.setText(getIntent().getStringExtra("password"));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		textLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The lock guards the bRunning flag, so a second tap during a request returns at once
		// instead of sending a duplicate login.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		// Both inputs are trimmed, and the openid is passed only when binding.
		final Login_Abst loginAbst = new Login_Abst(editName.getText().toString().trim(),
				editPassword.getText().toString().trim(), bean == null ? null : bean.getOpenid());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking request runs off the main thread, and its result is applied through
				// mHandler on the UI thread.
				HttpConnect.postStringRequest(loginAbst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							// The flag is cleared before the response is checked, so a failed
							// attempt can be retried.
							bRunning = false;
						}
						// Only a response accepted by checkJson_new shows the server message.
						// Saving happens only when erroCode is 0.
						if (new JsonErroMsg(context, myErroView).checkJson_new(loginAbst)) {
							toastMy.toshow(loginAbst.errMsg);
							if (loginAbst.erroCode == 0) {
								saveLogin(context, loginAbst.userItem);
								if (bean != null) {
									// Only the binding flow returns a result code; a plain login
									// just closes.
									setResult(4096);
								}
								finish();
							}
						}
					}
				});
			}
		}).start();
	}
}
