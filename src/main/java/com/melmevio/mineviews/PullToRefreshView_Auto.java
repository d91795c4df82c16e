/*
 * Wraps a ListView given through setChildView and adds a pull-down header and a load-more footer.
 * Touch interception starts a pull when the list is at its top and the finger moves down. Release
 * past pullDistance calls the header listener. The footer listener fires when scrolling stops on
 * the last row or when the footer text is tapped. headerRunning and footerRunning block
 * overlapping loads until the owner calls the matching complete method, and a running header also
 * blocks footer loads.
 */
package com.melmevio.mineviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：包着一个 ListView。顶部下拉约 60dp 后松开触发刷新；
 * 列表滚到最后一行或点击底部文字时加载更多。
 **/
public class PullToRefreshView_Auto extends LinearLayout {
	/** 下拉刷新监听 **/
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView_Auto view);
	}

	/** 加载更多监听 **/
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView_Auto view);
	}

	private TextView headerView;
	private TextView footerText;
	private LinearLayout footerLayout;
	private ListView childView;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	/** 是否常显示头部文字 **/
	private boolean headerShown;
	private boolean pullLoadMore = true;
	private boolean headerRunning;
	private boolean footerRunning;
	private float downY;
	private int pullDistance;
	private int touchSlop;

	public PullToRefreshView_Auto(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The trigger distance is 60dp in pixels, for example 120 px at density 2.
		pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
		// Moves smaller than the system touch slop are left to the list, so taps and tiny jitters
		// don't start a pull.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = newTip("下拉刷新");
		headerView.setVisibility(GONE);
		// Index 0 puts the header above the list once that list is added to the layout.
		addView(headerView, 0);
		// 列表的 footer 设为 GONE 仍占位，所以隐藏的是里面的文字
		footerLayout = new LinearLayout(context);
		footerText = newTip("加载更多");
		footerLayout.addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				footerRefreshing();
			}
		});
	}

	private TextView newTip(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		// Vertical padding is a fifth of the trigger distance, which is 12dp on each side.
		tv.setPadding(0, pullDistance / 5, 0, pullDistance / 5);
		return tv;
	}

	public void setChildView(ListView listView) {
		childView = listView;
		// The footer must be added here, before the list is used, and it is added as not
		// selectable. This call also replaces any scroll listener the list had.
		childView.addFooterView(footerLayout, null, false);
		childView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so this fires when the footer row itself is
				// visible at rest.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					footerRefreshing();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setHeaderView(boolean show) {
		headerShown = show;
		// The header stays visible while a refresh runs even if show is false.
		headerView.setVisibility(show || headerRunning ? VISIBLE : GONE);
	}

	public void setFooterViewVisable(boolean show) {
		footerText.setVisibility(show ? VISIBLE : GONE);
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		pullLoadMore = enable;
	}

	public void closeFootView() {
		footerText.setVisibility(GONE);
	}

	/** 开始下拉刷新 **/
	public void headerRefreshing() {
		headerRunning = true;
		headerView.setText("正在刷新...");
		headerView.setVisibility(VISIBLE);
		// Assumes a listener has been set. This public entry does not check headerRunning, so
		// callers can force a refresh.
		headerListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		// Load-more is ignored while disabled, while a refresh runs, or while an earlier load is
		// still running.
		if (pullLoadMore && !headerRunning && !footerRunning) {
			footerRunning = true;
			footerListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		headerRunning = false;
		headerView.setText("下拉刷新");
		headerView.setVisibility(headerShown ? VISIBLE : GONE);
	}

	public void onFooterRefreshComplete() {
		// Until this is called, no further footer loads start.
		footerRunning = false;
	}

	private boolean listAtTop() {
		// The list counts as at the top when row 0 is first and not scrolled up. An empty list
		// counts as at the top too.
		return childView.getFirstVisiblePosition() == 0
				&& (childView.getChildCount() == 0 || childView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		}
		// Only a downward move beyond the slop while at the top is stolen from the list. After
		// that, the rest of the gesture goes to onTouchEvent.
		return e.getAction() == MotionEvent.ACTION_MOVE && e.getY() - downY > touchSlop && listAtTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// For example, with a 120 px threshold, a release 130 px below the down point starts a
		// refresh and 100 px does nothing.
		if (e.getAction() == MotionEvent.ACTION_UP && e.getY() - downY > pullDistance && !headerRunning) {
			headerRefreshing();
		}
		// Consumes every event it receives so the gesture stays with this view.
		return true;
	}
}
