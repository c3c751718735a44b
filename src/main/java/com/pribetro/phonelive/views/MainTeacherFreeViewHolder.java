/*
 * Builds the same paged, pull-to-refresh two-column grid of LiveBean items as the charge list, but
 * requests HttpUtil.getFreeAct with 2 and gives the adapter an image carousel as its header view.
 * Each page-1 refresh also reads a "slide" array. When that array is non-empty it replaces
 * mSlideList, and initBanner rebuilds the carousel pages, click handling and auto-turning from it.
 * Load-more only appends LiveBean items and never touches the banner. mLoading allows one
 * load-more at a time, and mRefreshPending delays a refresh asked for during a load-more until
 * that load-more ends.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.activity.WebViewActivity;
import com.pribetro.phonelive.adapter.MainTeacherFreeAdapter;
import com.pribetro.phonelive.bean.LiveBean;
import com.pribetro.phonelive.bean.SlideBean;
import com.pribetro.phonelive.custom.CardPageTransformer;
import com.pribetro.phonelive.glide.ImgLoader;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.OnItemClickListener;
import com.pribetro.phonelive.interfaces.OnLoadMoreListener;
import com.pribetro.phonelive.utils.DpUtil;
import com.pribetro.phonelive.utils.LiveStorge;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：免费
 */
public class MainTeacherFreeViewHolder extends AbsMainViewHolder implements OnItemClickListener<LiveBean> {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private MainTeacherFreeAdapter mAdapter;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Last page requested. It is 1 after a refresh, raised before each load-more, and lowered
     * again when that page brings nothing or fails.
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
    private ConvenientBanner convenientBanner;
    /**
     * Slides behind the current banner pages. The banner click handler indexes this list by page
     * position, so it is replaced only together with a call to initBanner.
     */
    private List<SlideBean> mSlideList;

    public MainTeacherFreeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_short_video_and_live;
    }

    @Override
    public void init() {
        // Inflated against mParentView only to get layout params; it is not attached here (false)
        // but handed to the adapter as its header view below.
        View banner = LayoutInflater.from(mContext).inflate(R.layout.view_banner, mParentView, false);
        convenientBanner = banner.findViewById(R.id.convenientBanner);
        tvNoData = findViewById(R.id.tvNoData);
        tvNoData.setText(R.string.teacher_free_list_no_data);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setProgressViewOffset(false, 0, DpUtil.dp2px(70));
        mRefreshLayout.setColorSchemeResources(R.color.swipe_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mPage above 1 while mLoading is set means a load-more is in flight. The refresh
                // is only flagged, and the spinner stays on until the deferred refresh finishes.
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
        // The header is set before the adapter is attached to the RecyclerView.
        mAdapter.setHeaderView(banner);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                if (!mLoading) {
                    mLoading = true;
                    // Example: from page 1 the next request is page 2. If it comes back empty or
                    // with a non-zero code, mPage returns to 1.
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
                    // Slides come from the "slide" field of the same info[0] object that also
                    // holds "list".
                    List<SlideBean> slideList = JSON.parseArray(JSON.parseObject(info[0]).getString("slide"), SlideBean.class);
                    // With no slides the banner and mSlideList are left as they were, so the
                    // previous pages stay and their clicks still find their slides.
                    if (slideList != null && slideList.size() > 0) {
                        mSlideList = slideList;
                        initBanner();
                    }
                    List<LiveBean> liveList = JSON.parseArray(JSON.parseObject(info[0]).getString("list"), LiveBean.class);
                    // setList replaces the old items, so the grid scrolls back to its first row.
                    mAdapter.setList(liveList);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(0);
                    // Same key string that onItemClick passes to watchLive.
                    LiveStorge.getInstance().put("liveTeacherFree", liveList);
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
                // Cleared in onFinish so it is reset even when code is not 0.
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
                        // Lowered so the same page number is requested again on the next scroll to
                        // the end.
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
    }

    @Override
    public void onItemClick(LiveBean bean, int position) {
        watchLive(bean, "liveTeacherFree", position);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only the first call fetches. Later visits keep the current list and banner until a pull
        // to refresh.
        if (isFirstLoadData()) {
            mPage = 1;
            mLoading = true;
            getDataFromNet(mPage, mRefreshCallback);
        }
    }

    private void getDataFromNet(int page, HttpCallback callback) {
        HttpUtil.getFreeAct(2, page, callback);
    }

    /**
     * 首页轮播图数据
     */
    private void initBanner() {
        // One image path per slide in slide order, so banner page N shows mSlideList entry N.
        List<String> paths = new ArrayList<>();
        for (SlideBean slideBean : mSlideList) {
            paths.add(slideBean.getSlide_pic());
        }
        CardPageTransformer cardPageTransformer = new CardPageTransformer(0.85f, 0.145f);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, paths);
        convenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the banner page index. It matches mSlideList because paths were
                // built from this list in the same order.
                SlideBean bean = mSlideList.get(position);
                // A slide without a URL does nothing when clicked.
                if (!TextUtils.isEmpty(bean.getSlide_url())) {
                    WebViewActivity.forward2(mContext, bean.getSlide_url());
                }
            }
        });
        convenientBanner.setPageIndicator(new int[]{R.drawable.shape_banner_unchecked, R.drawable.shape_banner_checked});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Auto-turning starts only with two or more slides. Example: 3 slides turn every 3000 ms,
        // while a single slide stays still.
        if(mSlideList.size()>1){
            convenientBanner.startTurning(3000);
        }
        convenientBanner.setManualPageable(true);
        // getViewPager may return null, so the clipping and page-limit setup run only when a pager
        // exists. Turning clipping off on the pager and its parent lets neighbouring pages draw
        // outside the pager's bounds.
        if (convenientBanner.getViewPager() != null) {
            convenientBanner.getViewPager().setClipToPadding(false);
            convenientBanner.getViewPager().setClipChildren(false);
            // The parent is cast to RelativeLayout. If the cast fails or the parent is null, the
            // exception is printed and the remaining setup still runs.
            try {
                ((RelativeLayout) convenientBanner.getViewPager().getParent()).setClipChildren(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keeps up to 3 pages on each side of the current one alive.
            convenientBanner.getViewPager().setOffscreenPageLimit(3);
        }
    }

    /**
     * Builds and fills one banner page. createView inflates the page and keeps its ImageView, and
     * UpdateUI loads an image path into that same view, so createView must run before UpdateUI on
     * each holder.
     */
    class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated with a null root. The cast below holds only if the image's parent in
            // home_banner_item is a LinearLayout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_banner_item, null);
            imageView = view.findViewById(R.id.iv_banner_img);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // A 2 dp margin on each side gives a 4 dp gap between the images of neighbouring
            // pages.
            params.rightMargin = DpUtil.dp2px(2);
            params.leftMargin = DpUtil.dp2px(2);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // data is one entry of paths, that is, one slide_pic value.
            ImgLoader.display(data, imageView);
        }
    }
}
