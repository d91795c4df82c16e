/*
 * Holds a topic's image and title from JSON; each is "" when its key is missing, never null.
 */
package com.melmevio.find_mode.entity;

import org.json.JSONObject;

/**
 * 发现专题：图片和标题
 **/
public class Find_ZhuangTiBean {
	private String image = "";
	private String title = "";

	public void parse(JSONObject o) {
		image = o.optString("image");
		title = o.optString("title");
	}

	public String getImage() { return image; }
	public String getTitle() { return title; }
}
