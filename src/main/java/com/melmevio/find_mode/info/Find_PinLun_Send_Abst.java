/*
 * A request that posts one comment's content for the find item id. parseData is empty, so nothing
 * from a successful response is kept.
 */
package com.melmevio.find_mode.info;

import java.util.Map;

import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;

/** 评论发现的一项 **/
public class Find_PinLun_Send_Abst extends MyHttpAbst {
	/** 发现项 id **/
	public String id;
	/**
	 * Sent exactly as it is; this class does not check for empty text.
	 */
	public String content;

	@Override
	public String getUrl() {
		return "find/comment";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		params.put("id", id);
		params.put("content", content);
	}

	@Override
	public void parseData(JSONObject data) {
	}
}
