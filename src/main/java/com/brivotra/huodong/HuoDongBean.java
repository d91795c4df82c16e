/*
 * One event entry parsed from a server JSON object. optString turns any missing key into an empty
 * string, so after parse no getter returns null.
 */
package com.brivotra.huodong;

import org.json.JSONObject;

/** 活动列表的一项 **/
public class HuoDongBean {
	private String eventid;
	/**
	 * Post id, used by entries whose type is not "2".
	 */
	private String tid;
	/** "2" 为活动页面，其他为活动帖子 **/
	private String type;
	private String name;
	private String pic;
	/** 活动页面地址 **/
	private String eventlink;
	/** "1" 为已结束 **/
	private String isover;

	/** 从服务器返回的一项解析 **/
	public void parse(JSONObject o) {
		eventid = o.optString("eventid");
		tid = o.optString("tid");
		type = o.optString("type");
		name = o.optString("name");
		pic = o.optString("pic");
		eventlink = o.optString("eventlink");
		isover = o.optString("isover");
	}

	public String getEventid() { return eventid; }
	public String getTid() { return tid; }
	public String getType() { return type; }
	public String getName() { return name; }
	public String getPic() { return pic; }
	public String getEventlink() { return eventlink; }
	public String getIsover() { return isover; }
}
