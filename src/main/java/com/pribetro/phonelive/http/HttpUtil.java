/*
 * request builds a URL from the configured host, the uid and token from AppConfig, and name/value
 * pairs, then enqueues it on one shared OkHttpClient. Failures and responses both pass through
 * deliver, which moves to the main thread, drops cancelled calls, parses the body, and calls
 * onSuccess or onError and then onFinish. The public methods only fix the endpoint, tag and
 * parameters. Most use the endpoint name as the tag; getTicketMy uses ticketMy and setVideoLike
 * takes the caller's tag. cancel matches tags with equals.
 */
package com.pribetro.phonelive.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribetro.phonelive.AppConfig;
import com.pribetro.phonelive.interfaces.CommonCallback;
import com.pribetro.phonelive.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's requests to its server: GET {host}/api/{name} with the signed-in uid and token, each
 * carrying a tag that cancel(tag) uses.
 */
public class HttpUtil {

    /**
     * One client serves every request, so all calls share its dispatcher, which cancel walks.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static void request(String name, String tag, final HttpCallback callback, Object... params) {
        HttpUrl url = HttpUrl.parse(AppConfig.getInstance().getHost() + "/api/" + name);
        // An unparsable host sends no request; deliver then gets no body and reports onError
        // followed by onFinish.
        if (url == null) {
            deliver(null, null, callback);
            return;
        }
        HttpUrl.Builder builder = url.newBuilder()
                .addQueryParameter("uid", AppConfig.getInstance().getUid())
                .addQueryParameter("token", AppConfig.getInstance().getToken());
        // params alternate name then value, so "p", 2, "liveuid", "7" adds p=2 and liveuid=7. An
        // odd count throws ArrayIndexOutOfBoundsException, and String.valueOf turns a null value
        // into the text "null".
        for (int i = 0; i < params.length; i += 2) {
            builder.addQueryParameter(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        // This tag is what cancel compares against.
        Request request = new Request.Builder().url(builder.build()).tag(tag).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread, and any HTTP status gets here;
                // whether the body parses as JSON decides between onSuccess and onError.
                deliver(call, response.body().string(), callback);
            }
        });
    }

    private static void deliver(final Call call, final String body, final HttpCallback callback) {
        // A main-looper Handler, so every callback method runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, so a cancel made after the answer arrived but before
                // this runs still suppresses every callback, onFinish included. The
                // unparsable-host path has no call and skips this check.
                if (call != null && call.isCanceled()) {
                    return;
                }
                JSONObject obj = null;
                try {
                    // A parse exception is caught and leaves obj null, which is reported as
                    // onError.
                    obj = JSON.parseObject(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (obj == null) {
                    callback.onError();
                } else {
                    JSONArray array = obj.getJSONArray("info");
                    // A missing info key gives an empty array, which is why callers check
                    // info.length before info[0]. Each element is passed on as its JSON text for
                    // the caller to parse, such as JSON.parseObject(info[0]).
                    String[] info = new String[array == null ? 0 : array.size()];
                    for (int i = 0; i < info.length; i++) {
                        info[i] = array.getString(i);
                    }
                    // A missing code reads as 0, the value the callers treat as success.
                    callback.onSuccess(obj.getIntValue("code"), obj.getString("msg"), info);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Looks through both waiting and running calls. A null tag throws NullPointerException, and
     * calls with any other tag are left alone.
     */
    public static void cancel(String tag) {
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void getConfig(HttpCallback callback) {
        request("getConfig", "getConfig", callback);
    }

    public static void getBaseInfo(HttpCallback callback) {
        request("getBaseInfo", "getBaseInfo", callback);
    }

    public static void getUserHome(String touid, HttpCallback callback) {
        request("getUserHome", "getUserHome", callback, "touid", touid);
    }

    public static void getMyClass(int p, String liveuid, HttpCallback callback) {
        request("getMyClass", "getMyClass", callback, "p", p, "liveuid", liveuid);
    }

    /**
     * Toggles following touid; the callback gets the new state (1 following, 0 not).
     */
    public static void setAttention(int from, String touid, final CommonCallback<Integer> callback) {
        // On code 0 with at least one info element, the first element's isattent goes to the
        // callback; otherwise the message is toasted and the callback is never called.
        request("setAttention", "setAttention", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    callback.callback(JSON.parseObject(info[0]).getIntValue("isattent"));
                } else {
                    ToastUtil.show(msg);
                }
            }
        }, "touid", touid, "from", from);
    }

    public static void buyTicket(String id, String type, HttpCallback callback) {
        request("buyTicket", "buyTicket", callback, "id", id, "type", type);
    }

    public static void getMyPaidVideo(int p, HttpCallback callback) {
        request("getMyPaidVideo", "getMyPaidVideo", callback, "p", p);
    }

    public static void getTicketMy(int p, HttpCallback callback) {
        // Tagged ticketMy, not with the endpoint name, so cancel must be given that string.
        request("getTicketMy", "ticketMy", callback, "p", p);
    }

    public static void getFreeAct(int type, int p, HttpCallback callback) {
        request("getFreeAct", "getFreeAct", callback, "type", type, "p", p);
    }

    public static void getTicket(int type, int p, HttpCallback callback) {
        request("getTicket", "getTicket", callback, "type", type, "p", p);
    }

    public static void getHomeVideoList(String lng, String lat, String type, String teacher, int p, HttpCallback callback) {
        request("getHomeVideoList", "getHomeVideoList", callback, "lng", lng, "lat", lat, "type", type, "teacher", teacher, "p", p);
    }

    public static void setVideoLike(String tag, String videoId, HttpCallback callback) {
        // The caller's tag lets each caller cancel its own like requests without touching others.
        request("setVideoLike", tag, callback, "videoid", videoId);
    }

    public static void setVideoShare(String videoId, HttpCallback callback) {
        request("setVideoShare", "setVideoShare", callback, "videoid", videoId);
    }

    public static void setVideoCharge(String videoId, HttpCallback callback) {
        request("setVideoCharge", "setVideoCharge", callback, "videoid", videoId);
    }

    public static void videoDelete(String videoId, HttpCallback callback) {
        request("videoDelete", "videoDelete", callback, "videoid", videoId);
    }

    public static void setComment(String videoId, String toUid, String commentId, String content, HttpCallback callback) {
        request("setComment", "setComment", callback, "videoid", videoId, "touid", toUid, "commentid", commentId, "content", content);
    }

    public static void getComments(String videoId, int p, HttpCallback callback) {
        request("getComments", "getComments", callback, "videoid", videoId, "p", p);
    }

    public static void getPaidRecord(int p, HttpCallback callback) {
        request("getPaidRecord", "getPaidRecord", callback, "p", p);
    }

    public static void getHomeNearbyNew(String lng, String lat, String province, String city, int p, HttpCallback callback) {
        request("getHomeNearbyNew", "getHomeNearbyNew", callback, "lng", lng, "lat", lat, "province", province, "city", city, "p", p);
    }

    public static void checkLive(String liveuid, String stream, HttpCallback callback) {
        request("checkLive", "checkLive", callback, "liveuid", liveuid, "stream", stream);
    }
}
