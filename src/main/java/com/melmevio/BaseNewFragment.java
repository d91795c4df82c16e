/*
 * Base class for fragments that holds shared state: the attached activity, a main-thread Handler,
 * an error view and a synchronized list of requests in progress. A subclass inflates its layout
 * into myView and then calls initAll. initAll runs initView, initViewData, initData and initEvent
 * in that order, so views exist before data is bound and listeners are set last.
 */
package com.melmevio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;

/**
 * Fragment 基类：公用字段，子类在 onCreateView 里填好 myView 后调用 initAll()
 **/
public abstract class BaseNewFragment extends Fragment implements View.OnClickListener {
	protected Object lock = new Object();
	protected boolean bRunning = false;
	/** 主线程 Handler **/
	protected Handler mHandler = new Handler(Looper.getMainLooper());
	protected ErroView myErroView;
	/** 正在进行的请求 **/
	protected List<MyHttpAbst> myAbstList = Collections.synchronizedList(new ArrayList<MyHttpAbst>());
	/** onStart 的次数（由子类使用） **/
	protected int numLoad;
	protected View myView;
	protected Activity myActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myActivity = activity;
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
