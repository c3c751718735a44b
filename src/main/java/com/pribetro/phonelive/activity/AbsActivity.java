/*
 * Gives each screen a shared skeleton. onCreate sets the layout from getLayoutId(), runs the
 * subclass hook main(), then marks the activity created and notifies the listeners. Every later
 * lifecycle callback is forwarded to the registered LifeCycleListener objects after the
 * framework's own step. showPlain fills the plain layout used by several subclasses.
 * showTrendCommentMore pages through a post's comments over HTTP before showing them all in one
 * dialog.
 */
package com.pribetro.phonelive.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.CommentBean;
import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.glide.ImgLoader;
import com.pribetro.phonelive.http.HttpCallback;
import com.pribetro.phonelive.http.HttpUtil;
import com.pribetro.phonelive.interfaces.LifeCycleListener;
import com.pribetro.phonelive.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets getLayoutId() as the content, runs main(), and passes its
 * lifecycle on to the registered listeners.
 */
public abstract class AbsActivity extends AppCompatActivity {

    /**
     * Set to this activity before main() runs, so subclasses and their anonymous callbacks can use
     * it as a context.
     */
    protected Context mContext;
    private final List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();
    /**
     * Becomes true only after main() has run, which lets addLifeCycleListener tell late
     * registrations apart.
     */
    private boolean mCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before main(), since main() and showPlain look views up with
        // findViewById.
        setContentView(getLayoutId());
        main();
        mCreated = true;
        // Listeners added inside main() were not called at registration because mCreated was still
        // false, so they get onCreate here, once. Looping over a copy keeps the loop valid if a
        // listener registers another listener.
        for (LifeCycleListener listener : new ArrayList<>(mLifeCycleListeners)) {
            listener.onCreate();
        }
    }

    protected abstract int getLayoutId();

    /**
     * Fills the activity_plain layout: the avatar, the name, the info line, and plays the video at
     * url unless it is null.
     */
    protected void showPlain(String avatar, CharSequence name, CharSequence info, String url) {
        // The ids avatar, name, info and videoView must exist in the content view. With a null url
        // the video view is not touched.
        ImgLoader.displayAvatar(avatar, (ImageView) findViewById(R.id.avatar));
        ((TextView) findViewById(R.id.name)).setText(name);
        ((TextView) findViewById(R.id.info)).setText(info);
        if (url != null) {
            VideoView videoView = findViewById(R.id.videoView);
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    /**
     * Empty by default; subclasses override it to find views and start loading, and onCreate calls
     * it once.
     */
    protected void main() {
    }

    /**
     * A listener registered after onCreate gets its onCreate at once.
     */
    public void addLifeCycleListener(LifeCycleListener listener) {
        mLifeCycleListeners.add(listener);
        if (mCreated) {
            // Only onCreate is replayed, so a late listener misses any onStart or onResume that
            // has already happened.
            listener.onCreate();
        }
    }

    /**
     * Shows all comments of a trend post, as the server lists them.
     */
    public void showTrendCommentMore(VideoBean videoBean, int position) {
        // Starts the chain at page 1 with an empty buffer that each page's callback appends to.
        showTrendComments(videoBean.getId(), 1, new StringBuilder());
    }

    /**
     * Adds page p of the comments (50 a page) to sb, asks for the next while pages are full, then shows them.
     */
    private void showTrendComments(final String videoId, final int p, final StringBuilder sb) {
        // Each request's callback either asks for page p + 1 with the same buffer or shows the
        // dialog, so pages are fetched one after another, never in parallel.
        HttpUtil.getComments(videoId, p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failed page shows the server message and ends the chain; the comments
                // collected so far are not shown.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                for (String s : info) {
                    CommentBean c = JSON.parseObject(s, CommentBean.class);
                    sb.append(c.userNiceName);
                    // A non-empty toUid marks a reply, which puts the trend_reply text with the
                    // replied user's name between the author and the colon.
                    if (!TextUtils.isEmpty(c.toUid)) {
                        sb.append(getString(R.string.trend_reply, c.toUserNiceName));
                    }
                    sb.append("：").append(c.content).append('\n');
                }
                // A full page of 50 may be followed by more. For example, 120 comments take pages
                // of 50, 50 and 20, and the short third page ends the chain. A total that is an
                // exact multiple of 50 costs one more request whose page is not full.
                if (info.length == 50) {
                    showTrendComments(videoId, p + 1, sb);
                    return;
                }
                new AlertDialog.Builder(mContext).setTitle(R.string.trend_comment_all).setMessage(sb).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onCreate, callbacks iterate the live list directly, each after the framework's own
        // step.
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onReStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onDestroy();
        }
    }
}
