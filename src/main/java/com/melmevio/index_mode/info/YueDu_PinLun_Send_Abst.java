/*
 * Posts a comment to yuedu/comment with the aid, pid and content fields. The response's saved
 * content and js method name are stored for the caller.
 */
package com.melmevio.index_mode.info;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;

/** 评论帖子 aid，或回复其中的回复 pid **/
public class YueDu_PinLun_Send_Abst extends MyHttpAbst {
	public String pid;
	public String aid;
	public String content;
	/** 保存后的内容 **/
	private String resultData;
	/** 页面上接收结果的 js 方法名 **/
	private String jsName;

	@Override
	public String getUrl() {
		return "yuedu/comment";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		// Unset fields are put into the params as null.
		params.put("pid", pid);
		params.put("aid", aid);
		params.put("content", content);
	}

	@Override
	public void parseData(JSONObject data) throws JSONException {
		// Absent keys give empty strings.
		resultData = data.optString("content");
		jsName = data.optString("jsName");
	}

	public String getResultData() {
		return resultData;
	}

	public String getJsName() {
		return jsName;
	}
}
