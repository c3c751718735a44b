/*
 * Shows a two-column staggered grid of LiveBean items, fetched page by page through
 * HttpUtil.getFreeAct with 1 as the first argument. loadData requests page 1 the first time it is
 * called. Pull-to-refresh reloads page 1 and replaces the list, and scrolling to the end requests
 * the next page and appends it. Both paths share mPage, mLoading and mRefreshPending: mLoading
 * blocks a load-more while any request runs, and a refresh asked for during a load-more waits
 * until that load-more ends. The refreshed list is also stored in LiveStorge under the same key
 * string that onItemClick passes to watchLive.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.adapter.MainTeacherFreeAdapter;
import com.pribetro.phonelive.bean.LiveBean;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.OnItemClickListener;
import com.pribetro.phonelive.interfaces.OnLoadMoreListener;
import com.pribetro.phonelive.utils.DpUtil;
import com.pribetro.phonelive.utils.LiveStorge;

import java.util.List;

/**
 * Describe：付费
 */
public class MainTeacherChargeViewHolder extends AbsMainViewHolder implements OnItemClickListener<LiveBean> {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private MainTeacherFreeAdapter mAdapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Last page requested. It is 1 after a refresh, raised before each load-more, and lowered
     * again when that page brings nothing, so a failed or empty page is requested again on the
     * next scroll to the end.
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

    public MainTeacherChargeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_short_video_and_live;
    }

    @Override
    public void init() {
        tvNoData = findViewById(R.id.tvNoData);
        tvNoData.setText(R.string.teacher_charge_list_no_data);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setProgressViewOffset(false, 0, DpUtil.dp2px(70));
        mRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mPage above 1 while mLoading is set means a load-more is in flight. The refresh
                // is only flagged here, and the spinner stays on until the deferred refresh's
                // onFinish hides it.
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
        mAdapter = new MainTeacherFreeAdapter(mContext);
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
                    // info[0] is parsed as a JSON object, and its "list" field is parsed as an
                    // array of LiveBean.
                    List<LiveBean> liveList = JSON.parseArray(JSON.parseObject(info[0]).getString("list"), LiveBean.class);
                    mAdapter.setList(liveList);
                    mAdapter.notifyDataSetChanged();
                    // setList replaces the old items, so the grid jumps back to the first row of
                    // the new page 1.
                    mRecyclerView.scrollToPosition(0);
                    // Same key string that onItemClick passes to watchLive.
                    LiveStorge.getInstance().put("liveTeacherCharge", liveList);
                    if (liveList.size() > 0) {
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
                // Reset here in onFinish rather than in onSuccess, so it is cleared even when code
                // is not 0 and later scrolls or refreshes can start.
                mLoading = false;
            }
        };
        mLoadMoreCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<LiveBean> liveList = JSON.parseArray(JSON.parseObject(info[0]).getString("list"), LiveBean.class);
                    if (liveList.size() > 0) {
                        if (mAdapter != null) {
                            mAdapter.insertList(liveList);
                        }
                    } else {
                        // Example: with page 1 shown, a scroll to the end sets mPage to 2. An
                        // empty page 2 sets it back to 1, so the next scroll asks for page 2
                        // again.
                        mPage--;
                    }
                } else {
                    mPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // mLoading is cleared first. Then any flagged refresh starts page 1 with the
                // refresh callback, which replaces whatever this load-more appended.
                mLoading = false;
                if (mRefreshPending) {
                    mRefreshPending = false;
                    mPage = 1;
                    mLoading = true;
                    getDataFromNet(mPage, mRefreshCallback);
                }
            }
        };
    }

    @Override
    public void onItemClick(LiveBean bean, int position) {
        watchLive(bean, "liveTeacherCharge", position);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only the first call fetches. Later visits keep the loaded list until the user pulls to
        // refresh.
        if (isFirstLoadData()) {
            mPage = 1;
            mLoading = true;
            getDataFromNet(mPage, mRefreshCallback);
        }
    }

    private void getDataFromNet(int page, HttpCallback callback) {
        // The first argument selects this list; MainTeacherFreeViewHolder passes 2 to the same
        // request.
        HttpUtil.getFreeAct(1, page, callback);
    }
}
