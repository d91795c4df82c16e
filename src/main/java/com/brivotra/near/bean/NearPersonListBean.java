/*
 * Nearby-user entry parsed from a JSON object. Missing keys become empty strings, except distance,
 * which falls back to "0".
 */
package com.brivotra.near.bean;

import org.json.JSONObject;

/**
 * 附近的人：距离为米数
 **/
public class NearPersonListBean {
	private String avatar = "";
	private String username = "";
	private String distance = "0";
	private String datetime = "";
	private String sightml = "";
	private String gender = "";
	private String age = "";

	public void parse(JSONObject o) {
		avatar = o.optString("avatar");
		username = o.optString("username");
		// Distance stays as text. A missing value gives "0", so a caller that parses it as a
		// number still gets one.
		distance = o.optString("distance", "0");
		datetime = o.optString("datetime");
		sightml = o.optString("sightml");
		gender = o.optString("gender");
		age = o.optString("age");
	}

	public String getAvatar() { return avatar; }
	public String getUsername() { return username; }
	public String getDistance() { return distance; }
	public String getDatetime() { return datetime; }
	public String getSightml() { return sightml; }
	public String getGender() { return gender; }
	public String getAge() { return age; }
}
