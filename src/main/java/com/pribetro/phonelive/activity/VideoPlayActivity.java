/*
 * main() takes the list, position and page from the intent and VideoStorge. showVideo() then
 * renders the video at mPosition and runs again after every move, payment or deletion. The next
 * button's state depends on mPosition and the list size, and is recomputed whenever the list grows
 * through VideoShortGetSuccessEvent. The activity registers with EventBus in main() and
 * unregisters in onDestroy.
 */
package com.pribetro.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.pribetro.phonelive.AppConfig;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.dialog.VideoChargeDialog;
import com.pribetro.phonelive.event.VideoDeleteEvent;
import com.pribetro.phonelive.event.VideoShortGetSuccessEvent;
import com.pribetro.phonelive.event.VideoShortScrollEvent;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.CommonCallback;
import com.pribetro.phonelive.interfaces.VideoScrollDataHelper;
import com.pribetro.phonelive.utils.ToastUtil;
import com.pribetro.phonelive.utils.VideoStorge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Plays the videos that VideoStorge holds under the given key, starting at the given position,
 * one at a time with previous/next. Each change posts the scroll event; at the last video the
 * key's VideoScrollDataHelper is asked for more. One's own video can be deleted. Someone else's
 * unpaid priced video is played only after VideoChargeDialog is paid, as the lists ask.
 */
public class VideoPlayActivity extends AbsActivity implements View.OnClickListener {

    /**
     * The VideoStorge key shared with the list screen that opened the player.
     */
    private String mKey;
    private List<VideoBean> mList;
    /**
     * Index into mList of the video shown; the buttons and delete() keep it within 0 to size - 1.
     */
    private int mPosition;
    /**
     * Last page loaded for this key. One more is requested at the end of the list and counted when
     * the load event arrives.
     */
    private int mPage;
    private View mBtnNext;
    private View mBtnDelete;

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
        return R.layout.activity_video_play;
    }

    @Override
    protected void main() {
        mKey = getIntent().getStringExtra("key");
        mList = VideoStorge.getInstance().get(mKey);
        // For example, position 5 with two deleted videos before it becomes 3, and with only 3
        // videos left it is capped at 2. An empty list makes this -1, which is why the empty check
        // below follows.
        mPosition = getIntent().getIntExtra("position", 0);
        // The position counts the stored list, which may still hold videos deleted since.
        mPosition = Math.min(mPosition - VideoStorge.getInstance().deletedBefore(mKey, mPosition), mList.size() - 1);
        mPage = getIntent().getIntExtra("page", 1);
        mBtnNext = findViewById(R.id.btnNext);
        mBtnDelete = findViewById(R.id.btnDelete);
        findViewById(R.id.btnPrev).setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        // Registered before the empty check, so the unregister in onDestroy also matches the early
        // finish.
        EventBus.getDefault().register(this);
        if (mList.isEmpty()) {
            finish();
            return;
        }
        showVideo();
    }

    private void showVideo() {
        final VideoBean bean = mList.get(mPosition);
        // A video counts as unpaid only if it belongs to someone else, has a non-empty price above
        // zero, and its ischarge is not "1". For example, price "3" with ischarge "0" from another
        // uid is unpaid, while the same video of one's own always plays.
        boolean unpaid = !AppConfig.getInstance().getUid().equals(bean.getUid()) && !TextUtils.isEmpty(bean.getPrice())
                && Integer.parseInt(bean.getPrice()) > 0 && !"1".equals(bean.getIscharge());
        // An unpaid video shows its owner and title but gets a null url, so showPlain leaves the
        // player alone and the next line stops it explicitly.
        showPlain(bean.getAvatarThumb(), bean.getUserNiceName(), bean.getTitle(), unpaid ? null : bean.getHref());
        if (unpaid) {
            ((VideoView) findViewById(R.id.videoView)).stopPlayback();
            VideoChargeDialog dialog = new VideoChargeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("videoId", bean.getId());
            bundle.putString("videoPrice", bean.getPrice());
            dialog.setArguments(bundle);
            // After payment the bean is marked paid in place and showVideo runs again, this time
            // passing the href to the player.
            dialog.setCommonCallback(new CommonCallback<Integer>() {
                @Override
                public void callback(Integer coin) {
                    bean.ischarge = "1";
                    showVideo();
                }
            });
            dialog.show(getSupportFragmentManager(), "VideoChargeDialog");
        }
        // Next is disabled on the last video, which keeps the increment in onClick within the
        // list.
        mBtnNext.setEnabled(mPosition < mList.size() - 1);
        mBtnDelete.setVisibility(AppConfig.getInstance().getUid().equals(bean.getUid()) ? View.VISIBLE : View.GONE);
        // Posted on every show, including the reshows after payment or deletion.
        EventBus.getDefault().post(new VideoShortScrollEvent(mKey, bean.getId()));
        VideoScrollDataHelper helper = VideoStorge.getInstance().getDataHelper(mKey);
        // Asked only on the last video and only when the key has a helper; each reshow of the last
        // video asks again.
        if (mPosition == mList.size() - 1 && helper != null) {
            // The lists' helpers load through their own page counter and callback.
            helper.loadData(mPage + 1, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrev:
                // Ignored on the first video; the previous button is never disabled.
                if (mPosition > 0) {
                    mPosition--;
                    showVideo();
                }
                break;
            case R.id.btnNext:
                mPosition++;
                showVideo();
                break;
            case R.id.btnDelete:
                delete(mList.get(mPosition).getId());
                break;
        }
    }

    private void delete(final String videoId) {
        HttpUtil.videoDelete(videoId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                // On failure only the message is shown and the list stays as it was.
                if (code == 0) {
                    // mList is a copy, so the list the player came from is left to its own adapter.
                    VideoStorge.getInstance().delete(mKey, videoId);
                    // Removing by index shifts the next video into mPosition. Deleting index 2 of
                    // 5 shows the former index 3 at 2, and deleting the last video steps back by
                    // one through the min below.
                    mList.remove(mPosition);
                    // Other screens learn of the deletion through VideoDeleteEvent.
                    EventBus.getDefault().post(new VideoDeleteEvent(videoId));
                    if (mList.isEmpty()) {
                        finish();
                    } else {
                        mPosition = Math.min(mPosition, mList.size() - 1);
                        showVideo();
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoShortGetSuccessEvent(VideoShortGetSuccessEvent e) {
        // Each arriving page advances mPage and reloads the list from VideoStorge, so the next
        // button can become enabled again.
        mPage++;
        mList = VideoStorge.getInstance().get(mKey);
        mBtnNext.setEnabled(mPosition < mList.size() - 1);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
