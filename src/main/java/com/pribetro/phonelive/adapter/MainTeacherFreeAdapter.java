/*
 * Binds LiveBean entries into item_main_teacher_free cells. Each cell's view holder looks up its
 * four views once, when the cell is created, and every bind only sets their contents.
 */
package com.pribetro.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.LiveBean;
import com.pribetro.phonelive.glide.ImgLoader;

/**
 * Live cells: cover, title, anchor and whether the live is on.
 */
public class MainTeacherFreeAdapter extends RefreshAdapter<LiveBean> {

    public MainTeacherFreeAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new Vh(mInflater.inflate(R.layout.item_main_teacher_free, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, LiveBean bean, int position) {
        Vh vh = (Vh) holder;
        // Reads the public thumb field directly, because LiveBean has a setter for thumb but no
        // getter.
        ImgLoader.display(bean.thumb, vh.mThumb);
        vh.mTitle.setText(bean.getTitle());
        vh.mName.setText(bean.getUserNiceName());
        // Only the exact string "1" counts as on. Null, "0" or any other value shows the ended
        // text, because equals is called on the literal and so never fails on null.
        vh.mState.setText("1".equals(bean.getIslive()) ? R.string.live_on : R.string.live_end);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mThumb;
        TextView mTitle;
        TextView mName;
        TextView mState;

        Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.title);
            mName = itemView.findViewById(R.id.name);
            mState = itemView.findViewById(R.id.state);
        }
    }
}
