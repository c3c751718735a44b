/*
 * Fills replay grid cells for a RefreshAdapter. onCreateItemHolder inflates the cell and caches
 * its thumb and title views in Vh, and onBindItem loads the thumb through ImgLoader and sets the
 * title.
 */
package com.pribetro.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.LiveRecordBean;
import com.pribetro.phonelive.glide.ImgLoader;

/**
 * Grid cells of replays: thumb and title.
 */
public class MainHomePlaybackAdapter extends RefreshAdapter<LiveRecordBean> {

    public MainHomePlaybackAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new Vh(mInflater.inflate(R.layout.item_main_home_playback, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, LiveRecordBean bean, int position) {
        Vh vh = (Vh) holder;
        ImgLoader.display(bean.thumb, vh.mThumb);
        vh.mTitle.setText(bean.title);
    }

    /**
     * Static, so it holds no reference to the adapter; each cell's views are found once and reused
     * on every bind.
     */
    private static class Vh extends RecyclerView.ViewHolder {

        ImageView mThumb;
        TextView mTitle;

        Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.title);
        }
    }
}
