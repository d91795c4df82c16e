/*
 * Lists all comments on one find item and reloads them after a new comment is posted. onCreate
 * takes the id from the Serializable ibean extra before initAll, so the first load already has it.
 * initData fetches on a worker thread and posts the result to the main thread for the adapter. The
 * comment button opens the send screen with the same id, and onResume reloads when the shared
 * GameStatic.updateFlag is set, then clears the flag.
 */
package com.melmevio.find_mode.activity;

import java.util.HashMap;
import java.util.Map;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.games.utils.GameStatic;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.JsonErroMsg;
import com.mocuz.akesuwang.R;
import com.melmevio.find_mode.adapter.Find_Pinlun_Adapter;
import com.melmevio.find_mode.entity.FindCommonBean;
import com.melmevio.find_mode.info.FindPinlun_Abst;
import com.melmevio.mineviews.TopTitleView;

/**
 * 发现内容的全部评论（extra ibean）；“评论”打开评论提交界面，发表成功回来后重新加载
 **/
public class Find_Pinlun_Acty extends BaseActivity {
	private ListView myListView;
	private View pinlun_btn;
	private Find_Pinlun_Adapter myAdapter;
	private FindPinlun_Abst myInfo = new FindPinlun_Abst();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pinlun_layout);
		// Without an ibean extra the cast yields null and getId throws, so every caller must pass
		// that extra.
		myInfo.id = ((FindCommonBean) getIntent().getSerializableExtra("ibean")).getId();
		initAll();
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.top_title.setText("全部评论");
		myListView = (ListView) findViewById(R.id.myListView);
		pinlun_btn = findViewById(R.id.pinlun_btn);
		myAdapter = new Find_Pinlun_Adapter(context);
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
						// When the check fails, the list keeps the comments it already shows.
						if (!new JsonErroMsg(context, myErroView).checkJson_new(myInfo)) {
							return;
						}
						myAdapter.setData(myInfo.dataList);
					}
				});
			}
		}).start();
	}

	@Override
	public void initEvent() {
		pinlun_btn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 评论发表成功后 FindPinlunSendActivity 置上标志
		if (GameStatic.updateFlag) {
			initData();
			// The flag is cleared after the reload starts, so a later resume with no new comment
			// does not fetch again. It is static, so every screen that reads it sees the same
			// value.
			GameStatic.updateFlag = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == pinlun_btn) {
			// The send screen receives only the item id, under the key "id".
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", myInfo.id);
			FindPinlunSendActivity.startMine(this, map);
		}
	}
}
