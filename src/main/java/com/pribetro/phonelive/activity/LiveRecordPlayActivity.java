package com.pribetro.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.UserBean;
import com.pribetro.phonelive.glide.ImgLoader;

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
        ImgLoader.displayAvatar(user.avatar, (ImageView) findViewById(R.id.avatar));
        ((TextView) findViewById(R.id.name)).setText(user.id);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
