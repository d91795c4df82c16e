/*
 * Builds the user/code request. All four values are fixed by the constructor, and fillParams puts
 * them into the request map unchanged, including a null oldcode. parseData reads nothing from the
 * reply.
 */
package com.melmevio.person_mode.info;

import java.util.Map;

import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;

/**
 * 手机验证码：unbind_send/unbind_check 验证原手机号，bind_send/bind 绑定新手机号
 */
public class GetCode_Abst extends MyHttpAbst {
	private String phone, oldcode, verifycode, action;

	/** oldcode：绑定新号时原手机号的验证码，没有时为 null **/
	public GetCode_Abst(String phone, String oldcode, String verifycode, String action) {
		this.phone = phone;
		this.oldcode = oldcode;
		this.verifycode = verifycode;
		this.action = action;
	}

	@Override
	public String getUrl() {
		return "user/code";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("phone", phone);
		params.put("oldcode", oldcode);
		params.put("verifycode", verifycode);
		params.put("action", action);
	}

	@Override
	public void parseData(JSONObject data) {
	}
}
