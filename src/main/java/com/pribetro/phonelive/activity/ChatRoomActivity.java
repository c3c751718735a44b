package com.pribetro.phonelive.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.UserBean;

/**
 * Private messages to a user: shows whom one writes to and whether one follows them (the
 * messaging service itself is not in this code).
 */
public class ChatRoomActivity extends AbsActivity {

    public static void forward(Context context, UserBean userBean, boolean following) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("userBean", JSON.toJSONString(userBean));
        intent.putExtra("following", following);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        UserBean user = JSON.parseObject(getIntent().getStringExtra("userBean"), UserBean.class);
        showPlain(user.getAvatarThumb(), getString(R.string.chat_to, user.getUserNiceName()),
                getString(getIntent().getBooleanExtra("following", false) ? R.string.follow_ing : R.string.follow_not), null);
    }
}
