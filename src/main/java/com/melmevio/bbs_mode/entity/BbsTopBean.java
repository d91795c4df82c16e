/*
 * Holds a popular section's name and icon from JSON; a missing key leaves "", so the getters never
 * return null.
 */
package com.melmevio.bbs_mode.entity;

import org.json.JSONObject;

/**
 * 热门版块：名称和图标
 **/
public class BbsTopBean {
	private String blockname = "";
	private String icon = "";

	public void parse(JSONObject o) {
		blockname = o.optString("blockname");
		icon = o.optString("icon");
	}

	public String getBlockname() { return blockname; }
	public String getIcon() { return icon; }
}
