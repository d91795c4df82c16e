/*
 * Shows an event list in a pull-to-refresh ListView and opens an event's detail screen when a row
 * is tapped. The first page is requested straight from onCreateView; pulling the header reloads
 * from page one and pulling the footer fetches the next page while myAbst.isNextPage is set.
 * queryData allows one request at a time via the inherited lock and bRunning, runs the blocking
 * HTTP call on a new thread, and posts the view updates through mHandler. Load-more is switched
 * off when the last page is reached or the reply check fails, and a header refresh switches it
 * back on.
 */
package com.melmevio.index_mode.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.huodong.HuoDongAdapter;
import com.brivotra.huodong.HuoDongBean;
import com.brivotra.huodong.HuoDongInfoActivity;
import com.brivotra.huodong.HuoDongInfo_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.mineviews.PullToRefreshView_Auto;

/**
 * @Title: HuodongFragment.java
 * @Description: 活动
 */
public class HuodongFragment extends BaseNewFragment implements
        PullToRefreshView_Auto.OnHeaderRefreshListener,
        PullToRefreshView_Auto.OnFooterRefreshListener{

    private ListView myListView;
    /**
     * Holds the event of the last tapped row, read by the item click listener to fill the launch
     * intent.
     */
    private HuoDongBean bean;
    private HuoDongAdapter myAdapter;
    /**
     * Shared request and result object: pageNum, isNextPage, errMsg and the event list that
     * queryData fills.
     */
    private HuoDongInfo_Abst myAbst;
    private PullToRefreshView_Auto myPullRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_huodong, container,
                false);
        initAll();
        // Unlike a load started from onStart, the first page is requested as soon as the views
        // exist; initAll must run first so myAbst and the views are set.
        queryData(true);// 活动第一次加载
        return myView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        myPullRefresh = (PullToRefreshView_Auto) myView
                .findViewById(R.id.huoDong_pullRefresh);
        myErroView = (ErroView) myView.findViewById(R.id.huoDong_erroView);
        myListView = (ListView) myView.findViewById(R.id.huoDong_listView);

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Header, footer text and load-more are all switched on at the start; onFooterRefresh and
        // failed replies may turn the last two off later.
        myPullRefresh.setHeaderView(true);
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
        myPullRefresh.setFooterViewVisable(true);
        myPullRefresh.setEnablePullLoadMoreDataStatus(true);

        bean = new  HuoDongBean();
        myAbst = new HuoDongInfo_Abst();
        // The adapter is built from myAbst's list, and queryData later hands it the refreshed list
        // again through setData.
        myAdapter = new HuoDongAdapter(myActivity, myAbst.getList());
        myListView.setAdapter(myAdapter);
        myPullRefresh.setChildView(myListView);
    }

    /**
     * 初始化，和数据无关的
     */
    @Override
    public void initViewData() {

    }

    /**
     * 初始化事件监听的部分放在这里
     */
    @Override
    public void initEvent() {
        // 错误处理
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                myPullRefresh.headerRefreshing();
                myPullRefresh.closeFootView();
            }
        });
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position check skips taps on rows beyond the event list, such as a list
                // footer, which would otherwise throw on get.
                if(position < myAbst.getList().size()){
                    bean = myAbst.getList().get(position);
                    // Events of type "2" open HuoDongInfoActivity with tid, type, link, event id,
                    // name and over-flag; every other type opens the forum post screen for the
                    // same tid with a fixed title.
                    if("2".equals(bean.getType())){
                        Intent mIntent = new Intent(getActivity(), HuoDongInfoActivity.class);
                        mIntent.putExtra("tid", bean.getTid());
                        mIntent.putExtra("type",bean.getType());
                        mIntent.putExtra("link",bean.getEventlink());
                        mIntent.putExtra("eventid",bean.getEventid());
                        mIntent.putExtra("shareTitile",bean.getName());
                        mIntent.putExtra("isover", bean.getIsover());
                        startActivity(mIntent);
                    }else{
                        Intent mIntent = new Intent(getActivity(), BbsPostDetailActy.class);
                        mIntent.putExtra("tid", bean.getTid());
                        mIntent.putExtra("name", "活动详情");
                        startActivity(mIntent);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFooterRefresh(PullToRefreshView_Auto view) {
        // On the last page the footer text is hidden and pull-to-load is disabled, so further
        // footer pulls stop until a header refresh turns them back on.
        if (!myAbst.isNextPage) {
            myPullRefresh.setFooterViewVisable(false);//数据不足不显示footer文案
            myPullRefresh.onFooterRefreshComplete();
            myPullRefresh.setEnablePullLoadMoreDataStatus(false);
        } else {
            queryData(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_Auto view) {
        try {
            // Load-more is turned back on before reloading, since reaching the last page earlier
            // may have disabled it.
            myPullRefresh.setFooterViewVisable(true);//设置可以加载更多，显示footer文案
            myPullRefresh.setEnablePullLoadMoreDataStatus(true);
            queryData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flags true reloads from page one; false fetches the page after pageNum. Calls made while a
     * request is running return at once and are lost.
     */
    public void queryData(boolean flags) { // 是否刷新数据
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        // A refresh empties the old data and sets pageNum to 0, so the increment gives page 1; a
        // load-more from page 2 asks for page 3.
        if (flags) {
            myAbst.pageNum = 0;
            myAbst.dataClear();
        }
        myAbst.pageNum++;
        try {
            myErroView.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // myAbst is added to the inherited myAbstList before the request and may be
                    // removed again in the posted callback.
                    myAbstList.add(myAbst);
                    // The call blocks until the reply is parsed into myAbst; only then is the
                    // result handler posted.
                    HttpConnect.postStringRequest_No(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // bRunning is cleared first so that an exception in the view code
                                // below cannot block every later query.
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if(!StringUtils.isList(myAbstList)){
                                    myAbstList.remove(myAbst);
                                }

                                // Both indicators are closed because the same callback ends header
                                // and footer refreshes.
                                myPullRefresh.onHeaderRefreshComplete();
                                myPullRefresh.onFooterRefreshComplete();
                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                // When the reply check fails, load-more is shut off the same way
                                // as on the last page, so only a header refresh or the retry
                                // button fetches again.
                                if (!myJsonErro.checkJson_new(myAbst)) {
                                    myPullRefresh.setFooterViewVisable(false);//数据不足不显示footer文案
                                    myPullRefresh.onFooterRefreshComplete();
                                    myPullRefresh.setEnablePullLoadMoreDataStatus(false);
                                } else {

                                        // When StringUtils.isList holds for the list, the error
                                        // view shows errMsg, or R.string.error_msg_5 if errMsg is
                                        // empty; otherwise the adapter is given the list.
                                        if (StringUtils.isList(myAbst.getList())) {
                                            myErroView.setVisibility(View.VISIBLE);
                                            myErroView.showGif(4);
                                            myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)?getActivity().getResources().getString(R.string.error_msg_5):myAbst.errMsg);
                                        } else {
                                            myAdapter.setData(myAbst.getList());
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
            // Only reached if starting the request fails; no posted callback will run, so the flag
            // must be released here.
            synchronized (lock) {
                bRunning = false;
            }

        }
    }
}
