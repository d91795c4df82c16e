package com.melmevio.person_mode.entity;

import org.json.JSONObject;

/**
 * 系统消息（点赞或评论）。time 为秒；test2 为“名字,uid,内容,附加内容”；
 * customContentString 为点击目标的 JSON 文本，如 {"tid":"101"}
 **/
public class SystemMsgBean {
	/**
	 * All fields start as empty strings and stay empty when their keys are missing.
	 */
	private String description = "";
	private String time = "";
	private String test1 = "";
	private String test2 = "";
	private String customContentString = "";

	/**
	 * Copies the raw strings only; test2 and customContentString are not split or parsed here.
	 */
	public void parse(JSONObject o) {
		description = o.optString("description");
		time = o.optString("time");
		test1 = o.optString("test1");
		test2 = o.optString("test2");
		customContentString = o.optString("customContentString");
	}

	public String getDescription() { return description; }
	public String getTime() { return time; }
	public String getTest1() { return test1; }
	public String getTest2() { return test2; }
	public String getCustomContentString() { return customContentString; }
}
