/*
 * Holds one advert parsed from JSON. Each field starts as "", and optString gives "" for a missing
 * key, so the getters never return null.
 */
package com.iappa.bbs.bean;

import org.json.JSONObject;

/**
 * 广告：插入列表的行号（从 1 起）、标题、图片和链接
 **/
public class AvertBean {
	private String hangnums = "";
	private String title = "";
	private String image = "";
	private String link = "";

	/**
	 * Overwrites all four fields from o, so a bean can be parsed again from another object.
	 */
	public void parse(JSONObject o) {
		hangnums = o.optString("hangnums");
		title = o.optString("title");
		image = o.optString("image");
		link = o.optString("link");
	}

	public String getHangnums() { return hangnums; }
	public String getTitle() { return title; }
	public String getImage() { return image; }
	public String getLink() { return link; }
}
