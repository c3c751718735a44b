/*
 * Binds TicketBean rows for a RefreshAdapter list. The base class asks onCreateItemHolder for a
 * holder, and onBindItem fills it with the title, the lecturer from the ticket's LiveBean, the
 * formatted start time and a live or not-live label.
 */
package com.pribetro.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.LiveBean;
import com.pribetro.phonelive.bean.TicketBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Ticket rows: title, lecturer, start time and whether the lecturer is live now.
 */
public class BJTicketAdpater extends RefreshAdapter<TicketBean> {

    /**
     * Month-day and 24-hour time without the year; one formatter per adapter, reused for every
     * row.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    public BJTicketAdpater(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new Vh(mInflater.inflate(R.layout.item_bj_ticket, parent, false));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, TicketBean bean, int position) {
        Vh vh = (Vh) holder;
        LiveBean live = bean.getLiveBean();
        vh.mTitle.setText(bean.title);
        // A ticket without a LiveBean shows an empty name and the not-live label.
        vh.mName.setText(live == null ? "" : live.getUserNiceName());
        // starttime is in seconds and is multiplied by 1000 to get Date's milliseconds; for
        // example, 3600 becomes 3600000.
        vh.mTime.setText(mFormat.format(new Date(bean.starttime * 1000)));
        // Only the exact string "1" in islive counts as live.
        vh.mState.setText(live != null && "1".equals(live.getIslive()) ? R.string.live_on : R.string.live_not_on);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mName;
        TextView mTime;
        TextView mState;

        Vh(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mName = itemView.findViewById(R.id.name);
            mTime = itemView.findViewById(R.id.time);
            mState = itemView.findViewById(R.id.state);
        }
    }
}
