/*
 * Binds each VideoBean into one trend row and wires every tappable part to one call on the
 * OnTrendItemClickListener, passing the bean and its list index. The fixed parts come from the
 * inflated item_main_trend layout and are looked up again on each bind. The image strip and the
 * comment lines are rebuilt as new views on every bind, after the old ones are cleared, because
 * rows are recycled. The images text is parsed with fastjson. commentBeans must already be filled,
 * because the loop reads it directly.
 */
package com.pribetro.phonelive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.bean.CommentBean;
import com.pribetro.phonelive.bean.VideoBean;
import com.pribetro.phonelive.glide.ImgLoader;
import com.pribetro.phonelive.interfaces.OnTrendItemClickListener;
import com.pribetro.phonelive.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the trends feed: the post with its images or video, like, comment and share, and its
 * newest comments, each tap going to the OnTrendItemClickListener.
 */
public class MainTrendAdapter extends RefreshAdapter<VideoBean> {

    /**
     * Must be set before rows can be tapped, because every click handler calls it without a null
     * check.
     */
    private OnTrendItemClickListener mListener;

    public MainTrendAdapter(Context context) {
        super(context);
    }

    public void setOnTrendItemClickListener(OnTrendItemClickListener listener) {
        mListener = listener;
    }

    /**
     * position is used both as the list index and as the adapter position. The two match only when
     * no header view is set.
     */
    public void refreshItem(int position, VideoBean bean) {
        mList.set(position, bean);
        notifyItemChanged(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        // The holder is an empty anonymous one, so nothing is cached; onBindItem finds each view
        // by id on every bind.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_main_trend, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, final VideoBean bean, final int position) {
        View v = holder.itemView;
        // One listener is shared by the six views and tells them apart by view id. The position it
        // passes on is the list index, with any header left out.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.avatar:
                        mListener.onAvatar(bean.getUid(), position);
                        break;
                    case R.id.thumb:
                        mListener.onVideo(bean);
                        break;
                    case R.id.like:
                        mListener.onLike(bean);
                        break;
                    case R.id.comment:
                        mListener.onComment(bean, position);
                        break;
                    case R.id.share:
                        mListener.onShare(bean, position);
                        break;
                    case R.id.more:
                        mListener.onCommentMore(bean, position);
                        break;
                }
            }
        };
        // Setting the listener again on every bind replaces the one left by the previous bean in a
        // recycled row.
        for (int id : new int[]{R.id.avatar, R.id.thumb, R.id.like, R.id.comment, R.id.share, R.id.more}) {
            v.findViewById(id).setOnClickListener(onClick);
        }
        // The counters are formatted into string resources. like == 1 picks the liked wording and
        // any other value picks the plain one.
        ImgLoader.displayAvatar(bean.getAvatarThumb(), (ImageView) v.findViewById(R.id.avatar));
        ((TextView) v.findViewById(R.id.name)).setText(bean.getUserNiceName());
        ((TextView) v.findViewById(R.id.title)).setText(bean.getTitle());
        ((TextView) v.findViewById(R.id.like)).setText(mContext.getString(bean.like == 1 ? R.string.trend_liked : R.string.trend_like, bean.likeNum));
        ((TextView) v.findViewById(R.id.comment)).setText(mContext.getString(R.string.trend_comment, bean.comments));
        ((TextView) v.findViewById(R.id.share)).setText(mContext.getString(R.string.trend_share, bean.shares));
        LinearLayout images = v.findViewById(R.id.images);
        // Clears the tiles left by the previous bind; otherwise a recycled row would gain images
        // on every bind.
        images.removeAllViews();
        List<String> urls = new ArrayList<>();
        // A null or empty images value leaves urls empty, so no tiles are added.
        if (!TextUtils.isEmpty(bean.getImages())) {
            try {
                urls = JSON.parseArray(bean.getImages(), String.class);
            } catch (JSONException e) {
                // shown as one tile, whose tap finds nothing to preview
                urls.add(bean.getImages());
            }
        }
        for (int i = 0; i < urls.size(); i++) {
            // A final copy of i for the tap handler. With two URLs, tapping the second tile calls
            // onImage(bean, 1).
            final int index = i;
            ImageView image = new ImageView(mContext);
            // Each tile is a fixed 80 dp square, converted to pixels through DpUtil.
            image.setLayoutParams(new LinearLayout.LayoutParams(DpUtil.dp2px(80), DpUtil.dp2px(80)));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onImage(bean, index);
                }
            });
            images.addView(image);
            ImgLoader.display(urls.get(i), image);
        }
        ImageView thumb = v.findViewById(R.id.thumb);
        // The thumb shows only when href is non-empty. The image is still loaded into it when it
        // is hidden.
        thumb.setVisibility(TextUtils.isEmpty(bean.getHref()) ? View.GONE : View.VISIBLE);
        ImgLoader.display(bean.getThumb(), thumb);
        LinearLayout comments = v.findViewById(R.id.comments);
        // Old comment rows are removed for the same recycling reason as the image strip.
        comments.removeAllViews();
        for (final CommentBean c : bean.commentBeans) {
            LinearLayout line = new LinearLayout(mContext);
            // Each comment gets its own LinearLayout, horizontal by default. It holds the name, an
            // optional reply segment and the content, in that order, each with its own tap target.
            comments.addView(line);
            addText(line, c.userNiceName, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onUserName(c.uid);
                }
            });
            // The reply segment is added only when toUid is non-empty, so a plain comment shows
            // just the name and the content.
            if (!TextUtils.isEmpty(c.toUid)) {
                addText(line, mContext.getString(R.string.trend_reply, c.toUserNiceName), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onToUserName(c.toUid);
                    }
                });
            }
            addText(line, "：" + c.content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the content passes the comment itself to the three-argument
                    // onComment, while the row's comment button uses the two-argument form.
                    mListener.onComment(bean, position, c);
                }
            });
        }
        TextView more = v.findViewById(R.id.more);
        more.setText(mContext.getString(R.string.trend_comment_more, bean.comments));
        // comments must be numeric text. With comments "5" and three loaded beans the more link
        // shows; with "3" and three beans it is hidden.
        more.setVisibility(Integer.parseInt(bean.comments) > bean.commentBeans.size() ? View.VISIBLE : View.GONE);
    }

    /**
     * Appends a TextView with the default style and the given tap handler. Segments line up in the
     * order they are added.
     */
    private void addText(ViewGroup parent, String text, View.OnClickListener onClick) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setOnClickListener(onClick);
        parent.addView(textView);
    }
}
