/*
 * Holds the user's nickname, avatar URL and openid returned by WeiXin authorisation, with no
 * setters. It is Serializable so it can be put in an Intent or Bundle.
 */
package com.brivotra.entity;

import java.io.Serializable;

/**
 * 微信授权得到的用户信息
 */
public class WeiXinBean implements Serializable {
	private String nickname, headimgurl, openid;

	public WeiXinBean(String nickname, String headimgurl, String openid) {
		this.nickname = nickname;
		this.headimgurl = headimgurl;
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getOpenid() {
		return openid;
	}
}
