/*
 * Edits and sends a comment. The paramvalue, pid and content extras (set by startMine or
 * startMineForResult from a map of strings) prefill YueDu_Edit_Send_Abst and the text field.
 * Tapping the right-hand "发送" area copies the text into myInfo and calls sendMsg. sendMsg posts
 * the request on a background thread, then on the main thread closes the loading dialog and shows
 * a toast. On success it returns result code 222 with the response's result data and jsName before
 * closing with a slide animation. The back key and back button close without setting a result.
 */
package com.melmevio.index_mode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.index_mode.info.YueDu_Edit_Send_Abst;
import com.melmevio.mineviews.TopTitleView;

import java.util.Map;

public class YueDu_Edit_SendActivity extends BaseActivity{
	/**
	 * A missing extra leaves these null, because getStringExtra overwrites the "" defaults.
	 */
	private String paramvalue = "";
	private String content = "";
	private String pid;

	private YueDu_Edit_Send_Abst myInfo;
	private EditText yzhmsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pinlun_send_acty);
		paramvalue = getIntent().getStringExtra("paramvalue");
		content = getIntent().getStringExtra("content");
		pid = getIntent().getStringExtra("pid");
		initAll();
	}

	@Override
	public void initView() {
		// Built here, before the send listener that fills content, so paramvalue and pid are set
		// once per screen.
		myInfo = new YueDu_Edit_Send_Abst();
		myInfo.paramvalue = paramvalue;
		myInfo.pid = pid;
		
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.GONE);
		
		myTopViewBar.neighbor_text.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);

		myTopViewBar.top_title.setText("编辑");
		myTopViewBar.neighbor_text.setText("取消");
		myTopViewBar.right_txt.setText("发送");
		
		myTopViewBar.neighbor_text.setBackgroundColor(getResources().getColor(R.color.transparent));
		myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String msg = yzhmsg.getText().toString();
				// Empty text is rejected with a toast and no request is made.
				if (StringUtils.isEmpty(msg)) {
					toastMy.toshow("亲!评论内容不能为空!");
				} else {
					myInfo.content = msg;
					sendMsg();
				}
			}
		});

		yzhmsg = (EditText) findViewById(R.id.yzhmsg);
		try {
			// Puts the cursor at the end of the prefilled text so typing continues from there.
			if(!StringUtils.isEmpty(content)){
				yzhmsg.setText(content);
	        	yzhmsg.setSelection(content.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initViewData() {}
	@Override
	public void initData() {}
	@Override
	public void initEvent() {
		myTopViewBar.back_layout.setOnClickListener(new View.OnClickListener() {// 返回
			public void onClick(View v) {
				animFinish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	private void pdShow() {
		DialogUtil.getInstance().getLoadDialog(context).show();
	}

	/**
	 * Clearing the busy flag here, together with dismissing the dialog, lets the next sendMsg
	 * start.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;// 同步锁
		}
		DialogUtil.getInstance().dismiss();
	}

	public void sendMsg() {
		// Repeated taps while a send is running return here without effect.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;// 同步锁
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				public void run() {
					HttpConnect.postStringRequest_No(myInfo); // 网络请求
					mHandler.post(new Runnable() {
						public void run() {
							try {
								pdClose();
								// An erroCode of 1 counts as failure and keeps the screen open so
								// the user can send again; any other code counts as success.
								if (1 == myInfo.erroCode) {
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！": myInfo.errMsg);
								} else {
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！发送成功！": myInfo.errMsg);
									finishMy(222);// 数据返回
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Reached only if starting the thread throws, because then the posted callback that
			// calls pdClose never runs.
			synchronized (lock) {
				bRunning = false;// 同步锁
			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			animFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/* 结束带返回值 */
	private void finishMy(int result) {
		// Reuses the launching intent, so all incoming extras are sent back, with "content"
		// overwritten by the response's result data.
		Intent intent = getIntent();
		intent.putExtra("content", myInfo.getResultData());
		intent.putExtra("jsName", myInfo.getJsName());
		setResult(result, intent);
		animFinish();
	}
	
	/* 动画效果退出 */
	private void animFinish() {
		finish();
		// Called right after finish so the exit uses these slide animations instead of the default
		// transition.
		overridePendingTransition(R.anim.bottom_top,R.anim.bottom_out);
	}
	
	
	/**** static *****/
	public static void startMine(Activity contentxt,
			Map<String, String> map) {
		// Every map entry becomes a string extra; only the keys paramvalue, content and pid are
		// read in onCreate.
		Intent intent = new Intent(contentxt, YueDu_Edit_SendActivity.class);
		if (null != map) {
			for (String key : map.keySet()) {
				LogTools.printLog("key= " + key + " and value= " + map.get(key));
				intent.putExtra(key,map.get(key));
			}
		}
		contentxt.startActivity(intent);
		try {
			// The launch has already happened, so a failure here only skips the entry animation.
			contentxt.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startMineForResult(Activity contentxt,
			Map<String, String> map,int requestCode) {
		Intent intent = new Intent(contentxt, YueDu_Edit_SendActivity.class);
		if (null != map) {
			for (String key : map.keySet()) {
				LogTools.printLog("key= " + key + " and value= " + map.get(key));
				intent.putExtra(key,map.get(key));
			}
		}
		// The requestCode lets the caller match the 222 result in onActivityResult.
		contentxt.startActivityForResult(intent, requestCode);
		try {
			contentxt.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
