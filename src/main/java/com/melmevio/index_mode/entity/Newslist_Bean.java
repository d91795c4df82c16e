/*
 * Holds one article row from a list response: parse copies the flat string fields and the optional
 * pics array, and the getters return them unchanged. Missing keys become empty strings through
 * optString.
 */
package com.melmevio.index_mode.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 新闻（文章）列表的一项 **/
public class Newslist_Bean {
	private String tid;
	private String subject;
	private String views;
	private String date;
	/** 缩略图 **/
	private String pic;
	/** 三图模式的图片，没有时为空列表 **/
	private List<String> pics = new ArrayList<String>();

	/** 从服务器返回的一项解析 **/
	public void parse(JSONObject o) {
		tid = o.optString("tid");
		subject = o.optString("subject");
		views = o.optString("views");
		date = o.optString("date");
		pic = o.optString("pic");
		JSONArray a = o.optJSONArray("pics");
		// A missing or non-array "pics" leaves the list empty. The list is appended to and never
		// reset, so parsing twice into one bean adds the images twice.
		for (int i = 0; a != null && i < a.length(); i++) {
			pics.add(a.optString(i));
		}
	}

	public String getTid() { return tid; }
	public String getSubject() { return subject; }
	public String getViews() { return views; }
	public String getDate() { return date; }
	public String getPic() { return pic; }
	public List<String> getPics() { return pics; }
}
