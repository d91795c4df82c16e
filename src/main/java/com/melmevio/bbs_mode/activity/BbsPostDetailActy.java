/*
 * Shows a post in a WebView. It reads the name, tid, view_pid and page extras, sets the title bar
 * text and a back button that finishes the activity, and loads a thread page on URLApiInfo.baseIP
 * built from those values.
 */
package com.melmevio.bbs_mode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotra.app.URLApiInfo;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.akesuwang.R;

/**
 * 帖子详情：标题栏显示 name，WebView 打开服务器上帖子 tid 的页面（view_pid、page 为要看的回复和页码，可没有）
 */
public class BbsPostDetailActy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		Intent intent = getIntent();
		TopTitleView myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopBar.top_title.setText(intent.getStringExtra("name"));
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String pid = intent.getStringExtra("view_pid");
		String page = intent.getStringExtra("page");
		WebView webView = (WebView) findViewById(R.id.myWebView);
		// A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		// A missing view_pid or page becomes an empty parameter, while a missing tid is added as
		// the text "null". Example: tid 101 with no other extras gives /thread?tid=101&pid=&page=.
		webView.loadUrl("http://" + URLApiInfo.baseIP + "/thread?tid=" + intent.getStringExtra("tid")
				+ "&pid=" + (pid == null ? "" : pid) + "&page=" + (page == null ? "" : page));
	}
}
