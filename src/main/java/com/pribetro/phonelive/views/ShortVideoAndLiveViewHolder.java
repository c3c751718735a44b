/*
 * Drives a two-column, pull-to-refresh feed that mixes short videos and live rooms for a chosen
 * province and city, paging results from HttpUtil.getHomeNearbyNew. A page-1 refresh replaces the
 * adapter list and a load-more appends to it. Both share mPage and mLoading, and a refresh asked
 * for during a load-more waits on mRefreshPending until that load-more finishes. Short-video items
 * are mirrored into mShortVideoList and stored in VideoStorge under the videoShort key together
 * with a scroll helper, so the player opened by a tap indexes into that list and can page further
 * through this holder. init must run before loadData, and EventBus delivery lasts from the
 * lifecycle listener's onCreate to its onDestroy.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.AppConfig;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.activity.AbsActivity;
import com.pribetro.phonelive.activity.MainActivity;
import com.pribetro.phonelive.activity.VideoPlayActivity;
import com.pribetro.phonelive.adapter.ShortVideoAndLiveAdapter;
import com.pribetro.phonelive.bean.LiveBean;
import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.dialog.VideoChargeDialog;
import com.pribetro.phonelive.event.VideoChargeSuccessEvent;
import com.pribetro.phonelive.event.VideoDeleteEvent;
import com.pribetro.phonelive.event.VideoShortGetSuccessEvent;
import com.pribetro.phonelive.event.VideoShortScrollEvent;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.CommonCallback;
import com.pribetro.phonelive.interfaces.LifeCycleListener;
import com.pribetro.phonelive.interfaces.OnItemClickListener;
import com.pribetro.phonelive.interfaces.OnLoadMoreListener;
import com.pribetro.phonelive.interfaces.VideoScrollDataHelper;
import com.pribetro.phonelive.utils.DialogUitl;
import com.pribetro.phonelive.utils.DpUtil;
import com.pribetro.phonelive.utils.ToastUtil;
import com.pribetro.phonelive.utils.VideoStorge;
import com.pribetro.phonelive.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the city switch and as the adapter's item listener, so taps
 * on either land in the methods below.
 */
public class ShortVideoAndLiveViewHolder extends AbsMainViewHolder implements View.OnClickListener, OnItemClickListener<VideoBean> {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ShortVideoAndLiveAdapter mAdapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private TextView tvNoData;
    /**
     * Page last requested: 1 means the list is being or was replaced, and above 1 means the last
     * request was a load-more.
     */
    private int mPage = 1;
    /**
     * Set when a request is issued and cleared in that request's onFinish; load-more triggers do
     * nothing while it is set.
     */
    private boolean mLoading;
    /**
     * A refresh asked for while a load-more was in flight; that load-more's onFinish starts it.
     */
    private boolean mRefreshPending;
    private HttpCallback mRefreshCallback;
    private HttpCallback mLoadMoreCallback;
    private String mSelectProvince;
    private String mSelectCity;
    /**
     * Coordinates sent with each request. initCity sets them to the stored location when the
     * selected city is the user's own, and to "0" otherwise.
     */
    private String mLng;
    private String mLat;
    private TextView tvCitySelect;
    private TextView tvCitySwitch;
    private OnCitySelectListener mOnCitySelectListener;
    /**
     * Handed to VideoStorge on a short-video tap so the player can ask this holder for the next
     * page.
     */
    private VideoScrollDataHelper mVideoScrollDataHelper;
    /**
     * Holds only the live == 0 items from every page loaded since the last refresh, in feed order;
     * VideoPlayActivity receives indices into this list, not adapter positions.
     */
    private List<VideoBean> mShortVideoList = new ArrayList<>();

