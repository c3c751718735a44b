/*
 * One slide with slide_pic and slide_url strings and a getter for each.
 */
package com.pribetro.phonelive.bean;

public class SlideBean {

    public String slide_pic;
    public String slide_url;

    public String getSlide_pic() {
        return slide_pic;
    }

    public String getSlide_url() {
        return slide_url;
    }
}
