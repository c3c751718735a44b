package com.mob.share;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the share SDK behind the app's mob/ package (not available here). It knows the
 * platforms the app names, keeps the last share it was given, and reports completion (or an
 * error for an unknown platform or a share without a URL) on the main thread, as the SDK does.
 */
public class ShareSdk {

    private static final List<String> PLATFORMS = Arrays.asList("qq", "qzone", "wx", "wchat", "wb");
    private static Map<String, String> sLastShare;

    public static void share(final String platform, final Map<String, String> params, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PLATFORMS.contains(platform) && params.get("url") != null) {
                    sLastShare = params;
                    listener.onComplete(platform);
                } else {
                    listener.onError(platform);
                }
            }
        });
    }

    public static Map<String, String> getLastShare() {
        return sLastShare;
    }

    public interface Listener {
        void onComplete(String platform);

        void onError(String platform);
    }
}
