/*
 * Registers a new account from an openid and a user name. On success it parses the returned user
 * and saves it as the logged-in user through LoginActivity.saveLogin.
 */
package com.brivotra.info;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.brivotra.entity.WeiXinBean;
import com.brivotra.myhttp.MyHttpAbst;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.info.Login_Abst;

/**
 * 微信注册：以 openid 和用户名注册新用户，成功后即以该用户登录
 */
public class WeiXin_Zhuce_Abst extends MyHttpAbst {
	private String openid, username;
	private Context context;

	public WeiXin_Zhuce_Abst(String openid, String username, WeiXinBean bean, Context context) {
		this.openid = openid;
		this.username = username;
		this.context = context;
	}

	@Override
	public String getUrl() {
		return "user/wxregister";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("openid", openid);
		params.put("username", username);
	}

	@Override
	public void parseData(JSONObject data) throws JSONException {
		// This runs only when HttpConnect sees erroCode 0. A missing user object throws
		// JSONException, which HttpConnect catches and records as a failure.
		LoginActivity.saveLogin(context, Login_Abst.parseUser(data.getJSONObject("user")));
	}
}
