/*
 * Shows an event page in a WebView, titled from the shareTitile extra and loading the link extra.
 * The back area finishes the activity.
 */
package com.brivotra.huodong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melmevio.mineviews.TopTitleView;
import com.mocuz.akesuwang.R;

/**
 * 活动详情：标题栏显示活动名 shareTitile，WebView 打开活动页面 link
 */
public class HuoDongInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		TopTitleView myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopBar.top_title.setText(getIntent().getStringExtra("shareTitile"));
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.myWebView);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
