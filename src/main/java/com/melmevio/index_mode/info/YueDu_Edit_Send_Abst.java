/*
 * Posts an edit to yuedu/edit with paramvalue, pid and content taken from the public fields. The
 * response's content and jsName are stored for the caller, for example to pass the saved text to a
 * page script.
 */
package com.melmevio.index_mode.info;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivotra.myhttp.MyHttpAbst;

/** 编辑帖子或回复：pid 为回复 id，没有 pid 时 paramvalue 为帖子 tid **/
public class YueDu_Edit_Send_Abst extends MyHttpAbst {
	public String paramvalue;
	public String pid;
	public String content;
	/** 保存后的内容 **/
	private String resultData;
	/** 页面上接收结果的 js 方法名 **/
	private String jsName;

	@Override
	public String getUrl() {
		return "yuedu/edit";
	}

	@Override
	public void fillParams(Map<String, String> params) {
		// Fields left unset go into the params as null.
		params.put("paramvalue", paramvalue);
		params.put("pid", pid);
		params.put("content", content);
	}

	@Override
	public void parseData(JSONObject data) throws JSONException {
		// A missing key yields an empty string rather than null.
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
