/*
 * Runs one API request on the calling thread. It collects the uid and the request's own params,
 * form-encodes them as UTF-8, POSTs them and reads the whole reply. It then copies errMsg and
 * erroCode onto the request object and calls parseData only for code 0. Any exception, including
 * an unparsable reply or a parseData failure, leaves erroCode 1 with a fixed message.
 */
package com.brivotra.myhttp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import com.brivotra.app.URLApiInfo;
import com.brivotra.utils.StringUtils;
import com.iappa.app.AppApplication;

/**
 * 阻塞的网络请求：以表单 POST 到 http://baseIP/api/路径，解析返回并填入请求对象。不向调用者抛异常。
 */
public class HttpConnect {

	public static String postStringRequest(MyHttpAbst abst) {
		String result = null;
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			String uid = AppApplication.getUserItem().getUid();
			if (!StringUtils.isEmpty(uid)) {
				params.put("uid", uid);// 当前登录用户
			}
			abst.fillParams(params);
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values are dropped, so a parameter a request leaves null is never sent.
				if (e.getValue() == null) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL("http://" + URLApiInfo.baseIP + "/api/" + abst.getUrl()).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			result = bytes.toString("UTF-8");
			JSONObject json = new JSONObject(result);
			abst.errMsg = json.optString("errMsg", "");
			// A reply without erroCode counts as a failure, because the default is 1.
			int code = json.optInt("erroCode", 1);
			if (code == 0) {
				abst.parseData(json.optJSONObject("data") == null ? new JSONObject() : json.optJSONObject("data"));
			}
			// erroCode is set after parseData, so a parse error never leaves erroCode 0 behind.
			abst.erroCode = code;
		} catch (Exception e) {
			e.printStackTrace();
			abst.erroCode = 1;
			abst.errMsg = "网络连接失败，请稍后重试";
		}
		// Returns the raw reply text, or null when the request failed before the reply was read.
		return result;
	}

	/** 同 postStringRequest，不关心返回文本 **/
	public static void postStringRequest_No(MyHttpAbst abst) {
		postStringRequest(abst);
	}
}
