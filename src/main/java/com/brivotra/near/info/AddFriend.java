/*
 * Sends a friend action for fuid with a note; a null note is left out of the request. The reply's
 * data is ignored, so callers judge the result from erroCode and errMsg alone.
 */
package com.brivotra.near.info;

import java.util.Map;

import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;

/**
 * 好友操作：action "add" 接受 fuid 的好友请求
 **/
public class AddFriend extends MyHttpAbst {
	private String fuid;
	private String note;
	private String action;

	public AddFriend(String fuid, String note, String action) {
		this.fuid = fuid;
		this.note = note;
		this.action = action;
	}

	@Override
	public String getUrl() {
		return "friend/add";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("fuid", fuid);
		params.put("note", note);
		params.put("action", action);
	}

	@Override
	public void parseData(JSONObject data) {
	}
}
