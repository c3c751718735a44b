/*
 * Binds TicketBean rows into item_main_teacher_notice. Each row shows the title as given and a
 * countdown text worked out from starttime against the device clock.
 */
package com.pribetro.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.TicketBean;

/**
 * Ticket notices: each row shows the class and the time left to its start, as of its binding.
 */
public class MainTeacherNoticeAdapter extends RefreshAdapter<TicketBean> {

    public MainTeacherNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new Vh(mInflater.inflate(R.layout.item_main_teacher_notice, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, TicketBean bean, int position) {
        Vh vh = (Vh) holder;
        vh.mTitle.setText(bean.title);
        // The device time is divided into whole seconds so it matches starttime's unix seconds. A
        // wrong device clock shifts the countdown by the same amount.
        long left = bean.starttime - System.currentTimeMillis() / 1000;
        if (left > 0) {
            // The seconds are split into hours, minutes and seconds: left = 3725 gives 1, 2 and 5.
            // Hours are not capped at 24, so two days show as 48.
            vh.mTime.setText(mContext.getString(R.string.notice_time_left, left / 3600, left / 60 % 60, left % 60));
        } else {
            // A zero or negative left, meaning at or after the start time, shows the started text
            // instead of a countdown.
            vh.mTime.setText(R.string.notice_started);
        }
    }

    private static class Vh extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mTime;

        Vh(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mTime = itemView.findViewById(R.id.time);
        }
    }
}
