/*
 * A received gift: its name, its count and a linked LiveChatBean, read through getters only.
 */
package com.pribetro.phonelive.bean;

public class LiveReceiveGiftBean {

    public String giftName;
    public int giftCount;
    public LiveChatBean liveChatBean;

    public String getGiftName() {
        return giftName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public LiveChatBean getLiveChatBean() {
        return liveChatBean;
    }
}
