/*
 * One row of a section list. It is either a thread parsed from JSON or, after setAdtype and
 * setAvertBean, an advert wrapped in the same type, so a single adapter list can hold both. String
 * fields start as "" and pics as an empty list, so a partial JSON object still gives non-null
 * values. avertBean and userGroupBean stay null unless they are set or present in the JSON.
 */
package com.melmevio.bbs_mode.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.iappa.bbs.bean.AvertBean;
import com.melmevio.index_mode.entity.UserGroupBean;

/**
 * 版块列表的一行：帖子（adtype "0"），或插入的广告（adtype "1"）
 **/
public class SectionListBean {
	private String adtype = "0";
	/**
	 * Set only by setAvertBean; parse never fills it, so thread rows have null here.
	 */
	private AvertBean avertBean;
	private String tid = "";
	private String fid = "";
	private String avatar = "";
	private String author = "";
	/**
	 * Filled from the dateline key; there is no time key.
	 */
	private String time = "";
	private String lastpost = "";
	private String subject = "";
	private String forumname = "";
	private String views = "";
	private String replies = "";
	private String template = "";
	private String field1 = "", field2 = "", field3 = "", field4 = "", field5 = "";
	private List<String> pics = new ArrayList<String>();
	private UserGroupBean userGroupBean;

	public void parse(JSONObject o) {
		// Stays "0" when the key is missing, so a plain thread does not need to send it.
		adtype = o.optString("adtype", "0");
		tid = o.optString("tid");
		fid = o.optString("fid");
		avatar = o.optString("avatar");
		author = o.optString("author");
		time = o.optString("dateline");
		lastpost = o.optString("lastpost");
		subject = o.optString("subject");
		forumname = o.optString("forumname");
		views = o.optString("views");
		replies = o.optString("replies");
		template = o.optString("template");
		field1 = o.optString("field1");
		field2 = o.optString("field2");
		field3 = o.optString("field3");
		field4 = o.optString("field4");
		field5 = o.optString("field5");
		JSONArray a = o.optJSONArray("pics");
		// A missing pics array leaves the list unchanged. Calling parse twice on one bean adds the
		// second set of pictures after the first.
		for (int i = 0; a != null && i < a.length(); i++) {
			pics.add(a.optString(i));
		}
		JSONObject group = o.optJSONObject("usergroup");
		// Without a usergroup object, the current userGroupBean is kept; for a new bean that is
		// null.
		if (group != null) {
			userGroupBean = new UserGroupBean();
			userGroupBean.parse(group);
		}
	}

	public String getAdtype() { return adtype; }
	public void setAdtype(String adtype) { this.adtype = adtype; }
	public AvertBean getAvertBean() { return avertBean; }
	public void setAvertBean(AvertBean avertBean) { this.avertBean = avertBean; }
	public String getTid() { return tid; }
	public String getFid() { return fid; }
	public String getAvatar() { return avatar; }
	public String getAuthor() { return author; }
	public String getTime() { return time; }
	public String getLastpost() { return lastpost; }
	public String getSubject() { return subject; }
	public String getForumname() { return forumname; }
	public String getViews() { return views; }
	public String getReplies() { return replies; }
	public String getTemplate() { return template; }
	public String getField1() { return field1; }
	public String getField2() { return field2; }
	public String getField3() { return field3; }
	public String getField4() { return field4; }
	public String getField5() { return field5; }
	/**
	 * Returns the bean's own list, so changes the caller makes to it are seen by this bean.
	 */
	public List<String> getPics() { return pics; }
	public UserGroupBean getUserGroupBean() { return userGroupBean; }
}
