/*
 * Pages through articles from yuedu/list, either the headline feed or one category. fillParams
 * sends the page number, a 0/1 headline flag and the category id. parseData appends rows into a
 * list that the caller resets with dataClear.
 */
package com.melmevio.index_mode.info;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;
import com.melmevio.index_mode.entity.Newslist_Bean;

/** 阅读列表（分页）：头条，或某个分类的文章 **/
public class YueDu_Abst extends MyHttpAbst {
	public int pageNum = 0;
	public boolean isNextPage = false;
	/** 是否头条 **/
	public boolean isTouTiao = false;
	/** 分类 id **/
	private String cid;
	private ArrayList<Newslist_Bean> dataList = new ArrayList<Newslist_Bean>();

	@Override
	public String getUrl() {
		return "yuedu/list";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("page", String.valueOf(pageNum));
		// The flag is sent as the text "1" or "0", not as a boolean.
		params.put("istoutiao", isTouTiao ? "1" : "0");
		params.put("cid", cid);
	}

	@Override
	public void parseData(JSONObject data) throws JSONException {
		JSONArray list = data.optJSONArray("list");
		// Appends the response's rows to the earlier pages. A missing "list" adds none.
		for (int i = 0; list != null && i < list.length(); i++) {
			Newslist_Bean bean = new Newslist_Bean();
			bean.parse(list.getJSONObject(i));
			dataList.add(bean);
		}
		isNextPage = data.optBoolean("isNextPage");
	}

	public void dataClear() {
		dataList.clear();
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public List<Newslist_Bean> getDataList() {
		return dataList;
	}
}
