/*
 * Shows another user's page for the uid extra. A background request fills the title with their
 * name and hands their post list to the adapter on the UI thread, and nothing is shown if the
 * response check fails.
 */
package com.melmevio.person_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.mocuz.akesuwang.R;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.adapter.OtherInfoAdapter;
import com.melmevio.person_mode.info.OtherInfo_Abst;

/**
 * 他人主页（extra uid）：标题为他的名字，下面是他发的帖子
 **/
public class OtherIno_Acty extends BaseActivity {
	private ListView myListView;
	private OtherInfoAdapter myAdapter;
	/**
	 * One request object holds both the uid sent out and the parsed name and posts.
	 */
	private OtherInfo_Abst myInfo = new OtherInfo_Abst();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_info_layout);
		// Must be set before initAll, which runs initData and sends the request.
		myInfo.touid = getIntent().getStringExtra("uid");
		initAll();
	}

	@Override
	public void initView() {
		// Assigns the inherited title bar field rather than a local one.
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myListView = (ListView) findViewById(R.id.myListView);
		myAdapter = new OtherInfoAdapter(context);
		myListView.setAdapter(myAdapter);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(myInfo);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// When the check fails, the title and list stay empty.
						if (!new JsonErroMsg(context, myErroView).checkJson_new(myInfo)) {
							return;
						}
						myTopViewBar.top_title.setText(myInfo.username);
						myAdapter.setData(myInfo.threadList);
					}
				});
			}
		}).start();
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}
}
