/*
 * A data holder for one live room, with public fields and an uneven set of accessors. avatar, sex,
 * city, thumb, nums, distance and most numeric fields have setters but no getters, so readers use
 * the fields directly, as the free-class adapter does with thumb. The setters assign as given and
 * check nothing.
 */
package com.pribetro.phonelive.bean;

/**
 * A live room; type 1 is a paid room, islive "1" while it is on.
 */
public class LiveBean {

    public String uid;
    public String userNiceName;
    public String avatar;
    public String avatarThumb;
    public int sex;
    public String title;
    public String city;
    public String stream;
    public String pull;
    /**
     * Read as a field by MainTeacherFreeAdapter and passed straight to the image loader.
     */
    public String thumb;
    public String nums;
    public String distance;
    public int levelAnchor;
    /**
     * An int here, while VideoBean keeps its type as a string.
     */
    public int type;
    public String typeVal;
    public String goodNum;
    public int gameAction;
    public String game;
    /**
     * Kept as text. Only "1" is treated as on; null or any other value is treated as ended.
     */
    public String islive;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLevelAnchor(int levelAnchor) {
        this.levelAnchor = levelAnchor;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeVal(String typeVal) {
        this.typeVal = typeVal;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public void setGameAction(int gameAction) {
        this.gameAction = gameAction;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getIslive() {
        return islive;
    }

    public void setIslive(String islive) {
        this.islive = islive;
    }
}
