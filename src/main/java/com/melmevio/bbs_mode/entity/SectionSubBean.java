/*
 * Holds a sub-section's fid and name from JSON; each is "" when its key is missing.
 */
package com.melmevio.bbs_mode.entity;

import org.json.JSONObject;

/**
 * 子版块
 **/
public class SectionSubBean {
	private String fid = "";
	private String name = "";

	public void parse(JSONObject o) {
		fid = o.optString("fid");
		name = o.optString("name");
	}

	public String getFid() { return fid; }
	public String getName() { return name; }
}
