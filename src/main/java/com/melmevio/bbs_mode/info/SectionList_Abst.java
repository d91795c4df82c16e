/*
 * A request for a section's threads. getUrl and fillParams describe the call with fid and order,
 * and parseData turns the response data into thread rows, adverts and the section name. Both lists
 * are replaced on every parse rather than added to, so a reload shows only the new result.
 */
package com.melmevio.bbs_mode.info;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;
import com.iappa.bbs.bean.AvertBean;
import com.melmevio.bbs_mode.entity.SectionListBean;

/**
 * 版块的帖子（按 order 倒序）和广告
 **/
public class SectionList_Abst extends MyHttpAbst {
	/**
	 * Must be set before the request is sent; fillParams copies whatever it holds at that moment.
	 */
	public String fid;
	public String order = "dateline";
	public String forumname = "";
	public ArrayList<SectionListBean> threadList = new ArrayList<SectionListBean>();
	public ArrayList<AvertBean> avertList = new ArrayList<AvertBean>();

	@Override
	public String getUrl() {
		return "forum/threads";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("fid", fid);
		params.put("order", order);
	}

	@Override
	public void parseData(JSONObject data) {
		forumname = data.optString("forumname");
		// Because a new list is created, an adapter still holding the old list keeps its old rows
		// until it is given the new one.
		threadList = new ArrayList<SectionListBean>();
		JSONArray a = data.optJSONArray("list");
		for (int i = 0; a != null && i < a.length(); i++) {
			SectionListBean bean = new SectionListBean();
			// optJSONObject returns null for an entry that is not an object, and
			// SectionListBean.parse then throws on that null.
			bean.parse(a.optJSONObject(i));
			threadList.add(bean);
		}
		avertList = new ArrayList<AvertBean>();
		a = data.optJSONArray("adverts");
		for (int i = 0; a != null && i < a.length(); i++) {
			AvertBean bean = new AvertBean();
			bean.parse(a.optJSONObject(i));
			avertList.add(bean);
		}
	}
}
