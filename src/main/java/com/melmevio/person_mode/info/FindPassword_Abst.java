/*
 * Builds the user/findpassword request. The constructor fixes phone and action, and the two
 * setters supply verifycode and new_password. fillParams copies all four fields into the request
 * map as they stand at that moment, so anything not set by then goes in as null. parseData reads
 * nothing from the reply.
 */
package com.melmevio.person_mode.info;

import java.util.Map;

import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;

/**
 * 找回密码：lostpasswdsend 发验证码，lostpasswd 以验证码重设密码
 */
public class FindPassword_Abst extends MyHttpAbst {
	private String phone, action, verifycode, new_password;

	public FindPassword_Abst(String phone, String action) {
		this.phone = phone;
		this.action = action;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}

	@Override
	public String getUrl() {
		return "user/findpassword";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("phone", phone);
		params.put("action", action);
		params.put("verifycode", verifycode);
		params.put("new_password", new_password);
	}

	@Override
	public void parseData(JSONObject data) {
	}
}
