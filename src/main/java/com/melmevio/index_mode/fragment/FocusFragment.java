/*
 * Shows a followed-content list in a pull-to-refresh ListView, fetched page by page over HTTP.
 * Pulling the header reloads from page one and pulling the footer asks for the next page while
 * focus_Abst reports one. queryData lets only one request run at a time through the inherited lock
 * and bRunning flag. It does the blocking request on a new thread and posts the result handling
 * through mHandler, where refresh indicators are closed and the list or the error view is shown.
 */
package com.melmevio.index_mode.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.akesuwang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.index_mode.adapter.FocusAdapter;
import com.melmevio.index_mode.info.Focus_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;

/**
 * @Title: FocusFragment.java
 * @Description: 关注
 */
public class FocusFragment extends BaseNewFragment implements PullToRefreshView_Auto.OnHeaderRefreshListener,
        PullToRefreshView_Auto.OnFooterRefreshListener{
    private View myView;
    private ListView myListView;
    /**
     * Carries both the request state (pageNum, isNextPage) and the parsed reply (errMsg, thread
     * list); the one instance is reused for every request.
     */
    private Focus_Abst focus_Abst=new Focus_Abst();
    private PullToRefreshView_Auto myPullRefresh;
    private FocusAdapter focusAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.indexchild_layout, container, false);
        initAll();
        // Reset on every view creation so the onStart sequence below starts over for the new view.
        numLoad=0;
        return myView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Trace: onCreateView sets 0, the first onStart only moves it to 1, the next onStart
        // starts a header refresh and sets 2, and later onStarts do nothing.
        if(numLoad ==0){
            numLoad =1;
        }else if(1== numLoad){
            myPullRefresh.headerRefreshing();
            numLoad =2;
        }
    }

    public void initView() {
        myErroView = (ErroView)myView.findViewById(R.id.myErroView);
        myListView = (ListView)myView.findViewById(R.id.myListView);
        myPullRefresh = (PullToRefreshView_Auto)myView.findViewById(R.id.myPullRefresh);
        myPullRefresh.setOnHeaderRefreshListener(this);
        myPullRefresh.setOnFooterRefreshListener(this);
        // The adapter starts empty; rows arrive only through setThreadData after a successful
        // reply.
        focusAdapter=new FocusAdapter(getActivity());
        myPullRefresh.setChildView(myListView);
        myListView.setAdapter(focusAdapter);

    }

    /** 初始化数据
     */
    public void initData() {
    }

    /** 初始化View数据
     */
    public void initViewData() {
    }

    /** 初始化事件监听
     */
    public void initEvent() {
        //错误处理
        myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The error view's button retries by starting a header refresh, which reloads from
                // page one.
                myPullRefresh.headerRefreshing();
                myPullRefresh.closeFootView();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView_Auto view) {
        // With no next page no request is sent; the footer animation is just ended so it does not
        // spin forever.
        if (!focus_Abst.isNextPage) {
            myPullRefresh.onFooterRefreshComplete();
        } else {
            queryData(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView_Auto view) {
        try {
            queryData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A second call while a request is still running returns at once and is dropped, not queued.
     */
    public void queryData(boolean flags) { // 是否刷新数据
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        // A refresh clears old rows and sets pageNum to 0 so the increment below asks for page 1;
        // a load-more moves it up by one, e.g. 3 to 4.
        if (flags) {
            focus_Abst.pageNum = 0;
            focus_Abst.dataClear();
        }
        focus_Abst.pageNum++;
        try {
            myErroView.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpConnect.postStringRequest(focus_Abst);
                    // The request blocks the worker thread; view changes are posted through
                    // mHandler instead of being made from that thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Cleared before any view work so an exception below cannot leave
                                // later queries blocked.
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if(!StringUtils.isList(myAbstList)){
                                    myAbstList.remove(focus_Abst);
                                }
                                // Both indicators are closed because this one handler serves
                                // header and footer refreshes alike.
                                myPullRefresh.onHeaderRefreshComplete();
                                myPullRefresh.onFooterRefreshComplete();
                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                // JsonErroMsg checks the reply against the error view; nothing
                                // more is shown when the check fails.
                                if (myJsonErro.checkJson_new(focus_Abst)) {
                                    // When StringUtils.isList holds for the thread list, the error
                                    // view shows the server's errMsg or, if that is empty,
                                    // R.string.error_msg_5; otherwise the adapter gets the list.
                                    if (StringUtils.isList(focus_Abst.getThreadList())) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(StringUtils.isEmpty(focus_Abst.errMsg) ? getActivity().getResources().getString(R.string.error_msg_5) : focus_Abst.errMsg);

                                    } else {
                                        focusAdapter.setThreadData(focus_Abst.getThreadList());
                                    }
                                } else {
                                    // The failed page is asked for again on the next pull.
                                    focus_Abst.pageNum--;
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
            // Reached only if starting the request itself throws, so the flag is released here
            // because no posted callback will do it.
            synchronized (lock) {
                bRunning = false;
            }

        }
    }
}
