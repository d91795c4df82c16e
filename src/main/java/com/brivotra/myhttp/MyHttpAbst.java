package com.brivotra.myhttp;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有接口请求的基类：子类给出接口路径和参数，并解析返回的 data 部分。
 * 返回格式 {"erroCode":0,"errMsg":"","data":{...}}，erroCode 0 为成功，1 为失败（被拒绝，或没有收到可解析的返回），-1 为尚未请求。
 */
public abstract class MyHttpAbst {
	/** 返回码 **/
	public int erroCode = -1;
	/** 服务器的提示信息 **/
	public String errMsg;

	/** 接口路径，如 "news/list" **/
	public abstract String getUrl();

	/** 请求参数 **/
	public abstract void fillParams(Map<String, String> params);

	/** 解析成功返回的 data **/
	public abstract void parseData(JSONObject data) throws JSONException;
}
