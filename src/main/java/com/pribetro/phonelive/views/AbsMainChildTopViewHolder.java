package com.pribetro.phonelive.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pribetro.phonelive.custom.RefreshView;

/**
 * A main page whose content is a RefreshView list.
 */
public abstract class AbsMainChildTopViewHolder extends AbsMainViewHolder {

    protected RefreshView mRefreshView;

    public AbsMainChildTopViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
    }
}
