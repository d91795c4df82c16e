/*
 * Pages through posts from the focus/list endpoint. The caller sets pageNum, runs the request, and
 * parseData appends each row as a Threadlist_Bean to a list that persists across requests.
 * isNextPage reports whether more pages exist.
 */
package com.melmevio.index_mode.info;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;
import com.melmevio.index_mode.entity.Threadlist_Bean;

/** 关注（分页）：登录用户关注的人发的帖子 **/
public class Focus_Abst extends MyHttpAbst {
	/**
	 * Sent as "page" on each request; the caller advances it.
	 */
	public int pageNum = 0;
	public boolean isNextPage = false;
	private ArrayList<Threadlist_Bean> threadList = new ArrayList<Threadlist_Bean>();

	@Override
	public String getUrl() {
		return "focus/list";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("page", String.valueOf(pageNum));
	}

	@Override
	public void parseData(JSONObject data) throws JSONException {
		// Rows are appended, so the caller must call dataClear before reloading page one.
		JSONArray list = data.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			Threadlist_Bean bean = new Threadlist_Bean();
			bean.parse(list.getJSONObject(i));
			threadList.add(bean);
		}
		// optBoolean yields false when the key is absent, which ends paging.
		isNextPage = data.optBoolean("isNextPage");
	}

	public void dataClear() {
		threadList.clear();
	}

	public List<Threadlist_Bean> getThreadList() {
		return threadList;
	}
}
