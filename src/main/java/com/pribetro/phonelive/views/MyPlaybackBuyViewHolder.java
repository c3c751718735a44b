/*
 * Lists the user's paid live recordings in a two-column grid, fetching pages with
 * HttpUtil.getPaidRecord and opening LiveRecordPlayActivity for a tapped item. init calls the
 * parent's init first, then fills mRefreshView and sets its data helper.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.activity.LiveRecordPlayActivity;
import com.pribetro.phonelive.adapter.MainHomePlaybackAdapter;
import com.pribetro.phonelive.adapter.RefreshAdapter;
import com.pribetro.phonelive.bean.LiveRecordBean;
import com.pribetro.phonelive.bean.UserBean;
import com.pribetro.phonelive.custom.ItemDecoration;
import com.pribetro.phonelive.custom.RefreshView;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * 已购买的回放
 */

public class MyPlaybackBuyViewHolder extends AbsMainChildTopViewHolder implements OnItemClickListener<LiveRecordBean> {

    /**
     * Created on the first getAdapter call, with this holder set as its click listener.
     */
    private MainHomePlaybackAdapter mAdapter;

    public MyPlaybackBuyViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_follow;
    }

    @Override
    public void init() {
        super.init();
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_playback);
        // Two columns; the decoration only adds transparent offsets of 6 and 6 between cells and
        // draws nothing.
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));

        ItemDecoration itemDecoration = new ItemDecoration(mContext, Color.TRANSPARENT, 6, 6);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);

        mRefreshView.setDataHelper(new RefreshView.DataHelper<LiveRecordBean>() {
            @Override
            public RefreshAdapter<LiveRecordBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new MainHomePlaybackAdapter(mContext);
                    mAdapter.setOnItemClickListener(MyPlaybackBuyViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.getPaidRecord(p,callback);
            }

            @Override
            public List<LiveRecordBean> processData(String[] info) {
                // Arrays.toString joins the record strings into "[a, b]" array text, so fastjson
                // parses the whole page in one call.
                return JSON.parseArray(Arrays.toString(info), LiveRecordBean.class);
            }

            @Override
            public void onRefresh(List<LiveRecordBean> list) {

            }

            @Override
            public void onNoData(boolean showNoData) {

            }

            @Override
            public void onLoadDataCompleted(int dataCount) {
                // Page size is 50: a page of fewer than 50 records ends paging, while exactly 50
                // keeps load-more on.
                if (dataCount < 50) {
                    mRefreshView.setLoadMoreEnable(false);
                } else {
                    mRefreshView.setLoadMoreEnable(true);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // There is no first-load check, so every call restarts the list through initData.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(LiveRecordBean bean, int position) {
        // The player needs the owner's id and avatar thumbnail, so a minimal UserBean is filled
        // from the record. The record id, video URL, val and type_val are passed through
        // unchanged.
        UserBean playUserBean = new UserBean();
        playUserBean.setId(bean.getUid());
        playUserBean.setAvatar(bean.getAvatar_thumb());
        LiveRecordPlayActivity.forward(mContext, bean.getId(), bean.getVideo_url(), bean.getVal(), bean.getType_val(),
                playUserBean);

    }
}
