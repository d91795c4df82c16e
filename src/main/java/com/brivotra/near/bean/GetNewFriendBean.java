/*
 * Incoming friend request parsed from JSON. Fields start empty and isFriend starts at "0".
 * setIsFriend lets the caller mark the request as accepted locally.
 */
package com.brivotra.near.bean;

import org.json.JSONObject;

/**
 * 新的好友请求：fuid 为请求者，isFriend "1" 为已接受
 **/
public class GetNewFriendBean {
	private String fuid = "";
	private String username = "";
	private String avatar = "";
	private String note = "";
	private String isFriend = "0";
	private String affectivestatus = "";
	private String sightml = "";
	private String age = "";
	private String regdate = "";
	private String gender = "";

	public void parse(JSONObject o) {
		// optString gives an empty string for any missing key, so no field becomes null.
		fuid = o.optString("fuid");
		username = o.optString("username");
		avatar = o.optString("avatar");
		note = o.optString("note");
		// Only isFriend falls back to "0" instead of an empty string, so a missing flag still
		// reads as not accepted.
		isFriend = o.optString("isFriend", "0");
		affectivestatus = o.optString("affectivestatus");
		sightml = o.optString("sightml");
		age = o.optString("age");
		regdate = o.optString("regdate");
		gender = o.optString("gender");
	}

	public String getFuid() { return fuid; }
	public String getUsername() { return username; }
	public String getAvatar() { return avatar; }
	public String getNote() { return note; }
	public String getIsFriend() { return isFriend; }
	public void setIsFriend(String isFriend) { this.isFriend = isFriend; }
	public String getAffectivestatus() { return affectivestatus; }
	public String getSightml() { return sightml; }
	public String getAge() { return age; }
	public String getRegdate() { return regdate; }
	public String getGender() { return gender; }
}
