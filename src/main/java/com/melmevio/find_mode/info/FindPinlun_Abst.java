/*
 * A request for the comments on one find item. fillParams sends the id, and parseData builds a new
 * list from the list array each time, so a reload replaces the earlier comments instead of adding
 * to them. Comments keep the order in which the response lists them.
 */
package com.melmevio.find_mode.info;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;
import com.melmevio.find_mode.entity.Fing_PingLun_Bean;

/**
 * 发现内容 id 的全部评论，新的在前
 **/
public class FindPinlun_Abst extends MyHttpAbst {
	/**
	 * Must hold the item id before the request is sent; Find_Pinlun_Acty sets it from its extra.
	 */
	public String id;
	public ArrayList<Fing_PingLun_Bean> dataList = new ArrayList<Fing_PingLun_Bean>();

	@Override
	public String getUrl() {
		return "find/comments";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("id", id);
	}

	@Override
	public void parseData(JSONObject data) {
		dataList = new ArrayList<Fing_PingLun_Bean>();
		JSONArray a = data.optJSONArray("list");
		for (int i = 0; a != null && i < a.length(); i++) {
			Fing_PingLun_Bean bean = new Fing_PingLun_Bean();
			bean.parse(a.optJSONObject(i));
			dataList.add(bean);
		}
	}
}
