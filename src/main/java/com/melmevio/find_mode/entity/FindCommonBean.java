/*
 * Serializable so it can be passed in an Intent extra; it holds only the id, which is "" when the
 * JSON key is missing.
 */
package com.melmevio.find_mode.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 发现内容，按 id 查看其评论
 **/
public class FindCommonBean implements Serializable {
	private String id = "";

	public void parse(JSONObject o) { id = o.optString("id"); }
	public String getId() { return id; }
}
