/*
 * Opens a screen whose single WebView loads the url passed through forward2; nothing else is
 * configured on the view.
 */
package com.pribetro.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.pribetro.phonelive.R;

/**
 * Shows the web page at the given url.
 */
public class WebViewActivity extends AbsActivity {

    public static void forward2(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_web;
    }

    @Override
    protected void main() {
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
    }
}
