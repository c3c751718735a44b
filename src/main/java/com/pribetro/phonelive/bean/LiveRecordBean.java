/*
 * The fields keep the server's snake_case names with matching getters. title and thumb have no
 * getter and are read as public fields.
 */
package com.pribetro.phonelive.bean;

/**
 * A bought replay of a live.
 */
public class LiveRecordBean {

    public String id;
    public String uid;
    public String avatar_thumb;
    public String video_url;
    public String val;
    public String type_val;
    public String title;
    public String thumb;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVal() {
        return val;
    }

    public String getType_val() {
        return type_val;
    }
}
