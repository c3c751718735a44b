/*
 * Starts a replay screen with its ids, url and user as intent extras. main() shows the user's
 * avatar and id in the plain layout and plays the url, leaving the info line empty.
 */
package com.pribetro.phonelive.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.UserBean;

/**
 * The replay player in its plainest form: the replay's user and its video played.
 */
public class LiveRecordPlayActivity extends AbsActivity {

    public static void forward(Context context, String id, String url, String val, String typeVal, UserBean userBean) {
        Intent intent = new Intent(context, LiveRecordPlayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        intent.putExtra("val", val);
        intent.putExtra("type_val", typeVal);
        // The user goes as JSON text and is parsed back with the same class in main().
        intent.putExtra("user", JSON.toJSONString(userBean));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        UserBean user = JSON.parseObject(getIntent().getStringExtra("user"), UserBean.class);
        // Shows the user's id where other screens show a nickname, and passes null as the info so
        // that line is cleared.
        showPlain(user.avatar, user.id, null, getIntent().getStringExtra("url"));
    }
}
