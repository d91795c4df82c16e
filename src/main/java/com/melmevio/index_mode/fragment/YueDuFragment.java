/*
 * Shows a reading list for one category, or for the headline feed, in a pull-to-refresh ListView
 * fetched page by page. The caller sets the category bean and headline flag before the view is
 * created, and onCreateView copies them into myAbst. The first load comes from a header refresh
 * started on the second onStart after the view is created. queryData then runs one request at a
 * time under the inherited lock and bRunning flag, blocking on a worker thread and posting the
 * view updates through mHandler.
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
import com.melmevio.index_mode.adapter.YueDuAdapter;
import com.melmevio.index_mode.entity.Top_nav_bean;
import com.melmevio.index_mode.info.YueDu_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;

/**
 * @Title: YueDuFragment.java
 * @Description: 阅读
 */
public class YueDuFragment extends BaseNewFragment implements PullToRefreshView_Auto.OnHeaderRefreshListener,
        PullToRefreshView_Auto.OnFooterRefreshListener{

    private View myView;
    private ListView myListView;
    /**
     * One request/result object for the whole fragment: its pageNum, isNextPage, cid and isTouTiao
     * drive each request, and errMsg and the data list hold the reply.
     */
    private YueDu_Abst myAbst = new YueDu_Abst();
    private PullToRefreshView_Auto myPullRefresh;
    private  YueDuAdapter myAdapter;
    /**
     * Set through setTopNavBean; only its id is used, as the category id of the request.
     */
    private Top_nav_bean topNavBean;
    private boolean isTouTiao = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.indexchild_layout, container, false);
        // The flag and category are read only here, so setIsTouTiao and setTopNavBean take effect
        // only if called before the view is created.
        myAbst.isTouTiao = isTouTiao;
        if(!isTouTiao){
            try{
                // With no bean set, cid is left as it was and requests go out without a category
                // from this fragment.
                if(topNavBean != null){
                    myAbst.setCid(topNavBean.getId());
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        initAll();
        // Reset so that a newly created view goes through the onStart sequence again.
        numLoad=0;

        return myView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Trace: after onCreateView sets 0, the first onStart just moves to 1, the second starts a
        // header refresh and moves to 2, and any later onStart does nothing.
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
        myAdapter=new YueDuAdapter(getActivity());
        myPullRefresh.setChildView(myListView);
        myListView.setAdapter(myAdapter);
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
                // Retry from the error view: a header refresh reloads from page one.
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
        // Without a next page no request is made; the footer refresh is simply ended.
        if (!myAbst.isNextPage) {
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
     * flags true reloads from page one and false loads the next page; a call made while another
     * request runs returns without doing anything.
     */
    public void queryData(boolean flags) { // 是否刷新数据
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        // Refresh trace: pageNum goes 0 then 1 and old rows are cleared; a load-more from page 1
        // requests page 2.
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
                    // Blocking request that fills myAbst; it must run off the thread that owns the
                    // views.
                    HttpConnect.postStringRequest_No(myAbst);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Released before any view work so an exception below cannot lock
                                // out later refreshes.
                                synchronized (lock) {
                                    bRunning = false;
                                }

                                DialogUtil.getInstance().dismiss();
                                if(!StringUtils.isList(myAbstList)){
                                    myAbstList.remove(myAbst);
                                }

                                myPullRefresh.onHeaderRefreshComplete();
                                myPullRefresh.onFooterRefreshComplete();

                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                // Only a reply that passes JsonErroMsg's check changes the list.
                                // When StringUtils.isList holds for the data list, the error view
                                // shows errMsg or R.string.error_msg_5; otherwise the adapter gets
                                // the list.
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    if (StringUtils.isList(myAbst.getDataList())) {
                                        myErroView.setVisibility(View.VISIBLE);
                                        myErroView.showGif(4);
                                        myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)?getActivity().getResources().getString(R.string.error_msg_5):myAbst.errMsg);
                                    } else {
                                        myAdapter.setData(myAbst.getDataList());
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
            // Reached only if starting the request throws, since then no posted callback exists to
            // clear the flag.
            synchronized (lock) {
                bRunning = false;
            }

        }
    }

    public void setTopNavBean(Top_nav_bean topNavBean) {
        this.topNavBean = topNavBean;
    }

    public boolean isTouTiao() {
        return isTouTiao;
    }

    public void setIsTouTiao(boolean isTouTiao){
        this.isTouTiao = isTouTiao;
    }
}