    public ShortVideoAndLiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_short_video_and_live;
    }

    @Override
    public void init() {
        tvNoData = findViewById(R.id.tvNoData);
        tvNoData.setText(R.string.short_video_and_live_no_data);
        // Inflated against mParentView for layout params but not attached; the adapter shows it as
        // the grid header holding the city label and switch button.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.view_short_video_and_live_header, mParentView, false);
        tvCitySelect = headView.findViewById(R.id.tvCitySelect);
        tvCitySwitch = headView.findViewById(R.id.tvCitySwitch);
        tvCitySwitch.setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setProgressViewOffset(false, 0, DpUtil.dp2px(70));
        mRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While loading, mPage above 1 means the request in flight is a load-more;
                // starting page 1 now would race it, so the refresh is only flagged.
                if (mLoading && mPage > 1) {
                    mRefreshPending = true;
                    return;
                }
                // Otherwise restart from page 1; mRefreshCallback replaces the whole list with the
                // result.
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
        mAdapter.setHeaderView(headView);
        mRecyclerView.setAdapter(mAdapter);
        // Pages the grid and relays scroll direction to mOnCitySelectListener, which is
        // null-checked because it is set separately through setOnCitySelectListener.
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                // mPage is bumped before the call so the callback can roll it back on an empty or
                // failed page.
                if (!mLoading) {
                    mLoading = true;
                    mPage++;
                    getDataFromNet(mPage, mLoadMoreCallback);
                }
            }
            @Override
            protected void onScrollToTop() {
                super.onScrollToTop();
                if (mOnCitySelectListener != null) {
                    mOnCitySelectListener.onScrollToTop();
                }
            }
            @Override
            protected void onScrollToUp() {
                super.onScrollToUp();
                if (mOnCitySelectListener != null) {
                    mOnCitySelectListener.onScrollToUp();
                }
            }
            @Override
            protected void onScrollToDown() {
                super.onScrollToDown();
                if (mOnCitySelectListener != null) {
                    mOnCitySelectListener.onScrollToDown();

                }
            }
        });
        mRefreshCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the items as "[a, b, ...]", which parses as a JSON
                    // array when each element is a JSON object string.
                    List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                    mAdapter.setList(list);
                    mAdapter.notifyDataSetChanged();
                    // Jumps back to the top so the new first page is seen from its start.
                    mRecyclerView.scrollToPosition(0);
                    // The short-video list is rebuilt from scratch to match the new page 1,
                    // keeping only items whose live flag is 0, then stored under the videoShort
                    // key read by the player.
                    mShortVideoList.clear();
                    for (VideoBean videoBean : list) {
                        if(videoBean.getLive() == 0){
                            mShortVideoList.add(videoBean);
                        }
                    }
                    VideoStorge.getInstance().put("videoShort", mShortVideoList);
                    // An empty page 1 shows the no-data text; a non-zero code leaves the list and
                    // that text untouched.
                    if(list.size() > 0){
                        tvNoData.setVisibility(View.GONE);
                    }else {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner and mLoading are cleared here rather than in onSuccess, so a
                // response with a non-zero code still ends the loading state.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                mLoading = false;
            }
        };
        mLoadMoreCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The refresh that waits for this page replaces the list (a new city's, maybe).
                if (mRefreshPending) {
                    return;
                }
                if (code == 0) {
                    // New items are appended to the adapter and the short ones to mShortVideoList,
                    // then VideoShortGetSuccessEvent announces that more short videos were loaded.
                    List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                    if (list.size() > 0) {
                        if (mAdapter != null) {
                            mAdapter.insertList(list);
                        }
                        for (VideoBean videoBean : list) {
                            if(videoBean.getLive() == 0){
                                mShortVideoList.add(videoBean);
                            }
                        }
                        EventBus.getDefault().post(new VideoShortGetSuccessEvent());
                    } else {
                        // An empty page means the end of the feed: if page 3 comes back empty,
                        // mPage drops back to 2 and the next scroll to the bottom asks for page 3
                        // again.
                        ToastUtil.show(R.string.video_no_more_video);
                        mPage--;
                    }
                } else {
                    // A failed page is rolled back the same way so it is retried on the next
                    // load-more.
                    mPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // mLoading is cleared before refreshData runs, or the waiting refresh would still
                // see a load in progress. mRefreshPending is reset first so that call fetches page
                // 1 instead of waiting again.
                mLoading = false;
                if (mRefreshPending) {
                    mRefreshPending = false;
                    refreshData();
                }
            }
        };
        // The player calls this through VideoStorge. It ignores its page and callback arguments
        // and advances this holder's own mPage through mLoadMoreCallback, so new short videos land
        // in mShortVideoList under the same mLoading guard.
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
        mLifeCycleListener = new LifeCycleListener() {
            @Override
            public void onCreate() {
                // Registering here and unregistering in onDestroy bounds when the @Subscribe
                // methods below receive events.
                EventBus.getDefault().register(ShortVideoAndLiveViewHolder.this);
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
            public void onStop() {

            }

            @Override
            public void onDestroy() {
                EventBus.getDefault().unregister(ShortVideoAndLiveViewHolder.this);
            }

            @Override
            public void onStart() {

            }
        };
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only the first call fetches: the city starts as the stored location and page 1 goes
        // through the refresh callback. Later calls fetch nothing here.
        if (isFirstLoadData()) {
            initCity(AppConfig.getInstance().getProvince(), AppConfig.getInstance().getCity());
            mPage = 1;
            mLoading = true;
            getDataFromNet(mPage, mRefreshCallback);
        }
    }

    private void getDataFromNet(int p, HttpCallback callback) {
        // Every request carries the current province, city and coordinates, so initCity must have
        // run first; the callback passed decides whether the page replaces the list or is
        // appended.
        HttpUtil.getHomeNearbyNew(mLng, mLat, mSelectProvince, mSelectCity, p, callback);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCitySwitch:
                DialogUitl.showCityPickerDialog(mContext, new DialogUitl.CityPickerCallback() {
                    @Override
                    public void onConfirmClick(String province, String city) {
                        // The new city is applied, the grid is emptied and the spinner is shown at
                        // once. If a load-more is in flight, the fetch waits as in refreshData,
                        // and that load-more's page is dropped because mRefreshPending is set.
                        initCity(province, city);
                        mAdapter.clearData();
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
                });
                break;
        }
    }

    private void initCity(String province, String city) {
        mSelectProvince = province;
        mSelectCity = city;
        // An empty province or city falls back to a fixed default pair, so the request and header
        // always have a place name.
        if (TextUtils.isEmpty(mSelectProvince) || TextUtils.isEmpty(mSelectCity)) {
            mSelectProvince = "北京市";
            mSelectCity = "北京";
        }
        // Drops a one-character suffix so a name picked with it and a stored name that contains it
        // still match; a three-character name ending in it becomes two characters.
        if (mSelectCity.endsWith("市")) {
            mSelectCity = mSelectCity.substring(0, mSelectCity.length() - 1);
        }
        // The city counts as local when the province equals the stored one and the stored city
        // contains the trimmed name. A local city gets the local label, real coordinates and
        // distance labels; any other city sends "0" coordinates and hides distances.
        if (AppConfig.getInstance().getProvince().equals(mSelectProvince)
                && AppConfig.getInstance().getCity().contains(mSelectCity)) {
            if (mOnCitySelectListener != null) {
                mOnCitySelectListener.onSelect(WordUtil.getString(R.string.short_video_city));
            }
            tvCitySelect.setText(WordUtil.getString(R.string.short_video_city_select) + mSelectCity);
            mLng = AppConfig.getInstance().getLng() + "";
            mLat = AppConfig.getInstance().getLat() + "";
            if(mAdapter != null) {
                mAdapter.setShowDistance(true);
            }
        } else {
            if (mOnCitySelectListener != null) {
                mOnCitySelectListener.onSelect(mSelectCity);
            }
            tvCitySelect.setText(WordUtil.getString(R.string.short_video_city_select_2) + mSelectCity);
            mLng = "0";
            mLat = "0";
            if(mAdapter != null) {
                mAdapter.setShowDistance(false);
            }
        }
    }

    @Override
    public void onItemClick(final VideoBean videoBean, final int position) {
        if (videoBean.getLive() == 0) {  //短视频
            VideoStorge.getInstance().putDataHelper("videoShort", mVideoScrollDataHelper);
            // The tapped item is found by id in mShortVideoList because the player indexes that
            // list, and the adapter list also holds live rooms.
            for (int i = 0; i < mShortVideoList.size(); i++) {
                final VideoBean bean = mShortVideoList.get(i);
                if (bean.getId().equals(videoBean.getId())) {
                    // A charge dialog appears only when the viewer is not the uploader, the price
                    // is non-empty and above 0, and ischarge is not "1". A price of "5" with
                    // ischarge "0" from another user prompts; the uploader's own or an already
                    // paid video plays directly.
                    if(!AppConfig.getInstance().getUid().equals(bean.getUid()) && !TextUtils.isEmpty(bean.getPrice()) &&
                            Integer.parseInt(bean.getPrice()) > 0 && !"1".equals(bean.getIscharge())){
                        VideoChargeDialog dialog = new VideoChargeDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("videoId", bean.getId());
                        bundle.putString("videoPrice", bean.getPrice());
                        dialog.setArguments(bundle);
                        // The index is copied into a final local so the callback can open the
                        // player at it after payment, once the adapter has marked the item paid.
                        final int j = i;
                        dialog.setCommonCallback(new CommonCallback<Integer>() {
                            @Override
                            public void callback(Integer coin) {
                                mAdapter.onChargeChanged(videoBean.getId(), "1");
                                VideoPlayActivity.forward(mContext, j, "videoShort", 1);
                            }
                        });
                        dialog.show(((AbsActivity) mContext).getSupportFragmentManager(), "VideoChargeDialog");
                    }else {
                        VideoPlayActivity.forward(mContext, i, "videoShort", 1);
                    }
                }
            }
        } else {
            // Copies a live room field by field into a LiveBean for MainActivity, with type parsed
            // to an int and islive forced to "1". mContext must be a MainActivity here and an
            // AbsActivity in the charge branch, or the casts fail.
            LiveBean liveBean = new LiveBean();
            liveBean.setUid(videoBean.getUid());
            liveBean.setAvatar(videoBean.getAvatar());
            liveBean.setAvatarThumb(videoBean.getAvatarThumb());
            liveBean.setUserNiceName(videoBean.getUserNiceName());
            liveBean.setTitle(videoBean.getTitle());
            liveBean.setCity(videoBean.getCity());
            liveBean.setStream(videoBean.getStream());
            liveBean.setPull(videoBean.getPull());
            liveBean.setThumb(videoBean.getThumb());
            liveBean.setNums(videoBean.getNums());
            liveBean.setSex(videoBean.getSex());
            liveBean.setDistance(videoBean.getDistance());
            liveBean.setLevelAnchor(videoBean.getLevelAnchor());
            liveBean.setType(Integer.parseInt(videoBean.getType()));
            liveBean.setTypeVal(videoBean.getTypeVal());
            liveBean.setGoodNum(videoBean.getGoodNum());
            liveBean.setGameAction(videoBean.getGameAction());
            liveBean.setGame(videoBean.getGame());
            liveBean.setIslive("1");
            ((MainActivity) mContext).watchLive(liveBean, "@@@@@@@@@@", position);

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoShortScrollEvent(VideoShortScrollEvent e) {
        // The player reports its current item under a key; for videoShort the grid scrolls to that
        // item's adapter position so it is in view on return.
        if ("videoShort".equals(e.videoKey)) {
            if(mAdapter != null) {
                mStaggeredGridLayoutManager.scrollToPosition(mAdapter.getPositionById(e.curId));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChargeSuccessEvent(VideoChargeSuccessEvent e) {
        if(mAdapter != null){
            // Passes "1" for that id, the same value the charge check compares ischarge with.
            mAdapter.onChargeChanged(e.id, "1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDeleteEvent(VideoDeleteEvent e) {
        if(mAdapter != null){
            mAdapter.deleteVideo(e.getVideoId());
        }
    }

    public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener) {
        mOnCitySelectListener = onCitySelectListener;
    }

    /**
     * Implemented by the host: onSelect receives from initCity either the local label or the
     * chosen city name, and the three scroll calls mirror the grid's scroll direction.
     */
    public interface OnCitySelectListener {
        void onSelect(String cityInfo);
        void onScrollToTop();
        void onScrollToUp();
        void onScrollToDown();
    }

    /**
     * Programmatic refresh, also called from mLoadMoreCallback.onFinish for a waiting refresh. It
     * shows the spinner itself because only a user pull shows it on its own, then follows the same
     * waiting rule as the pull listener.
     */
    public void refreshData(){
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

}
