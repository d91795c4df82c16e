/*
 * Friend record with uid, username and avatar, each starting as an empty string. Only uid can be
 * read back.
 */
package com.brivotra.near.bean;

/**
 * 好友
 **/
public class GetFriendBean {
	private String uid = "";
	private String username = "";
	private String avatar = "";

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public void setUsername(String username) { this.username = username; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
}
