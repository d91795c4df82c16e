/*
 * Holds one comment's author portrait, author name, creation time, text and channel name as
 * strings taken directly from JSON, with "" for any missing key. parse overwrites all five fields,
 * so a bean can be reused for another object.
 */
package com.melmevio.find_mode.entity;

import org.json.JSONObject;

/**
 * 发现内容的一条评论
 **/
public class Fing_PingLun_Bean {
	private String user_portrait = "";
	private String user_name = "";
	private String created = "";
	private String content = "";
	private String channel_name = "";

	public void parse(JSONObject o) {
		user_portrait = o.optString("user_portrait");
		user_name = o.optString("user_name");
		created = o.optString("created");
		content = o.optString("content");
		channel_name = o.optString("channel_name");
	}

	public String getUser_portrait() { return user_portrait; }
	public String getUser_name() { return user_name; }
	public String getCreated() { return created; }
	public String getContent() { return content; }
	public String getChannel_name() { return channel_name; }
}
