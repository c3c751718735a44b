package com.pribetro.phonelive.bean;

/**
 * A message for the rolling banner: type 0 is a gift (receiveGiftBean), any other type a chat
 * message (chatBean).
 */
public class RollMsg {
    public int type;
    public LiveReceiveGiftBean receiveGiftBean;
    public LiveChatBean chatBean;
}
