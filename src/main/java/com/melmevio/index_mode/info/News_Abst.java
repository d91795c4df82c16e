/*
 * Pages through articles from news/list. pageNum goes out as "page", each response's rows are
 * appended as Newslist_Bean objects, and isNextPage tells the caller whether to request another
 * page.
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

/** 新闻列表（分页） **/
public class News_Abst extends MyHttpAbst {
	/** 页码，从 1 开始 **/
	public int pageNum = 0;
	/** 是否还有下一页 **/
	public boolean isNextPage = false;
	private ArrayList<Newslist_Bean> newsList = new ArrayList<Newslist_Bean>();

	@Override
	public String getUrl() {
		return "news/list";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("page", String.valueOf(pageNum));
	}

	@Override
	public void parseData(JSONObject data) throws JSONException {
		// A missing "list" adds nothing. The loop still reads isNextPage afterwards.
		JSONArray list = data.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			Newslist_Bean bean = new Newslist_Bean();
			bean.parse(list.getJSONObject(i));
			newsList.add(bean);
		}
		// An absent flag reads as false, so paging stops.
		isNextPage = data.optBoolean("isNextPage");
	}

	/** 清空已加载的数据 **/
	public void dataClear() {
		// Call this before reloading the first page, since parseData only appends.
		newsList.clear();
	}

	public List<Newslist_Bean> getNewsList() {
		return newsList;
	}
}
