/*
 * A flat data holder shared by the short video grid and the trends feed, with getters for most
 * fields. likeNum, like and commentBeans have setters, and ischarge is also written directly by
 * ShortVideoAndLiveAdapter.
 */
package com.pribetro.phonelive.bean;

import java.util.List;

/**
 * A short video or post (live 0), or a live room in a video list (live 1). images and commentList hold JSON arrays as text.
 */
public class VideoBean {

    public String id;
    public String uid;
    public String userNiceName;
    public String avatar;
    public String avatarThumb;
    public int sex;
    public String title;
    public String city;
    public String stream;
    public String pull;
    public String thumb;
    public String nums;
    public String distance;
    public int levelAnchor;
    public String type;
    public String typeVal;
    public String goodNum;
    public int gameAction;
    public String game;
    /**
     * The grid shows its live badge only when this is 1.
     */
    public int live;
    public String thumbs;
    /**
     * The trends feed shows the video thumb only when this is non-empty.
     */
    public String href;
    /**
     * Parsed as a JSON string array of image URLs. Text that fails to parse is used as a single
     * URL.
     */
    public String images;
    public String likeNum;
    /**
     * 1 selects the liked wording in the trends feed, and any other value the plain one.
     */
    public int like;
    /**
     * A count kept as text and parsed with Integer.parseInt to decide whether the more link shows.
     */
    public String comments;
    public String shares;
    public String commentList;
    /**
     * Filled through setCommentBeans, apart from the raw commentList text. The trends feed
     * iterates it directly, so it must be non-null before binding.
     */
    public List<CommentBean> commentBeans;
    /**
     * Empty or "0" hides the grid's price label.
     */
    public String price;
    /**
     * "1" makes the grid show the charged wording instead of the price.
     */
    public String ischarge;
    public String lng;
    public String lat;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public int getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getStream() {
        return stream;
    }

    public String getPull() {
        return pull;
    }

    public String getThumb() {
        return thumb;
    }

    public String getNums() {
        return nums;
    }

    public String getDistance() {
        return distance;
    }

    public int getLevelAnchor() {
        return levelAnchor;
    }

    public String getType() {
        return type;
    }

    public String getTypeVal() {
        return typeVal;
    }

    public String getGoodNum() {
        return goodNum;
    }

    public int getGameAction() {
        return gameAction;
    }

    public String getGame() {
        return game;
    }

    public int getLive() {
        return live;
    }

    public String getThumbs() {
        return thumbs;
    }

    public String getHref() {
        return href;
    }

    public String getImages() {
        return images;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public String getCommentList() {
        return commentList;
    }

    public void setCommentBeans(List<CommentBean> commentBeans) {
        this.commentBeans = commentBeans;
    }

    public String getPrice() {
        return price;
    }

    public String getIscharge() {
        return ischarge;
    }
}
