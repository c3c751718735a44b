/*
 * Shows a two-column staggered grid of short videos fetched page by page through
 * HttpUtil.getHomeVideoList, with pull-to-refresh reloading page 1 and scrolling near the end
 * appending the next page. Refresh, load-more and the player's scroll helper share one mPage
 * counter and one mLoading flag, so at most one load-more runs at a time; a refresh asked for
 * during a load-more is deferred through mRefreshPending. Loaded lists are stored in VideoStorge
 * under "videoTeacherShort", the same key handed to VideoPlayActivity. EventBus events, registered
 * from onCreate to onDestroy of the lifecycle listener, keep the grid's scroll position and charge
 * state in step with the player.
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

public class MainTeacherShortViewHolder extends AbsMainViewHolder implements View.OnClickListener, OnItemClickListener<VideoBean> {

    private TextView tvNoData;

    private RecyclerView mRecyclerView;
    private ShortVideoAndLiveAdapter mAdapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Page last requested. Each load-more increments it before the request, and the callback
     * decrements it back on an empty page or a non-zero code, so the next attempt asks for the
     * same page again.
     */
    private int mPage = 1;
    private HttpCallback mRefreshCallback;
    private HttpCallback mLoadMoreCallback;
    /**
     * True from issuing a request until its callback's onFinish; load-more paths check it to avoid
     * overlapping requests.
     */
    private boolean mLoading;
    /**
     * A refresh asked for while a load-more was in flight; that load-more's onFinish starts it.
     */
    private boolean mRefreshPending;
    private VideoScrollDataHelper mVideoScrollDataHelper;

    public MainTeacherShortViewHolder(Context context, ViewGroup parentView) {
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
                // Only an in-flight load-more (page above 1) defers the refresh. Resetting mPage
                // now would let that load-more append its old page onto the new list, and its
                // rollback could turn mPage 1 into 0. A refresh already running on page 1 is not
                // deferred; another page-1 request is issued.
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


        // Replaces the whole list only on code 0, so a failed refresh keeps the old items;
        // onFinish always clears the spinner and mLoading.
        mRefreshCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info holds one JSON object string per video; Arrays.toString joins them as
                    // "[{...}, {...}]", which parses as a JSON array.
                    List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);

                    // The stored list is what the player reads for the "videoTeacherShort" key, so
                    // it must be replaced on every refresh.
                    VideoStorge.getInstance().put("videoTeacherShort", mAdapter.getList());
                    if (list.size() > 0) {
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
                mLoading = false;
            }
        };
        // Appends a page on success. An empty page shows a toast and rolls back mPage, a non-zero
        // code rolls it back silently, and only a non-empty page posts VideoShortGetSuccessEvent.
        mLoadMoreCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                    if (list.size() > 0) {
                        if (mAdapter != null) {
                            mAdapter.insertList(list);
                        }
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
                mLoading = false;
                // Runs the deferred refresh only after mLoading is cleared; otherwise refreshData
                // would see a load-more still running (mLoading with mPage above 1) and defer
                // again.
                if (mRefreshPending) {
                    mRefreshPending = false;
                    refreshData();
                }
            }
        };

        // Passed to VideoStorge when an item is opened. It ignores its page and callback arguments
        // and runs the same load-more as scrolling, so pages the player asks for arrive through
        // mLoadMoreCallback and land in this adapter.
        mVideoScrollDataHelper = new VideoScrollDataHelper() {
            @Override
            public void loadData(int p, HttpCallback callback) {
                if (!mLoading) {
                    mLoading = true;
                    mPage++;
                    getDataFromNet(mPage, mLoadMoreCallback);
                }
            }
        };

        // Registering in onCreate and unregistering in onDestroy bounds the period in which the
        // two @Subscribe methods below receive events.
        mLifeCycleListener = new LifeCycleListener() {
            @Override
            public void onCreate() {
                EventBus.getDefault().register(MainTeacherShortViewHolder.this);
            }

            @Override
            public void onStart() {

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
            public void onReStart() {

            }

            @Override
            public void onDestroy() {
                EventBus.getDefault().unregister(MainTeacherShortViewHolder.this);
            }
        };
    }

    /**
     * 提供一个外部调用的刷新方法
     */
    public void refreshData() {
        // The spinner is shown even when the refresh is deferred, and stays on until the refresh
        // callback's onFinish turns it off.
        if (mRefreshLayout != null) {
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

    @Override
    public void loadData() {
        super.loadData();
        // Fetches page 1 only when isFirstLoadData() reports true; later calls keep the current
        // list.
        if (isFirstLoadData()) {
            mPage = 1;
            mLoading = true;
            getDataFromNet(mPage, mRefreshCallback);
        }
    }

    private void getDataFromNet(int p, HttpCallback callback) {
        // Refresh and load-more both call this; only the page number and callback differ.
        HttpUtil.getHomeVideoList("0", "0", "0", "1", p, callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onItemClick(final VideoBean bean, final int position) {
        // Registers the load-more helper before the player opens, so the player can pull further
        // pages into this list.
        VideoStorge.getInstance().putDataHelper("videoTeacherShort", mVideoScrollDataHelper);
        // The charge dialog appears only when the viewer is not the uploader, the price is
        // non-empty and above 0, and ischarge is not "1". Example: price "5", ischarge "0",
        // another user's uid opens the dialog; price "0" plays directly.
        if (!AppConfig.getInstance().getUid().equals(bean.getUid()) && !TextUtils.isEmpty(bean.getPrice()) && Integer.parseInt(bean.getPrice()) > 0 && !"1".equals(bean.getIscharge())) {
            VideoChargeDialog dialog = new VideoChargeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("videoId", bean.getId());
            bundle.putString("videoPrice", bean.getPrice());
            dialog.setArguments(bundle);
            dialog.setCommonCallback(new CommonCallback<Integer>() {
                @Override
                public void callback(Integer coin) {
                    // Marks the item as charged locally so the next tap skips the dialog, then
                    // opens the player at the same position.
                    mAdapter.onChargeChanged(bean.getId(), "1");
                    VideoPlayActivity.forward(mContext, position, "videoTeacherShort", 1);
                }
            });
            dialog.show(((AbsActivity) mContext).getSupportFragmentManager(), "VideoChargeDialog");
        } else {
            VideoPlayActivity.forward(mContext, position, "videoTeacherShort", 1);
        }
    }

    /**
     * 视频列表滚动项改变的时候滚动列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoShortScrollEvent(VideoShortScrollEvent e) {
        // Scroll events from other lists carry other keys and are ignored.
        if ("videoTeacherShort".equals(e.videoKey)) {
            if (mAdapter != null) {
                // Scrolls to the grid item whose id is the one now playing in the player.
                mStaggeredGridLayoutManager.scrollToPosition(mAdapter.getPositionById(e.curId));
            }
        }
    }

    /**
     * 视频收费成功，更新item的收费状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChargeSuccessEvent(VideoChargeSuccessEvent e) {
        // Applies to every charge success without a key check; onChargeChanged looks the item up
        // by id.
        if (mAdapter != null) {
            mAdapter.onChargeChanged(e.id, "1");
        }
    }
}
