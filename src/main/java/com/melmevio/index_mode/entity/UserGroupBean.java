/*
 * Holds the poster's user group; parse copies four string fields, and a missing key becomes an
 * empty string.
 */
package com.melmevio.index_mode.entity;

import org.json.JSONObject;

/** 发帖用户的用户组：性别、类型（member 或管理组）、等级、组名 **/
public class UserGroupBean {
	private String gender;
	private String type;
	private String level;
	private String grouptitle;

	/** 从 "usergroup" 对象解析 **/
	public void parse(JSONObject o) {
		gender = o.optString("gender");
		type = o.optString("type");
		level = o.optString("level");
		grouptitle = o.optString("grouptitle");
	}

	public String getGender() { return gender; }
	public String getType() { return type; }
	public String getLevel() { return level; }
	public String getGrouptitle() { return grouptitle; }
}
