/*
 * Most fields are read through getters. id and avatar have only setters, and coin and level only
 * public fields. sex, fans, auth, coin, level and isAttention are ints, so an unset value reads as
 * 0.
 */
package com.pribetro.phonelive.bean;

/**
 * A user as the server sends it; isAttention tells whether the signed-in user follows this one.
 */
public class UserBean {

    public String id;
    public String userNiceName;
    public String avatar;
    public String avatarThumb;
    public int sex;
    public String signature;
    public int fans;
    public int auth;
    public Vip vip;
    public int coin;
    public int level;
    public int isAttention;

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public int getFans() {
        return fans;
    }

    public int getAuth() {
        return auth;
    }

    public Vip getVip() {
        return vip;
    }

    public int getIsAttention() {
        return isAttention;
    }

    /**
     * A nested block holding one int type. getVip() returns the field as held, which stays null
     * until it is assigned.
     */
    public static class Vip {
        public int type;

        public int getType() {
            return type;
        }
    }
}
