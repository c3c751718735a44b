/*
 * Shows a two-column staggered grid of TicketBean items, fetched page by page through
 * HttpUtil.getTicket with 0 as the first argument, using the same refresh, load-more and
 * deferred-refresh handling as the other teacher lists. Unlike them, it reads each entry of info
 * as one JSON object and stores nothing in LiveStorge. Between the lifecycle's onCreate and
 * onDestroy, a Handler re-runs a runnable every 30 seconds that makes the adapter rebind all its
 * rows. Clicking an item opens LiveClassListActivity with the ticket's uid.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.activity.LiveClassListActivity;
import com.pribetro.phonelive.adapter.MainTeacherNoticeAdapter;
import com.pribetro.phonelive.bean.TicketBean;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.LifeCycleListener;
import com.pribetro.phonelive.interfaces.OnItemClickListener;
import com.pribetro.phonelive.interfaces.OnLoadMoreListener;
import com.pribetro.phonelive.utils.DpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Describe：预告
 */
public class MainTeacherNoticeViewHolder extends AbsMainViewHolder implements OnItemClickListener<TicketBean> {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private MainTeacherNoticeAdapter mAdapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Last page requested. It is 1 after a refresh, raised before each load-more, and lowered
     * again when that page is empty or fails.
     */
    private int mPage = 1;
    private boolean mLoading;//是否在加载数据
    /**
     * A refresh asked for while a load-more was in flight; that load-more's onFinish starts it.
     */
    private boolean mRefreshPending;
    private HttpCallback mRefreshCallback;
    private HttpCallback mLoadMoreCallback;
    private TextView tvNoData;

    public MainTeacherNoticeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_short_video_and_live;
    }

    @Override
    public void init() {
        tvNoData = findViewById(R.id.tvNoData);
        tvNoData.setText(R.string.teacher_notice_list_no_data);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setProgressViewOffset(false, 0, DpUtil.dp2px(70));
        mRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mPage above 1 while mLoading is set means a load-more is in flight. The refresh
                // is only flagged, and the spinner stays on until the deferred refresh's onFinish
                // hides it.
                if (mLoading && mPage > 1) {
                    mRefreshPending = true;
                    return;
                }
                mPage = 1;
                mLoading = true;
                getDataFromNet(mPage, mRefreshCallback);
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        mAdapter = new MainTeacherNoticeAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                if (!mLoading) {
                    mLoading = true;
                    mPage++;
                    getDataFromNet(mPage, mLoadMoreCallback);
                }
            }
            @Override
            protected void onScrollToTop() {
                super.onScrollToTop();
            }

            @Override
            protected void onScrollToUp() {
                super.onScrollToUp();
            }

            @Override
            protected void onScrollToDown() {
                super.onScrollToDown();
            }
        });
        mRefreshCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the info entries as "[a, b]". With each entry a JSON
                    // object this forms a JSON array text: two entries give "[{...}, {...}]", and
                    // an empty info gives "[]", which is an empty list that shows the no-data
                    // text.
                    List<TicketBean> ticketList = JSON.parseArray(Arrays.toString(info), TicketBean.class);
                    mAdapter.setList(ticketList);
                    mAdapter.notifyDataSetChanged();
                    // setList replaces the old items, so the grid returns to its first row.
                    mRecyclerView.scrollToPosition(0);
                    if (ticketList.size() > 0) {
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Cleared in onFinish so it is reset even when code is not 0.
                mLoading = false;
            }
        };
        mLoadMoreCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Parsed the same way as in the refresh. An empty info array yields an empty
                    // list and lowers mPage, so the page is requested again on the next scroll.
                    List<TicketBean> ticketList = JSON.parseArray(Arrays.toString(info), TicketBean.class);
                    if (ticketList.size() > 0) {
                        if (mAdapter != null) {
                            mAdapter.insertList(ticketList);
                        }
                    } else {
                        mPage--;
                    }
                } else {
                    mPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // mLoading is cleared first. Then any refresh flagged during this load-more starts
                // page 1 with the refresh callback.
                mLoading = false;
                if (mRefreshPending) {
                    mRefreshPending = false;
                    mPage = 1;
                    mLoading = true;
                    getDataFromNet(mPage, mRefreshCallback);
                }
            }
        };
        // Ties the periodic rebind to the host lifecycle: onCreate starts the loop, and onDestroy
        // removes the pending post. Without that removal the runnable would keep re-posting itself
        // and keep this holder referenced from the message queue. The other callbacks do nothing.
        mLifeCycleListener=new LifeCycleListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onReStart() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onDestroy() {
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onCreate() {
                // Posts without delay, so the first rebind runs on the next pass of the message
                // loop, and each run then schedules the next.
                handler.post(runnable);
            }
        };
    }
    /**
     * Created with no Looper argument, so it posts to the thread that constructs this holder.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            if(mAdapter!=null){
                // Rebinds every row from the data already held; nothing is fetched from the
                // network.
                mAdapter.notifyDataSetChanged();
            }
            // Re-posts itself every 30000 ms, even while mAdapter is null. Only removeCallbacks in
            // onDestroy ends the cycle.
            handler.postDelayed(this, 30*1000);
        }
    };

    @Override
    public void onItemClick(TicketBean bean, int position) {
        // Opens the class list for the ticket's uid rather than a live room.
        LiveClassListActivity.forward(mContext, bean.getUid());
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only the first call fetches. Later visits keep the current list until a pull to refresh.
        if (isFirstLoadData()) {
            mPage = 1;
            mLoading = true;
            getDataFromNet(mPage, mRefreshCallback);
        }
    }

    private void getDataFromNet(int page, HttpCallback callback) {
        HttpUtil.getTicket(0, page, callback);
    }
}
