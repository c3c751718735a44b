/*
 * Binds VideoBean items into item_short_video grid cells. The id-based methods find an item by id
 * and turn its adapter position back into a list index before changing the list. getPositionById
 * returns an adapter position, header included. onChargeChanged and deleteVideo subtract the
 * header count for mList but notify with the adapter position.
 */
package com.pribetro.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.glide.ImgLoader;

/**
 * Grid cells of short videos and live entries: thumb, title, user, price or charged state,
 * distance when shown, and a badge on live entries.
 */
public class ShortVideoAndLiveAdapter extends RefreshAdapter<VideoBean> {

    /**
     * Off by default. When it is off, no cell shows a distance, whatever the bean holds.
     */
    private boolean mShowDistance;

    public ShortVideoAndLiveAdapter(Context context) {
        super(context);
    }

    public void setShowDistance(boolean showDistance) {
        mShowDistance = showDistance;
        // Every visible cell is rebound so the distance views follow the new setting.
        notifyDataSetChanged();
    }

    /**
     * Adapter position of the video, the header counted; -1 if it is not in the list.
     */
    public int getPositionById(String id) {
        for (int i = 0; i < mList.size(); i++) {
            // Each listed video must have a non-null id, because equals is called on it. The first
            // match wins.
            if (mList.get(i).getId().equals(id)) {
                return i + getHeaderCount();
            }
        }
        return -1;
    }

    public void onChargeChanged(String id, String ischarge) {
        int position = getPositionById(id);
        if (position >= 0) {
            // With a header, a video at list index 2 has position 3, and mList.get(2) is the one
            // updated.
            mList.get(position - getHeaderCount()).ischarge = ischarge;
            notifyItemChanged(position);
        }
    }

    public void deleteVideo(String id) {
        int position = getPositionById(id);
        if (position >= 0) {
            // The list index is removed, but the removal is notified at the adapter position so
            // the row below moves up correctly.
            mList.remove(position - getHeaderCount());
            notifyItemRemoved(position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new Vh(mInflater.inflate(R.layout.item_short_video, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, VideoBean bean, int position) {
        Vh vh = (Vh) holder;
        ImgLoader.display(bean.getThumb(), vh.mThumb);
        vh.mTitle.setText(bean.getTitle());
        vh.mName.setText(bean.getUserNiceName());
        String price = bean.getPrice();
        // The price label is hidden for free items, where price is empty or "0".
        vh.mPrice.setVisibility(TextUtils.isEmpty(price) || "0".equals(price) ? View.GONE : View.VISIBLE);
        // The text is chosen apart from visibility: ischarge "1" shows the charged wording, and
        // anything else shows the formatted price.
        vh.mPrice.setText("1".equals(bean.getIscharge()) ? mContext.getString(R.string.video_charged) : mContext.getString(R.string.video_price, price));
        // The distance shows only when the adapter's flag is on and the bean has a distance. The
        // text is set either way.
        vh.mDistance.setVisibility(mShowDistance && !TextUtils.isEmpty(bean.getDistance()) ? View.VISIBLE : View.GONE);
        vh.mDistance.setText(mContext.getString(R.string.video_distance, bean.getDistance()));
        // The live badge shows only when live is 1.
        vh.mLive.setVisibility(bean.getLive() == 1 ? View.VISIBLE : View.GONE);
    }

    private static class Vh extends RecyclerView.ViewHolder {

        ImageView mThumb;
        TextView mTitle;
        TextView mName;
        TextView mPrice;
        TextView mDistance;
        TextView mLive;

        Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.title);
            mName = itemView.findViewById(R.id.name);
            mPrice = itemView.findViewById(R.id.price);
            mDistance = itemView.findViewById(R.id.distance);
            mLive = itemView.findViewById(R.id.live);
        }
    }
}
