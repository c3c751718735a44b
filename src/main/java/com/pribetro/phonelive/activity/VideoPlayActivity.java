package com.pribetro.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.glide.ImgLoader;
import com.pribetro.phonelive.utils.VideoStorge;

import java.util.List;

/**
 * Plays the videos that VideoStorge holds under the given key, starting at the given position.
 */
public class VideoPlayActivity extends AbsActivity {

    private List<VideoBean> mList;
    private int mPosition;

    public static void forward(Context context, int position, String key, int page) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("key", key);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    public static void forward(Context context, String key) {
        forward(context, 0, key, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain;
    }

    @Override
    protected void main() {
        mList = VideoStorge.getInstance().get(getIntent().getStringExtra("key"));
        mPosition = getIntent().getIntExtra("position", 0);
        showVideo();
    }

    private void showVideo() {
        VideoBean bean = mList.get(mPosition);
        ImgLoader.displayAvatar(bean.getAvatarThumb(), (ImageView) findViewById(R.id.avatar));
        ((TextView) findViewById(R.id.name)).setText(bean.getUserNiceName());
        ((TextView) findViewById(R.id.info)).setText(bean.getTitle());
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(bean.getHref()));
        videoView.start();
    }
}
