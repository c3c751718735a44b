/*
 * Shows a vertically scrolling feed of posts (VideoBean items) in a RefreshView. It loads pages
 * with HttpUtil.getHomeVideoList, filtered by the current type, and turns each page into beans
 * with their comment lists parsed. Taps on an item are routed from MainTrendAdapter to handlers
 * that open profiles, play a single video, preview images, like, comment or share. Sharing runs
 * through shareLive, which stores the target bean in mShareVideoBean so mMobCallback can report
 * the share to the server. The server's new count comes back as a VideoShareEvent on EventBus, and
 * onVideoShareEvent patches the matching rows.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import cc.shinichi.library.ImagePreview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribetro.phonelive.AppConfig;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.activity.AbsActivity;
import com.pribetro.phonelive.activity.UserHomeActivity;
import com.pribetro.phonelive.activity.VideoPlayActivity;
import com.pribetro.phonelive.adapter.MainTrendAdapter;
import com.pribetro.phonelive.adapter.RefreshAdapter;
import com.pribetro.phonelive.bean.CommentBean;
import com.pribetro.phonelive.bean.ConfigBean;
import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.custom.RefreshView;
import com.pribetro.phonelive.dialog.InputDialogFragment;
import com.pribetro.phonelive.dialog.TrendShareDialogFragment;
import com.pribetro.phonelive.event.VideoShareEvent;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.LifeCycleAdapter;
import com.pribetro.phonelive.interfaces.OnTrendItemClickListener;
import com.pribetro.phonelive.interfaces.OnTrendItemShareListener;
import com.pribetro.phonelive.mob.MobCallback;
import com.pribetro.phonelive.mob.MobShareUtil;
import com.pribetro.phonelive.mob.ShareData;
import com.pribetro.phonelive.utils.ToastUtil;
import com.pribetro.phonelive.utils.VideoStorge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 动态
 */

public class MainTrendViewHolder extends AbsMainViewHolder {

    private RefreshView mRefreshView;
    private MainTrendAdapter mAdapter;
    /**
     * Feed filter passed as the third argument of getHomeVideoList on every page load; it starts
     * as "0" and is replaced by setType.
     */
    private String type = "0";
    private MobShareUtil mMobShareUtil;
    /**
     * The post most recently handed to shareLive. mMobCallback reads this field after the share
     * finishes, so starting a newer share replaces the post reported to the server.
     */
    private VideoBean mShareVideoBean;

