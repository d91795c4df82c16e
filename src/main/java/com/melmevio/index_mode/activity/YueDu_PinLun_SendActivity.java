/*
 * Runs a screen where the user writes a comment, or a reply to the person named in userName, and
 * posts it. startMine or startMineForResult copies a map into intent extras, onCreate reads
 * userName, pid and aid, and initView builds the myInfo request and wires the send button. sendMsg
 * posts myInfo on a worker thread and hands the result back through mHandler. On success the
 * screen closes with result code 111, carrying content and jsName. The bRunning flag, guarded by
 * lock, allows only one post at a time.
 */
package com.melmevio.index_mode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.index_mode.info.YueDu_PinLun_Send_Abst;
import com.melmevio.mineviews.TopTitleView;

import java.util.Map;

public class YueDu_PinLun_SendActivity extends BaseActivity {
	private String userName = "";
	private String pid = "";
	private String aid = "";
	private EditText yzhmsg;
	private YueDu_PinLun_Send_Abst myInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pinlun_send_acty);
		// Any of these extras may be null when the caller's map lacked the key; a null or empty
		// userName selects the plain comment title below.
		userName = getIntent().getStringExtra("userName");
		pid = getIntent().getStringExtra("pid");
		aid = getIntent().getStringExtra("aid");
		initAll();
		ToolUtils.showInput(context);
	}

	@Override
	public void initView() {
		// myInfo is the one object shared by both threads in sendMsg: content is set before the
		// post, and erroCode and errMsg are read after it.
		myInfo = new YueDu_PinLun_Send_Abst();
		myInfo.pid = pid;//回复那个人页面赋值
		myInfo.aid = aid;
		myTopViewBar = (TopTitleView) this.findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.GONE);
		myTopViewBar.neighbor_text.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		if (StringUtils.isEmpty(userName)) {
			myTopViewBar.top_title.setText("评论");//回复那个人页面赋值
		} else {
			myTopViewBar.top_title.setText("回复给" + userName);//回复那个人页面赋值
		}
		myTopViewBar.neighbor_text.setText("取消");
		myTopViewBar.right_txt.setText("发送");//回复那个人页面赋值   这个是点  发表回复
		myTopViewBar.neighbor_text.setBackgroundColor(getResources().getColor(R.color.transparent));
		// The text is read only at click time, so assigning yzhmsg further down is enough. Empty
		// text only shows a toast and sends nothing.
		myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String msg = yzhmsg.getText().toString();
				if (StringUtils.isEmpty(msg)) {
					toastMy.toshow("亲!评论内容不能为空!");
				} else {
					myInfo.content = msg;
					sendMsg();
				}
			}
		});
		yzhmsg = (EditText) this.findViewById(R.id.yzhmsg);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		myTopViewBar.back_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				animFinish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause hides the keyboard, including the pause caused by finishing after a send or
		// a back press.
		hidJP();
	}

	/** 方法描述：隐藏键盘 */
	private void hidJP() {
		// search_txt serves only as a source of a context and a window token; nothing is hidden
		// unless the input method is active.
		InputMethodManager imm = (InputMethodManager) myTopViewBar.search_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(myTopViewBar.search_txt.getApplicationWindowToken(), 0);
		}
	}
	/** 方法描述：显示加载框 */
	private void pdShow() {
		DialogUtil.getInstance().getLoadDialog(context).show();
	}
	/** 方法描述：关闭加载框 */
	private void pdClose() {
		// Clearing bRunning here is what lets a later tap send again after a failed post.
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}
	/** 方法描述：发送评论 */
	public void sendMsg() {
		// The check and the set happen under one lock, so a second tap while a post is in flight
		// returns at once. The flag stays true until pdClose or the catch below.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			pdShow();
			new Thread(new Runnable() {
				public void run() {
					// A blocking network call, which is why it runs off the main thread; it fills
					// myInfo's result fields.
					HttpConnect.postStringRequest_No(myInfo);// 请求网络封装数据 必须是子线程操作 不可主线程
					// The result is handled through mHandler, so the dialog, toasts and finish run
					// on that handler's thread rather than the worker.
					mHandler.post(new Runnable() {
						public void run() {//网络请求完毕后更新UI
							try {
								pdClose();
								// erroCode 1 is a failure and leaves the screen open for a retry.
								// Any other value counts as success, and a non-empty errMsg
								// replaces the default toast text in both cases.
								if (1 == myInfo.erroCode) {
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！请求出错！" : myInfo.errMsg);
								} else {
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg) ? "亲！发送成功！" : myInfo.errMsg);
									// Callers that used startMineForResult get 111 as the result
									// code.
									finishMy(111);//加载数据成功，判断是不是需要接结果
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
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide animation and consumes the event; every other key
		// gets the default handling.
		boolean bfinish = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			animFinish();
			bfinish = true;
			break;
		default:
			bfinish = super.onKeyDown(keyCode, event);
			break;
		}
		return bfinish;
	}

	/** 模拟结束页面，返回结果 */
	private void finishMy(int resultCode) {
		// The launching intent is reused, so the extras that came in go back to the caller along
		// with content and jsName.
		Intent intent = getIntent();
		intent.putExtra("content", myInfo.getResultData());
		intent.putExtra("jsName", myInfo.getJsName());
		setResult(resultCode, intent);
		animFinish();
	}

	/** 从上向下滑动结束 */
	private void animFinish() {
		finish();
		this.overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
	}

	/** 方法描述： 从下往上动态效果 */
	public static void startMine(Activity contentxt, Map<String, String> map) {
		// Each map entry becomes a String extra. A null map adds no extras, which gives the plain
		// comment title and null pid and aid.
		Intent intent = new Intent(contentxt, YueDu_PinLun_SendActivity.class);
		if (map != null) {
			for (String key : map.keySet()) {
				LogTools.printLog("key= " + key + " and value= " + map.get(key));
				intent.putExtra(key, map.get(key));
			}
		}
		contentxt.startActivity(intent);
		try {
			contentxt.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 方法描述：从下往上动态效果接收返回 */
	public static void startMineForResult(Activity contentxt, Map<String, String> map, int requestCode) {
		Intent intent = new Intent(contentxt, YueDu_PinLun_SendActivity.class);
		if (map != null) {
			for (String key : map.keySet()) {
				LogTools.printLog("key= " + key + " and value= " + map.get(key));
				intent.putExtra(key, map.get(key));
			}
		}
		// requestCode is the request code the caller will see with result code 111.
		contentxt.startActivityForResult(intent, requestCode);
		try {
			contentxt.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
