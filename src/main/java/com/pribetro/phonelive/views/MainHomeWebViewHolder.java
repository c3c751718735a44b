/*
 * A page whose layout root is a WebView. The first time loadData runs, it loads the index URL from
 * the app config.
 */
package com.pribetro.phonelive.views;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pribetro.phonelive.AppConfig;
import com.pribetro.phonelive.R;

/**
 * The teacher home's web tab: shows the page of the config's index HTML.
 */
public class MainHomeWebViewHolder extends AbsMainViewHolder {

    public MainHomeWebViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_web;
    }

    @Override
    public void init() {
    }

    @Override
    public void loadData() {
        // Later calls skip the load, so repeated loadData calls leave the page where it is instead
        // of reloading it.
        if (isFirstLoadData()) {
            ((WebView) getContentView()).loadUrl(AppConfig.getInstance().getConfig().getIndexHtml().url);
        }
    }
}
