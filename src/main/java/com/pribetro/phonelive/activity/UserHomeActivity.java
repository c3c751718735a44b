/*
 * Opens a user's page by uid and fetches that user from the server in main(). It shows the avatar,
 * nickname, signature and fan count in the plain layout, and plays no video.
 */
package com.pribetro.phonelive.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.UserBean;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.utils.ToastUtil;

/**
 * A user's home page: the user's info from the server.
 */
public class UserHomeActivity extends AbsActivity {

    public static void forward(Context context, String uid) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        HttpUtil.getUserHome(getIntent().getStringExtra("uid"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code or an empty info array shows the server message and leaves the
                // layout unfilled.
                if (code != 0 || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // Only the first entry of info is parsed.
                UserBean user = JSON.parseObject(info[0], UserBean.class);
                showPlain(user.getAvatarThumb(), user.getUserNiceName(),
                        user.getSignature() + "\n" + getString(R.string.user_home_fans, user.getFans()), null);
            }
        });
    }
}
