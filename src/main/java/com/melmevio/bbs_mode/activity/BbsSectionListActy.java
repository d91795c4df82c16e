/*
 * Loads one forum section's threads and adverts and shows them in a list. onCreate copies the fid
 * extra into the request object before initAll, so the request carries it. initData sends the
 * request on a worker thread, then moves to the main thread through mHandler to check the response
 * and give the adapter the adverts, then the threads. When no name extra was passed, the title
 * comes from the server's forumname.
 */
package com.melmevio.bbs_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.bbs_mode.adapter.SectionListAdapter;
import com.melmevio.bbs_mode.info.SectionList_Abst;
import com.melmevio.mineviews.TopTitleView;

/**
 * 版块帖子列表（extra fid，可带 name 作标题）：帖子按发帖时间排列，广告插在其行号处
 **/
public class BbsSectionListActy extends BaseActivity {
	private ListView myListView;
	private SectionListAdapter myAdapter;
	private SectionList_Abst myInfo = new SectionList_Abst();
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_list_layout);
		myInfo.fid = getIntent().getStringExtra("fid");
		name = getIntent().getStringExtra("name");
		initAll();
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.top_title.setText(name);
		myListView = (ListView) findViewById(R.id.myListView);
		// The adapter is built with the request's order value, which is "dateline" unless it was
		// changed before this point.
		myAdapter = new SectionListAdapter(context, myInfo.order);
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
				// Blocks this worker thread until the request finishes and fills myInfo. The
				// result is read only inside the posted runnable, on the main thread.
				HttpConnect.postStringRequest(myInfo);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// checkJson_new decides whether the response can be used; when it returns
						// false, the list and the title stay as they were.
						if (!new JsonErroMsg(context, myErroView).checkJson_new(myInfo)) {
							return;
						}
						if (StringUtils.isEmpty(name)) {
							myTopViewBar.top_title.setText(myInfo.forumname);
						}
						// 先给广告，再给帖子：setThreadData 把广告插到各自的行号
						myAdapter.setAvertBean(myInfo.avertList);
						myAdapter.setThreadData(myInfo.threadList);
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
