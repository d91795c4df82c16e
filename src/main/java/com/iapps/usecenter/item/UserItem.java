/*
 * A plain mutable holder for one user's profile strings. Every field starts as "", so a new item,
 * like the one AppApplication.getUserItem returns when nobody is logged in, has empty values
 * rather than nulls. DBUtil fills most fields from account columns. No column holds
 * password_status or iswechat, so those two stay "" when an item is loaded from the database.
 */
package com.iapps.usecenter.item;

/**
 * 登录的用户，也是 account 表的一行
 **/
public class UserItem {
	private String uid = "";
	/**
	 * Loaded from the account table's name column; the table has no username column.
	 */
	private String username = "";
	private String password = "";
	private String password_status = "";
	private String iswechat = "";
	private String avatar = "";
	private String birth = "";
	private String gender = "";
	private String affectivestatus = "";
	private String sightml = "";
	/**
	 * Loaded from the phone column, or from the mobile column when phone is empty; see
	 * DBUtil.selectAccountData.
	 */
	private String mobile = "";
	private String isperfect = "";
	private String auth = "";
	private String ttauth = "";
	private String grouptitle = "";
	private String houseauth = "";
	private String credits = "";

	public String getUid() {
		return uid;
	}

	/**
	 * Setters store exactly what they are given, so after a null is set the getter returns null
	 * instead of the "" default.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword_status() {
		return password_status;
	}

	public void setPassword_status(String password_status) {
		this.password_status = password_status;
	}

	public String getIswechat() {
		return iswechat;
	}

	public void setIswechat(String iswechat) {
		this.iswechat = iswechat;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public String getSightml() {
		return sightml;
	}

	public void setSightml(String sightml) {
		this.sightml = sightml;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsperfect() {
		return isperfect;
	}

	public void setIsperfect(String isperfect) {
		this.isperfect = isperfect;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getTtauth() {
		return ttauth;
	}

	public void setTtauth(String ttauth) {
		this.ttauth = ttauth;
	}

	public String getGrouptitle() {
		return grouptitle;
	}

	public void setGrouptitle(String grouptitle) {
		this.grouptitle = grouptitle;
	}

	public String getHouseauth() {
		return houseauth;
	}

	public void setHouseauth(String houseauth) {
		this.houseauth = houseauth;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}
}
