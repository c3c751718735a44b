/*
 * Shows the current user's paid short videos in a two-column staggered grid, loading pages from
 * HttpUtil.getMyPaidVideo and letting the player screen page through the same list.
 * Pull-to-refresh, refreshData and the first loadData all fetch page 1 through mRefreshCallback,
 * which replaces the adapter list. Scrolling near the end fetches the next page through
 * mLoadMoreCallback, which appends to the list. Both paths share mPage and mLoading, and a refresh
 * asked for during a load-more waits until that load-more finishes. Tapping an item hands the list
 * and a paging helper to VideoPlayActivity under the key "bjMyTicketShort", and EventBus events
 * from that side keep the grid position and charge marks in step.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.AppConfig;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.activity.AbsActivity;
import com.pribetro.phonelive.activity.VideoPlayActivity;
import com.pribetro.phonelive.adapter.ShortVideoAndLiveAdapter;
import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.dialog.VideoChargeDialog;
import com.pribetro.phonelive.event.VideoChargeSuccessEvent;
import com.pribetro.phonelive.event.VideoShortGetSuccessEvent;
import com.pribetro.phonelive.event.VideoShortScrollEvent;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.CommonCallback;
import com.pribetro.phonelive.interfaces.LifeCycleListener;
import com.pribetro.phonelive.interfaces.OnItemClickListener;
import com.pribetro.phonelive.interfaces.OnLoadMoreListener;
import com.pribetro.phonelive.interfaces.VideoScrollDataHelper;
import com.pribetro.phonelive.utils.DpUtil;
import com.pribetro.phonelive.utils.ToastUtil;
import com.pribetro.phonelive.utils.VideoStorge;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的门票 短视频
 */

public class BJMyTicketShortViewHolder extends AbsMainViewHolder implements View.OnClickListener, OnItemClickListener<VideoBean> {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ShortVideoAndLiveAdapter mAdapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    /**
     * 1-based number of the last page asked for. Load-more raises it before the request and lowers
     * it again when the page comes back empty or with an error.
     */
    private int mPage = 1;
    /**
     * True while a request started here is in flight. Each callback's onFinish clears it, so it
     * also clears on failure.
     */
    private boolean mLoading;
    /**
     * A refresh asked for while a load-more was in flight; that load-more's onFinish starts it.
     */
    private boolean mRefreshPending;
    private HttpCallback mRefreshCallback;
    private HttpCallback mLoadMoreCallback;
    /**
     * Given to the video player so it can ask for more items; it drives the same load-more path as
     * scrolling.
     */
    private VideoScrollDataHelper mVideoScrollDataHelper;
    private TextView tvNoData;

