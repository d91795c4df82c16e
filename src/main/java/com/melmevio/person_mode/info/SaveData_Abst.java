/*
 * Sends five profile fields to user/save, read from the UserItem given to the constructor.
 * parseData reads nothing from the reply.
 */
package com.melmevio.person_mode.info;

import java.util.Map;

import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;
import com.iapps.usecenter.item.UserItem;

/**
 * 保存个人资料：生日、性别、情感状态、签名、手机号
 */
public class SaveData_Abst extends MyHttpAbst {
	private UserItem user;

	public SaveData_Abst(UserItem user) {
		this.user = user;
	}

	@Override
	public String getUrl() {
		return "user/save";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		// Values come from the held item when fillParams runs, so changes made to that item after
		// construction are the ones sent.
		params.put("birth", user.getBirth());
		params.put("gender", user.getGender());
		params.put("affectivestatus", user.getAffectivestatus());
		params.put("sightml", user.getSightml());
		params.put("mobile", user.getMobile());
	}

	@Override
	public void parseData(JSONObject data) {
	}
}
