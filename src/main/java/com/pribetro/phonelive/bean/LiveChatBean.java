/*
 * One chat line: sender name, level, text and an anchor flag. Only content has a setter.
 */
package com.pribetro.phonelive.bean;

public class LiveChatBean {

    public String userNiceName;
    public int level;
    public String content;
    public boolean anchor;

    public int getLevel() {
        return level;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isAnchor() {
        return anchor;
    }
}
