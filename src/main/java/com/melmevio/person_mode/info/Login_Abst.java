/*
 * Sends a username, password and optional openid to user/login. On a reply, it turns the reply's
 * user object into a UserItem. parseData hands that object to the static parseUser and then stores
 * the typed password on the result. parseUser is public, so other requests that get the same user
 * shape can reuse it.
 */
package com.melmevio.person_mode.info;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;
import com.iapps.usecenter.item.UserItem;

/**
 * 登录：用户名和密码，带 openid 时同时绑定微信
 */
public class Login_Abst extends MyHttpAbst {
	private String username, password, openid;
	/** 登录成功后的用户 **/
	public UserItem userItem;

	public Login_Abst(String username, String password, String openid) {
		this.username = username;
		this.password = password;
		this.openid = openid;
	}

	@Override
	public String getUrl() {
		return "user/login";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("username", username);
		params.put("password", password);
		params.put("openid", openid);
	}

	@Override
	public void parseData(JSONObject data) throws JSONException {
		// getJSONObject throws JSONException when the reply has no user object, and userItem then
		// keeps whatever value it had.
		userItem = parseUser(data.getJSONObject("user"));
		// parseUser reads no password field, so the password this request sent is copied onto the
		// item here.
		userItem.setPassword(password);
	}

	/** 返回的用户信息转为 UserItem **/
	public static UserItem parseUser(JSONObject o) {
		// optString gives "" for any missing key, so every field is set and absent ones end up
		// empty rather than null.
		UserItem u = new UserItem();
		u.setUid(o.optString("uid"));
		u.setUsername(o.optString("username"));
		u.setMobile(o.optString("mobile"));
		u.setAvatar(o.optString("avatar"));
		u.setBirth(o.optString("birth"));
		u.setGender(o.optString("gender"));
		u.setAffectivestatus(o.optString("affectivestatus"));
		u.setSightml(o.optString("sightml"));
		u.setIsperfect(o.optString("isperfect"));
		u.setPassword_status(o.optString("password_status"));
		u.setIswechat(o.optString("iswechat"));
		u.setAuth(o.optString("auth"));
		u.setTtauth(o.optString("ttauth"));
		u.setGrouptitle(o.optString("grouptitle"));
		u.setHouseauth(o.optString("houseauth"));
		u.setCredits(o.optString("credits"));
		return u;
	}
}