    public MainTrendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Changes the filter used by later loads but does not reload by itself. If init has already
     * run, it also swaps the empty-state layout from view_no_data_trend_2 to view_no_data_trend.
     */
    public void setType(String type) {
        this.type = type;
        if (mRefreshView != null) {
            mRefreshView.setNoDataLayoutId(R.layout.view_no_data_trend);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_trend;
    }

    @Override
    public void init() {
        // init must run before setType or loadData can affect the list, because both skip their
        // work while mRefreshView is null.
        mRefreshView = findViewById(R.id.refreshView);
        // Ties EventBus registration to this holder's lifecycle listener. onVideoShareEvent
        // receives nothing until onCreate fires, and onDestroy unregisters it so later posts no
        // longer reach this holder.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onCreate() {
                EventBus.getDefault().register(MainTrendViewHolder.this);
            }

            @Override
            public void onDestroy() {
                EventBus.getDefault().unregister(MainTrendViewHolder.this);
            }
        };
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_trend_2);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // The adapter and its click listener are built once, on the first getAdapter call,
                // and the same instance is reused for every refresh and page.
                if (mAdapter == null) {
                    mAdapter = new MainTrendAdapter(mContext);
                    mAdapter.setOnTrendItemClickListener(new OnTrendItemClickListener() {
                        @Override
                        public void onAvatar(String toUid, int pos) {
                            UserHomeActivity.forward(mContext, toUid);
                        }

                        @Override
                        public void onVideo(VideoBean bean) {
                            // VideoPlayActivity is handed a key rather than a list, so the single
                            // tapped post is stored in VideoStorge under "videoTrend" and the same
                            // key is passed on.
                            List<VideoBean> beanList = new ArrayList<>();
                            beanList.add(bean);
                            VideoStorge.getInstance().put("videoTrend", beanList);
                            VideoPlayActivity.forward(mContext, "videoTrend");
                        }

                        @Override
                        public void onImage(VideoBean bean, int position) {
                            List<String> imgUrlListAll = new ArrayList<>();
                            try {
                                // getImages holds a JSON array string of image URLs, and each
                                // element is copied into the list. position picks the image the
                                // preview opens on, counting from 0. Malformed JSON is only
                                // logged, and no preview opens.
                                JSONArray jsonArray = new JSONArray(bean.getImages());
                                for (int i = 0; i < jsonArray.length();i++){
                                    imgUrlListAll.add(jsonArray.getString(i));
                                }
                                ImagePreview
                                        .getInstance()
                                        .setContext(mContext)
                                        //设置从第几张开始看（索引从0开始）
                                        .setIndex(position)
                                        //设置数据源
                                        .setImageList(imgUrlListAll)
                                        .setShowDownButton(false)
                                        .start();
                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onShare(VideoBean videoBean, int postion) {
                            TrendShareDialogFragment trendShareDialogFragment = new TrendShareDialogFragment();
                            // The dialog gets the tapped item's position through setLocationY.
                            // Choosing an option calls shareLive with the literal type "qq" or
                            // "wx" and this post.
                            trendShareDialogFragment.setLocationY(postion);
                            trendShareDialogFragment.setOnTrendItemShareListener(new OnTrendItemShareListener() {
                                @Override
                                public void onQQ() {
                                    shareLive("qq", videoBean);
                                }

                                @Override
                                public void onWeixin() {
                                    shareLive("wx", videoBean);
                                }
                            });
                            // mContext must be an AppCompatActivity for this cast and the fragment
                            // manager lookup to succeed.
                            trendShareDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "TrendShareDialogFragment");
                        }

                        @Override
                        public void onLike(VideoBean videoBean) {
                            HttpUtil.setVideoLike("MainTrendViewHolder", videoBean.getId(), new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    // Success needs code 0 and at least one info entry. info[0] is
                                    // a JSON object whose "likes" and "islike" values overwrite
                                    // the bean's count and state in place, and then the whole list
                                    // is redrawn. Any other result shows msg as a toast.
                                    if (code == 0 && info.length > 0) {
                                        JSONObject obj = JSON.parseObject(info[0]);
                                        String likeNum = obj.getString("likes");
                                        int like = obj.getIntValue("islike");
                                        if (videoBean != null) {
                                            videoBean.setLikeNum(likeNum);
                                            videoBean.setLike(like);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        ToastUtil.show(msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onComment(VideoBean videoBean, int postion) {
                            // The dialog posts a comment on this post. On success it hands back
                            // the updated bean and its position, and refreshItem redraws that row.
                            InputDialogFragment inputDialogFragment = new InputDialogFragment();
                            inputDialogFragment.setVideoBean(videoBean);
                            inputDialogFragment.setPosition(postion);
                            inputDialogFragment.setOnTrendCommentSuccess(new InputDialogFragment.OnTrendCommentSuccess() {
                                @Override
                                public void onCommentSuccess(VideoBean videoBean, int position) {
                                    mAdapter.refreshItem(position, videoBean);
                                }
                            });
                            inputDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "InputDialogFragment");
                        }

                        @Override
                        public void onComment(VideoBean videoBean, int postion, CommentBean commentBean) {
                            // Same flow as the other onComment overload, but the chosen
                            // CommentBean is also handed to the dialog.
                            InputDialogFragment inputDialogFragment = new InputDialogFragment();
                            inputDialogFragment.setVideoBean(videoBean);
                            inputDialogFragment.setPosition(postion);
                            inputDialogFragment.setCommentBean(commentBean);
                            inputDialogFragment.setOnTrendCommentSuccess(new InputDialogFragment.OnTrendCommentSuccess() {
                                @Override
                                public void onCommentSuccess(VideoBean videoBean, int position) {
                                    mAdapter.refreshItem(position, videoBean);
                                }
                            });
                            inputDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "InputDialogFragment");
                        }

                        // Expanding the full comment list is handed to the hosting activity, which
                        // must be an AbsActivity for the cast to work.
                        @Override
                        public void onCommentMore(VideoBean videoBean, int postion) {
                            ((AbsActivity)mContext).showTrendCommentMore(videoBean, postion);
                        }

                        // Tapping the author's name or the replied-to name opens that user's home
                        // page, the same as tapping the avatar.
                        @Override
                        public void onUserName(String uid) {
                            UserHomeActivity.forward(mContext, uid);
                        }

                        @Override
                        public void onToUserName(String uid) {
                            UserHomeActivity.forward(mContext, uid);
                        }
                    });
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p comes from RefreshView. The other three arguments are fixed
                // "0" values, so only type varies between feeds.
                HttpUtil.getHomeVideoList("0", "0", type, "0", p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                // info holds one JSON object string per post. Arrays.toString wraps them as "[a,
                // b]", which is valid JSON array text: entries {"id":1} and {"id":2} become
                // "[{"id":1}, {"id":2}]" and parse into two VideoBeans. Each bean's getCommentList
                // string is then parsed into the CommentBean list the adapter shows.
                List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                for (VideoBean bean : list) {
                    bean.setCommentBeans(JSON.parseArray(bean.getCommentList(), CommentBean.class));
                }
                return list;
            }

            @Override
            public void onRefresh(List<VideoBean> list) {

            }

            @Override
            public void onNoData(boolean showNoData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
                // A page with fewer than 20 items is treated as the last one: 20 results keep
                // load-more on, and 13 results turn it off. A page of exactly 20 still allows one
                // more request, which may return nothing.
                if (dataCount < 20) {
                    mRefreshView.setLoadMoreEnable(false);
                } else {
                    mRefreshView.setLoadMoreEnable(true);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Returns early unless isFirstLoadData() is true, so repeated calls keep the list already
        // loaded instead of restarting it.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * Runs on the main thread because it touches the adapter. Every row whose id equals the event
     * id gets the new share count, and each such row is redrawn on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoShareEvent(VideoShareEvent e) {
        List<VideoBean> list = mAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(e.id)) {
                list.get(i).shares = e.shares;
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    public void shareLive(String shareType, VideoBean videoBean) {
        ConfigBean configBean = AppConfig.getInstance().getConfig();
        // Without the app config there is no share title or description, so the share is dropped
        // silently and mShareVideoBean keeps its previous value.
        if (null == configBean) return;
        mShareVideoBean = videoBean;
        ShareData data = new ShareData();
        data.setTitle(configBean.getVideoShareTitle());
        data.setDes(configBean.getVideoShareDes());
        data.setImgUrl(videoBean.getThumbs());
        // The link is a fixed page address followed by the post id, and the post thumbnail becomes
        // the share image.
        data.setWebUrl("http://www.share-host.example/index.php?g=appapi&m=video&a=index&videoid=" + videoBean.getId());
        // The share helper is created on the first share and reused for later ones.
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        mMobShareUtil.execute(shareType, data, mMobCallback);
    }

    /**
     * Only a successful share is reported. onSuccess sends setVideoShare for mShareVideoBean, and
     * on code 0 with data it posts the server's new "shares" value as a VideoShareEvent, which
     * onVideoShareEvent applies to every matching row. Cancel, finish and error do nothing.
     */
    private MobCallback mMobCallback = new MobCallback() {
        @Override
        public void onSuccess(Object data) {
            if (mShareVideoBean == null) {
                return;
            }
            HttpUtil.setVideoShare(mShareVideoBean.getId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // mShareVideoBean is checked again here because the callback reads the field
                    // when the reply arrives, not a copy taken when the request was sent.
                    if (code == 0 && info.length > 0 && mShareVideoBean != null) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        EventBus.getDefault().post(new VideoShareEvent(mShareVideoBean.getId(), obj.getString("shares")));
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {

        }
    };


}
