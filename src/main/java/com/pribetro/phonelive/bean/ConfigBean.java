/*
 * Server configuration held in public fields with read-only getters. level holds the LevelBean
 * entries, and indexHtml is a nested status, title and url block.
 */
package com.pribetro.phonelive.bean;

import java.util.List;

/**
 * The app's configuration from the server.
 */
public class ConfigBean {

    public IndexHtml indexHtml;
    public String videoShareTitle;
    public String videoShareDes;
    public String msgNeedVip;
    public List<LevelBean> level;

    public IndexHtml getIndexHtml() {
        return indexHtml;
    }

    public String getVideoShareTitle() {
        return videoShareTitle;
    }

    public String getVideoShareDes() {
        return videoShareDes;
    }

    public String getMsgNeedVip() {
        return msgNeedVip;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    /**
     * url has no getter and is read through its public field. status is kept as a string, not a
     * number.
     */
    public static class IndexHtml {
        public String status;
        public String title;
        public String url;

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }
}
