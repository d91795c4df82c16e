/*
 * Holds one post row from a list response. parse fills the post fields, the pics array and an
 * optional usergroup object. Several getters are aliases: getShowtime and getTime both return the
 * raw dateline, getTitle returns the subject, getPratimes returns likes, and getThumb returns the
 * first picture or an empty string. parse never touches typeNum or avertBean, so an ad row gets
 * them only through the setters.
 */
package com.melmevio.index_mode.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.iappa.bbs.bean.AvertBean;

/** 帖子列表的一项；typeNum 为 "1" 时是插入列表的广告 **/
public class Threadlist_Bean {
	private String tid;
	private String pid;
	private String pidpage;
	private String fid;
	private String avatar;
	private String author;
	private String time;
	private String subject;
	private String content;
	private String forumname;
	private String views;
	private String likes;
	private String replies;
	private List<String> pics = new ArrayList<String>();
	private UserGroupBean userGroupBean;
	/**
	 * Null unless setTypeNum is called, because parse never reads it.
	 */
	private String typeNum;
	private AvertBean avertBean;

	/** 从服务器返回的帖子解析 **/
	public void parse(JSONObject o) {
		tid = o.optString("tid");
		pid = o.optString("pid");
		pidpage = o.optString("pidpage");
		fid = o.optString("fid");
		avatar = o.optString("avatar");
		author = o.optString("author");
		// The server key is "dateline", not "time", and the value is kept exactly as sent.
		time = o.optString("dateline");
		subject = o.optString("subject");
		content = o.optString("content");
		forumname = o.optString("forumname");
		views = o.optString("views");
		likes = o.optString("likes");
		replies = o.optString("replies");
		// As in the news row, a missing array leaves pics empty and repeated parses append.
		JSONArray a = o.optJSONArray("pics");
		for (int i = 0; a != null && i < a.length(); i++) {
			pics.add(a.optString(i));
		}
		// userGroupBean stays null when the post has no usergroup object, so callers must
		// null-check getUserGroupBean.
		JSONObject group = o.optJSONObject("usergroup");
		if (group != null) {
			userGroupBean = new UserGroupBean();
			userGroupBean.parse(group);
		}
	}

	public String getTid() { return tid; }
	public String getPid() { return pid; }
	public String getPidpage() { return pidpage; }
	public String getFid() { return fid; }
	public String getAvatar() { return avatar; }
	public String getAuthor() { return author; }
	public String getTime() { return time; }
	/** 显示用的时间 **/
	public String getShowtime() { return time; }
	public String getSubject() { return subject; }
	public String getContent() { return content; }
	/** 动态所在帖子的标题 **/
	public String getTitle() { return subject; }
	/** 动态所在帖子的第一张图 **/
	public String getThumb() { return pics.isEmpty() ? "" : pics.get(0); }
	public String getForumname() { return forumname; }
	public String getViews() { return views; }
	public String getLikes() { return likes; }
	/** 点赞数 **/
	public String getPratimes() { return likes; }
	public String getReplies() { return replies; }
	public List<String> getPics() { return pics; }
	public UserGroupBean getUserGroupBean() { return userGroupBean; }
	public String getTypeNum() { return typeNum; }
	public void setTypeNum(String typeNum) { this.typeNum = typeNum; }
	public AvertBean getAvertBean() { return avertBean; }
	public void setAvertBean(AvertBean avertBean) { this.avertBean = avertBean; }
}
