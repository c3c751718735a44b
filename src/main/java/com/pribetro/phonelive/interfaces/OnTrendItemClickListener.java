/*
 * Callbacks for each tappable part of a trends feed row. Most pass the row's VideoBean, and the
 * second onComment also carries the comment tapped.
 */
package com.pribetro.phonelive.interfaces;

import com.pribetro.phonelive.bean.CommentBean;
import com.pribetro.phonelive.bean.VideoBean;

/**
 * The taps a row of the trends feed offers.
 */
public interface OnTrendItemClickListener {

    void onAvatar(String toUid, int pos);

    void onVideo(VideoBean bean);

    void onImage(VideoBean bean, int position);

    void onShare(VideoBean videoBean, int position);

    void onLike(VideoBean videoBean);

    void onComment(VideoBean videoBean, int position);

    void onComment(VideoBean videoBean, int position, CommentBean commentBean);

    void onCommentMore(VideoBean videoBean, int position);

    void onUserName(String uid);

    void onToUserName(String uid);
}