    public BJMyTicketShortViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_short_video_and_live;
    }

    @Override
    public void init() {
        tvNoData = findViewById(R.id.tvNoData);
        tvNoData.setText(R.string.teacher_short_list_no_data);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setProgressViewOffset(false, 0, DpUtil.dp2px(70));
        mRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a load-more (page above 1) defers the refresh, so a late page is not
                // appended onto the fresh page-1 list. A refresh already running on page 1 does
                // not defer a new one.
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
        mAdapter = new ShortVideoAndLiveAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                // Skips the scroll while any request, refresh or load-more, is in flight, so the
                // same page is not asked for twice.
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
                    // info holds one JSON string per item. Arrays.toString joins them as "[a, b]",
                    // which fastjson parses as one JSON array.
                    List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);
                    // Stores the fresh list under the shared key so VideoPlayActivity can show the
                    // same items.
                    VideoStorge.getInstance().put("bjMyTicketShort", mAdapter.getList());
                    // An empty page 1 shows the no-data text. A non-zero code leaves both the list
                    // and the text as they were.
                    if (list.size()>0){
                        tvNoData.setVisibility(View.GONE);
                        return;
                    }
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mRefreshLayout != null) {
                    // Stops the spinner whether the request succeeded or failed.
                    mRefreshLayout.setRefreshing(false);
                }
                mLoading = false;
            }
        };
        mLoadMoreCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                    // Example: with mPage at 3, an empty result shows the no-more toast and sets
                    // mPage back to 2, so the next scroll asks for page 3 again.
                    if (list.size() > 0) {
                        if (mAdapter != null) {
                            mAdapter.insertList(list);
                        }
                        // Announces on the EventBus that more items were added.
                        EventBus.getDefault().post(new VideoShortGetSuccessEvent());
                    } else {
                        ToastUtil.show(R.string.video_no_more_video);
                        mPage--;
                    }
                } else {
                    mPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // mLoading must be cleared before refreshData runs. Otherwise its guard would see
                // a load-more still in flight, defer the refresh again, and nothing would ever
                // start it.
                mLoading = false;
                if (mRefreshPending) {
                    mRefreshPending = false;
                    refreshData();
                }
            }
        };
        mVideoScrollDataHelper = new VideoScrollDataHelper() {
            @Override
            public void loadData(int page, HttpCallback callback) {
                // Ignores the page and callback passed in and advances this holder's own mPage.
                // New items therefore reach this adapter, and the load-more event reports them.
                if (!mLoading) {
                    mLoading = true;
                    mPage++;
                    getDataFromNet(mPage, mLoadMoreCallback);
                }
            }
        };
        mLifeCycleListener = new LifeCycleListener() {
            @Override
            public void onCreate() {
                // Registered on create and unregistered on destroy, so the @Subscribe methods
                // below receive events only in that span.
                EventBus.getDefault().register(BJMyTicketShortViewHolder.this);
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
                EventBus.getDefault().unregister(BJMyTicketShortViewHolder.this);
            }
        };
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only the first call fetches; after that the list changes through pull-to-refresh,
        // refreshData or load-more.
        if (isFirstLoadData()) {
            mPage = 1;
            mLoading = true;
            getDataFromNet(mPage, mRefreshCallback);
        }
    }

    private void getDataFromNet(int p, HttpCallback callback) {
        // p is 1-based; the callback passed in decides whether the result replaces or extends the
        // list.
        HttpUtil.getMyPaidVideo(p, callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onItemClick(VideoBean bean, int position) {
        // Registers the paging helper under the same key as the stored list, so the player can
        // fetch more items.
        VideoStorge.getInstance().putDataHelper("bjMyTicketShort", mVideoScrollDataHelper);
        // A charge dialog shows only for another user's video with a positive price that is not
        // yet marked charged. Example: price "5" with ischarge "0" opens the dialog, while price
        // "0" or ischarge "1" plays at once.
        if (!AppConfig.getInstance().getUid().equals(bean.getUid()) && !TextUtils.isEmpty(bean.getPrice()) &&
                Integer.parseInt(bean.getPrice()) > 0 && !"1".equals(bean.getIscharge())) {
            VideoChargeDialog dialog = new VideoChargeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("videoId", bean.getId());
            bundle.putString("videoPrice", bean.getPrice());
            dialog.setArguments(bundle);
            dialog.setCommonCallback(new CommonCallback<Integer>() {
                @Override
                public void callback(Integer coin) {
                    // After payment, the item is marked charged before the player opens at the
                    // same position.
                    mAdapter.onChargeChanged(bean.getId(), "1");
                    VideoPlayActivity.forward(mContext, position, "bjMyTicketShort", 1);
                }
            });
            // mContext has to be an AbsActivity to supply the fragment manager.
            dialog.show(((AbsActivity) mContext).getSupportFragmentManager(), "VideoChargeDialog");
        } else {
            VideoPlayActivity.forward(mContext, position, "bjMyTicketShort", 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoShortScrollEvent(VideoShortScrollEvent e) {
        // Only events for this list's key move the grid, to the item whose id the event carries.
        if ("bjMyTicketShort".equals(e.videoKey)) {
            if (mAdapter != null) {
                mStaggeredGridLayoutManager.scrollToPosition(mAdapter.getPositionById(e.curId));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChargeSuccessEvent(VideoChargeSuccessEvent e) {
        // Charge events carry no list key, so any item with the matching id in this adapter is
        // marked charged.
        if (mAdapter != null) {
            mAdapter.onChargeChanged(e.id, "1");
        }
    }

    public void refreshData() {
        if (mRefreshLayout != null) {
            // The spinner shows even when the refresh is deferred; the deferred refresh's onFinish
            // hides it later.
            mRefreshLayout.setRefreshing(true);
        }
        if (mLoading && mPage > 1) {
            mRefreshPending = true;
            return;
        }
        mPage = 1;
        mLoading = true;
        getDataFromNet(mPage, mRefreshCallback);
    }

}
