package com.pribetro.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.LiveBean;
import com.pribetro.phonelive.glide.ImgLoader;

/**
 * The live room in its plainest form: the anchor, the title, and the live's pull URL played.
 */
public class LiveAudienceActivity extends AbsActivity {

    public static void forward(Context context, LiveBean bean) {
        Intent intent = new Intent(context, LiveAudienceActivity.class);
        intent.putExtra("liveBean", JSON.toJSONString(bean));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        LiveBean bean = JSON.parseObject(getIntent().getStringExtra("liveBean"), LiveBean.class);
        ImgLoader.displayAvatar(bean.getAvatarThumb(), (ImageView) findViewById(R.id.avatar));
        ((TextView) findViewById(R.id.name)).setText(bean.getUserNiceName());
        ((TextView) findViewById(R.id.info)).setText(bean.getTitle());
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(bean.getPull()));
        videoView.start();
    }
}
