package com.pribetro.phonelive.bean;

/**
 * A lecturer's class ticket; starttime is in unix seconds.
 */
public class TicketBean {

    public String id;
    public String uid;
    public String touid;
    public String title;
    public long starttime;
    public String price;
    public LiveBean liveBean;

    public String getUid() {
        return uid;
    }

    public String getTouid() {
        return touid;
    }

    public LiveBean getLiveBean() {
        return liveBean;
    }
}
