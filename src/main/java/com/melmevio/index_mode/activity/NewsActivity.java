/*
 * Shows a paged news list with pull-to-refresh. queryData posts the News_Abst request on a
 * background thread, then handles the result on the main thread through mHandler. There it clears
 * the busy flag, ends both refresh animations, checks the response with JsonErroMsg, and either
 * disables load-more, shows the error view or hands the list to NewsAdapter. A header pull or the
 * error view's retry button restarts from page 1, while a footer pull loads the next page only
 * when my_Abst.isNextPage is set. bRunning, guarded by lock, stops a second request from starting
 * while one is in flight.
 */
package com.melmevio.index_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.index_mode.adapter.NewsAdapter;
import com.melmevio.index_mode.info.News_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;

public class NewsActivity extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener{
	/** 顶部  **/
	private TopTitleView myTopBar;
	/** 列表视图  **/
	private ListView myListView;
	/** 适配器  **/
	private NewsAdapter myAdapter;
	/** 下拉刷新视图  **/
	private PullToRefreshView_Auto myPullRefresh;
	/** 请求参数集  **/
	private News_Abst my_Abst = new News_Abst();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		initAll();
		// The first load passes true, which resets paging to page 1.
		queryData(true);
	}
	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myListView = (ListView) findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
		// Header Refresh 
		myPullRefresh.setHeaderView(true);
		myPullRefresh.setOnHeaderRefreshListener(this);
		// foot refresh
		myPullRefresh.setOnFooterRefreshListener(this);
		myPullRefresh.setFooterViewVisable(true);
		myPullRefresh.setEnablePullLoadMoreDataStatus(true);
				
		// 列表
		myAdapter = new NewsAdapter(context);
		myListView.setAdapter(myAdapter);
		myPullRefresh.setChildView(myListView);
	}

	@Override
	public void initData() {}
	@Override
	public void initViewData() {}
	@Override
	public void initEvent() {
		/*** 错误重新加载数据 ****/
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				queryData(true);
			}
		});
		
	}
	@Override
	public void onClick(View v) {}
	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// With no next page, the footer is hidden and load-more is disabled until a header refresh
		// turns them back on.
		if(!my_Abst.isNextPage){//没有下一页数据
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		}else{
			queryData(false);
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		try {
			// Re-enables the footer because reaching the last page, or a failed check, turned it
			// off earlier.
			myPullRefresh.setFooterViewVisable(true);
			myPullRefresh.setEnablePullLoadMoreDataStatus(true);
			queryData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void queryData(boolean flags){
		// The check and set happen under lock so two quick pulls cannot both start a request. A
		// call that returns here ends no animation itself; the running request's completion does
		// that.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;// 同步锁
		}
		// For example, a refresh sets pageNum to 0 and the increment below makes it 1; a next-page
		// call from page 1 makes it 2.
		if(flags){
			my_Abst.pageNum = 0;
			my_Abst.dataClear();
		}
		my_Abst.pageNum++;// 页码
		try {
			myErroView.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpConnect.postStringRequest(my_Abst); // 网络请求
					// Result handling is posted to mHandler so views are only touched on the main
					// thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								DialogUtil.getInstance().dismiss();
								synchronized (lock) {
									// The busy flag is cleared before any view work, so an
									// exception later in this block cannot block later requests.
									bRunning = false;// 同步锁
								}
								if(!StringUtils.isList(myAbstList)){
									myAbstList.remove(my_Abst);
								}
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();
								JsonErroMsg myJsonErro = new JsonErroMsg(context,myErroView);
								// When the response check fails, load-more is switched off as
								// well.
								if (!myJsonErro.checkJson_new(my_Abst)) {
									myPullRefresh.setFooterViewVisable(false);
									myPullRefresh.onFooterRefreshComplete();
									myPullRefresh.setEnablePullLoadMoreDataStatus(false);
								}else{
									if(StringUtils.isList(my_Abst.getNewsList())){
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(StringUtils.isEmpty(my_Abst.errMsg) ? context.getResources()
												.getString(R.string.error_msg_5) : my_Abst.errMsg);
									}else{
										myAdapter.setData(my_Abst.getNewsList());
									}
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
			// Reached only if starting the thread throws; the flag is reset here because the
			// posted callback will never run.
			synchronized (lock) {
				bRunning = false;// 同步锁
			}
		}
	}
}
