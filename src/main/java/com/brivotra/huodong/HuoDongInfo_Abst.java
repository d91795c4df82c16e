/*
 * Requests one page of the event list and appends each parsed row to an accumulating list.
 * Successive pages therefore build one growing list until dataClear empties it.
 */
package com.brivotra.huodong;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;

/** 活动列表（分页） **/
public class HuoDongInfo_Abst extends MyHttpAbst {
	public int pageNum = 0;
	public boolean isNextPage = false;
	private ArrayList<HuoDongBean> list = new ArrayList<HuoDongBean>();

	@Override
	public String getUrl() {
		return "huodong/list";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("page", String.valueOf(pageNum));
	}

	@Override
	public void parseData(JSONObject data) throws JSONException {
		JSONArray rows = data.optJSONArray("list");
		// A missing list array adds nothing and leaves the accumulated rows unchanged.
		for (int i = 0; rows != null && i < rows.length(); i++) {
			HuoDongBean bean = new HuoDongBean();
			bean.parse(rows.getJSONObject(i));
			list.add(bean);
		}
		// optBoolean gives false when the key is missing, which reads as no further page.
		isNextPage = data.optBoolean("isNextPage");
	}

	public void dataClear() {
		list.clear();
	}

	public List<HuoDongBean> getList() {
		return list;
	}
}
