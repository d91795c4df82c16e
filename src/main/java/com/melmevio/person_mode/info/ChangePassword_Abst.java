/*
 * Sends old and new passwords plus two flags to user/password. Each value comes from a setter.
 */
package com.melmevio.person_mode.info;

import java.util.Map;

import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;

/**
 * 修改密码；set_password 为 "1" 时不需原密码（设置密码）
 */
public class ChangePassword_Abst extends MyHttpAbst {
	/**
	 * Any field whose setter was not called goes out as null.
	 */
	private String oldpassword, newpassword, iswechat, set_password;

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}

	public void setSet_password(String set_password) {
		this.set_password = set_password;
	}

	@Override
	public String getUrl() {
		return "user/password";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("oldpassword", oldpassword);
		params.put("newpassword", newpassword);
		params.put("iswechat", iswechat);
		params.put("set_password", set_password);
	}

	@Override
	public void parseData(JSONObject data) {
	}
}
