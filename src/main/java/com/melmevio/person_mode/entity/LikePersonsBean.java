/*
 * Holds one user who liked a post. Every field starts as an empty string and stays empty when its
 * key is missing.
 */
package com.melmevio.person_mode.entity;

import org.json.JSONObject;

/**
 * 点赞的用户
 **/
public class LikePersonsBean {
	private String uid = "";
	private String username = "";
	private String avatar = "";
	private String signature = "";

	public void parse(JSONObject o) {
		uid = o.optString("uid");
		username = o.optString("username");
		avatar = o.optString("avatar");
		signature = o.optString("signature");
	}

	public String getUid() { return uid; }
	public String getUsername() { return username; }
	public String getAvatar() { return avatar; }
	public String getSignature() { return signature; }
}
