/*
 * Lists the user's tickets in a one-column list. RefreshView does the paging and calls back into
 * the DataHelper set in init for the adapter, the request and the parsing. Tapping a ticket whose
 * broadcaster is live opens the live room through a CheckLivePresenter; otherwise it opens that
 * user's home page. The first loadData starts the first fetch, and onDestroy cancels the ticket
 * request and any pending live check.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.activity.UserHomeActivity;
import com.pribetro.phonelive.adapter.BJTicketAdpater;
import com.pribetro.phonelive.adapter.RefreshAdapter;
import com.pribetro.phonelive.bean.TicketBean;
import com.pribetro.phonelive.custom.RefreshView;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.LifeCycleListener;
import com.pribetro.phonelive.interfaces.OnItemClickListener;
import com.pribetro.phonelive.presenter.CheckLivePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 我的门票 门票
 */

public class BJMyTicketViewHolder extends AbsMainViewHolder {
    private RefreshView mRefreshView;
    private BJTicketAdpater mAdapter;
    private CheckLivePresenter mCheckLivePresenter;

    public BJMyTicketViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_bj_ticket;
    }

    @Override
    public void init() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setRecyclerViewPaddingNone();
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<TicketBean>() {
            @Override
            public RefreshAdapter<TicketBean> getAdapter() {
                // Built once and reused on each call, with the click handler attached when it is
                // created.
                if (mAdapter == null) {
                    mAdapter = new BJTicketAdpater(mContext);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<TicketBean>() {
                        @Override
                        public void onItemClick(TicketBean bean, int position) {
                            // A ticket counts as live only when its live bean exists and its
                            // islive flag is "1". "BJMyTicketActivity" and the position go to
                            // watchLive along with the bean.
                            if (bean.getLiveBean()!=null&&"1".equals(bean.getLiveBean().getIslive())){
                                // Created on first use and kept, so onDestroy can cancel it.
                                if (mCheckLivePresenter == null) {
                                    mCheckLivePresenter = new CheckLivePresenter(mContext);
                                }
                                mCheckLivePresenter.watchLive(bean.getLiveBean(), "BJMyTicketActivity", position);
                            }else {
                                UserHomeActivity.forward(mContext,bean.getTouid());
                            }
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Requests page p of the user's tickets with the callback RefreshView supplies.
                HttpUtil.getTicketMy(p, callback);
            }

            @Override
            public List<TicketBean> processData(String[] info) {
                // The per-item JSON strings are joined into one JSON array for fastjson to parse.
                return JSON.parseArray(Arrays.toString(info), TicketBean.class);
            }

            @Override
            public void onRefresh(List<TicketBean> list) {

            }

            @Override
            public void onNoData(boolean isNoData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
                // 50 serves as the page size here. A page of 37 items turns load-more off as the
                // last page, while 50 or more keeps it on.
                if (dataCount<50){
                    mRefreshView.setLoadMoreEnable(false);
                }else {
                    mRefreshView.setLoadMoreEnable(true);
                }
            }
        });
        mLifeCycleListener=new LifeCycleListener() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onReStart() {

            }

            @Override
            public void onDestroy() {
                // Cancels requests under the "ticketMy" tag and any live check the presenter
                // started.
                HttpUtil.cancel("ticketMy");
                if (mCheckLivePresenter != null) {
                    mCheckLivePresenter.cancel();
                }
            }
        };
    }

    @Override
    public void loadData() {
        super.loadData();
        if (isFirstLoadData()) {
            // Only the first call fetches; RefreshView handles later pages and refreshes.
            mRefreshView.initData();
        }
    }
}
