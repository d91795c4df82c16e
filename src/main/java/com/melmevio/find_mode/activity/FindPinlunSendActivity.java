/*
 * A comment-entry screen: the top bar's send button checks that the text is not empty, fills a
 * Find_PinLun_Send_Abst with the intent's "id" and the typed content, and sendMsg posts it on a
 * worker thread. The result is handled back on mHandler, which closes the progress dialog, clears
 * the bRunning guard, and either shows the error or sets GameStatic.updateFlag and closes the
 * screen with a slide animation. startMine and startMineForResult open it, copying a string map
 * into intent extras.
 */
package com.melmevio.find_mode.activity;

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
import com.brivotra.games.utils.GameStatic;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.find_mode.info.Find_PinLun_Send_Abst;
import com.melmevio.mineviews.TopTitleView;

import java.util.Map;

/**
 * @类描述：评论提交界面
 */
public class FindPinlunSendActivity extends BaseActivity {
	private EditText yzhmsg;// 输入文本框
	private Find_PinLun_Send_Abst myInfo;
	private String id="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pinlun_send_acty);
		// getStringExtra returns null when no "id" extra was passed, which replaces the ""
		// default, so myInfo.id can be sent as null.
		id=getIntent().getStringExtra("id");
		initAll();
		ToolUtils.showInput(context);
	}

	@Override
	public void initView() {
		myInfo=new Find_PinLun_Send_Abst();
		myTopViewBar = (TopTitleView) this.findViewById(R.id.myTopBar);
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.back_txt.setVisibility(View.GONE);
		
		myTopViewBar.neighbor_text.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		myTopViewBar.neighbor_text.setText("取消");
		myTopViewBar.right_txt.setText("发送");
		myTopViewBar.neighbor_text.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//发布按钮
				String msg=yzhmsg.getText().toString();
				if (StringUtils.isEmpty(msg)) {
					toastMy.toshow("亲!评论内容不能为空!");
				} else {
					myInfo.id = id;
					myInfo.content = msg;
					sendMsg();				
				}
			}
		});
		
		yzhmsg = (EditText) findViewById(R.id.yzhmsg);// 输入文本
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
			@Override
			public void onClick(View v) {
				animFinish();
			}
		});
		
	}
	
	
    @Override
    protected void onPause() {
        super.onPause();
        hidJP();
    }

    /**
     * Runs from onPause so the keyboard opened by ToolUtils.showInput in onCreate does not stay up
     * after leaving; it borrows the window token of the top bar's search_txt view.
     */
    private void hidJP() {
        InputMethodManager imm = (InputMethodManager) myTopViewBar.search_txt.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(myTopViewBar.search_txt.getApplicationWindowToken(), 0);
        }
    }
    private void pdShow() {//进度条设置显示
        DialogUtil.getInstance().getLoadDialog(context).show();
    }
    private void pdClose() {//进度条设置不显示
        // Clearing bRunning here, on the handler thread after the request returns, is what lets a
        // later tap send again.
        synchronized (lock) {
            this.bRunning = false;
        }
        DialogUtil.getInstance().dismiss();

    }
	
	/**
	 * 发送留言业务
	 */
	public void sendMsg() {// 发送留言业务
		// Blocks a second submit while one is in flight, so repeated taps on send post the comment
		// only once.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}

		try {
			pdShow();//进度条设置显示
			new Thread(new Runnable() {

				@Override
				public void run() {
					HttpConnect.postStringRequest(myInfo);
					// The request has filled erroCode and errMsg by now; they are read on the
					// handler's thread, where toasts and finish can run.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								pdClose();// 进度条设置不显示
								// Only erroCode 1 counts as failure; any other value takes the
								// success path.
								if (1 == myInfo.erroCode) {
									toastMy.toshow(StringUtils
											.isEmpty(myInfo.errMsg) ? "亲！请求出错！"
											: myInfo.errMsg);
								} else {
									// 添加成功后设置标志
									GameStatic.updateFlag = true;
									// A non-empty errMsg from the server is shown even on success,
									// in place of the default message.
									toastMy.toshow(StringUtils.isEmpty(myInfo.errMsg)?"亲！发布成功！":myInfo.errMsg);
									animFinish();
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
			// If starting the thread throws, pdClose never runs, so the guard is cleared here to
			// allow a retry.
			synchronized (lock) {
				bRunning = false;
			}
		}

	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through animFinish so it plays the same exit animation as the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			animFinish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	private void animFinish(){
		finish();					     		
   		overridePendingTransition(R.anim.bottom_top,R.anim.bottom_out);
	}
	
	/**
	 * Every map entry becomes a string extra, but this screen reads only "id"; a null map starts
	 * it with no extras.
	 */
	public static void startMine(Activity contentxt, Map<String, String> map) {
	        Intent intent = new Intent(contentxt,
	        		FindPinlunSendActivity.class);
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

	    public static void startMineForResult(Activity contentxt, Map<String, String> map, int requestCode) {
	    	Intent intent = new Intent(contentxt,
	        		FindPinlunSendActivity.class);
	        if (map != null) {
	            for (String key : map.keySet()) {
	            	LogTools.printLog("key= " + key + " and value= " + map.get(key));
	                intent.putExtra(key, map.get(key));
	            }
	        }
	        contentxt.startActivityForResult(intent, requestCode);
	        try {
				contentxt.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
}
