/*
 * Lists MyClassBean rows for a RefreshAdapter. Each row gets a plain anonymous holder, and every
 * bind looks up the title, price and state views in the item view.
 */
package com.pribetro.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.MyClassBean;

/**
 * A lecturer's classes: title, price, and whether the signed-in user has bought it.
 */
public class LiveClassListAdpater extends RefreshAdapter<MyClassBean> {

    public LiveClassListAdpater(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_live_class, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, MyClassBean bean, int position) {
        // The price goes through the class_price format string, and the state reads as bought only
        // when isTicket is exactly "1".
        View v = holder.itemView;
        ((TextView) v.findViewById(R.id.title)).setText(bean.title);
        ((TextView) v.findViewById(R.id.price)).setText(mContext.getString(R.string.class_price, bean.price));
        ((TextView) v.findViewById(R.id.state)).setText("1".equals(bean.isTicket) ? R.string.class_bought : R.string.class_buy);
    }
}
