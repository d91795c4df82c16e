/*
 * Asks user/threads for the user named by the public field touid. That field must be set before
 * the request is filled. parseData takes the returned username and builds one Threadlist_Bean per
 * element of the reply's list array, in array order.
 */
package com.melmevio.person_mode.info;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;
import com.melmevio.index_mode.entity.Threadlist_Bean;

/**
 * 用户 touid 的名字和他发的帖子，新的在前
 **/
public class OtherInfo_Abst extends MyHttpAbst {
	public String touid;
	public String username = "";
	public ArrayList<Threadlist_Bean> threadList = new ArrayList<Threadlist_Bean>();

	@Override
	public String getUrl() {
		return "user/threads";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("touid", touid);
	}

	@Override
	public void parseData(JSONObject data) {
		username = data.optString("username");
		// A fresh list on each parse, so parsing a second reply replaces the earlier threads
		// instead of appending to them.
		threadList = new ArrayList<Threadlist_Bean>();
		JSONArray a = data.optJSONArray("list");
		// A reply without a list array leaves threadList empty instead of failing.
		for (int i = 0; a != null && i < a.length(); i++) {
			Threadlist_Bean bean = new Threadlist_Bean();
			bean.parse(a.optJSONObject(i));
			threadList.add(bean);
		}
	}
}
