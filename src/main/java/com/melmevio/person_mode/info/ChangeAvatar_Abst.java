/*
 * Uploads an avatar through user/avatar. filePath goes out before the request and holds the
 * server's answer after it.
 */
package com.melmevio.person_mode.info;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;

/**
 * 上传头像：发送图片的 Base64，成功后 filePath 为服务器返回的头像地址
 */
public class ChangeAvatar_Abst extends MyHttpAbst {
	private String filePath;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public String getUrl() {
		return "user/avatar";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		// Sends whatever the caller set, or null if setFilePath was never called.
		params.put("avatar", filePath);
	}

	@Override
	public void parseData(JSONObject data) throws JSONException {
		// Overwrites the outgoing value; getString throws when "avatar" is absent.
		filePath = data.getString("avatar");
	}
}
