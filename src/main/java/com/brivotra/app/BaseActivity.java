/*
 * Base page that prepares shared fields in onCreate and declares the four setup steps a page fills
 * in. A subclass calls setContentView and then initAll. initAll runs initView, initViewData,
 * initData and initEvent in that order, so views exist before data is set and listeners are
 * attached last.
 */
package com.brivotra.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.Toast_Dialog_My;
import com.iappa.tool.BaseTools;
import com.melmevio.mineviews.TopTitleView;

/**
 * 页面基类：onCreate 准备公用字段，子类 setContentView 后调用 initAll()
 **/
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected Context context;
	/** 主线程 Handler **/
	protected Handler mHandler;
	protected Object lock;
	protected Toast_Dialog_My toastMy;
	/** 屏幕宽度 px **/
	protected int windowWidth;
	protected ProgressDialog pd;
	/** 正在进行的请求 **/
	protected List<MyHttpAbst> myAbstList;
	protected boolean bRunning;
	protected TopTitleView myTopViewBar;
	protected ErroView myErroView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mHandler = new Handler(Looper.getMainLooper());
		lock = new Object();
		toastMy = new Toast_Dialog_My(this);
		windowWidth = BaseTools.getWindowsWidth(this);
		pd = new ProgressDialog(this);
		// The synchronized wrapper makes single add, remove and get calls thread-safe. Iterating
		// over the list still needs a lock on the list itself.
		myAbstList = Collections.synchronizedList(new ArrayList<MyHttpAbst>());
		bRunning = false;
	}

	public void initAll() {
		initView();
		initViewData();
		initData();
		initEvent();
	}

	/** 初始化控件 **/
	public abstract void initView();

	/** 初始化控件上的数据 **/
	public abstract void initViewData();

	/** 初始化数据 **/
	public abstract void initData();

	/** 初始化事件监听 **/
	public abstract void initEvent();
}
