package com.pribetro.phonelive.http;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.utils.ToastUtil;

/**
 * Receives a server answer on the main thread: onSuccess with the answer's code, msg and each
 * element of info as JSON text, then onFinish. A failed request calls onError, then onFinish.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
        ToastUtil.show(R.string.load_failure);
    }

    public void onFinish() {
    }
}
