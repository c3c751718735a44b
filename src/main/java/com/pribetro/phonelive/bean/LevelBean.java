/*
 * One level entry: a numeric id with thumb and colour strings, read through getters.
 */
package com.pribetro.phonelive.bean;

public class LevelBean {

    public int levelid;
    public String thumb;
    public String color;

    public int getLevelid() {
        return levelid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getColor() {
        return color;
    }
}
