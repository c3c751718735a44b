/*
 * Asks the server through HttpUtil.checkLive whether a live, given by its host uid and stream, can
 * be watched. On code 0 it opens LiveAudienceActivity with the same bean; on any other code it
 * shows the server's message as a toast.
 */
package com.pribetro.phonelive.presenter;

import android.content.Context;

import com.pribetro.phonelive.activity.LiveAudienceActivity;
import com.pribetro.phonelive.bean.LiveBean;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.utils.ToastUtil;

/**
 * Asks the server whether a live can be watched now, then opens the live room or shows why not.
 */
public class CheckLivePresenter {

    private Context mContext;

    public CheckLivePresenter(Context context) {
        mContext = context;
    }

    public void watchLive(final LiveBean bean, String key, int position) {
        HttpUtil.checkLive(bean.getUid(), bean.getStream(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 opens the room. Other codes, such as an ended live or a paid room
                // without a ticket in the tests, only show msg.
                if (code == 0) {
                    LiveAudienceActivity.forward(mContext, bean);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    public void cancel() {
        // Passes the tag "checkLive" to HttpUtil.cancel, which matches the request that watchLive
        // sends.
        HttpUtil.cancel("checkLive");
    }
}
