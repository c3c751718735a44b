/*
 * Holds a share's title, description, image URL and page URL; MobShareUtil sends them to the share
 * SDK under the keys title, text, imageUrl and url.
 */
package com.pribetro.phonelive.mob;

/**
 * What a share carries.
 */
public class ShareData {

    private String mTitle;
    /**
     * Description; it travels as the share's text, not its title.
     */
    private String mDes;
    private String mImgUrl;
    private String mWebUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        mDes = des;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }
}
