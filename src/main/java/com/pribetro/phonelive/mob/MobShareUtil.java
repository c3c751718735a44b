package com.pribetro.phonelive.mob;

import com.mob.share.ShareSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares a ShareData to a platform ("qq", "qzone", "wx", "wchat", "wb") through the share SDK and
 * reports the outcome, then onFinish.
 */
public class MobShareUtil {

    public void execute(String type, ShareData data, final MobCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("title", data.getTitle());
        params.put("text", data.getDes());
        params.put("imageUrl", data.getImgUrl());
        params.put("url", data.getWebUrl());
        ShareSdk.share(type, params, new ShareSdk.Listener() {
            @Override
            public void onComplete(String platform) {
                callback.onSuccess(platform);
                callback.onFinish();
            }

            @Override
            public void onError(String platform) {
                callback.onError();
                callback.onFinish();
            }
        });
    }
}
