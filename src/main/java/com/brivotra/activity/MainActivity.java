/*
 * Home screen that switches between three list fragments using three tab labels.
 * BaseActivity.initAll finds the tabs and builds the fragments, initEvent routes each tab click to
 * showTab, and onPostCreate shows the first tab. showTab hides the visible fragment, adds the
 * chosen fragment the first time or shows it again later, and recolours the tabs. The current
 * field records which index is on screen.
 */
package com.brivotra.activity;

import java.util.Arrays;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.melmevio.TeamUtils;
import com.melmevio.index_mode.fragment.FocusFragment;
import com.melmevio.index_mode.fragment.HuodongFragment;
import com.melmevio.index_mode.fragment.YueDuFragment;
import com.mocuz.akesuwang.R;

/**
 * 首页：头条、关注、活动三个标签，下面一次显示其中一个列表。
 * 列表第一次显示时加入，再由这里调一次 onStart，列表就按自己的 numLoad 流程加载第一页。
 */
public class MainActivity extends BaseActivity {
	/** 标签 **/
	private TextView[] tabs;
	/** 与标签对应的列表 **/
	private Fragment[] fragments;
	/** 正在显示的标签，-1 为还没有 **/
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		initAll();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// 此时界面已 onStart，加入的列表会走到 onStart
		showTab(0);
	}

	@Override
	public void initView() {
		tabs = new TextView[] { (TextView) findViewById(R.id.main_tab_toutiao),
				(TextView) findViewById(R.id.main_tab_focus), (TextView) findViewById(R.id.main_tab_huodong) };
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initData() {
		YueDuFragment touTiao = new YueDuFragment();
		touTiao.setIsTouTiao(true);
		fragments = new Fragment[] { touTiao, new FocusFragment(), new HuodongFragment() };
	}

	@Override
	public void initEvent() {
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A tab's position in the array is used directly as the fragment index, so tabs and
		// fragments must stay in the same order.
		showTab(Arrays.asList(tabs).indexOf(v));
	}

	/** 显示第 index 个列表，隐藏当前的 **/
	private void showTab(int index) {
		// Clicking the tab already shown does nothing, so no transaction or recolouring runs.
		if (index == current) {
			return;
		}
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
		}
		boolean first = !fragments[index].isAdded();
		if (first) {
			ft.add(R.id.main_content, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		// Runs the commit immediately, so the new fragment is attached before onStart is called on
		// it below.
		fm.executePendingTransactions();
		if (first) {
			// 第二次 onStart：头条和关注由此开始下拉刷新，加载第一页
			fragments[index].onStart();
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? TeamUtils.getBaseColor() : Color.GRAY);
		}
		current = index;
	}
}
