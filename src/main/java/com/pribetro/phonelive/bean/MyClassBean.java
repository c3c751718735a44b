package com.pribetro.phonelive.bean;

/**
 * One of a lecturer's classes; isTicket is "1" once the signed-in user has bought it.
 */
public class MyClassBean {

    public String id;
    public String title;
    public String price;
    public String isTicket;
    public long starttime;

    public void setIsTicket(String isTicket) {
        this.isTicket = isTicket;
    }
}
